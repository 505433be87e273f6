/*
 * Two-page screen listing the user's downloaded tracks and uploaded tracks, with playback of
 * uploads and an edit mode for selecting rows. refresh loads both lists: downloads come from the
 * local track database through DownloadListLoadListener, and uploads come from the server through
 * UploadListResponseListener. refreshDownloadList and refreshUploadList then turn downloadedTracks
 * and uploadedTracks into CellItem rows. Bus events go through ViewMessageDispatcher and deferred
 * clicks through DownloadViewHandler. init registers the listeners and onDismiss removes them
 * again.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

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
import com.belvovia.config.UrlHelper;
import com.belvovia.db.LocalDatabase;
import com.belvovia.db.TrackDatabase;
import com.belvovia.download.DownloadListener;
import com.belvovia.download.DownloadManager;
import com.belvovia.download.NetworkState;
import com.belvovia.download.NetworkType;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.model.UploadTrack;
import com.belvovia.player.MediaPlayerCtrl;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.cell.MyViewPager;
import com.belvovia.ui.cell.TrackCell;
import com.belvovia.log.Logger;
import com.belvovia.util.LocalMusicScanner;
import com.belvovia.util.Md5Util;
import com.belvovia.util.PopupHelper;
import com.belvovia.util.ToastManager;
import com.belvovia.volley.cache.RequestParams;

/**
 * 我的音频的页面
 */
public class MyAudioView extends TitledPageView implements
		AdapterView.OnItemClickListener, DownloadListener {
	/**
	 * Starts true and flips on every edit-button press. The first press into edit mode therefore
	 * turns it false and clears the checked map, and the second press selects all rows.
	 */
	boolean multiSelect;
	/**
	 * Once true, later edit presses skip the footer insertion and the dialog and only toggle
	 * select-all; this class never sets it back to false.
	 */
	boolean editMode;
	List downloadedTracks;
	List uploadedTracks;
	/**
	 * Created lazily by both load methods and by collectPendingUploads; onItemClick reads upload
	 * records from it by track name.
	 */
	LocalDatabase trackStore;
	LocalDatabase database = new LocalDatabase(getContext());

	MediaPlayerCtrl player = MediaPlayerCtrl.ins();
	/**
	 * Play/pause state for the upload list; clicking the same row again toggles it.
	 */
	private boolean isPlaying;

	/**
	 * Set to the first clicked upload cell only; onDetachedFromWindow treats its presence as the
	 * sign that upload playback state exists.
	 */
	private TrackCell currentCell;
	private ArrayList downloadItems;
	private ArrayList uploadItems;
	MultiTypeAdapter uploadAdapter;
	MultiTypeAdapter downloadAdapter;
	Handler handler;

	private View downloadPage;
	private View uploadPage;

	ListView downloadList;
	ListView uploadList;

	ImageView downloadEmptyIcon;
	ImageView uploadEmptyIcon;

	View uploadHint;

	TextView tabDownloaded;
	TextView tabUploaded;

	ImageView indicatorLeft;
	ImageView indicatorRight;
	MyViewPager pager;
	private List pages;
	/**
	 * Guards the one-time TrackCell.initPlayMap call, sized to the upload adapter; resetSelection
	 * clears it so the next upload click initialises again.
	 */
	boolean selectionInitialized;

	private final int tabCount = 3;
	public MyAudioView(Context context) {
		super(context);
		this.editMode = false;
		this.multiSelect = true;
		this.isPlaying = false;
		this.selectionInitialized = false;
		this.downloadItems = new ArrayList();
		this.uploadItems = new ArrayList();

		// The handler receives delayed download-row clicks as message 3 and the upload-hint
		// request as message 110.
		this.handler = new DownloadViewHandler(this);
	}

	private ListenerAdapter eventListener = new ListenerAdapter(
			new ViewMessageDispatcher(this));

	/**
	 * 播放音频
	 * @param playView
	 * @param uri
	 */
	private void startPlayback(View playView, Object uri) {
		// A null uri starts nothing; otherwise the completion listener bound to playView is set
		// right after playback starts.
		if (uri != null) {
			this.player.startMusic(uri);
			this.player.setOnCompletionListener(new PlaybackCompletionListener2(
					this, playView));
		}
	}

	/**
	 * 加载下载列表
	 */
	final void loadDownloadedTracks() {
		if (this.trackStore == null) {
			this.trackStore = new LocalDatabase(this.getContext());
		}
		// The list is cleared in place rather than replaced, and this same object is handed to
		// loadLocalTrees to fill; refreshDownloadList later reads it.
		if (this.downloadedTracks == null) {
			this.downloadedTracks = new ArrayList();
		} else {
			this.downloadedTracks.clear();
		}
		TrackDatabase.getInstance(this.getContext()).loadLocalTrees(
				this.downloadedTracks, new DownloadListLoadListener(this));
	}

	/**
	 * 加载上传列表
	 */
	final void loadUploadedTracks() {
		if (this.trackStore == null) {
			this.trackStore = new LocalDatabase(this.getContext());
		}
		if (this.uploadedTracks == null) {
			this.uploadedTracks = new ArrayList();
		} else {
			this.uploadedTracks.clear();
		}

		// With no network only a toast is shown, and uploadedTracks stays empty because it was
		// just cleared.
		if (NetworkState.getNetworkType() == NetworkType.NO_AVALIABLE_NETWORK) { 
			// 网络不可用
			ToastManager.showToast("网络未连接！请设置网络！");
		} else {
			final List temp = new ArrayList();
			final RequestParams params = new RequestParams();
			params.put("uid", AppHelper.getUserId());
			// The request is signed with the user id salted-hashed twice, and the reply goes to
			// UploadListResponseListener.
			final String crypt = Md5Util.md5WithSalt(Md5Util
					.md5WithSalt(AppHelper.getUserId()));
			params.put("crypt", crypt);
			UrlHelper.getInstance().getLoader();
			CachedRequest.postJson(ApiUrls.userUploadListUrl,
					new UploadListResponseListener(this), params.toJson());
		}
	}

	/**
	 * 找出本地尚未上传的音频
	 */
	static Object collectPendingUploads(MyAudioView view) {
		// Scans local audio and keeps each track whose name has no upload record in trackStore. A
		// null or empty scan returns an empty list.
		if (view.trackStore == null) {
			view.trackStore = new LocalDatabase(view.getContext());
		}
		ArrayList pending = new ArrayList();
		ArrayList localTracks = LocalMusicScanner.queryAudioTracks(view.getContext());
		if (localTracks != null && localTracks.size() > 0) {
			for (int i = 0; i < localTracks.size(); i++) {
				String name = ((Track) localTracks.get(i)).getName();
				ArrayList uploads = view.trackStore.getUploads(name);
				if (uploads != null && uploads.size() != 0) {
					Logger.logDebug("edit", "getTrack--已经上传--" + name);
				} else {
					Logger.logDebug("edit", "getTrack--添加到弹框中--" + name);
					pending.add(localTracks.get(i));
				}
			}
		}
		return pending;
	}

	/**
	 * 重置上传列表的播放状态初始化标记
	 */
	static boolean resetSelection(MyAudioView view) {
		// Always returns false after clearing the flag.
		view.selectionInitialized = false;
		return false;
	}

	/**
	 * The DownloadListener callbacks are empty, so download events never change this view.
	 */
	@Override
	public final void onComplete() {
	}
	@Override
	public final void onError(String error) {
	}

	@Override
	public final void onProgress() {
	}

	/**
	 * 刷新下载列表
	 */
	public final void refreshDownloadList() {
		// The adapter is created once and reused. Each call clears it and rebuilds rows of type 36
		// wrapping a TrackAdapterPair, so a null or empty track list leaves an empty adapter.
		if (this.downloadAdapter == null) {
			this.downloadAdapter = new MultiTypeAdapter(this.getContext());
		}

		this.downloadAdapter.clearItems();
		this.downloadItems.clear();
		if (this.downloadedTracks != null && this.downloadedTracks.size() > 0) {
			for (int i = 0; i < this.downloadedTracks.size(); i++) {
				Logger.logDebug("aa", "SongListView---refresh--");
				final Track track = (Track) this.downloadedTracks.get(i);
				TrackAdapterPair pair = new TrackAdapterPair(track,
						this.downloadAdapter);
				this.downloadItems
						.add(new CellItem(36,
								pair));
			}
		}

		this.downloadAdapter.addItems(this.downloadItems, -1);
		// The first call attaches the adapter; later calls only notify, because the ListView
		// already holds this same instance.
		if (this.downloadList.getAdapter() == null) {
			this.downloadList.setAdapter(this.downloadAdapter);
		} else {
			this.downloadAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新上传列表
	 */
	public final void refreshUploadList() {
		// Same rebuild as the download list, but with rows of type 47 over uploadedTracks.
		if (this.uploadAdapter == null) {
			this.uploadAdapter = new MultiTypeAdapter(this.getContext());
		}

		this.uploadAdapter.clearItems();
		this.uploadItems.clear();
		if (this.uploadedTracks != null && this.uploadedTracks.size() > 0) {
			for (int i = 0; i < this.uploadedTracks.size(); i++) {
				Logger.logDebug("aa", "上传---refresh--");
				final Track track = (Track) this.uploadedTracks.get(i);
				TrackAdapterPair pair = new TrackAdapterPair(track,
						this.uploadAdapter);
				this.uploadItems
						.add(new CellItem(47,
								pair));
			}
		}

		this.uploadAdapter.addItems(this.uploadItems, -1);
		// The tab label carries the row count; for example, three uploads give a count of (3).
		this.tabUploaded.setText("我的上传(" + this.uploadAdapter.getCount() + ")");
		if (this.uploadList.getAdapter() == null) {
			this.uploadList.setAdapter(this.uploadAdapter);
			Logger.logDebug("test", "makeAdapter2--setAdapter");
		} else {
			this.uploadAdapter.notifyDataSetChanged();
			Logger.logDebug("test", "makeAdapter2--notifyDataSetChanged");
		}
	}

	@Override
	public void init() {
		super.init();
		this.setContentView(R.layout.my_audio);
		this.setTitle("我的音频");
		this.tabDownloaded = (TextView) this
				.findViewById(R.id.bn_my_download);
		this.tabUploaded = (TextView) this
				.findViewById(R.id.bn_my_upload);
		// Each tab listener gets its page index, 0 for downloads and 1 for uploads, which matches
		// the order the pages are added to the pager below.
		this.tabDownloaded
				.setOnClickListener(new TabClickListener(this, 0));
		this.tabUploaded
				.setOnClickListener(new TabClickListener(this, 1));

		this.indicatorLeft = (ImageView) this
				.findViewById(R.id.image_indicator_left);
		this.indicatorRight = (ImageView) this
				.findViewById(R.id.image_indicator_right);

		this.pager = (MyViewPager) this.findViewById(R.id.viewPager);
		this.pages = new ArrayList();
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		this.downloadPage = inflater
				.inflate(R.layout.view_download_music, null);
		this.uploadPage = inflater.inflate(R.layout.view_upload_music,
				null);

		this.downloadList = (ListView) this.downloadPage
				.findViewById(R.id.download_list);
		this.downloadList.setOnItemClickListener(this);
		this.downloadEmptyIcon = (ImageView) this.downloadPage
				.findViewById(R.id.download_empty_icon);

		this.uploadList = (ListView) this.uploadPage
				.findViewById(R.id.upload_list);
		this.uploadList.setOnItemClickListener(this);
		this.uploadEmptyIcon = (ImageView) this.uploadPage
				.findViewById(R.id.upload_empty_icon);

		this.uploadHint = this.uploadPage.findViewById(R.id.information_i_icon);
		this.uploadHint.setOnClickListener(this);

		this.pages.add(this.downloadPage);
		this.pages.add(this.uploadPage);
		this.pager.lockTouch();
		this.pager.setAdapter(new PagerViewAdapter(this, this.pages));
		this.pager.setCurrentItem(0);
		this.pager.setOnTouchListener(new TouchConsumer(this));

		this.rbtnView.setVisibility(View.VISIBLE);
		this.rbtn.setText("编辑");
		this.rbtnView.setOnClickListener(this);

		// All eight event codes reach the same ViewMessageDispatcher through one ListenerAdapter,
		// which onDismiss unregisters in a single call.
		EventBus.getInstance().register(9, this.eventListener);
		EventBus.getInstance().register(60, this.eventListener);
		EventBus.getInstance().register(13, this.eventListener);
		EventBus.getInstance().register(25,this.eventListener);
		EventBus.getInstance().register(26, this.eventListener);
		EventBus.getInstance().register(6, this.eventListener);
		EventBus.getInstance().register(61,this.eventListener);
		EventBus.getInstance().register(63,this.eventListener);
		// Makes this view the download manager's listener; onDismiss sets that listener back to
		// null.
		DownloadManager.getInstance().setListener(this);
	}

	@Override
	public boolean interceptBackPressed() {
		// Closes any open dialog before the base class decides whether the back press is consumed.
		MainActivity.closeDialog();
		return super.interceptBackPressed();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.information_i_icon: {
			// Without the login flag a login prompt opens; otherwise message 110 goes to the
			// handler.
			if (!AppConfig.prefs.getBoolean("isLogin")) {
				// 当前没有处于登录状态
				String localInfo = this.getContext().getResources()
						.getString(R.string.loginhint);
				this.getAttachActivity().showDialog(33, "登录提示",
						null, new LoginJumpListener(this),
						localInfo);
			} else {
				this.handler.sendEmptyMessage(110);
			}
			break;
		}
		case R.id.key_onclick: {
			if (this.pager.getCurrentItem() == 0) {
				// An empty or missing adapter only shows a toast and leaves the edit state
				// untouched.
				if (this.downloadAdapter == null
						|| this.downloadAdapter.getCount() == 0) {
					ToastManager.showToast("没有编辑内容");
					break;
				}
				this.radioButton.setVisibility(View.VISIBLE);
				this.rbtn.setText("全选");
				// On the first press only, the row count is recorded in TrackCell, a footer row of
				// type 42 is appended, the adapter is reattached, and the edit action dialog opens
				// with LocalEditActionListener.
				if (!this.editMode) {
					if (this.downloadAdapter == null
							|| this.downloadAdapter.getCount() == 0) {
						ToastManager.showToast("我的下载为空");
						return;
					}

					// The total is recorded before the footer is inserted, so it counts only track
					// rows.
					TrackCell.setTotalCount(this.downloadAdapter.getCount());

					this.downloadAdapter.insertItem(new CellItem(
							42, ""),
							this.downloadAdapter.getCount());
					this.downloadList.setAdapter(this.downloadAdapter);
					this.downloadAdapter.notifyDataSetChanged();

					MainActivity context = (MainActivity) this
							.getContext();
					context.showDialog(
							22,
							null,
							null,
							new LocalEditActionListener(
									this, context),
							null);
				}
				this.editMode = true;
				this.downloadAdapter.selectable = this.editMode;
				// Each press flips select-all; see the multiSelect field for the resulting
				// sequence.
				this.multiSelect = !this.multiSelect;
				this.downloadAdapter.multiSelect = this.multiSelect;
				if (this.downloadAdapter.multiSelect) {
					this.radioButton.setChecked(true);
					// getCount now includes the footer, so 5 tracks give 6 rows and pos 5.
					int pos = 0;
					if (this.downloadAdapter.getCount() != 0) {
						pos = this.downloadAdapter.getCount() - 1;
					}
					TrackCell.fillCheckedMap(this.downloadAdapter, pos);
				} else {
					this.radioButton.setChecked(false);
					int pos = -1;
					TrackCell.clearCheckedMap();
				}
				// Posts event 19 with the last row index when selecting all, or with -1 when
				// clearing, using the same footer-inclusive count as above.
				EventBus
						.getInstance()
						.post(19, 
								Integer.valueOf(this.downloadAdapter.multiSelect ? this.downloadAdapter
										.getCount() - 1
										: -1));
				this.downloadAdapter.notifyDataSetChanged();
			} else if (this.pager.getCurrentItem() == 1) {
				if (this.uploadAdapter == null
						|| this.uploadAdapter.getCount() == 0) {
					ToastManager.showToast("没有编辑内容");
					break;
				}
				this.radioButton.setVisibility(View.VISIBLE);
				this.rbtn.setText("全选");
				if (!this.editMode) {
					if (this.uploadAdapter == null
							|| this.uploadAdapter.getCount() == 0) {
						ToastManager.showToast("我的上传为空");
						return;
					}

					// Mirrors the download branch over the upload adapter, with
					// UploadEditActionListener for the dialog.
					TrackCell.setTotalCount(this.uploadAdapter.getCount());
					this.uploadAdapter.insertItem(new CellItem(
							42, ""),
							this.uploadAdapter.getCount());
					this.uploadList.setAdapter(this.uploadAdapter);
					this.uploadAdapter.notifyDataSetChanged();
					// Unlike the download page, entering edit mode here also hides the upload hint
					// icon.
					this.uploadHint.setVisibility(View.GONE);

					MainActivity context = (MainActivity) this
							.getContext();
					context.showDialog(
							22,
							null,
							null,
							new UploadEditActionListener(
									this, context),
							null);
				}
				this.editMode = true;
				this.uploadAdapter.selectable = this.editMode;
				this.multiSelect = !this.multiSelect;
				this.uploadAdapter.multiSelect = this.multiSelect;
				if (this.uploadAdapter.multiSelect) {
					this.radioButton.setChecked(true);
					int pos = 0;
					if (this.uploadAdapter.getCount() != 0) {
						pos = this.uploadAdapter.getCount() - 1;
					}
					TrackCell.fillCheckedMap(this.uploadAdapter, pos);
				} else {
					this.radioButton.setChecked(false);
					int pos = -1;
					TrackCell.clearCheckedMap();
				}
				EventBus
						.getInstance()
						.post(19, Integer
								.valueOf(this.uploadAdapter.multiSelect ? this.uploadAdapter
										.getCount() - 1
										: -1));
				this.uploadAdapter.notifyDataSetChanged();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		MainActivity.closeDialog();
		this.player.stopMusic();
		// currentCell is only set after an upload-row click has already used uploadAdapter, so
		// when it is set, the adapter exists and its playing mark can be cleared.
		if (this.currentCell != null) {
			TrackCell.setPlayingIndex(-1);
			this.uploadAdapter.notifyDataSetChanged();
		}
		PopupHelper.dismissPopup();
		super.onDetachedFromWindow();
	}

	@Override
	public void onDismiss() {
		super.onDismiss();
		// Removes all eight bus registrations and detaches from the download manager, so later
		// callbacks no longer reach a dismissed view.
		EventBus.getInstance().unregister(this.eventListener);
		DownloadManager.getInstance().setListener((DownloadListener) null);
		PopupHelper.dismissPopup();

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (this.pager.getCurrentItem() == 0) {
			// Download-row clicks are deferred by 50 ms through the handler as message 3 carrying
			// the position; the handler does the actual work.
			Message message = this.handler.obtainMessage(
					3,
					Integer.valueOf(position));
			this.handler.sendMessageDelayed(message, 50L);
		} else if (this.pager.getCurrentItem() == 1) {
			// PlayerCtrl is stopped before upload playback starts or toggles.
			PlayerCtrl.ins().stop();
			if (!this.selectionInitialized) {
				this.currentCell = (TrackCell) view;
				TrackCell.initPlayMap(this.uploadAdapter.getCount());
				this.selectionInitialized = true;
			}
			// Clicking the row that is already playing toggles play and pause; clicking any other
			// row always plays. For example, with row 2 playing, clicking row 2 pauses it and
			// clicking row 4 starts row 4.
			if (TrackCell.findPlayingIndex() == position) {
				this.isPlaying = !this.isPlaying;
			} else {
				this.isPlaying = true;
			}

			if (this.isPlaying) {
				TrackAdapterPair pair = (TrackAdapterPair) this.uploadAdapter
						.getItemAt(position).data;
				final Track track = pair.track;
				// A local upload record for the track name is preferred and its file path is
				// played; otherwise the track streams from a remote URI built from its local path.
				final ArrayList uploadeds = this.trackStore.getUploads(track
						.getName());
				if (uploadeds != null && uploadeds.size() > 0) {
					startPlayback(view, ((UploadTrack) uploadeds.get(0)).getFilePath());
				} else {
					startPlayback(view,
							Uri.parse("http://play.stories.example" + track.getLocalPath()));
				}

				TrackCell.setPlayingIndex(position);
				this.uploadAdapter.notifyDataSetChanged();
			} else {
				// Pausing clears the playing index, so no row is drawn as playing.
				this.player.pauseMusic();
				TrackCell.setPlayingIndex(-1);
				this.uploadAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void refresh() {
		// Both lists reload on every refresh; the upload list needs the network, while the
		// download list does not.
		super.refresh();
		this.loadDownloadedTracks();
		this.loadUploadedTracks();
	}

}
