/*
 * Processes, on its looper, the messages that LocalLibsEventListener and LocalLibsView post: it
 * refreshes, redraws, dismisses, sends a sort request to the renderer, and reacts to the
 * renderer's replies. Sorting takes two steps. Message 41 stores the new order in host.sortedItems
 * and sends localLibsSort. The later reply on message 70 copies sortedItems into the static
 * LocalLibsView.tracks, so sortedItems must not change between the two.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.bbting.R;
import com.belvovia.config.AppHelper;
import com.belvovia.device.client.ActionResult;
import com.belvovia.device.client.DlnaController;
import com.belvovia.log.Logger;
import com.belvovia.util.ToastManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class LocalLibsHandler extends Handler {
	final LocalLibsView host ;
    LocalLibsHandler(LocalLibsView locallibsview) {
        host = locallibsview;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what){
            default:
                return;

            case 71:
                // Refreshes only while a LocalLibsView is the current view of the current
                // activity, so a page that is not showing sends no request.
                if (DMBaseActivity.current.getViewManager().getCurrentView() instanceof LocalLibsView) {
                    Logger.logDebug("LocalLibs", "handler refresh()");
                    host.refresh();
                }
                return;

            case 31:
                // With no adapter yet, the switch reaches the break and nothing happens.
                if (host.adapter != null) {
                    host.adapter.notifyDataSetChanged();
                    return;
                }
                break;

            // 10001 equals the 0x2711 that LocalLibsView.refresh and case 41 schedule one second
            // after they report that no renderer is connected.
            case 10001:
                host.dismissCurrentView();
                return;

            case 41:
                if (DlnaController.getInstance().getRenderer() == null) {
                    ToastManager.showToast(host.getContext().getResources().getString(R.string.not_connect_equipment));
                    host.handler.sendEmptyMessageDelayed(10001, 1000L);
                    return;
                }
                // The list is stored even when empty, but a sort request goes out only when it has
                // at least one track.
                host.sortedItems = (List)message.obj;
                if (host.sortedItems != null && host.sortedItems.size() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("libsType", LocalLibsView.libsType);
                        jsonObject.put("list", AppHelper.toJsonArray(host.sortedItems));
                        DlnaController.getInstance().getRenderer().commonInterface("localLibsSort", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;

            case 70:
                try {
                    ActionResult actionresult1 = (ActionResult) message.obj;
                    if ("localLibsGet".equals(actionresult1.action)) {
                        // A get reply replaces the shared static track list with the parsed data,
                        // then rebuilds the rows.
                        LocalLibsView.tracks = AppHelper.parseTrackList(actionresult1.data);
                        host.updateTrackList();
                    } else if (!"localLibsPlay".equals(actionresult1.action)) {
                        if ("localLibsSort".equals(actionresult1.action))
                            if ("true".equals(actionresult1.data)) {
                                ToastManager.showToast("排序成功");
                                LocalLibsView.tracks.clear();
                                LocalLibsView.tracks.addAll(host.sortedItems);
                                host.updateTrackList();
                            } else {
                                ToastManager.showToast("排序失败");
                            }
                    } else if (!"true".equals(actionresult1.data)) {
                        ToastManager.showToast("播放失败");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
        }
    }
}
