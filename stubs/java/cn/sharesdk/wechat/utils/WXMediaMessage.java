// Stand-in for the WeChat message that ShareSDK's bridge passes on (cn.sharesdk.wechat.utils.WXMediaMessage).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	/** The message's content object, e.g. a WXAppExtendObject. */
	public Object mediaObject;
}
