/*
 * Builds the player screen and keeps it in step with whichever player is active: a DLNA renderer
 * when DlnaController has one, otherwise the local PlayerCtrl. PlayerEventListener turns bus
 * events into codes posted to handler (PlayerHandler), and that handler calls back into
 * updatePlayIcon, updateProgress, updatePlayModeIcon and refreshTrackInfo, so view changes run on
 * the handler's thread. For local playback, updateProgress re-posts message 2 every 500 ms while
 * playing. Pause, dismiss and destroy cut that loop by removing messages 2 and 36. init must run
 * first, since it looks up every view these methods touch.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.adapter.PageInfo;
import com.belvovia.adapter.ViewPagerAdapter;
import com.belvovia.api.Track;
import com.belvovia.config.AppHelper;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.device.client.DlnaController;
import com.belvovia.device.client.TimeUtils;
import com.belvovia.model.User;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.ui.widget.DMSlidingIndicator;
import com.belvovia.ui.widget.DMViewPager;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;

/**
 * @describe 处理播放控制
 * 1.播放、暂停、下一曲、上一曲、播放列表、播放顺序、投屏、歌词信息
 * 2.播放更新，500毫秒间隔，查询播放信息
 * 统一使用Handler来处理界面信息，以避免多线程冲突
 */
public class PlayerControlView extends TitledPageView implements android.support.v4.view.ViewPager.OnPageChangeListener,
		View.OnClickListener {
	/**
	 * 滑动指示器
	 */
	private DMSlidingIndicator slidingIndicator;

	//用于显示列表，歌词，详细内容
	private DMViewPager viewPager;

	//页面适配器
	private ViewPagerAdapter pagerAdapter;

	//播放按钮
	ImageView playButton;
	//前一首
	private ImageView prevButton;
	//下一首
	private ImageView nextButton;
	//投屏连接状态图标
	private ImageView coverImage;
	//播放模式，随机，单曲循环，列表循环
	private ImageView playModeButton;
	//当前时间
	TextView currentTimeText;
	//总时间
	TextView totalTimeText;
	//播放进度条
	SeekBar seekBar;
	//播放顺序
	private View modeView;
	//投屏
	private View favoriteView;

	//用户未操作时自动更新播放信息
	boolean seeking = false;


	//父类传入的参数
	private ViewParam viewParam;

	//处理播放进度信息
	Handler handler = new PlayerHandler(this);

	//设置监听
	private ListenerAdapter eventListener = new ListenerAdapter(
			new PlayerEventListener(this));

	//设置播放按钮可用
	private final int MSG_ENABLE_PLAY_BUTTON = 113;
	//未使用
	private final int MSG_RESERVED_114 = 114;
	//设置刷新有效
	private final int MSG_SET_READY_TRUE = 115;
	//设置刷新无效
	private final int MSG_SET_READY_FALSE = 116;

	//设置视频总时间，进度条最大值 201
	private final int MSG_SET_TOTAL_TIME = 201;
	//设置视频当前时间，进度条当前值 202
	private final int MSG_SET_CURRENT_TIME = 202;
	//未使用 203
	private final int MSG_RESERVED_203 = 203;

	//是否可以显示播放进度信息
	boolean ready = false;

	private String pendingTag = null;

	//处理初始化时的进度播放信息
	private Handler loadingHandler = new LoadingHandler(this);

	/**
	 * Only passes the context up. Views are looked up later in init, so no view field can be used
	 * before init runs.
	 */
	public PlayerControlView(Context context) {
		super(context);
	}

	//显示登录或绑定提示
	private void showConfirmDialog(String key, int type) {
		// Type 0 asks the user to log in and type 1 asks them to bind a phone number; any other
		// type leaves the title and button text null.
		String title = null, ok = null;
		switch (type) {
			case 0://登录
				ok = getContext().getResources().getString(R.string.st_toast_not_login);
				title = "登录提示";
				break;
			case 1://绑定手机号
				ok = getContext().getResources().getString(R.string.st_toast_not_phone);
				title = "绑定提示";
				break;
		}

		//显示对话框
		getAttachActivity().showDialog(33, title,
				null, new LoginDialogCallback2(this, type, key), ok);
		return;
	}


	/**
	 * Reads the mode from the DLNA play state when a renderer is set, else from PlayerCtrl. It
	 * maps 0, 1 and 2 to the one, order and loop icons; any other value leaves the current icon as
	 * it is.
	 */
	final void updatePlayModeIcon() {
		//获取当前播放模式
		int playMode = DlnaController.getInstance().getRenderer() == null ? PlayerCtrl
				.ins().getPlayMode() : DlnaController.getInstance().playState.playMode;
		//设置不同的图标
		switch (playMode) {
			case 0:
				playModeButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_mode_one));
				break;
			case 1:
				playModeButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_mode_order));
				break;
			case 2:
				playModeButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_mode_loop));
				break;
			default:
				break;
		}
	}

	@Override
	public void OnAttached() {
		super.OnAttached();
	}

	/**
	 * Keeps the adapter's page and the indicator on the same index; the adapter is only built in
	 * refresh, hence the null check.
	 */
	@Override
	public final void onPageSelected(int position) {
		if (pagerAdapter != null)
			pagerAdapter.refreshPage(position);
		slidingIndicator.setSelectedIndex(position);
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * Chooses the source by whether a renderer is set, shows the cast icon as active or inactive,
	 * and sets the title from the current track. It then refreshes the play icon, the progress and
	 * the mode icon.
	 */
	public final void refreshTrackInfo() {
		if (DlnaController.getInstance().getRenderer() != null) {
			//设置播放连接
			coverImage.setImageResource(R.drawable.btn_player_view_dlna);
			//当前播放音频
			Track currentTrack = DlnaController.getInstance().playState.currentTrack;
			if (currentTrack != null) {
				String title= currentTrack.getName();
				Logger.logDefault("-------title---250="+ title);
				setTitle(title);
			} else {
				// With a renderer but no track the title falls back to "播放器"; in the local branch
				// a missing track leaves the old title in place.
				this.setTitle("播放器");
			}
			updatePlayIcon();
			updateProgress();
		} else {
			//设置播放连接
			coverImage.setImageResource(R.drawable.btn_player_view_dlna_unactivated);
			//获取当前播放信息
			Track c = PlayerCtrl.ins().getCurTrack();
			if (c != null) {
				String title= c.getName();
				Logger.logDefault("-------title---262="+ title);
				setTitle(title);
			}
			updatePlayIcon();
			// Calling updateProgress here also restarts the local 500 ms polling loop when the
			// player is playing, which is how init and onResume resume progress updates.
			updateProgress();
		}
		updatePlayModeIcon();
	}

	/**
	 * In DLNA mode the icon follows DlnaController.isPlaying(). In local mode, states 1 and 3 show
	 * the play icon and state 2 shows pause; any other state leaves the icon unchanged.
	 */
	public final void updatePlayIcon() {
		if (DlnaController.getInstance().getRenderer() != null) {
			//DLNA连接
			if (DlnaController.getInstance().isPlaying()) {
				playButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_player_view_pause));
				// Drops any pending local poll (message 2) while the renderer plays. Remote
				// progress is refreshed through events 31 and 36 instead of this loop.
				handler.removeMessages(2);
			} else {
				playButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_player_view_play));
			}
		} else {//非DLNA连接
			//当前播放状态
			switch (PlayerCtrl.ins().getPlayState()) {
				case 1:
				case 3:
					playButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_player_view_play));
					break;
				case 2://播放状态正在播放
					playButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_player_view_pause));
					break;
				default:
					break;
			}
		}
	}

	//刷新进度相关信息
	public final void updateProgress() {
		DlnaController.getInstance();
		// DLNA progress is read from the shared playState and is not re-posted here. It only
		// changes when PlayerHandler calls this method again for event 36 or after event 31.
		if (DlnaController.isConnected()) {//DLNA 播放
			//播放进度
			int current = DlnaController.getInstance().playState.position;
			//播放视频总时间
			int total = DlnaController.getInstance().playState.duration;
			//播放进度最大值
			int max = seekBar.getMax();
			//计算当前进度百分比
			if (total != 0) {
				// Scales the position into the bar's range. For example, current 30000, total
				// 120000 and max 1000 give 30000*1000/120000 = 250.
				int progress = max * current / total;
				seekBar.setProgress(progress);

			} else {
				seekBar.setProgress(0);
			}

			Logger.logDebug("PMV", "REFRESH_DLNA_PLAY_PROGRESS:" + current
					+ "," + total);

			//显示当前播放时间和视频总时间
			currentTimeText.setText(TimeUtils.formatMillisAsClockLong((long) current));
			totalTimeText.setText(TimeUtils.formatMillisAsClockLong((long) total));
		} else {//本地播放
			//取消进度更新
			handler.removeMessages(2);
			//当前播放进度
			int current = PlayerCtrl.ins().getCurrentPosition();
			//视频总时间
			int total = PlayerCtrl.ins().getDuration();
			//计算当前进度最大值
			int max = seekBar.getMax();
			// Message 2 is removed first so only one poll is ever pending and repeated calls don't
			// stack loops. The product is computed in long: 30000 ms of 120000 ms with max 1000
			// gives 250. A zero total skips the division and clears both progress values.
			if (total != 0) {
				int progress = (int) ((long) current * max / total);
				//更新当前进度
				seekBar.setProgress(progress);

				//更新播放缓冲
				int bufferRate = PlayerCtrl.ins().getBufferRate();
				// Buffer (secondary) progress uses the same scale, with bufferRate in place of the
				// position.
				int secondaryProgress = max * bufferRate / total;
				seekBar.setSecondaryProgress(secondaryProgress);
			} else {
				//置0
				seekBar.setProgress(0);
				seekBar.setSecondaryProgress(0);
			}
			//设置显示当前时间
			currentTimeText.setText(TimeUtils.formatMillisAsClockLong((long) current));
			//设置视频总时间
			totalTimeText.setText(TimeUtils.formatMillisAsClockLong((long) total));

			//正在播放时，循环调用该方法，以更新进度信息
			if (PlayerCtrl.ins().getPlayState() == 2) {
				// Re-posting message 2 makes PlayerHandler call this method again after 500 ms;
				// once the state is no longer 2, the loop ends by itself.
				handler.sendEmptyMessageDelayed(2, 500L);
			}
		}
	}

	/**
	 * The layout must be set before views are looked up. The seek bar max must be 1000 before
	 * refreshTrackInfo, so the first progress is scaled on that range.
	 */
	@Override
	public void init() {
		super.init();

		setContentView(R.layout.player_view);

		viewParam = getViewParam();
		if (viewParam != null) {
			//设置页面名称
			setTitle(viewParam.pageName);
		}

		//播放进度游标
		seekBar = (SeekBar) findViewById(R.id.pmv_progress_seekbar);
		//播放和暂停按钮
		playButton = (ImageView) findViewById(R.id.pmv_play_pause);
		//前一首按钮
		prevButton = (ImageView) findViewById(R.id.pmv_prev);
		//下一首按钮
		nextButton = (ImageView) findViewById(R.id.pmv_next);
		//投屏连接状态图标
		coverImage = (ImageView) findViewById(R.id.pmv_cover_image);
		//随机，单曲循环，列表循环
		playModeButton = (ImageView) findViewById(R.id.pmv_play_mode);
		//当前时间
		currentTimeText = (TextView) findViewById(R.id.pmv_currentTime);
		//视频的总时间
		totalTimeText = (TextView) findViewById(R.id.pmv_totalTime);
		//播放顺序
		modeView = findViewById(R.id.pmv_view_mode);
		//投屏
		favoriteView = findViewById(R.id.pmv_view_favorite);

		//播放和暂停按钮
		playButton.setOnClickListener(this);
		//前一首按钮
		prevButton.setOnClickListener(this);
		//下一首按钮
		nextButton.setOnClickListener(this);

		//投屏
		favoriteView.setOnClickListener(this);

		//设置播放顺序
		modeView.setOnClickListener(this);

		//滑动布局
		slidingIndicator = (DMSlidingIndicator) findViewById(R.id.pmb_viewpage_indicator);
		//viewPage
		viewPager = (DMViewPager) findViewById(R.id.pmv_view_pager);
		viewPager.setup();
		viewPager.setPageMarginDrawable(new ColorDrawable(Color.parseColor("#E5FFFFFF")));
		viewPager.setOnPageChangeListener(this);

		//相应的播放状态的通知
		EventBus.getInstance().register(2, eventListener);
		// These registrations cover every event type PlayerEventListener forwards; onDismiss and
		// onDestory unregister the listener again.
		EventBus.getInstance().register(5, eventListener);
		EventBus.getInstance().register(3, eventListener);
		EventBus.getInstance().register(32, eventListener);
		EventBus.getInstance().register(34, eventListener);
		EventBus.getInstance().register(33, eventListener);
		EventBus.getInstance().register(35, eventListener);
		EventBus.getInstance().register(31, eventListener);
		EventBus.getInstance().register(36, eventListener);
		EventBus.getInstance().register(43, eventListener);
		EventBus.getInstance().register(46, eventListener);
		EventBus.getInstance().register(20, eventListener);
		EventBus.getInstance().register(27, eventListener);

		//进度条进度变化，同步用户操作的进度
		seekBar.setMax(1000);
		// The listener converts the bar position back to milliseconds using this 1000 max.
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

		//注意！使用了事件来处理相关，所以当用户在其他地方点击了播放相关动作时，这里都会更新相应的播放信息
		//刷新音频信息，初始化进度时间
		refreshTrackInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pmv_view_mode:
				//更改播放顺序
				if (DlnaController.getInstance().getRenderer() != null) {
					DlnaController.getInstance().switchPlayMode();
				} else {
					PlayerCtrl.ins().modeChange();
				}
				break;
			case R.id.pmv_next:
				//下一首
				if (DlnaController.getInstance().getRenderer() != null) {
					//DLNA情况下
					DlnaController.getInstance().getRenderer().next();
				} else {
					PlayerCtrl.ins().playNext();
				}
				break;
			case R.id.pmv_prev:
				//上一首
				if (DlnaController.getInstance().getRenderer() != null) {
					//DLNA情况下
					DlnaController.getInstance().getRenderer().previous();
				} else {
					PlayerCtrl.ins().playPre();
				}
				break;
			case R.id.pmv_play_pause:
				//播放或暂停
				if (DlnaController.getInstance().getRenderer() != null) {
					//DLNA情况下
					if (DlnaController.getInstance().isPlaying()) {
						Logger.logDebug("PV",
								"playOrPause::::pause::");
						DlnaController.getInstance().pause();
					} else {
						Logger.logDebug("PV",
								"playOrPause::::play::");
						DlnaController.getInstance().play();
					}
				} else {
					// ProgressPoller runs 200 ms after the toggle and starts the 500 ms poll only
					// if the player has then reached state 2.
					PlayerCtrl.ins().onPlayOrPause();
					//延迟开启进度更新
					handler.postDelayed(new ProgressPoller(this), 200);
				}
				break;
			// Casting is gated in order. A needRefresh flag only shows a toast, no login asks the
			// user to log in (type 0), and a user without a phone asks them to bind one (type 1);
			// only after all three checks are devices searched.
			case R.id.pmv_view_favorite:
				//投屏：需登录并绑定手机号后搜索DLNA设备
				if (AppHelper.needRefresh) {
					ToastManager.showToast(getContext().getResources().getString(R.string.temporary_useless));
					return;
				}

				if (!AppHelper.isLogin()) {
					showConfirmDialog(
							"login_finish_dismiss_current_view_show_PlayerView",
							0);
					return;
				}

				User user = AppHelper.getUser();
				if (user == null || StringUtil.isBlank(user.getPhone())) {
					showConfirmDialog(
							"login_finish_dismiss_current_view_show_PlayerView",
							1);
					return;
				}
				DlnaController.getInstance().searchDevices(getContext());
				break;
		}
	}

	/**
	 * Clears both pending polls and leaves the bus. onDismiss does the same, so either path stops
	 * further events and polls from reaching this view.
	 */
	@Override
	public void onDestory() {
		//取消事件监听和取消发送消息
		handler.removeMessages(2);
		handler.removeMessages(36);
		EventBus.getInstance().unregister(eventListener);
		super.onDestory();
	}

	@Override
	public void onDetached() {
		super.onDetached();
	}

	@Override
	public void onDismiss() {
		super.onDismiss();
		//取消事件监听和取消发送消息
		handler.removeMessages(2);
		handler.removeMessages(36);
		EventBus.getInstance().unregister(eventListener);
	}

	/**
	 * Only stops the polls; bus events stay registered, and onResume restarts polling through
	 * refreshTrackInfo.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (pagerAdapter != null) {
			//暂停子页面
			pagerAdapter.pauseAll();
		}
		//取消发送消息
		handler.removeMessages(2);
		handler.removeMessages(36);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (pagerAdapter != null) {
			//恢复子页面
			pagerAdapter.resumeAll();
		}
		//刷新音频信息
		refreshTrackInfo();
	}

	/**
	 * The adapter holding the playlist, lyric and description pages is built once and reused. Each
	 * call re-attaches it, opens page 1 (the lyric page) and sets the indicator count to 3.
	 */
	@Override
	public void refresh() {
		super.refresh();
		if (pagerAdapter == null) {
			//创建滑动显示的内容，列表，歌词，描述
			ArrayList<PageInfo> viewList = new ArrayList<PageInfo>();
			viewList.add(new PageInfo(PlaylistView.class));
			viewList.add(new PageInfo(LyricPage.class));
			viewList.add(new PageInfo(PlayDescView.class));
			//设置适配器
			pagerAdapter = new ViewPagerAdapter(viewList, (byte) 0);
		}
		pagerAdapter.setParentView(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(1);
		slidingIndicator.setCount(3);
		slidingIndicator.setSelectedIndex(1);
	}
}
