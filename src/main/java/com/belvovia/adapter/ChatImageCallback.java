/*
 * Draws a chat avatar when its image request finishes, rounding the bitmap to a 68 dp square
 * before setting it on the row's ImageView. On failure, or while no bitmap is available yet, the
 * head_stub drawable is rounded and shown instead.
 */
package com.belvovia.adapter;

import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.widget.ImageView;

import com.belvovia.bbting.R;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.garvolio.util.dmimage.BitmapRounder;

final class ChatImageCallback implements ImageListener {
	private String url;
	private ImageView imageView;
	final ChatAdapter owner;

	public ChatImageCallback(ChatAdapter ca, ImageView iv, String url) {
		super();
		owner = ca;
		imageView = iv;
		this.url = url;
	}

	// load failed: show the default head image
	@Override
	public final void onErrorResponse(VolleyError error) {
		// 68 dp is turned into pixels for the current density and truncated to int; at density 2.0
		// that is 136 px per side. The stub is rounded with 22, a loaded bitmap with 25.
		this.imageView.setImageBitmap(BitmapRounder.round(BitmapFactory
				.decodeResource(owner.host.getContext().getResources(),
						R.drawable.head_stub), (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68,
						owner.host.getContext().getResources()
								.getDisplayMetrics()), (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68,
						owner.host.getContext().getResources()
								.getDisplayMetrics()), imageView.getScaleType(),
				22));
	}

	// loaded: getRequestUrl() is the request url, getBitmap() the bitmap
	@Override
	public final void onResponse(ImageContainer response, boolean isImmediate) {
		// A response whose request URL differs from the URL this callback was created with is
		// ignored.
		if (url.equals(response.getRequestUrl())) {
			// Volley first delivers an immediate response with a null bitmap when the image is not
			// cached, so the stub fills the slot until the real image arrives.
			if (response.getBitmap() == null) {
				this.imageView.setImageBitmap(BitmapRounder.round(BitmapFactory
						.decodeResource(owner.host.getContext().getResources(),
								R.drawable.head_stub), (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68,
								owner.host.getContext().getResources()
										.getDisplayMetrics()),
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 68, owner.host
										.getContext().getResources()
										.getDisplayMetrics()), imageView
								.getScaleType(), 22));
			} else {
				this.imageView.setImageBitmap(BitmapRounder.round(response
						.getBitmap(), (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 68, owner.host
								.getContext().getResources().getDisplayMetrics()),
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 68, owner.host
										.getContext().getResources()
										.getDisplayMetrics()), imageView
								.getScaleType(), 25));
			}
		}
	}
}
