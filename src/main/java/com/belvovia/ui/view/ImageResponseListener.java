/*
 * Volley image callback that puts the loaded avatar into the owner's avatarImage. It falls back to
 * the default_playing_desc drawable on an error or when the response holds no bitmap.
 */
package com.belvovia.ui.view;

import android.graphics.BitmapFactory;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

import com.belvovia.bbting.R;

final class ImageResponseListener implements ImageListener {

    final AlterBabyInfoView view;

    ImageResponseListener(AlterBabyInfoView view) {
        this.view = view;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        view.setAvatar(view.avatarImage, BitmapFactory.decodeResource(view.getResources(), R.drawable.default_playing_desc));
    }

    @Override
    public final void onResponse(ImageContainer imgResp, boolean isImmediate)
    {
        // Volley's ImageLoader reports a cache miss at once with a null bitmap, so the default
        // image shows until the real bitmap arrives in a later call.
        if (imgResp.getBitmap() == null) {
            view.setAvatar(view.avatarImage, BitmapFactory.decodeResource(view.getResources(), R.drawable.default_playing_desc));
        } else {
            view.setAvatar(view.avatarImage, imgResp.getBitmap());
        }
    }
}
