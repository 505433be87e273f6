// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK): initSDK sets up the platforms that shares go to
// and that sign in; getPlatform finds one by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static Platform[] platforms;

	/**
	 * The context is ignored and these five platforms are fixed, while ShareSDK's initSDK sets
	 * itself up from the app's own settings.
	 */
	public static synchronized void initSDK(Context context) {
		if (platforms == null) {
			platforms = new Platform[] { new Wechat(), new WechatMoments(), new QZone(), new QQ(), new SinaWeibo() };
		}
	}

	public static synchronized Platform[] getPlatformList() {
		if (platforms == null) {
			throw new IllegalStateException("ShareSDK.initSDK has not been called");
		}
		return platforms;
	}

	public static Platform getPlatform(Context context, String name) {
		for (Platform platform : getPlatformList()) {
			if (platform.getName().equals(name)) {
				return platform;
			}
		}
		return null;
	}
}
