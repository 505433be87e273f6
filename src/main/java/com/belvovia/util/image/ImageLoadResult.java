/*
 * Holder with public fields; only classes in this package can build one, since the constructor is
 * package-private. A listener can compare url with the imageView's tag to tell whether the result
 * is still the view's latest request.
 */
package com.belvovia.util.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * What ImageLoader hands its listener: the bitmap (null on failure), the url asked for and the
 * view it was asked for. The view's tag holds the url of the latest request made for it.
 */
public final class ImageLoadResult {
	public Bitmap bitmap;
	public String url;
	public ImageView imageView;

	ImageLoadResult(Bitmap bitmap, String url, ImageView imageView) {
		this.bitmap = bitmap;
		this.url = url;
		this.imageView = imageView;
	}
}
