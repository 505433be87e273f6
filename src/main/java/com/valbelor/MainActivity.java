/*
 * Hosts the app's page stack, the mini player bar and the popups, and connects start-up work and
 * system input to them. onCreate builds the view manager and registers one listener for three
 * player events. It then posts the first page, the intent handling and the rest of start-up on a
 * handler at staggered delays. Every popup goes through showPopup, which keeps one static
 * reference, so all the dismiss helpers close the same popup. With a renderer connected, volume
 * keys are counted and later applied by refreshVolume; camera and album results feed uploadCover,
 * which shrinks, encodes and posts the picture.
 */
package com.valbelor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.api.Track;
import com.belvovia.bbting.R;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.DlnaSettings;
import com.belvovia.config.UrlHelper;
import com.belvovia.db.LocalDatabase;
import com.belvovia.device.client.DlnaController;
import com.belvovia.download.Base64Util;
import com.belvovia.download.DownloadManager;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.model.Pair;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.cell.VolumeChangeCell;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.MainTabView;
import com.belvovia.ui.view.PlayerBar;
import com.belvovia.ui.view.PlayerControlView;
import com.belvovia.ui.view.PopupDialog;
import com.belvovia.ui.view.SelectionCallback;
import com.belvovia.ui.view.SelectionListener;
import com.belvovia.ui.view.VoiceMessageView;
import com.belvovia.ui.view.manager.AnalyticsHelper;
import com.belvovia.ui.view.manager.DMViewManager;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.Md5Util;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.example.AppPush;
import com.umeng.fb.example.ConversationDetailActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The main screen. Pages are BaseViews stacked by a DMViewManager in the content container, with
 * MainTabView at the bottom of the stack and the mini PlayerBar below the container. Popup dialogs
 * and menus (PopupDialog types 20 to 37) are opened here, one at a time: a new one replaces the one
 * on screen.
 */
public class MainActivity extends DMBaseActivity {

	/**
	 * The popup dialog or menu last opened, whether or not it is still showing.
	 */
	public static PopupDialog dialog = null;

	/**
	 * Created in onCreate as a MainActivityHandler. The delayed start-up runnables, the player
	 * updates and the volume hide timer all go through it, and onDestroy clears all of them.
	 */
	Handler handler;
	VolumeChangeCell volumeInfo;
	/**
	 * Built on the first refreshVolume call and reused afterwards; it is null until then.
	 */
	private PopupWindow volumeWindow;
	/**
	 * Net count of volume key presses not yet sent to the renderer: up adds 1 and down subtracts
	 * 1, so up, up, down leaves 1. refreshVolume applies the count and sets it back to zero.
	 */
	private int volumeStep;
	private DMViewManager viewManager;
	private PlayerBar playerBar;
	private ListenerAdapter playerEventListener;

	/**
	 * Kept as a single instance so that removeCallbacks in refreshVolume can find and cancel the
	 * pending hide before a new one is posted.
	 */
	private final Runnable volumeHider = new Runnable() {
		public void run() {
			volumeWindow.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		viewManager = new DMViewManager(this);
		viewManager.setContainer((ViewGroup) findViewById(R.id.container));
		playerBar = (PlayerBar) findViewById(R.id.player_bar);
		volumeInfo = (VolumeChangeCell) LayoutInflater.from(this).inflate(R.layout.volume_popupwindow, null);
		handler = new MainActivityHandler(this);
		playerEventListener = new ListenerAdapter(new PlayerEventListener(this));
		// One adapter serves events 27, 48 and 53, and onDestroy passes this same object to
		// unregister.
		EventBus.getInstance().register(27, playerEventListener);
		EventBus.getInstance().register(48, playerEventListener);
		EventBus.getInstance().register(53, playerEventListener);
		// The first page goes up once the layout has run. The manager drops a page shown within
		// 500 ms of the last one, so the page an intent asks for waits longer.
		handler.post(new ViewRefreshRunnable(this));
		handler.postDelayed(new IntentHandlerRunnable(this), 600);
		// Posted on the same handler at 1000 ms, so it runs after both the first-page post and the
		// intent post.
		handler.postDelayed(new InitRunnable(this), 1000);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent from now on; the handler runnable is
		// then posted with the same 600 ms delay as in onCreate.
		setIntent(intent);
		handler.postDelayed(new IntentHandlerRunnable(this), 600);
	}

	@Override
	protected void onDestroy() {
		EventBus.getInstance().unregister(playerEventListener);
		// Dropping every pending callback and message keeps the delayed start-up runnables and the
		// volume hider from running after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		// The popup is anchored to this window's decor view, so it is closed before the window is
		// torn down.
		dismissDialog();
		super.onDestroy();
	}

	@Override
	public DMViewManager getViewManager() {
		return viewManager;
	}

	/**
	 * Start-up work that can wait until the first page is up.
	 */
	final void init() {
		CrashHandler.getInstance().init(getApplicationContext());
		DownloadManager.getInstance().init(getApplicationContext());
		AnalyticsHelper.setupAnalytics();
		AppPush.getInstance(getApplicationContext()).init();
		// Push setup runs on a thread of its own rather than on the main thread.
		new Thread(new PushInitRunnable(this)).start();
		new PlaylistPreloadTask(this).execute();
		// The renderer controller starts only when the setting allows it, but exitApp calls
		// destroy on it either way.
		if (DlnaSettings.isDlnaEnabled()) {
			DlnaController.getInstance().init(this);
		}
		PlayerNotifier.getInstance().updateNotification(false);
	}

	/**
	 * Shows MainTabView when no page is up yet; otherwise, when force is set, refreshes the page
	 * on top.
	 */
	final void refreshView(boolean force) {
		BaseView top = viewManager.getCurrentView();
		// An empty stack means start-up, so the tab page is pushed as the base page.
		if (top == null) {
			ViewParam param = new ViewParam();
			param.animate = true;
			viewManager.showView(MainTabView.class, param);
		} else if (force) {
			// Without force, a page already on screen is left as it is, so repeated calls do
			// nothing.
			top.refresh();
		}
	}

	/**
	 * Runs off the main thread: gives the player the saved play queue, ready at its first track.
	 */
	final void loadDefaultPlaylist() {
		// Rows come sorted by _id descending, so the track handed over as current is the row with
		// the highest _id.
		ArrayList tracks = new LocalDatabase(this).queryTracks("playqueue", null, "_id desc");
		if (tracks != null && tracks.size() > 0) {
			// This method runs off the main thread, so the update to the player is posted to the
			// main-thread handler.
			handler.post(new PlaylistRefreshRunnable(this, tracks, ((Track) tracks.get(0)).getId()));
		}
	}

	/**
	 * Opens the full player, whose first page is the play queue.
	 */
	final void openPlaylist() {
		ViewParam param = new ViewParam();
		param.pageName = "播放器";
		param.animate = false;
		showView(PlayerControlView.class, param);
	}

	/**
	 * The mini player bar shows on pages that ask for it (animate) and hides on the others.
	 */
	public final void setAnimate(boolean animate) {
		playerBar.setVisibility(animate ? View.VISIBLE : View.GONE);
	}

	/**
	 * The menu row of the settings: back to the main tabs, closing every page above them.
	 */
	public final void showMenu(boolean animate) {
		// Pops until the tab page is on top or the stack is empty. If MainTabView is not in the
		// stack, every page is closed.
		while (viewManager.getCurrentView() != null && !(viewManager.getCurrentView() instanceof MainTabView)) {
			viewManager.popView();
		}
		setAnimate(animate);
	}

	public final void exitApp() {
		dismissDialog();
		PlayerCtrl.ins().stop();
		PlayerNotifier.getInstance().cancel(true);
		DlnaController.getInstance().destroy();
		finish();
	}

	/**
	 * Back goes to the page manager first; on the last page it leaves the app.
	 */
	@Override
	public void onBackPressed() {
		// handleBackPressed returns false when it has nothing left to handle, and only in that
		// case does the app exit.
		if (!viewManager.handleBackPressed()) {
			exitApp();
		}
	}

	/**
	 * With a renderer connected, the volume keys step the renderer's volume: the step waits for
	 * the renderer's own value, which its reply to the range request brings to refreshVolume.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				&& DlnaController.getInstance().getRenderer() != null) {
			// Only the press is counted here; nothing is sent to the renderer yet.
			volumeStep += keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1;
			// The reply to this request later leads to refreshVolume, which applies the count, so
			// several presses made before the reply are added together into one step.
			DlnaController.getInstance().getRenderer().getVolumeDBRange();
			// Returning true consumes the key, so the phone's own volume does not change while a
			// renderer is connected.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Steps the renderer's volume by the keys pressed since its last value, then shows the volume
	 * popup for two seconds after the last change.
	 */
	static void refreshVolume(MainActivity activity) {
		// When the count is zero the call only shows the popup again, and no volume is sent.
		if (activity.volumeStep != 0) {
			// adjustVolume changes the value the cell holds, and setVolume then sends the cell's
			// resulting value to the renderer.
			activity.volumeInfo.adjustVolume(activity.volumeStep);
			activity.volumeStep = 0;
			DlnaController.getInstance().setVolume(activity.volumeInfo.getVolume());
		}
		if (activity.volumeWindow == null) {
			activity.volumeWindow = new PopupWindow(activity.volumeInfo, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A window that is already showing is not shown a second time; only its hide timer is
		// restarted.
		if (!activity.volumeWindow.isShowing()) {
			activity.volumeWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
		// The pending hider is removed before a new one is posted, so quick repeated calls leave
		// only one hider queued.
		activity.handler.removeCallbacks(activity.volumeHider);
		activity.handler.postDelayed(activity.volumeHider, 2000);
	}

	/**
	 * A push message that is not a voice message: shown in popup 31, whose confirm opens the chat
	 * (and, for type 2 messages, the playlist).
	 */
	static void handleChatMessage(MainActivity activity, JSONObject json) {
		// Title and message are null, and the JSON itself is the popup's data. The opt getters
		// return defaults instead of throwing when upgrade_tip or type is missing.
		activity.showDialog(31, null, null,
				new PlaybackCallback(activity, json.optString("upgrade_tip"), json.optInt("type")), json);
	}

	static void openChat(MainActivity activity, String message) {
		ViewParam param = new ViewParam();
		param.pageName = "聊天";
		// extraData carries the message to the chat page; handleIntent passes null here.
		param.extraData = message;
		activity.showView(VoiceMessageView.class, param);
	}

	/**
	 * Extra isOpenChatView (a push notification) opens the chat; extra feedback (a feedback reply
	 * notification) opens the feedback conversation.
	 */
	static void handleIntent(MainActivity activity, Intent intent) {
		if (intent == null) {
			return;
		}
		// The two extras are checked in this order, so an intent that carries both only opens the
		// chat.
		if (intent.getBooleanExtra("isOpenChatView", false)) {
			openChat(activity, null);
		} else if (intent.getBooleanExtra("feedback", false)) {
			Intent conversation = new Intent();
			// The default conversation's id is wrapped in an Intent, which becomes the extra data
			// of a page opened through showView like any other.
			conversation.putExtra("conversation_id", new FeedbackAgent(activity).getDefaultConversation().getId());
			ViewParam param = new ViewParam();
			param.extraData = conversation;
			activity.showView(ConversationDetailActivity.class, param);
		}
	}

	/**
	 * Popup 21's camera (request 2, the picture goes to the address stored under "url") and album
	 * (request 1) results: the picture is uploaded as the new cover of the baby or of the user, as
	 * PopupDialog.isChecked says.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick does nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri uri = null;
		// An album result brings the picture's URI in its data. A camera result brings none, so
		// its URI is the one kept in preferences under "url".
		if (requestCode == 1 && data != null) {
			uri = data.getData();
		} else if (requestCode == 2) {
			uri = Uri.parse(AppConfig.prefs.getString("url", ""));
		}
		// Any other request code leaves uri null, and nothing is uploaded.
		if (uri != null) {
			uploadCover(uri);
		}
	}

	/**
	 * Sends the picture, at most 320 px wide, as a base64 JPEG; UserCoverCallback handles the
	 * reply.
	 */
	private void uploadCover(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the size and allocates no pixels. Decoding uses up the
			// stream, so it is closed and opened again for the second pass.
			opts.inJustDecodeBounds = true;
			try {
				BitmapFactory.decodeStream(in, null, opts);
			} finally {
				in.close();
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = 1;
			// Doubles the sample size as long as halving once more still leaves at least 320 px of
			// width. For a 1300 px wide picture: 1300/2 = 650 gives 2, 1300/4 = 325 gives 4, and
			// 1300/8 = 162 stops the loop, so the picture decodes at about 325 px wide.
			while (opts.outWidth / (opts.inSampleSize * 2) >= 320) {
				opts.inSampleSize *= 2;
			}
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in, null, opts);
			} finally {
				in.close();
			}
			// decodeStream returns null for data it cannot decode, and in that case nothing is
			// sent.
			if (bitmap == null) {
				return;
			}
			// Scales down to exactly 320 px wide, or keeps a narrower width, with the height
			// scaled in proportion. A 325 x 244 bitmap becomes 320 x 244*320/325 = 240.
			int width = Math.min(320, bitmap.getWidth());
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
			byte[] bytes = out.toByteArray();
			String uid = AppHelper.getUserId();
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("crypt", Md5Util.md5Hex(Md5Util.md5WithSalt(uid).getBytes()));
			json.put("type", PopupDialog.isChecked ? 1 : 0);
			json.put("format", "jpg");
			json.put("data", Base64Util.encode(bytes));
			UrlHelper.getInstance().getLoader();
			CachedRequest.postJson(ApiUrls.userPhotoUploadUrl, new UserCoverCallback(this, bytes), json);
		} catch (Exception e) {
			// Any failure while reading, scaling or building the JSON is printed, and the upload
			// is dropped.
			e.printStackTrace();
		}
	}

	/**
	 * Opens popup dialog type with its title, callback and data (the payload PopupDialog expects
	 * for the type). message is unused.
	 */
	public final void showDialog(int type, String title, String message, SelectionCallback callback, Object data) {
		PopupDialog popup = new PopupDialog(type, this, data, title);
		popup.setSelectListener(callback);
		showPopup(popup);
	}

	/**
	 * Opens menu type (20, 26, 27, 30 or 34) with one row per label. A row reports its action to
	 * listener; the menu's buttons report to callback.
	 */
	public final void showMenu(int type, String[] labels, int[] icons, int[] actions, SelectionListener listener,
			SelectionCallback callback) {
		ArrayList items = new ArrayList();
		// labels, icons and actions are parallel arrays. icons and actions must be at least as
		// long as labels, or the indexing throws.
		for (int i = 0; i < labels.length; i++) {
			items.add(new Pair(labels[i], icons[i], actions[i]));
		}
		PopupDialog popup = new PopupDialog(type, this, items, null);
		popup.setConfirmListener(listener);
		popup.setSelectListener(callback);
		showPopup(popup);
	}

	/**
	 * The narrow menus 26, 30 and 34 drop from the top right below the title bar; every other
	 * popup rises from the bottom.
	 */
	private void showPopup(PopupDialog popup) {
		// The previous popup is closed before the static reference moves on, so an older popup is
		// never left open with nothing pointing to it.
		dismissDialog();
		dialog = popup;
		View parent = getWindow().getDecorView();
		if (popup.popType == 26 || popup.popType == 30 || popup.popType == 34) {
			popup.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0,
					getResources().getDimensionPixelSize(R.dimen.title_bar_height));
		} else {
			popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

	public static void dismissDialog() {
		// Does nothing when no popup has been opened or the last one is already closed. The
		// reference is kept in either case.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * closeDialog, hideMenu, dismissMenu, hideEditBar, onSleepTimerSet and onPlayQueueClosed all
	 * just close the current popup.
	 */
	public static void closeDialog() {
		dismissDialog();
	}

	public static void hideMenu() {
		dismissDialog();
	}

	public final void dismissMenu() {
		dismissDialog();
	}

	public static void hideEditBar() {
		dismissDialog();
	}

	/**
	 * Popup 27's confirm sets the timer without closing the popup, so it is closed here.
	 */
	public static void onSleepTimerSet() {
		dismissDialog();
	}

	public static void onPlayQueueClosed() {
		dismissDialog();
	}
}
