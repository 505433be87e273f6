// Stand-in for ShareSDK's WeChat bridge (cn.sharesdk.wechat.utils.WechatHandlerActivity): WeChat starts it with a
// request; it builds the request's message from the intent, hands it to the app's subclass and finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class WechatHandlerActivity extends Activity {
	/** Request types, carried in the intent's "type" extra; "extInfo" carries an app-extend message's info. */
	public static final int GET_MESSAGE_FROM_WX = 3;
	public static final int SHOW_MESSAGE_FROM_WX = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		WXMediaMessage msg = new WXMediaMessage();
		// Only an "extInfo" extra becomes content here, so other requests get a message with a
		// null mediaObject, unlike the message WeChat actually sent.
		if (intent.hasExtra("extInfo")) {
			WXAppExtendObject obj = new WXAppExtendObject();
			obj.extInfo = intent.getStringExtra("extInfo");
			msg.mediaObject = obj;
		}
		int type = intent.getIntExtra("type", 0);
		if (type == GET_MESSAGE_FROM_WX) {
			onGetMessageFromWXReq(msg);
		} else if (type == SHOW_MESSAGE_FROM_WX) {
			onShowMessageFromWXReq(msg);
		}
		finish();
	}

	public abstract void onGetMessageFromWXReq(WXMediaMessage msg);

	public abstract void onShowMessageFromWXReq(WXMediaMessage msg);
}
