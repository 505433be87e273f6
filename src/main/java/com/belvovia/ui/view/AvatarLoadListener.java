package com.belvovia.ui.view;

import android.graphics.BitmapFactory;

import com.belvovia.bbting.R;
import com.belvovia.volley.aa;
import com.belvovia.volley.toolbox.s;
import com.belvovia.volley.toolbox.t;

/**
 * Callback for the server avatar load. An error and a response without a bitmap both show the
 * rounded default avatar; otherwise the loaded bitmap is rounded and shown.
 */
final class AvatarLoadListener implements t {
    final ManageView manageView;

    AvatarLoadListener(ManageView manageView) {
        this.manageView = manageView;
    }

    @Override
    public final void a(aa err) {
        manageView.setRoundAvatar(this.manageView.avatarView, BitmapFactory
                .decodeResource(this.manageView.getResources(), R.drawable.icon_default_avatar));
    }

    @Override
    public final void a(s response) {
        if (response.a() == null) {
            manageView.setRoundAvatar(this.manageView.avatarView, BitmapFactory
                    .decodeResource(this.manageView.getResources(), R.drawable.icon_default_avatar));
        } else {
            manageView.setRoundAvatar(this.manageView.avatarView, response.a());
        }
    }
}
