/*
 * A single callback that receives an ImageLoadResult in place of the bitmap being set on the view.
 */
package com.belvovia.util.image;

/**
 * Told on the main thread when an image asked for with ImageLoader.displayImage has loaded or
 * failed; a failure carries a null bitmap.
 */
public interface ImageLoadListener {
	void onImageLoaded(ImageLoadResult result);
}
