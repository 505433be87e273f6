package com.belvovia.ui.cell;

import android.graphics.BitmapFactory;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

import com.belvovia.bbting.R;

/**
 * Loads the avatar for a MsgPermissionCell and always shows a blurred image, using a bundled
 * drawable as the fallback.
 */
final class AvatarLoadListener implements ImageListener {


	final MsgPermissionCell cell;

	AvatarLoadListener(MsgPermissionCell paramx) {
		cell = paramx;
	}

	@Override
	public final void onErrorResponse(VolleyError paramVolleyError) {
		cell.setBlurredImage(cell.avatarView, BitmapFactory.decodeResource(cell.getResources(), R.drawable.mini_avatar_shadow));
	}

	@Override
	public final void onResponse(ImageContainer response, boolean isImmediate) {
		// Ignore responses that belong to an earlier avatar request
		if (response.getRequestUrl().contains(cell.userInfo.getCover())) {
			// When getBitmap() returns null, the fallback drawable is blurred so the view is never left
			// empty.
			if (response.getBitmap() == null) {
				cell.setBlurredImage(cell.avatarView, BitmapFactory.decodeResource(cell.getResources(), R.drawable.mini_avatar_shadow));
				return;
			}
			cell.setBlurredImage(cell.avatarView, response.getBitmap());
		}
	}
}
