// Stand-in for ShareSDK's share target (cn.sharesdk.framework.Platform and its ShareParams): a platform takes the
// params handed to it and records them, by platform name, as a plain share service would log what it sent.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Platform {
	/** The params each platform was last handed, by platform name. */
	public static final Map<String, ShareParams> lastShared = new LinkedHashMap<String, ShareParams>();

	private final String name;
	private boolean ssoDisabled;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** With SSO off, authorisation goes through the web page instead of the platform's own app. */
	public void SSOSetting(boolean disabled) {
		ssoDisabled = disabled;
	}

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
