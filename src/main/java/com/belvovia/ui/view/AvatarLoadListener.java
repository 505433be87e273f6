/*
 * Volley image callback for ManageView's avatar. Every outcome ends in ManageView.setRoundAvatar
 * on avatarView: the loaded bitmap on success, and the bundled default avatar on error or when no
 * bitmap is present.
 */
package com.belvovia.ui.view;

import android.graphics.BitmapFactory;

import com.belvovia.bbting.R;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

final class AvatarLoadListener implements ImageListener {
    final ManageView manageView;

    AvatarLoadListener(ManageView manageView) {
        this.manageView = manageView;
    }

    @Override
    public final void onErrorResponse(VolleyError err) {
        manageView.setRoundAvatar(this.manageView.avatarView, BitmapFactory
                .decodeResource(this.manageView.getResources(), R.drawable.icon_default_avatar));
    }

    @Override
    public final void onResponse(ImageContainer response, boolean isImmediate) {
        // Volley can call this first with a null bitmap while the request is still pending. The
        // default avatar then shows until a later call delivers the image.
        if (response.getBitmap() == null) {
            manageView.setRoundAvatar(this.manageView.avatarView, BitmapFactory
                    .decodeResource(this.manageView.getResources(), R.drawable.icon_default_avatar));
        } else {
            manageView.setRoundAvatar(this.manageView.avatarView, response.getBitmap());
        }
    }
}
