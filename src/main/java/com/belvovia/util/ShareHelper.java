/*
 * Sets up and opens the ShareSDK one-key share dialog for a track. The constructor must run before
 * shareTrack, since it stores the Context that shows the dialog and that SaveShareBitmapTask uses
 * to decode the share icon. shareTrack also records the track's tree node and type in static
 * fields of this package.
 */
package com.belvovia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belvovia.bbting.R;
import com.belvovia.api.Track;
import com.belvovia.log.Logger;
import com.belvovia.model.TreeNode;

public final class ShareHelper {

	static Context appContext;
	static TreeNode currentTreeNode = null;
	static String currentType = null;

	static String shareMessage = "我正在使用【贝比听】。太棒了，儿歌，故事，国学内容超多，我家宝贝可喜欢听了。晚上听几首就睡觉，再也不需要人哄了。";

	public ShareHelper(Context c) {
		appContext = c;

		// init ShareSDK
		ShareSDK.initSDK(c);
	}

	public static void shareTrack(Track track) {
		new Thread(new SaveShareBitmapTask()).start();
		final OnekeyShare share = new OnekeyShare();
		// 关闭sso授权
		share.disableSSOWhenAuthorize();
		share.setNotification(R.drawable.ic_launcher, "贝比听");
		share.setTitle("分享");
		if (track != null) {
			currentTreeNode = track.getTreeNode();
			currentType = currentTreeNode.getType();
			Logger.logDebug("share", "type==" + currentType);
		}
		share.setShareContentCustomizeCallback(new ShareCustomizer(track));
		share.show(appContext);
	}

	public static boolean isPackageInstalled(Context c, String p) {
		// Returns false for a null or empty name, and otherwise true unless the package manager
		// throws NameNotFoundException for it.
		boolean found = true;
		if (p == null || "".equals(p))
			return false;
		try {
			@SuppressWarnings("unused")
			ApplicationInfo info = c.getPackageManager().getApplicationInfo(p,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			found = false;
		}
		return found;
	}
}
