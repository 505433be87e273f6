package com.belvovia.ui.view;

import android.graphics.BitmapFactory;

import com.belvovia.volley.VolleyError;
import com.belvovia.volley.toolbox.ImageListener;
import com.belvovia.volley.toolbox.ImageResponse;

/**
 * Shows the fetched avatar, or a bundled drawable if the load fails or returns no bitmap.
 */
final class ImageResponseListener implements ImageListener {

    final AlterBabyInfoView view;

    ImageResponseListener(AlterBabyInfoView view) {
        this.view = view;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        view.setAvatar(view.avatarImage, BitmapFactory.decodeResource(view.getResources(), 2130837673));
    }

    @Override
    public final void onResponse(ImageResponse imgResp)
    {
        // A successful response can still carry no bitmap, so the same fallback drawable is used.
        if (imgResp.getBitmap() == null) {
            view.setAvatar(view.avatarImage, BitmapFactory.decodeResource(view.getResources(), 2130837673));
        } else {
            view.setAvatar(view.avatarImage, imgResp.getBitmap());
        }
    }
}
