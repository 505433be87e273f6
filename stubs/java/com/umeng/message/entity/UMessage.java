// Stand-in for a Umeng push message (com.umeng.message.entity.UMessage): its custom payload.
package com.umeng.message.entity;

public class UMessage {
	public final String custom;

	public UMessage(String custom) {
		this.custom = custom;
	}
}
