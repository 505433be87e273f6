/*
 * Builds and posts the ongoing player notification, a custom layout showing the current track, its
 * cover and play and next buttons. Each updateNotification call makes fresh views, reads state
 * from the DLNA renderer when one is connected or else from the local player, starts an
 * asynchronous cover load and posts under one fixed id so the old notification is replaced. It
 * then registers the button receiver and event listeners, whose callbacks call updateNotification
 * again; cancel removes the notification and undoes the registrations.
 */
package com.valbelor;

import com.belvovia.bbting.R;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.belvovia.api.Track;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.model.TreeNode;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.ui.view.PlayerBar;
import com.belvovia.util.StringUtil;
import com.belvovia.volley.cache.ImageRequestQueue;

public final class PlayerNotifier {
	/**
	 * Created lazily by getInstance, so every caller shares the same views, receiver and handler.
	 */
	private static PlayerNotifier instance;

	Context context;
	private NotificationManager notificationManager;
	private final int NOTIFICATION_ID = 124578;
	private final String CHANNEL_ID = "player";
	/**
	 * Replaced on every rebuild; NotificationCoverListener writes into whatever views this field
	 * holds when the image arrives.
	 */
	RemoteViews notificationViews;
	/**
	 * Set once at creation and passed to setWhen, so the shown time stays fixed across rebuilds.
	 */
	public long startTime = System.currentTimeMillis();
	private ImageRequestQueue imageLoader;

	private PlayerNotifier() {
		context = AppConfig.appContext;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 26 notifications need a channel; low importance keeps updates silent.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "播放", NotificationManager.IMPORTANCE_LOW));
		}
		imageLoader = ImageRequestQueue.getInstance(context);
	}

	public static PlayerNotifier getInstance() {
		if (instance == null) {
			instance = new PlayerNotifier();
		}
		return instance;
	}

	/**
	 * With isCancelAll true every notification of the app is removed, not just the player one. The
	 * event bus unregister runs on every call, while the receiver is unregistered only when the
	 * flag says it is registered, since unregistering an unknown receiver throws.
	 */
	public final void cancel(boolean isCancelAll) {
		try {
			if (notificationManager != null) {
				if (isCancelAll) {
					notificationManager.cancelAll();
				} else {
					notificationManager.cancel(NOTIFICATION_ID);
				}
			}

			try {
				if (isReceiverRegistered) {
					isReceiverRegistered = false;
					context.unregisterReceiver(actionReceiver);
				}
				EventBus.getInstance().unregister(eventObserver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the receiver registered once across rebuilds and unregistered once in cancel.
	 */
	boolean isReceiverRegistered = false;
	private BroadcastReceiver actionReceiver = new NotificationActionReceiver(this);

	private ListenerAdapter eventObserver = new ListenerAdapter(new NotificationEventObserver(this));

	Handler handler = new NotificationHandler(this);

	public final void updateNotification(boolean isLoadCover) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

		notificationViews = new RemoteViews(context.getPackageName(), R.layout.player_notification); // 找到布局文件
		
		//增加事件监听
		Intent buttonIntent = new Intent("PlayerNotification_Broadcast_action_button");
		buttonIntent.putExtra("intent_buttonid_tag", 101);
		// Both button intents share an action, and PendingIntent matching ignores extras, so the
		// distinct request codes 1 and 2 keep FLAG_UPDATE_CURRENT from merging them into one with
		// a single button id.
		PendingIntent intent_play = PendingIntent.getBroadcast(context, 1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationViews.setOnClickPendingIntent(R.id.notify_button_play, intent_play);

		buttonIntent.putExtra("intent_buttonid_tag", 102);
		PendingIntent intent_next = PendingIntent.getBroadcast(context, 2, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationViews.setOnClickPendingIntent(R.id.notify_button_forward, intent_next);

		Track track;
		boolean isPlaying = false;

		if (DlnaController.getInstance().getRenderer() != null) {
			track = DlnaController.getInstance().playState.currentTrack;
			isPlaying = DlnaController.getInstance().isPlaying();
		} else {
			track = PlayerCtrl.ins().getCurTrack();
			// Play state 2 is treated as playing; any other state shows the paused icon.
			if (PlayerCtrl.ins().getPlayState() == 2) {
				isPlaying = true;
			} else {
				isPlaying = false;
			}
		}

		if (track != null) {
			notificationViews.setTextViewText(R.id.song_name, track.getName());
			notificationViews.setTextViewText(R.id.singer, !StringUtil.isBlank(track.getArtist()) ? track.getArtist() : "\u672a\u77e5");
			// The disk image fills the cover slot until the asynchronous load answers.
			notificationViews.setImageViewResource(R.id.song_cover_image, R.drawable.disk_cover);
			String url = null;

			TreeNode parent = track.getTreeNode();
			// A parent node's cover wins over the track's own; the track cover is used only when
			// the node is absent or its cover is blank.
			if (parent != null && !StringUtil.isBlank(parent.getCover())) {
				url = parent.getCover();
			} else {
				url = track.getCover();
			}

			if (StringUtil.isBlank(url)) {
				notificationViews.setImageViewResource(R.id.song_cover_image, R.drawable.disk_cover);
			} else {
				// The listener gets isLoadCover, so only the handler-driven pass asks for a second
				// rebuild when the image lands.
				imageLoader.get(AppHelper.getSizedImageUrl(url, null), new NotificationCoverListener(this, isLoadCover), PlayerBar.coverWidth, PlayerBar.coverHeight);
			}

		} else {
			notificationViews.setTextViewText(R.id.song_name, "\u6682\u65e0\u64ad\u653e");
			notificationViews.setTextViewText(R.id.singer, "\u6b4c\u624b");
			notificationViews.setImageViewResource(R.id.song_cover_image, R.drawable.disk_cover);
		}

		if (isPlaying) {
			notificationViews.setImageViewResource(R.id.notify_play_icon, R.drawable.playerbutton_playing_style_selector);
		} else {
			notificationViews.setImageViewResource(R.id.notify_play_icon, R.drawable.pausebutton_playing_style_selector);
		}

		mBuilder.setContent(notificationViews);

		Intent resultIntent = new Intent(context, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 3, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(contentIntent).setWhen(startTime).setOngoing(true).setSmallIcon(R.drawable.disk_cover);
		Notification notification = mBuilder.build();
		notificationManager.notify(NOTIFICATION_ID, notification);

		// Runs on every rebuild, but the flag limits registration to once; not exported, so only
		// this app's broadcasts reach it.
		if (!isReceiverRegistered) {
			context.registerReceiver(actionReceiver, new IntentFilter("PlayerNotification_Broadcast_action_button"), Context.RECEIVER_NOT_EXPORTED);
			isReceiverRegistered = true;
		}
		// Subscribes to the ids NotificationEventObserver reacts to; these calls repeat on every
		// rebuild.
		EventBus.getInstance().register(3, eventObserver);
		EventBus.getInstance().register(46, eventObserver);
		EventBus.getInstance().register(2, eventObserver);
		EventBus.getInstance().register(32, eventObserver);
		EventBus.getInstance().register(33, eventObserver);
		EventBus.getInstance().register(35, eventObserver);
		EventBus.getInstance().register(31, eventObserver);

	}

}
