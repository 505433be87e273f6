/*
 * Handles a tap on a chat row's duration view. A second tap on the message already playing stops
 * playback. Any other tap marks the message read, saves it, and starts playing it.
 */
package com.belvovia.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvovia.model.Message2;

final class ChatClickListener implements View.OnClickListener {
    final ChatAdapter owner;

    final int position;

    ChatClickListener(ChatAdapter paramChatAdapter, int paramInt) {
        super();
        owner = paramChatAdapter;
        position = paramInt;
    }

    @Override
    public final void onClick(View paramView) {
        TextView tv = (TextView) paramView;
        String str = ((Message2) owner.messages.get(position)).getId();
        if (str.equals(owner.playingId) && owner.host.playing) {
            owner.host.stopPlayback();
            return;
        }
        // playingId is set before notifyDataSetChanged so the rebind keeps this row animated and
        // stops the others.
        owner.playingId = str;

        ((Message2) owner.messages.get(position)).markRead();
        owner.host.messageStore.updateMessage(((Message2) owner.messages
                .get(position)));

        owner.notifyDataSetChanged();

        ChatAdapter.startAnimation(tv);
        owner.host.playMessage(((Message2) this.owner.messages
                .get(position)));
    }
}
