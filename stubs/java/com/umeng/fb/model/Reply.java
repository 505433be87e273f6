// Stand-in for one message of a Umeng feedback conversation (com.umeng.fb.model.Reply).
package com.umeng.fb.model;

public class Reply {
	public static final String TYPE_USER_REPLY = "user_reply";
	public static final String TYPE_DEV_REPLY = "dev_reply";

	public final String content;
	public final String type;
	/** Set once a sync has passed the reply on. */
	boolean synced;

	public Reply(String content, String type) {
		this.content = content;
		this.type = type;
	}
}
