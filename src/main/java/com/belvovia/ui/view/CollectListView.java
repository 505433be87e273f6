/*
 * Shows the user's collected tracks as a list, editable on the phone, and keeps that list in step
 * with a server and a connected renderer. refresh asks TrackDatabase for the collects, and
 * onComplete wraps each Track as a cell of type 34 in a MultiTypeAdapter. A menu offers three
 * actions: sync with the server, send the list to the renderer, or enter a check-box delete mode.
 * Sync either posts pending ids to a delete URL, or fetches the server list, merges it locally and
 * posts ids to an add URL. Event-bus callbacks reach the observer, which forwards them as Messages
 * to CollectHandler; the handler then changes the view's shared adapter, tracks and flags. init
 * must run first, because it creates the adapter, the database and the edit bar that the later
 * steps use.
 */
package com.belvovia.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.adapter.TrackAdapterPair;
import com.belvovia.api.Track;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.MenuConfig;
import com.belvovia.config.UrlHelper;
import com.belvovia.db.LocalDatabase;
import com.belvovia.db.ObjectCallback;
import com.belvovia.db.TrackDatabase;
import com.belvovia.device.client.ActionResult;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.EventListener;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.cell.TrackCell;
import com.belvovia.util.Md5Util;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.FetchCallback;
import com.belvovia.volley.cache.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectListView extends BaseListView implements AdapterView.OnItemClickListener {

	/**
	 * CellItem list that onComplete rebuilds from tracks and hands to the adapter.
	 * getSelectedTracks reads Track objects back out of it, and batch delete removes deleted cells
	 * from it.
	 */
	ArrayList items = new ArrayList();
	MultiTypeAdapter adapter;
	/**
	 * Tracks in list order. refresh replaces this list with a new one, a server merge refills it
	 * from the "collect" table, and play-all and hardware collect send all of it.
	 */
	ArrayList tracks = new ArrayList();

	ArrayList pendingTracks = new ArrayList();
	ArrayList tempTracks = new ArrayList();
	// 编辑模式
	boolean editMode = false;
	LocalDatabase localDb;
	/**
	 * Set when play-all goes to a renderer. Handler case 27 clears it and starts track 0 once the
	 * renderer confirms the play list refresh.
	 */
	boolean playPending = false;
	/**
	 * The select-all key flips this before copying it to adapter.multiSelect. Delete mode first
	 * sets it false, so the first press after entering delete mode checks everything and the next
	 * press clears everything.
	 */
	boolean allChecked = true;
	ProgressDialog progressDialog = null;
	/**
	 * Numeric server ids waiting to be synced: cells removed by batch delete plus any stored
	 * "dataId" preference. A non-empty list makes the sync menu post deletions instead of
	 * fetching. It may be null after a sync, so each user re-creates it.
	 */
	ArrayList<Integer> pendingIds;

	/**
	 * Created with the view, so the no-argument Handler binds to the constructing thread's Looper,
	 * and every forwarded bus event is applied on that thread.
	 */
	Handler handler = new CollectHandler(this);
	LinearLayout editBar = null;

	public CollectListView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();
		super.setTitleText("手机收藏列表");
		editImage.setImageDrawable(getContext().getResources().getDrawable(
				R.drawable.btn_collect));
		editView.setVisibility(View.VISIBLE);
		setViewOnClickListener(editView, selectView);

		// Assigned here because the sync and delete code adds to it and expects a list to exist.
		pendingIds = new ArrayList();

		
		if (adapter == null) {
			adapter = new MultiTypeAdapter(getContext());
		}

		localDb = new LocalDatabase(getContext());

		listView.setOnItemClickListener(this);

		// The same observer is registered for six bus codes; onDetachedFromWindow unregisters it
		// from all of them.
		EventBus.getInstance().register(8, observer);
		EventBus.getInstance().register(14, observer);
		EventBus.getInstance().register(23, observer);
		EventBus.getInstance().register(24, observer);
		EventBus.getInstance().register(27, observer);
		EventBus.getInstance().register(31, observer);


		Logger.logDebug("aa",
				"CollectlistView---datas.size()==" + tracks.size() + "datas=="
						+ tracks.toArray());

		// Takes the list out of its parent and wraps it with the edit bar in a vertical
		// LinearLayout, so the bar sits above the rows. The wrapper is offset by one normal_height
		// from the top.
		ViewGroup listRoot = (ViewGroup) listView.getParent();
		listRoot.removeView(listView);
		// 先移除head
		View v = listView.findViewWithTag("list_head_pad_view");
		if (v != null) {
			listView.removeHeaderView(v);
		}
		int h = getResources().getDimensionPixelSize(R.dimen.normal_height);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);

		editBar = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.collect_list_head, null);
		((Button) editBar.findViewById(R.id.list_edit_play_all))
				.setOnClickListener(this);
		// Stays hidden until onComplete or a later click finds at least one row.
		editBar.setVisibility(View.GONE);
		android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		param.setMargins(0, h, 0, 0);
		listRoot.addView(layout, param);
		layout.addView(editBar);
		layout.addView(listView);

	}

	@Override
	public boolean interceptBackPressed() {

		// Closes the activity menu before the base view handles the back press, and passes on the
		// base view's return value.
		MainActivity.hideMenu();

		return super.interceptBackPressed();
	}

	/**
	 * 从服务器请求收藏列表
	 * */
	private void getVoucherFromServer() {
		if (pendingIds == null) {
			pendingIds = new ArrayList<Integer>();
		}
		if (pendingIds.size() > 0) {
			pendingIds.clear();
		}
		RequestParams params = new RequestParams();
		// The uid must be numeric; Integer.parseInt throws NumberFormatException on any other
		// value. crypt is md5WithSalt applied twice to the uid's decimal string.
		int param1 = Integer.parseInt(AppHelper.getUserId());
		Logger.logDebug("chen", "uid==" + param1);
		params.put("uid", param1);
		String crypt = Md5Util.md5WithSalt(Md5Util.md5WithSalt(param1 + ""));
		params.put("crypt", crypt);
		UrlHelper.getInstance().getLoader();
		CachedRequest.postRequest(ApiUrls.faviTrackListUrl,
				params, new FetchCallback() {

					@Override
					public void onSuccess(JSONObject response) {
						Logger.logDebug("chen",
								"从服务器请求收藏列表---response==" + response.toString());

						// optInt returns 0 when "mmm_error" is absent, so a reply without that key
						// counts as success.
						int errorCode = response.optInt("mmm_error");
						Logger.logDebug("chen", "mmm_error==" + errorCode);
						if (errorCode == 0) {

							JSONArray jsonArray = response
									.optJSONArray("track_list");
							if (jsonArray == null || jsonArray.length() <= 0) {
								ToastManager.showToast(getContext()
										.getResources().getString(
												R.string.not_collect_song));
							} else {
								// Merges the server list into the local database with the current
								// pendingIds. The callback result becomes the new pendingIds,
								// tracks is reloaded from the "collect" table, and onComplete
								// redraws the rows.
								TrackDatabase.getInstance(getContext())
										.mergeNewCollects(jsonArray,
												pendingIds,
												new ObjectCallback() {

													@Override
													public void onResult(
															Object result) {
														pendingIds = (ArrayList<Integer>) result;
														tracks.clear();
														adapter.clearItems();
														items.clear();

														ArrayList queryTracks = localDb
																.queryTracks(
																		"collect",
																		null,
																		null);
														for (int i = 0; i < queryTracks
																.size(); i++) {
															tracks.add(queryTracks
																	.get(i));
														}
														onComplete();
													}

												});

							}
							// With nothing pending and no rows, only the progress dialog is
							// closed. Otherwise the pending ids go to synchronizeData with flag 2,
							// which selects the add URL.
							if (pendingIds.size() == 0
									&& adapter.getCount() == 0) {
								progressDialog.dismiss();
							} else {
								synchronizeData(pendingIds, 2);
							}

						} else {
							progressDialog.dismiss();
							ToastManager.showToast(getContext().getResources().getString(
									R.string.collect_synchronization_fail));
						}
					}

					@Override
					public void onFailure(int requestId, String message) {
						Logger.logDebug("chen", "从服务器请求收藏列表失败了---errorCode=="
								+ requestId + "---msg==" + message);
						progressDialog.dismiss();
						ToastManager.showToast(getContext().getResources().getString(
								R.string.collect_synchronization_fail));
					}

				});

	}

	/**
	 * 更新收藏列表
	 * 
	 * @param ids
	 * @param addDeleteFlag 1 删除，2 添加
	 * */
	private void synchronizeData(ArrayList<Integer> ids, int addDeleteFlag) {

		Logger.logDebug("chen", "提交收藏的数据");
		JSONObject jsonObject = new JSONObject();

		try {
			int param1 = Integer.parseInt(AppHelper.getUserId());
			jsonObject.put("uid", param1);
			// 获取密钥
			String crypt = Md5Util.md5WithSalt(Md5Util.md5WithSalt(param1 + ""));
			jsonObject.put("crypt", crypt);

			JSONArray jsonArray = new JSONArray();
			// 获取数据
			if (ids != null && ids.size() > 0) {// 收藏同步或删除

				// 发送同步请求的url
				String url = null;
				if (addDeleteFlag == 1) {
					// 删除
					url = ApiUrls.faviTrackDelUrl;
					Logger.logDebug("chen", "收藏删除");
				} else if (addDeleteFlag == 2) {
					// 添加
					url = ApiUrls.faviTrackAddUrl;
					Logger.logDebug("chen", "ids----收藏添加的url==" + url);
					Logger.logDebug("chen", "ids----收藏添加");

				}
				// JSONArray.put(index, value) fills positions 0..n-1 in the same order as ids.
				for (int i = 0; i < ids.size(); i++) {
					jsonArray.put(i, ids.get(i).intValue());
				}

				Logger.logDebug("chen", "jsonArray==" + jsonArray.toString());
				jsonObject.put("data", jsonArray);

				// 发送同步请求
				sendSyncRequest(jsonObject, url);

			} else {
				// Empty ids with an empty adapter sends nothing, but still reaches the reset
				// below.
				if (adapter.getCount() != 0) {

					// 发送同步请求的url
					String url = null;
					// 添加
					url = ApiUrls.faviTrackAddUrl;
					Logger.logDebug("chen", "收藏添加的url==" + url);
					Logger.logDebug("chen", "收藏添加");

					int size = getSelectedTracks().size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {

							String id = ((Track) getSelectedTracks().get(i))
									.getId();
							// Track ids must parse as integers. NumberFormatException is not a
							// JSONException, so the catch below does not handle it.
							int dataId = Integer.parseInt(id);

							jsonArray.put(i, dataId);
						}
						Logger.logDebug("chen",
								"jsonArray==" + jsonArray.toString());
						jsonObject.put("data", jsonArray);

						// 发送同步请求
						sendSyncRequest(jsonObject, url);
					}
				} 

			}
			// 同步数据后，清除存储的数据
			pendingIds = null;
			progressDialog.dismiss();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts the JSON body to url. On mmm_error 0 it clears the stored "dataId" preference and any
	 * pendingIds. On any reply it toasts the server's error_msg, which optString gives as "" when
	 * the key is absent.
	 */
	final void sendSyncRequest(JSONObject jsonObject, String url) {
		// 发送同步请求
		UrlHelper.getInstance().getLoader();
		CachedRequest.postJson(url, new FetchCallback() {

			@Override
			public void onFailure(int requestId, String message) {
				ToastManager.showToast(getContext().getResources().getString(
						R.string.collect_synchronization_fail));

			}

			@Override
			public void onSuccess(JSONObject response) {
				Logger.logDebug("chen", "CollectListView---onSuccess--response=="
						+ response);
				int errorCode = response.optInt("mmm_error");
				String errorMsg = response.optString("error_msg");
				if (errorCode == 0) {
					// 将dataId的缓存置为空
					AppConfig.prefs.putString("dataId", null);
					if (pendingIds != null && pendingIds.size() > 0) {
						pendingIds.clear();
					}
				}
				ToastManager.showToast(errorMsg);

			}
		}, jsonObject);
	}

	@Override
	public void refresh() {
		super.refresh();

		Logger.logDebug("liming", "datas==" + tracks.toString());
		TrackDatabase.getInstance(getContext()).loadCollects(tracks,
				new ObjectCallback() {

					@Override
					public void onResult(Object result) {
						tracks = (ArrayList) result;
						Logger.logDebug("liming",
								"init--datas==" + tracks.toString());
						hideStatusNow();
						onComplete();
					}

				});

	}

	/**
	 * Rebuilds items and the adapter from tracks. Example: 3 tracks give 3 type-34 cells, the
	 * adapter is set on the list again and the edit bar is shown; 0 tracks hide the bar. A null
	 * tracks list leaves everything unchanged.
	 */
	public final void onComplete() {
		if (tracks != null) {
			if (adapter == null) {
				adapter = new MultiTypeAdapter(getContext());
			}
			Logger.logDebug("liming", "datas==" + tracks.toString());
			items.clear();
			adapter.clearItems();
			for (int i = 0; i < tracks.size(); i++) {
				Track track = (Track) tracks.get(i);
				TrackAdapterPair trackPair = new TrackAdapterPair(track, adapter);

				// Each TrackAdapterPair holds both the track and the adapter, so the cell can
				// reach its adapter.
				items.add(new CellItem(34, trackPair));

			}
			adapter.addItems(items, -1);
			if (listView != null) {
				listView.setAdapter(adapter);
			}
			editBar.setVisibility(adapter.getCount() > 0 ? View.VISIBLE
					: View.GONE);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		MainActivity.hideMenu();
		EventBus.getInstance().unregister(observer);
		super.onDetachedFromWindow();
	}

	@Override
	public final void setTitleText(String text) {
		super.setTitleText(text);
	}

	@Override
	public void onClick(View v) {
		final MainActivity activity = (MainActivity) getContext();
		switch (v.getId()) {
		case R.id.key_onclick:
			editMode = true;
			adapter.selectable = editMode;

			// Example: with 5 rows and allChecked false, it becomes true, the box is checked,
			// fillCheckedMap gets index 4 and bus code 19 carries 4. From true, it becomes false,
			// the checked map is cleared and 19 carries -1.
			allChecked = !allChecked;
			adapter.multiSelect = allChecked;
			int i = 0;
			if (adapter.multiSelect) {
				selectBox.setChecked(true);
				if (adapter.getCount() != 0) {
					i = adapter.getCount() - 1;
				} else {
					i = 0;
				}
				TrackCell.fillCheckedMap(adapter, i);
			} else {
				selectBox.setChecked(false);
				i = -1;
				TrackCell.clearCheckedMap();
			}

			EventBus.getInstance().post(19, i);

			adapter.notifyDataSetChanged();

			editBar.setVisibility(adapter.getCount() > 0 ? View.VISIBLE
					: View.GONE);
			break;

		case R.id.edit_view:
			// 菜单
			MainActivity act = (MainActivity) getContext();
			act.showMenu(26,
					MenuConfig.syncMenuLabels, MenuConfig.syncMenuIcons,
					MenuConfig.syncMenuActions, new SelectionListener() {

						@Override
						public void onSelected(int action) {
							switch (action) {
							case 2:
								// 同步
								progressDialog = new ProgressDialog(
										getContext());
								progressDialog.show();
								// A non-blank "dataId" preference is parsed as an integer and
								// queued as a deletion. sendSyncRequest clears that preference
								// after a successful reply.
								String dataId = AppConfig.prefs.getString(
										"dataId", (String) null);
								if (!StringUtil.isBlank(dataId)) {
									int dataId1 = Integer.parseInt(dataId);
									Logger.logDebug("chen",
											"CollectListView----dataId==" + dataId1);
									if (pendingIds == null) {
										pendingIds = new ArrayList<Integer>();
									}
									pendingIds.add(dataId1);
								}

								// Pending deletions take priority: they are posted with flag 1 and
								// the list is dropped. A full fetch runs only when nothing is
								// queued.
								if (pendingIds != null && pendingIds.size() > 0) {
									ToastManager
											.showToast(getContext()
													.getResources()
													.getString(
															R.string.synchronization_delete));
									Logger.logDebug("chen", "删除");
									// 删除收藏
									synchronizeData(pendingIds, 1);
									pendingIds = null;
								} else {
									Logger.logDebug("chen", "同步");
									// 同步收藏
									getVoucherFromServer();
								}
								MainActivity.hideMenu();
								break;
							case 1:
								// 收藏到硬件
								if (DlnaController.getInstance().getRenderer() == null) {
									ToastManager.showToast("未连接设备");
								} else {
									if (tracks != null && tracks.size() > 0) {
										DlnaController.getInstance()
												.collectToHardware(tracks);
									} else {
										ToastManager
												.showToast(getContext()
														.getResources()
														.getString(
																R.string.not_collect_song));
									}

								}
								MainActivity.hideMenu();
								break;
							case 3:
								// 删除

								MainActivity.hideMenu();
								// Enters delete mode: clears all checks and swaps the edit button
								// for the select controls. setTotalCount runs before the blank
								// filler (type 42) is added at the end, so the count covers only
								// real tracks.
								if (adapter != null && adapter.getCount() > 0) {
									adapter.selectable = true;
									editMode = true;
									allChecked = false;
									adapter.multiSelect = allChecked;

									selectBox.setChecked(false);
									TrackCell.clearCheckedMap();
									editView.setVisibility(View.GONE);
									selectView.setVisibility(View.VISIBLE);
									selectBox.setVisibility(View.VISIBLE);
									actionButton.setText("全选");
									editBar.setVisibility(View.GONE);

									TrackCell.setTotalCount(adapter.getCount());

									if (adapter.getCount() != 0) {
										// 插入一个空白项
										adapter.insertItem(
												new CellItem(
														42,
														""), adapter.getCount());
									}
									adapter.notifyDataSetChanged();
									Logger.logDebug(
											"collect",
											"adapter.getCount()=="
													+ adapter.getCount());

									// 删除模式
									SelectionCallback selectionCallback = new SelectionCallback() {

										@Override
										public void onSelected(int action) {
											HashMap checkedMap;
											Iterator iterator;
											Entry entry;

											// Action 1 deletes the checked rows and action 2
											// cancels delete mode. Both remove the trailing blank
											// filler and then recompute edit-bar visibility.
											switch (action) {
											case 1:
												// 批量删除

												checkedMap = TrackCell
														.getCheckedMap();
												Logger.logDebug("chen",
														"checkMap.size()=="
																+ checkedMap
																		.size());

												iterator = checkedMap
														.entrySet()
														.iterator();
												Logger.logDebug("aa", "key--"
														+ checkedMap
																.toString());
												if (pendingIds == null) {
													pendingIds = new ArrayList<Integer>();
												}
												pendingIds.clear();
												if (iterator.hasNext()) {
													ArrayList<CellItem> delList = new ArrayList<CellItem>();
													Integer integer;
													Track tracks;

													// Each checked entry maps an adapter index to its
													// Track. The track is removed from the local
													// "collect" table and from tracks, its cell is
													// gathered for removal, and its numeric id is queued
													// for the next sync.
													while (iterator.hasNext()) {
														entry = (Entry) iterator
																.next();
														integer = (Integer) entry
																.getKey();
														tracks = (Track) entry
																.getValue();
														localDb.deleteTrack(
																"collect",
																tracks);
														CollectListView.this.tracks.remove(tracks);
														delList.add(adapter
																.getItemAt(integer));

														Logger.logDebug("chen",
																"ids="
																		+ tracks.getId());
														int dataId = Integer
																.parseInt(tracks
																		.getId());
														pendingIds.add(dataId);
													}
													Logger.logDebug(
															"chen",
															"dataIds-----=="
																	+ pendingIds
																			.toString());

													items.removeAll(delList);
													// Bus code 14 reaches CollectHandler through a
													// queued message, which removes the gathered cells
													// from the adapter. So below, the blank filler is
													// still the last adapter item.
													EventBus.getInstance().post(
															14,
															delList);
													MainActivity.hideMenu();

													if (adapter.getCount() != 0) {
														// 删除空白项
														adapter.removeItem(adapter
																.getCount() - 1);
													}
													adapter.notifyDataSetChanged();
												} else {
													ToastManager
															.showToast(getContext()
																	.getResources()
																	.getString(
																			R.string.not_choose_to_delete_items));
												}
												break;

											case 2:
												// 取消选择

												adapter.selectable = false;
												adapter.multiSelect = false;
												editView.setVisibility(View.VISIBLE);
												selectView
														.setVisibility(View.GONE);
												editMode = false;
												allChecked = false;
												MainActivity.hideMenu();

												if (adapter.getCount() != 0) {
													// 删除空白项
													adapter.removeItem(adapter
															.getCount() - 1);
												}
												adapter.notifyDataSetChanged();

												break;
											}
											editBar.setVisibility(adapter
													.getCount() > 0 ? View.VISIBLE
													: View.GONE);
										}
									};

									activity.showDialog(
											22,
											null,
											null,
											selectionCallback,
											null);
								} else {
									ToastManager.showToast("没有编辑内容");
								}
								break;
							}
						}

					}, null);
			break;
		// With a renderer, the whole list is sent as its play list; playback starts later in
		// handler case 27. Without one, the local player takes the list and starts at index 0.
		case R.id.list_edit_play_all:
			if (DlnaController.getInstance().getRenderer() != null) {
				DlnaController.getInstance().refreshPlayList(tracks);
				playPending = true;
			} else {
				PlayerCtrl.ins().refreshList(tracks);
				PlayerCtrl.ins().play(0);
			}
			break;
		}
		adapter.notifyDataSetChanged();
		super.onClick(v);
	}

	/**
	 * Returns the track of every cell in items, whatever its check state. The casts rely on
	 * onComplete building only TrackAdapterPair cells.
	 */
	final List getSelectedTracks() {
		List result = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			CellItem cellItem = (CellItem) items.get(i);
			result.add(((TrackAdapterPair) cellItem.data).track);
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: with one header row, a tap at position 3 maps to adapter index 2.
		int pos = position - listView.getHeaderViewsCount();

		// In edit mode the last adapter item is the blank filler, so a tap on it is ignored.
		if (editMode && pos == adapter.getCount() - 1) {
			return;
		}
		Track track = ((TrackAdapterPair) adapter.getItemAt(pos).data).track;
		PlayerCtrl.ins().addTrackToPlay(track);

		adapter.notifyDataSetChanged();

	}

	/**
	 * Turns bus callbacks into Messages for handler. Code 8 unboxes arg1 into msg.arg1, code 14
	 * passes the cell list in obj, and codes 27 and 31 use obtainMessage with arg1 as obj.
	 */
	private ListenerAdapter observer = new ListenerAdapter(
			new EventListener() {

				@Override
				public void handle(int what, Object arg1) {

					Logger.logDebug("aa",
							"CollectListView---onNotifyObserver-0-");

					switch (what) {
					case 8:
						Logger.logDebug("aa",
								"CollectListView---onNotifyObserver--");
						// delete
						Message msg = new Message();
						msg.what = 8;
						msg.arg1 = (Integer) arg1;
						handler.sendMessage(msg);
						break;
					case 14:
						// 删除收藏完成
						Message msg1 = new Message();
						msg1.obj = arg1;
						msg1.what = 14;
						handler.sendMessage(msg1);
						break;
					case 23:
						Message msg3 = new Message();
						msg3.what = 23;
						handler.sendMessage(msg3);
						break;
					case 24:
						Message msg4 = new Message();
						msg4.what = 24;
						handler.sendMessage(msg4);
						break;
					case 27:
						Message msg6 = handler.obtainMessage(what, arg1);
						handler.sendMessage(msg6);
						break;
					case 31:
						Message msg7 = handler.obtainMessage(what, arg1);
						handler.sendMessage(msg7);
						break;
					}
				}
			});

	/**
	 * Static nested handler that keeps a strong reference to its owning view and changes that
	 * view's fields directly.
	 */
	static class CollectHandler extends Handler {
		final CollectListView owner;

		CollectHandler(CollectListView collectListView) {
			super();
			owner = collectListView;
		}

		@Override
		public void handleMessage(Message msg) {
			int index;
			switch (msg.what) {
			case 8:
				Logger.logDebug("aa",
						"CollectListView---handleMessage--EventMg.tags.NOTIFY_COLLECT_ITEM_DELETE");

				// Removes the adapter item at the given index and shows the empty state once no
				// items remain.
				index = msg.arg1;
				if (owner.adapter != null) {
					owner.adapter.removeItem(index);
					owner.adapter.notifyDataSetChanged();
				}

				if (owner.adapter.getItems() == null
						|| owner.adapter.getItems().size() == 0) {
					owner.showEmptyList();
				}

				break;
			case 14:
				// 删除本地
				ArrayList<CellItem> param = (ArrayList<CellItem>) msg.obj;
				if (owner.adapter != null) {
					owner.adapter.removeItems(param);
				}
				owner.adapter.selectable = false;
				owner.adapter.multiSelect = false;
				owner.editView.setVisibility(View.VISIBLE);
				owner.selectView.setVisibility(View.GONE);
				owner.editMode = false;
				owner.allChecked = true;

				owner.adapter.notifyDataSetChanged();
				owner.interceptBackPressed();
				owner.interceptBackPressed();

				if (owner.adapter.getItems() == null
						|| owner.adapter.getItems().size() == 0) {
					owner.showEmptyList();
				}

				ToastManager.showToast(owner.getContext().getResources().getString(R.string.bulk_delete_success));
				break;

			case 23:

				// Clears the select-all box without touching the checked map.
				owner.selectBox.setChecked(false);
				owner.allChecked = false;
				break;
			case 24:
				owner.selectBox.setChecked(true);
				// Checks the box and passes the last adapter index to fillCheckedMap, as the
				// select-all key does.
				int i = owner.adapter.getCount() - 1;
				TrackCell.fillCheckedMap(owner.adapter, i);
				owner.allChecked = true;

				break;

			case 27:
				ActionResult result = (ActionResult) msg.obj;
				// Plays only after a successful "RefreshPlayList" result started by play-all.
				// playPending is cleared first, so later results do not start playback again.
				if (result.action.equals("RefreshPlayList")
						&& result.data.equals("0") && owner.playPending) {
					owner.playPending = false;
					if (owner.tracks != null && owner.tracks.size() > 0) {
						DlnaController.getInstance().playTrack(
								(Track) owner.tracks.get(0));
					}
				}
				break;
			case 31:
				// Redraws the rows without changing their data.
				if (owner.adapter != null) {
					owner.adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
