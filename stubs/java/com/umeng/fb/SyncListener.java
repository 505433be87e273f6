// Stand-in for Umeng feedback's sync callback (com.umeng.fb.SyncListener).
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
	/** The user's replies that this sync sent. */
	void onSendUserReply(List<Reply> replies);

	/** The developer's replies that arrived since the last sync. */
	void onReceiveDevReply(List<Reply> replies);
}
