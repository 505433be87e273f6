// Stand-in for ShareSDK's one-step share (cn.sharesdk.onekeyshare.OnekeyShare): show() builds the params for each
// platform, lets the customize callback fill them, hands them to the platform and posts the notification set for it.
package cn.sharesdk.onekeyshare;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
	private boolean ssoDisabled;
	private int notifyIcon;
	private String notifyTitle;
	private String title;
	private ShareContentCustomizeCallback customizeCallback;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setNotification(int icon, String title) {
		notifyIcon = icon;
		notifyTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	/**
	 * Shares to every platform at once and shows no picker, unlike OnekeyShare, which lets the
	 * user choose where to share.
	 */
	public void show(Context context) {
		StringBuilder sharedTo = new StringBuilder();
		for (Platform platform : ShareSDK.getPlatformList()) {
			Platform.ShareParams params = new Platform.ShareParams();
			if (title != null) {
				params.setTitle(title);
			}
			if (customizeCallback != null) {
				customizeCallback.onShare(platform, params);
			}
			platform.SSOSetting(ssoDisabled);
			platform.share(params);
			sharedTo.append(sharedTo.length() == 0 ? "" : ", ").append(platform.getName());
		}
		if (notifyTitle != null) {
			Notification notification = new Notification.Builder(context).setSmallIcon(notifyIcon)
					.setContentTitle(notifyTitle).setContentText(sharedTo).setAutoCancel(true).build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyIcon, notification);
		}
	}
}
