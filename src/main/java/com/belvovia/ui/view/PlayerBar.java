/*
 * Shows the current track's title, artist and cover in a bar, plus a play/pause icon, and handles
 * taps to open the player page, toggle playback or skip to the next track. Each read and each
 * action goes to the DLNA controller when a renderer is selected and to the local PlayerCtrl
 * otherwise. onFinishInflate binds the child views and registers one event listener for several
 * event ids; detaching unregisters it. updatePlayButton schedules an UPDATE_PROGRESS message on
 * the handler while local playback is in state 2, and hiding or detaching the bar cancels it.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolio.util.dmimage.BitmapRounder;
import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.belvovia.api.Track;
import com.belvovia.config.AppHelper;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.model.TreeNode;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.StringUtil;
import com.belvovia.util.image.ImageLoadListener;
import com.belvovia.util.image.ImageLoader;
import com.belvovia.util.image.LoadOrder;

public class PlayerBar extends RelativeLayout implements View.OnClickListener{

	ProgressBar progressBar;
	ImageView playStateIcon;
	private ImageView listIcon;
	ImageView coverImage;
	private View coverContainer;
	TextView titleText;
	TextView artistText;
	ImageLoader imageLoader;
	
	boolean coverLoaded;
	public static int coverWidth;
	public static int coverHeight;
	
	public static int flagOne=0;
	public static int flagTwo=0;
	private View playButton;
	private View nextButton;
	
	Handler handler = new PlayerBarHandler(this);
	ImageLoadListener imageListener = new PlayerBarImageListener(this);
	
	/** 封面加圆弧的方法 */
	final void setRoundedCover(ImageView cover,Bitmap bitmap){
		// The corner radius is 12 dp converted to pixels with the display density, e.g. 12 × 3.0 =
		// 36 px on a density-3 screen.
		cover.setImageBitmap(BitmapRounder.round(bitmap, cover, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics())));
	}
	
	/**
	 * 更新歌曲名、歌手和封面
	 */
	static void showTrackInfo(PlayerBar bar) {
		// The track comes from the DLNA play state when a renderer is selected, otherwise from the
		// local player. Title and artist fall back from the track to its tree node to "未知". The
		// default cover is set first, so it stays if no cover URL exists or the asynchronous load
		// does not replace it.
		Track current;
		if (DlnaController.getInstance().getRenderer() != null) {
			current = DlnaController.getInstance().playState.currentTrack;
		} else {
			current = PlayerCtrl.ins().getCurTrack();
		}
		if (current == null) {
			bar.titleText.setText("暂无播放");
			bar.artistText.setText("歌手");
			bar.setRoundedCover(bar.coverImage, BitmapFactory.decodeResource(bar.getResources(), R.drawable.default_playing_desc));
		} else {
			TreeNode node = current.getTreeNode();
			if (!StringUtil.isBlank(current.getName())) {
				bar.titleText.setText(current.getName());
			} else if (node != null && !StringUtil.isBlank(node.getName())) {
				bar.titleText.setText(node.getName());
			} else {
				bar.titleText.setText("未知");
			}
			if (!StringUtil.isBlank(current.getArtist())) {
				bar.artistText.setText(current.getArtist());
			} else if (node != null && !StringUtil.isBlank(node.getArtist())) {
				bar.artistText.setText(node.getArtist());
			} else {
				bar.artistText.setText("未知");
			}
			bar.setRoundedCover(bar.coverImage, BitmapFactory.decodeResource(bar.getResources(), R.drawable.default_playing_desc));
			// The track's own URL always goes through getSizedImageUrl, sized to coverImage.
			if (!StringUtil.isBlank(current.getCover())) {
				bar.imageLoader.displayImage(AppHelper.getSizedImageUrl(current.getCover(), bar.coverImage), bar.coverImage, bar.imageListener);
			} else if (node != null && !StringUtil.isBlank(node.getCover())) {
				// 完整地址直接加载，否则按控件尺寸拼接地址
				if (node.getCover().startsWith("http://")) {
					bar.imageLoader.displayImage(node.getCover(), bar.coverImage, bar.imageListener);
				} else {
					bar.imageLoader.displayImage(AppHelper.getSizedImageUrl(node.getCover(), bar.coverImage), bar.coverImage, bar.imageListener);
				}
			}
		}
	}
	
	/**
	 * 更新歌曲信息
	 */
	public final void updateTrackInfo() {
		// Unlike showTrackInfo, this leaves the cover alone and sets the name without a blank
		// check. With no renderer and no current track, the texts keep their previous values.
		if(DlnaController.getInstance().getRenderer() != null){
			Track current = DlnaController.getInstance().playState.currentTrack;
			if (current != null) {
				String name = current.getName();
				titleText.setText(name);
				String artistName = StringUtil.isBlank(current.getArtist()) ? "未知"
						: current.getArtist();
				artistText.setText(artistName);
			} else {
				String name = "暂无播放";
				titleText.setText(name);
				String artistName = "歌手";
				artistText.setText(artistName);
			}

			updatePlayButton();
			
		}else{
			Track current = PlayerCtrl.ins().getCurTrack();
			if (current != null) {
				String name = current.getName();
				titleText.setText(name);
				String artistName = StringUtil.isBlank(current.getArtist()) ? "未知"
						: current.getArtist();
				artistText.setText(artistName);
			}
			updatePlayButton();
		}
		
		
	}
	
	/**
	 * A playing DLNA renderer shows the pause icon and cancels progress messages without
	 * scheduling new ones. Local states 1 and 3 show the play icon and stop updates. State 2
	 * removes any pending message before sending one 500 ms later, so at most one is queued. Other
	 * states leave the icon unchanged.
	 */
	public final void updatePlayButton() {
		if(DlnaController.getInstance().getRenderer() != null){
			if (DlnaController.getInstance().isPlaying()) {
				playStateIcon.setImageResource(R.drawable.ic_player_pause);
				handler.removeMessages(UPDATE_PROGRESS);
			} else {
				playStateIcon.setImageResource(R.drawable.ic_player_play);
			}
		}else{
			switch (PlayerCtrl.ins().getPlayState()) {
			case 1:
			case 3:
				playStateIcon.setImageResource(R.drawable.ic_player_play);
				handler.removeMessages(UPDATE_PROGRESS);
				break;
			case 2:
				handler.removeMessages(UPDATE_PROGRESS);
				playStateIcon.setImageResource(R.drawable.ic_player_pause);
				handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
				break;
			default:
				break;
			}
		}
	}

	public PlayerBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	@Override
	protected void onAttachedToWindow() {
		// Refreshes the icon and progress scheduling each time the bar is attached.
		updatePlayButton();
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image:
		case R.id.cover_container:
			// Assumes the view's context is a MainActivity; any other context makes this cast
			// throw.
			MainActivity activity = (MainActivity)getContext();
			ViewParam viewParam = new ViewParam();
			viewParam.pageName = "播放器";
			viewParam.animate = false;
			activity.showView(PlayerControlView.class, viewParam);
			break;
		case R.id.playOrPause_layout:
			if (DlnaController.getInstance().getRenderer() != null) {
				if (DlnaController.getInstance().isPlaying()) {
					Logger.logDebug("PV", "playOrPause::::pause::");
					DlnaController.getInstance().pause();
					break;
				}
				Logger.logDebug("PV", "playOrPause::::play::");
				DlnaController.getInstance().play();
				break;
			}
			PlayerCtrl.ins().onPlayOrPause();
			break;
		case R.id.next_layout:
			playNext();
			break;
		default:
			break;
		}
	}
	
	private void playNext(){
		if(DlnaController.getInstance().getRenderer() != null){
			DlnaController.getInstance().next();
		}else{
			PlayerCtrl.ins().playNext();
		}
		
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the pending message and unregistering the listener keep the handler and the
		// event bus from acting on a detached view.
		handler.removeMessages(UPDATE_PROGRESS);
		EventBus.getInstance().unregister(eventListener);
		super.onDetachedFromWindow();
	}

	@Override
	public void onFinishInflate() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// A maximum of 1000 means progress values set on this bar are in thousandths of the track.
		progressBar.setMax(1000);
		playStateIcon = (ImageView) findViewById(R.id.playOrPause);
		listIcon = (ImageView) findViewById(R.id.next);
		coverImage = (ImageView) findViewById(R.id.image);
		coverContainer = findViewById(R.id.cover_container);
		coverContainer.setOnClickListener(this);
		getViewTreeObserver().addOnPreDrawListener(new PlayerBarPreDrawListener(this));
		titleText = (TextView)findViewById(R.id.title);
		artistText = (TextView)findViewById(R.id.player_bar_artist);
		playButton = findViewById(R.id.playOrPause_layout);
		nextButton = findViewById(R.id.next_layout);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		// The loader is created only once, and LIFO order lets the most recent cover request be
		// served first.
		if (imageLoader == null) {
			imageLoader = ImageLoader.create(LoadOrder.LIFO);
		}
		// eventListener is a field initialized during construction, so it is already non-null here
		// even though it is declared further down.
		EventBus.getInstance().register(2, eventListener);
		EventBus.getInstance().register(3, eventListener);
		EventBus.getInstance().register(32, eventListener);
		EventBus.getInstance().register(33, eventListener);
		EventBus.getInstance().register(35, eventListener);
		EventBus.getInstance().register(31, eventListener);
		EventBus.getInstance().register(36, eventListener);
		EventBus.getInstance().register(46, eventListener);
		EventBus.getInstance().register(20, eventListener);
		EventBus.getInstance().register(54, eventListener);
		
		
	}

	/**
	 * Message id used both for scheduling progress updates and for removing them.
	 */
	private static final int UPDATE_PROGRESS = 3;
	private ListenerAdapter eventListener = new ListenerAdapter(new PlayerBarEventCallback(this));

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Becoming visible may restart progress updates through updatePlayButton; any other
		// visibility cancels them.
		if (visibility == View.VISIBLE) {
			updatePlayButton();
		} else {
			handler.removeMessages(UPDATE_PROGRESS);
		}
	}
}
