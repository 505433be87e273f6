// Stand-in for Umeng feedback's conversation screen (com.umeng.fb.fragment.FeedbackFragment): lists the
// conversation's replies (the user's on the right) with a box to send a new one; refresh() syncs and redraws.
package com.umeng.fb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

public class FeedbackFragment extends Fragment {
	private static final String KEY_CONVERSATION_ID = "conversation_id";

	private Conversation conversation;
	private LinearLayout replyList;

	public static FeedbackFragment newInstance(String conversationId) {
		FeedbackFragment fragment = new FeedbackFragment();
		Bundle args = new Bundle();
		args.putString(KEY_CONVERSATION_ID, conversationId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		conversation = Conversation.findById(getArguments().getString(KEY_CONVERSATION_ID));
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(context);
		replyList = new LinearLayout(context);
		replyList.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(replyList);
		root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
		LinearLayout inputBar = new LinearLayout(context);
		final EditText input = new EditText(context);
		inputBar.addView(input, new LinearLayout.LayoutParams(0, -2, 1f));
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = input.getText().toString().trim();
				if (content.length() > 0) {
					conversation.addUserReply(content);
					input.setText("");
					refresh();
				}
			}
		});
		inputBar.addView(send);
		root.addView(inputBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		refresh();
		return root;
	}

	/** Does nothing until the view is made. */
	public void refresh() {
		if (replyList == null) {
			return;
		}
		conversation.sync(new SyncListener() {
			@Override
			public void onSendUserReply(List<Reply> replies) {
			}

			@Override
			public void onReceiveDevReply(List<Reply> replies) {
				showReplies();
			}
		});
	}

	private void showReplies() {
		replyList.removeAllViews();
		for (Reply reply : conversation.getReplyList()) {
			TextView text = new TextView(replyList.getContext());
			text.setText(reply.content);
			text.setGravity(Reply.TYPE_USER_REPLY.equals(reply.type) ? Gravity.RIGHT : Gravity.LEFT);
			replyList.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
