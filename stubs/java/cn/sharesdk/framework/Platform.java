// Stand-in for ShareSDK's share target and sign-in (cn.sharesdk.framework.Platform and its ShareParams): a platform
// takes the params handed to it and records them, by platform name, as a plain share service would log what it sent;
// authorize is its sign-in page, where the platform's user signs in with the account kept here (id, name, icon, into
// getDb()) or backs out (cancelNext), answered on its own thread to the listener.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Platform {
	/** The params each platform was last handed, by platform name. */
	public static final Map<String, ShareParams> lastShared = new LinkedHashMap<String, ShareParams>();

	public static final int ACTION_AUTHORIZING = 1;
	/** Set, the user backs out of the next sign-in page. */
	public static volatile boolean cancelNext;

	private final String name;
	/** The account the platform's user signs in with: id, name, icon. */
	private final String[] account;
	private final PlatformDb db = new PlatformDb();
	private boolean ssoDisabled;
	private PlatformActionListener listener;

	protected Platform(String name, String... account) {
		this.name = name;
		this.account = account;
	}

	public String getName() {
		return name;
	}

	/** With SSO off, authorisation goes through the web page instead of the platform's own app. */
	public void SSOSetting(boolean disabled) {
		// The flag only adds " (web auth)" to the share log here, and authorize() ignores it; in
		// ShareSDK it switches sign-in between the platform's app and the web page.
		ssoDisabled = disabled;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		final boolean cancel = cancelNext;
		cancelNext = false;
		new Thread(new Runnable() {
			public void run() {
				if (cancel) {
					listener.onCancel(Platform.this, ACTION_AUTHORIZING);
					return;
				}
				db.userId = account[0];
				db.userName = account[1];
				db.userIcon = account[2];
				listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
			}
		}).start();
	}

	/**
	 * No listener hears of a share here, while ShareSDK's Platform reports the share's outcome to
	 * its PlatformActionListener.
	 */
	public void share(ShareParams params) {
		synchronized (lastShared) {
			lastShared.put(name, params);
		}
		Log.i("ShareSDK", name + (ssoDisabled ? " (web auth)" : "") + " <- " + params.toMap());
	}

	public static class ShareParams {
		private final HashMap<String, Object> values = new LinkedHashMap<String, Object>();

		public void setShareType(int shareType) { values.put("shareType", shareType); }
		public void setTitle(String title) { values.put("title", title); }
		public void setText(String text) { values.put("text", text); }
		public void setUrl(String url) { values.put("url", url); }
		public void setTitleUrl(String titleUrl) { values.put("titleUrl", titleUrl); }
		public void setImageUrl(String imageUrl) { values.put("imageUrl", imageUrl); }
		public void setImagePath(String imagePath) { values.put("imagePath", imagePath); }
		public void setMusicUrl(String musicUrl) { values.put("musicUrl", musicUrl); }
		public void setSite(String site) { values.put("site", site); }

		public HashMap<String, Object> toMap() {
			return new LinkedHashMap<String, Object>(values);
		}
	}
}
