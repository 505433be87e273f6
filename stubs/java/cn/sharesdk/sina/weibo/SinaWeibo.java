// Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk.sina.weibo.SinaWeibo), with the Weibo account its user signs
// in with.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME, "5821934470", "豆豆爸爸", "http://tp4.sinaimg.cn/5821934470/180/0/1");
	}
}
