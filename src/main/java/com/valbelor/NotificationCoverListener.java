/*
 * Receives the result of the cover load started by PlayerNotifier.updateNotification and writes a
 * rounded bitmap into the notifier's current RemoteViews. The image, or the bundled placeholder
 * when no bitmap arrives, is scaled to PlayerBar's cover size with 12 dip corners. Only a real
 * bitmap with refresh set makes the notifier rebuild and post again.
 */
package com.valbelor;

import com.belvovia.bbting.R;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.widget.ImageView;

import com.belvovia.ui.view.PlayerBar;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.garvolio.util.dmimage.BitmapRounder;

final class NotificationCoverListener implements ImageListener {
	NotificationCoverListener(PlayerNotifier notifier, boolean isLoadCoverImage) {
		outer = notifier;
		refresh = isLoadCoverImage;
	}

	final PlayerNotifier outer;
	/**
	 * True only for the handler-driven pass; the rebuild it triggers passes false, so at most one
	 * extra pass follows.
	 */
	final boolean refresh;

	@Override
	public final void onErrorResponse(VolleyError error) {
		// Writes into the views but does not post the notification itself. The 12 dip radius
		// becomes pixels by screen density, for example 24 px at density 2.0.
		outer.notificationViews.setImageViewBitmap(R.id.song_cover_image, BitmapRounder.round(BitmapFactory.decodeResource(outer.context.getResources(), R.drawable.cover_placeholder), PlayerBar.coverWidth, PlayerBar.coverHeight, ImageView.ScaleType.FIT_XY, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				outer.context.getResources().getDisplayMetrics())));
	}

	@Override
	public final void onResponse(ImageContainer response, boolean isImmediate) {
		// A null bitmap gets the same placeholder and never triggers a rebuild.
		if (response.getBitmap() == null) {
			outer.notificationViews.setImageViewBitmap(R.id.song_cover_image, BitmapRounder.round(BitmapFactory.decodeResource(outer.context.getResources(), R.drawable.cover_placeholder), PlayerBar.coverWidth, PlayerBar.coverHeight, ImageView.ScaleType.FIT_XY, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					outer.context.getResources().getDisplayMetrics())));
		} else {
			outer.notificationViews.setImageViewBitmap(R.id.song_cover_image, BitmapRounder.round(response.getBitmap(), PlayerBar.coverWidth, PlayerBar.coverHeight, ImageView.ScaleType.FIT_XY, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, outer.context.getResources()
					.getDisplayMetrics())));
			if (refresh) {
				outer.updateNotification(false);
			}
		}
	}

}
