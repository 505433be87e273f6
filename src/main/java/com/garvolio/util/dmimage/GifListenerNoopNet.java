/*
 * GIF frame listener that ignores every callback. NetworkBitmapLoader passes it when decoding
 * fetched GIF data.
 */
package com.garvolio.util.dmimage;

import com.garvolio.util.dmimage.gif.GifFrameListener;

final class GifListenerNoopNet implements GifFrameListener {
	@Override
	public void onFrame(boolean finished, int frameNum) {
	}

	final NetworkBitmapLoader outer;

	GifListenerNoopNet(NetworkBitmapLoader networkBitmapLoader) {
		this.outer = networkBitmapLoader;
	}
}
