/*
 * Handler that applies relayed events to a CollectionListView, reading and changing the page's
 * items, adapter and edit-mode fields directly. Code 9 deletes one track by position, both on the
 * device and locally. Code 27 handles device action results: loading the collection, confirming a
 * bulk delete, or reporting the alarm tone. Code 31 only redraws, 25 and 26 clear or set
 * select-all, and 13 removes already-deleted rows and leaves edit mode.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvovia.bbting.R;
import com.belvovia.api.Track;
import com.belvovia.config.AppHelper;
import com.belvovia.device.client.ActionResult;
import com.belvovia.device.client.DlnaController;
import com.belvovia.ui.cell.TrackCell;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CollectionListHandler2 extends Handler {

	final CollectionListView page;

	CollectionListHandler2(CollectionListView page) {
		this.page = page;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 9: { // 删除单首收藏歌曲
			int pos = msg.arg1;
			if (page.adapter != null){
				ArrayList<Track> tracks = new ArrayList<Track>();
				// items and the adapter are indexed by the same position, because refreshList
				// builds the adapter rows from items in order.
				if(page.items.size() > pos){
					tracks.add((Track)page.items.remove(pos));
				}
				CollectionListView.removeFromCollection(tracks);
				page.adapter.selectable = false ;
				page.adapter.removeItem(pos);
				page.adapter.notifyDataSetChanged();
			}
			if (page.adapter.getItems() == null
					|| page.adapter.getItems().size() == 0) {
				page.showEmptyList();
			}
		} break;
		case 27:
			ActionResult response = (ActionResult) msg.obj;
			// The response replaces items wholesale; a blank body still calls refreshList, so the
			// list is redrawn empty.
			if (response.action.equals("GetCollectionList")) {// 获取收藏列表
				page.items.clear();
				String responseStr = response.data;
				if (StringUtil.isBlank(responseStr)) {
					page.refreshList();
				} else {
					try {
						JSONObject jso = new JSONObject(responseStr);
						page.alarmTrackId = jso.optString("AlarmTrackId");
						JSONArray jsa = jso.optJSONArray("list");
						if (jsa != null) {
							List<Track> collectionList = AppHelper.parseTrackList(jsa.toString());
							page.items.addAll(collectionList);
							page.refreshList();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (response.action.equals("BulkDelCollectionList")) {// 批量删除收藏列表歌曲
				// Re-requests the whole collection from the device rather than relying on the
				// local removals.
				DlnaController.getInstance().getCollectionList();
				String note = page.getContext().getResources().getString(R.string.note_remove_collection_success);
				ToastManager.showToast(note);
			} else if (response.action.equals("SetAlarmTrack")) {// 设置铃音
                // The device reports success as the string 0; any other value, including null,
                // counts as failure.
                if ("0".equals(response.data)) {
                    ToastManager.showToast("铃音设置成功");
                } else {
                    ToastManager.showToast("铃音设置失败");
                }
            }
			break;
		case 31: {
			if (page.adapter != null) {
				page.adapter.notifyDataSetChanged();
			}
		} break;
		case 25: // 取消全选
			page.selectBox.setChecked(false);
			page.selectAll = false;
			break;
		case 26: // 全选
			page.selectBox.setChecked(true);
			// pos is the last adapter index, count minus one; in edit mode that last row is the
			// blank bottom item, so 5 tracks plus the blank give count 6 and pos 5.
			int pos = page.adapter.getCount() - 1;
			TrackCell.fillCheckedMap(page.adapter, pos);
			page.selectAll = true;
			break;
		 case 13: { // 移除已删除的条目并退出编辑状态
				ArrayList<Track> selectedTracks = (ArrayList<Track>) msg.obj;
				  if(page.adapter != null){
					  page.adapter.removeItems(selectedTracks);
					  }
                  page.adapter.selectable = false ;
                  page.adapter.multiSelect = false ;
                  page.actionButton.setText("编辑");
 	              page.selectBox.setVisibility(View.GONE);
 	              if (page.bottomBar != null) {
 	                  int i = page.adapter.getCount() > 0 ? View.VISIBLE : View.GONE;
 	                  page.bottomBar.setVisibility(i);
 	              }
 	              page.editMode = false;
 	              // Reset to true, the page's starting value, so the next Edit press flips it to
 	              // false and starts with nothing checked.
 	              page.selectAll = true;
 	              page.adapter.notifyDataSetChanged();
 	              
 	              if (page.adapter.getItems() == null
 						|| page.adapter.getItems().size() == 0) {
 					  page.showEmptyList();
 	   			}
 	               // Called for its side effect of hiding the main menu; the return value is
 	               // ignored.
 	               page.interceptBackPressed();
 	               ToastManager.showToast(page.getContext().getResources().getString(R.string.toast_collections_del));
			 
	         }
			  break;
	 	
		default:
			break;
		}
		// Handler.handleMessage in the base class does nothing, so this call adds nothing to the
		// handling above.
		super.handleMessage(msg);
	}

}
