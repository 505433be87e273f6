/*
 * Shows the current track's lyric text and rounded cover, with collect, download and share
 * buttons, and keeps them in step with playback through the event bus. init inflates the layout,
 * binds the views, loads the track once and registers eventAdapter for events 3, 46, 20 and 54.
 * The adapter moves each event onto handler, which calls updateTrackInfo and, for 3, also
 * updateTitle. updateTrackInfo is the only method here that sets currentTrack, opens localDb and
 * reads the collect state, so the click paths rely on it having run; detaching from the window
 * unregisters the adapter.
 */
package com.belvovia.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.adapter.ChoiceAdapter;
import com.belvovia.api.Track;
import com.belvovia.config.AppHelper;
import com.belvovia.db.LocalDatabase;
import com.belvovia.device.client.DlnaController;
import com.belvovia.download.DownloadManager;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.EventListener;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.util.image.ImageLoadListener;
import com.belvovia.util.image.ImageLoadResult;
import com.belvovia.log.Logger;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.util.ShareHelper;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.garvolio.util.dmimage.BitmapRounder;

import java.util.ArrayList;
import java.util.List;

/**
 *  歌词界面
 */
public class LyricPage extends BaseView implements View.OnClickListener{
	
	/**
	 * View references bound in init; they stay null until then, so updateTrackInfo and the click
	 * handler may run only after init.
	 */
	private TextView titleText;
	private ImageView coverImage;
	private ImageView collectButton;
	private ImageView downloadButton;
	private ImageView shareButton;
	 /**
	  * Opened lazily by updateTrackInfo in the same branch that sets a non-null currentTrack, so
	  * within this class a non-null track implies an open database.
	  */
	 private LocalDatabase localDb;
	/**
	 * Mirrors whether the current track is in the collect table; it is refreshed on every
	 * updateTrackInfo and flipped by setCollected.
	 */
	private boolean collected = false;
	/**
	 * Track shown on the page; null when nothing is playing, in which case every button only shows
	 * the no-music toast.
	 */
	Track currentTrack;
	/**
	 * Bound to the Looper of the thread that constructs the page, so the view updates run there
	 * rather than on the thread that posted the event.
	 */
	Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			// Track change, handled 500 ms after the event: reloads the track info and the lyric
			// title.
			case 3:
				updateTrackInfo();
				updateTitle();
				Logger.logDebug("PM",
						"mHandler NOTIFY_PLAY_TRACK_CHANGE");
				break;
			case 20:
				((Boolean) msg.obj).booleanValue();
				updateTrackInfo();
				// 不中断，继续执行下一分支
			case 54:
				Logger.logDebug("track_info_get", "loadAlbum");
				updateTrackInfo();
				break;

			// Event 46 only reloads the track info; the title keeps its text.
			case 46:
				Logger.logDebug("PM", "mHandler WIPE_PLAY_INFO");
				updateTrackInfo();
				break;
			default:
				break;
			}
		}
	};
/**
 * Set once the first cover load has started from a pre-draw callback; after that, covers load at
 * once.
 */
boolean coverLoaded ;
	public LyricPage(Context context) {
		super(context);
	}
	/**
	 * Forwards bus events to handler: 20 and 54 go at once with their payload, while 3 and 46 are
	 * posted empty after 500 ms.
	 */
	private ListenerAdapter eventAdapter = new ListenerAdapter(
			new EventListener() {
				@Override
				public final void handle(int eventId, Object data) {
					switch (eventId) {
					case 20:
						handler.sendMessage(handler.obtainMessage(eventId,
								data));
						// 不中断，继续执行下一分支
					case 54:
						handler.sendMessage(handler.obtainMessage(eventId,
								data));
						break;
					case 3:
						Logger.logDebug("PM", "NOTIFY_PLAY_TRACK_CHANGE");
						handler.sendEmptyMessageDelayed(eventId, 500);
						break;
					case 46:
						Logger.logDebug("PM", "WIPE_PLAY_INFO");
						handler.sendEmptyMessageDelayed(eventId, 500);
						break;
					default:
						break;
					}
				}
			});

	public void onClick(View view) {
		// Every button needs a track; with none, a toast is shown and nothing else happens.
		if (this.currentTrack == null) {
			ToastManager.showToast(getContext()
					.getResources().getString(R.string.no_music_play));
			return;
		} else {

			switch (view.getId()) {

			case R.id.player_collect:
				// 未连接DLNA时直接切换收藏，否则选择收藏或加入播放列表
				if (DlnaController.getInstance()
						.getRenderer() == null) {
					setCollected(true);
				} else {
					final ChoiceAdapter adapter = new ChoiceAdapter(
							new String[] {
									getContext().getResources()
											.getString(
													R.string.add_collected),
									getContext().getResources()
											.getString(
													R.string.add_play) },
							getContext());
					// Item 1 is pre-checked. Choosing item 0 calls setCollected(false), which
					// collects rather than toggles; any other item sends the track as a
					// one-element list to the renderer's play list. The dialog closes after either
					// choice.
					new AlertDialog.Builder(getContext())
							.setSingleChoiceItems(adapter, 1,
									new DialogInterface.OnClickListener() {
										public final void onClick(
												DialogInterface dialog,
												int which) {
											adapter.setSelectedIndex(which);
											switch (which) {
											case 0:
												setCollected(false);
												break;
											default:
												List<Track> list = new ArrayList<Track>();
												list.add(currentTrack);
												DlnaController.getInstance()
														.addToPlayList(list);
												break;
											}
											dialog.dismiss();
										}
									}).setCancelable(true).create().show();
				}
				break;

			case R.id.player_download:
				// A track already queued is not added again; only the toast differs.
				if (DownloadManager.getInstance().isQueued(
						currentTrack)) {
					ToastManager.showToast(getContext()
							.getResources().getString(R.string.exist_download));
				} else {
					DownloadManager.getInstance().addTrack(
							currentTrack);
					ToastManager.showToast(getContext()
							.getResources().getString(R.string.add_download));
				}
				break;

			case R.id.iv_songs_share:
				// The type comes from the track's tree node and is null when there is none.
				String type = currentTrack.getTreeNode() != null ? currentTrack
						.getTreeNode().getType() : null;
				if (AppHelper.isPlaying) {
					ToastManager.showToast(getContext()
							.getResources()
							.getString(R.string.isplaying));
				} else if ((!StringUtil.isBlank(type) && (type.equals("radio_gs") || type
						.equals("radio")))
						|| currentTrack.getCover().startsWith("http://")) {
					ToastManager.showToast(getContext()
							.getResources()
							.getString(R.string.local_download));
				} else {
					// Sharing needs a tree node: a blank type is first set to "track"; without a
					// node nothing happens and no toast is shown.
					if (this.currentTrack.getTreeNode() != null) {
						this.currentTrack.getTreeNode().setType(
								StringUtil.isBlank(this.currentTrack
										.getTreeNode().getType()) ? "track"
										: this.currentTrack.getTreeNode()
												.getType());
						ShareHelper sh = new ShareHelper(getContext());
						sh.shareTrack(currentTrack);
						ToastManager.showToast(getContext()
								.getResources()
								.getString(R.string.share_msg));
					}
				}
				break;
			}
		}
	
	}

	/** 切换收藏状态 */
	final void setCollected(boolean doit) {
		// The flag is flipped first, then doit decides. With doit true the flipped value picks the
		// branch, so false becomes true and inserts, true becomes false and deletes. With doit
		// false the insert branch always runs and collected ends true. Inserting also stores the
		// track's tree node. Both paths need localDb and currentTrack, which updateTrackInfo sets
		// before any click can get here.
		this.collected = !collected;
		if (collected || !doit) {
			// 收藏
			this.localDb.insertTrack("collect", currentTrack);
			localDb.insertLocalTree(currentTrack
					.getTreeNode());
			collected = true;
			this.collectButton.setImageDrawable(this.getContext()
					.getResources().getDrawable(R.drawable.player_favor));
			ToastManager.showToast(this.getContext()
					.getResources().getString(R.string.collect_music));
		} else {
			// 取消收藏
			localDb.deleteTrack("collect", this.currentTrack);
			collected = false;
			this.collectButton.setImageDrawable(this.getContext()
					.getResources()
					.getDrawable(R.drawable.player_favor_off));
			ToastManager.showToast(this.getContext()
					.getResources().getString(R.string.cancel_collect));
		}
	}

	/**
	 * 更新标题
	 */
	final void updateTitle() {
		// Shows the track's lyric text, or clears the title when there is no track or the lyric is
		// blank.
		if (currentTrack != null && !StringUtil.isBlank(currentTrack.getLyric())) {
			String lyric = currentTrack.getLyric();
			this.titleText.setText(lyric);
		} else {
			this.titleText.setText("");
		}
	}

	public void init() {
		Logger.logDebug("PM", "PM init");
		super.init();
		// The layout must be set before the findViewById calls, and the views must be bound before
		// updateTrackInfo, which writes to coverImage and collectButton.
		this.setContentView(R.layout.view_lyric);

		this.coverImage = (ImageView) findViewById(R.id.iv_songs_cover);
		this.titleText = (TextView) findViewById(R.id.lyric_TextView);
		this.collectButton = (ImageView) findViewById(R.id.player_collect);
		this.downloadButton = (ImageView) findViewById(R.id.player_download);
		this.shareButton = (ImageView) findViewById(R.id.iv_songs_share);

		collectButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		// Loads the current track before listening, so the page is filled even if no event
		// arrives.
		updateTrackInfo();

		 
		// The same adapter is registered for four ids; onDetachedFromWindow removes it with one
		// call.
		EventBus.getInstance().register(3,
				this.eventAdapter);
		EventBus.getInstance().register(46,
				eventAdapter);
		EventBus.getInstance().register(20,
				this.eventAdapter);
		EventBus.getInstance().register(
				54, this.eventAdapter);
		
		updateTitle();
	}

	
	/**
	 * 正在播放页面更新歌曲、专辑封面等信息
	 * 
	 */
	public void updateTrackInfo() {
		// The default cover is set first, so the page shows it while the real cover loads and
		// keeps it when the track has no cover.
		this.setRoundedCover(this.coverImage, BitmapFactory.decodeResource(
				getResources(), R.drawable.cover_larger));
		// With a DLNA renderer connected the page follows the renderer's play state; otherwise it
		// shows the local player's current track.
		if (DlnaController.getInstance().getRenderer() != null) {
			this.currentTrack = DlnaController.getInstance().playState.currentTrack;
		} else {
			this.currentTrack = PlayerCtrl.ins().getCurTrack();
		}
		String coverUrl = null;
		if (this.currentTrack != null) {
			// The tree node's cover wins; the track's own cover is the fallback when the node is
			// missing or its cover is blank.
			if (this.currentTrack.getTreeNode() != null
					&& !StringUtil.isBlank(this.currentTrack
							.getTreeNode().getCover())) {
				coverUrl = this.currentTrack.getTreeNode().getCover();
			}
			if (StringUtil.isBlank(coverUrl)) {
				coverUrl = this.currentTrack.getCover();
			}
			final String coverUrl1 = coverUrl;
			final ImageView coverView =this.coverImage;
			try {

				if (!StringUtil.isBlank(coverUrl1)) {
					// Before the first draw the load waits for a pre-draw callback. The listener
					// stays registered, but the coverLoaded check lets only the first callback
					// load, so listeners added by repeated calls before that draw do nothing.
					if (this.coverLoaded) {
						loadImage(coverView, coverUrl1);
					} else {
						this.getViewTreeObserver()
								.addOnPreDrawListener(
										new ViewTreeObserver.OnPreDrawListener() {

											@Override
											public boolean onPreDraw() {
												if (!coverLoaded) {
													coverLoaded = true;
													loadImage(coverView,
															coverUrl1);
												}
												return true;
											}
										});
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// 判断是否已收藏
			if (this.localDb == null)
				this.localDb = new LocalDatabase(getContext());
			String id = this.currentTrack.getId();
			// The track counts as collected if the collect table has any row for its id; the icon
			// follows the flag.
			List<Track> clist = localDb.queryTracks(
					"collect", id, null);
			if (clist.size() != 0) {
				collected = true;
				this.collectButton.setImageDrawable(this.getContext()
						.getResources()
						.getDrawable(R.drawable.player_favor));
			} else {
				collected = false;
				this.collectButton.setImageDrawable(this.getContext()
						.getResources()
						.getDrawable(R.drawable.player_favor_off));
			}
		}

	}
	/**
	 * Rounds the corners with a 12 dp radius converted to pixels; at density 2.0 that is 24 px,
	 * and the cast truncates any fraction.
	 */
	private void setRoundedCover(ImageView imageView, Bitmap source) {
		Bitmap b = BitmapRounder.roundCorners(source, imageView,
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
								.getDisplayMetrics()));
		imageView.setImageBitmap(b);
	}

	public void loadImage(final ImageView coverView, String coverUrl) {
		// 加载封面
		final String trackCover1 =coverUrl;
		ImageLoadListener listener = new ImageLoadListener() {
			public final void onImageLoaded(ImageLoadResult result) {
				Bitmap bitmap = result.bitmap;
				ImageView imageView = result.imageView;
				String url = result.url;
				// A result without a view has nothing to draw into and is dropped. The default
				// cover is used when the bitmap is missing, the URL is blank, or the view's tag
				// differs from the result URL.
				if (imageView == null) {
					return;
				}
				// 如果使用默认cover
				if (bitmap == null
						|| StringUtil.isBlank(url)
						|| !imageView.getTag().toString()
								.equals(url)) {
					setRoundedCover(imageView, BitmapFactory
							.decodeResource(getResources(),
									R.drawable.cover_larger));
				} else {
					// 使用albumcover
					setRoundedCover(imageView, bitmap);
				}
			}

		};
		if (trackCover1.startsWith("http://")) {
			coverUrl = trackCover1;
		} else {
			coverUrl = AppHelper.getImageUrl(trackCover1, coverView);
		}
		 
		Logger.logDebug("PlayerMainView", "load image. url="
				+ coverUrl);
		this.getImageLoader().displayImage(coverUrl, coverView,
				listener);
	}
	protected void onDetachedFromWindow() {
		// Stops bus events from reaching this page once it leaves the window.
		EventBus.getInstance().unregister(
				this.eventAdapter);
		super.onDetachedFromWindow();
	}

	public void refresh() {
		Logger.logDebug("PM", "PM refresh");
		super.refresh();
	}

	
}
