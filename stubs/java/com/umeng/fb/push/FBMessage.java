// Stand-in for a push message given to Umeng feedback (com.umeng.fb.push.FBMessage): the message's custom payload.
package com.umeng.fb.push;

public class FBMessage {
	public final String custom;

	public FBMessage(String custom) {
		this.custom = custom;
	}
}
