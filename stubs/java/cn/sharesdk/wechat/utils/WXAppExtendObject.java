// Stand-in for WeChat's app-extend content (cn.sharesdk.wechat.utils.WXAppExtendObject): extra info for the app.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
	public String extInfo;
}
