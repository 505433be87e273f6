package com.belvovia.adapter;

import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.widget.ImageView;

import com.belvovia.bbting.R;
import com.belvovia.volley.VolleyError;
import com.belvovia.volley.toolbox.s;
import com.belvovia.volley.toolbox.t;
import com.garvolio.util.dmimage.BitmapRounder;

/**
 * Avatar image callback. Draws the result rounded and scaled to 68dp square, and uses the stub on
 * error or an empty bitmap.
 */
final class ChatImageCallback implements t {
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
	public final void a(VolleyError error) {
		// 68dp is converted with the display density, e.g. 136 px at density 2.0. The stub gets 22
		// as the last argument, loaded images get 25.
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

	// loaded: b() is the request url, a() the bitmap
	@Override
	public final void a(s response) {
		// Responses for any URL other than the one this callback was made for are ignored.
		if (url.equals(response.b())) {
			if (response.a() == null) {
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
						.a(), (int) TypedValue.applyDimension(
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
