// Stand-in for ShareSDK's OnekeyShare hook (cn.sharesdk.onekeyshare.ShareContentCustomizeCallback): fills the params per platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, ShareParams paramsToShare);
}
