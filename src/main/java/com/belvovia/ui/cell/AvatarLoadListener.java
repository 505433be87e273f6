package com.belvovia.ui.cell;

import android.graphics.BitmapFactory;

import com.belvovia.volley.aa;
import com.belvovia.volley.toolbox.s;
import com.belvovia.volley.toolbox.t;

/**
 * Loads the avatar for a MsgPermissionCell and always shows a blurred image, using a bundled
 * drawable as the fallback.
 */
final class AvatarLoadListener implements t {


	final MsgPermissionCell cell;

	AvatarLoadListener(MsgPermissionCell paramx) {
		cell = paramx;
	}

	@Override
	public final void a(aa paramVolleyError) {
		cell.setBlurredImage(cell.avatarView, BitmapFactory.decodeResource(cell.getResources(), 2130837776));
	}

	@Override
	public final void a(s response) {
		// Ignore responses that belong to an earlier avatar request
		if (response.b().contains(cell.userInfo.getAvatarUrl())) {
			// When a() returns null, the fallback drawable is blurred so the view is never left
			// empty.
			if (response.a() == null) {
				cell.setBlurredImage(cell.avatarView, BitmapFactory.decodeResource(cell.getResources(), 2130837776));
				return;
			}
			cell.setBlurredImage(cell.avatarView, response.a());
		}
	}
}
