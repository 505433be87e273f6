/*
 * Draws a round avatar with radius 25 on an AccountInfoView from a Volley image request. An error,
 * or a response without a bitmap, draws the default profile image instead. Volley calls onResponse
 * at once with a null bitmap when the image is not cached, so the default serves as a placeholder
 * until the real image arrives.
 */
package com.belvovia.ui.view;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.belvovia.bbting.R;

final class CoverImageListener
        implements com.android.volley.toolbox.ImageLoader.ImageListener {
    final AccountInfoView page;
    private ImageView imageView;
    private int radius;

    public CoverImageListener(AccountInfoView page, ImageView imageView) {
        this.page = page;
        this.imageView = imageView;
        this.radius = 25;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        page.setCircleBitmap(imageView, BitmapFactory
                .decodeResource(page.getResources(),
                        R.drawable.profile_default_circleimg), radius);
    }

    @Override
    public final void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() == null) {
            page.setCircleBitmap(imageView, BitmapFactory
                            .decodeResource(page.getResources(),
                                    R.drawable.profile_default_circleimg),
                    radius);
            return;
        }
        page.setCircleBitmap(imageView, response.getBitmap(), radius);
    }
}
