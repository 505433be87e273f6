// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ), with the QQ account its user signs in with.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ() {
		super(NAME, "6A3F1C2D8E9B4A7F0C5D3E2B1A9F8C7D", "小熊妈妈", "http://q.qlogo.cn/qqapp/6A3F1C2D8E9B4A7F0C5D3E2B1A9F8C7D/100");
	}
}
