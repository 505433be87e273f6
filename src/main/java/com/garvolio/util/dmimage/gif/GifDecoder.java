/*
 * Holds the GIF bytes and a listener. decode turns the bytes into at most one frame through
 * BitmapFactory and tells the listener whether that worked and how many frames there are; getFrame
 * reads frames back by index.
 */
package com.garvolio.util.dmimage.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * Decodes the frames of a GIF held in memory. Callers show a still image and read frame 0 only,
 * so the first frame is all that is decoded.
 */
public final class GifDecoder {
	private final byte[] data;
	private final GifFrameListener listener;
	private final ArrayList<GifFrame> frames = new ArrayList<GifFrame>();

	public GifDecoder(byte[] data, GifFrameListener listener) {
		this.data = data;
		this.listener = listener;
	}

	public final void decode() {
		// Null data counts as a failure, the same as bytes BitmapFactory cannot decode.
		Bitmap first = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
		if (first != null) {
			frames.add(new GifFrame(first));
		}
		if (listener != null) {
			// Called on the same thread as decode, with (false, 0) on failure and (true, 1) after
			// a first successful decode.
			listener.onFrame(first != null, frames.size());
		}
	}

	/**
	 * Returns null for a frame that was not decoded.
	 */
	public final GifFrame getFrame(int index) {
		// Any out-of-range index, including negative ones, gives null.
		return index >= 0 && index < frames.size() ? frames.get(index) : null;
	}

	public static final class GifFrame {
		public Bitmap bitmap;

		GifFrame(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
	}
}
