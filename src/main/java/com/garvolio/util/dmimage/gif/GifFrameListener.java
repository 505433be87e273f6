/*
 * A single callback, reached synchronously from GifDecoder.decode on the thread that called it.
 */
package com.garvolio.util.dmimage.gif;

/**
 * Told by GifDecoder.decode when decoding ends: finished is false when the data could not be
 * decoded, and frameNum is the number of frames read.
 */
public interface GifFrameListener {
	void onFrame(boolean finished, int frameNum);
}
