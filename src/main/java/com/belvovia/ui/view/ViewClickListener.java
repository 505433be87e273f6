/*
 * Click listener set on the volume icon. onClick switches on the view id but has no cases, so
 * clicks there have no effect.
 */
package com.belvovia.ui.view;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
    ViewClickListener(VoiceMessageView voicemessageview)
    {
        super();
        owner = voicemessageview;
    }

    final VoiceMessageView owner;

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		}
	}
}
