// Stand-in for a Umeng feedback conversation (com.umeng.fb.model.Conversation): keeps the user's replies and the
// developer's; sync() passes on, on the main thread, those not passed on before.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Conversation {
	private static final Map<String, Conversation> conversations = new HashMap<String, Conversation>();

	private final String id;
	private final List<Reply> replies = new ArrayList<Reply>();

	private Conversation(String id) {
		this.id = id;
	}

	public static synchronized Conversation findById(String id) {
		Conversation conversation = conversations.get(id);
		if (conversation == null) {
			conversation = new Conversation(id);
			conversations.put(id, conversation);
		}
		return conversation;
	}

	public String getId() {
		return id;
	}

	public synchronized List<Reply> getReplyList() {
		return new ArrayList<Reply>(replies);
	}

	public synchronized void addUserReply(String content) {
		replies.add(new Reply(content, Reply.TYPE_USER_REPLY));
	}

	public synchronized void addDevReply(String content) {
		replies.add(new Reply(content, Reply.TYPE_DEV_REPLY));
	}

	/**
	 * Nothing is uploaded or fetched here, unlike Umeng's sync. Developer replies come only from
	 * addDevReply, and each reply is passed on once, because its synced flag is set here.
	 */
	public void sync(final SyncListener listener) {
		final List<Reply> sent = new ArrayList<Reply>();
		final List<Reply> received = new ArrayList<Reply>();
		synchronized (this) {
			for (Reply reply : replies) {
				if (!reply.synced) {
					reply.synced = true;
					(Reply.TYPE_USER_REPLY.equals(reply.type) ? sent : received).add(reply);
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSendUserReply(sent);
				listener.onReceiveDevReply(received);
			}
		});
	}
}
