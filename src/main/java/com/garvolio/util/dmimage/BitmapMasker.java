/*
 * Applies an alpha mask to a bitmap. decodeMasked decodes the mask image from a stream, scales the
 * destination bitmap to the mask's size, and hands both to applyAlphaMask, which builds a new
 * ARGB_8888 bitmap. Calls run one at a time under the static LOCK. The decoded mask and the scaled
 * destination are recycled in the finally block, and the method returns the masked bitmap or null
 * on failure.
 */
package com.garvolio.util.dmimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.io.InputStream;

public final class BitmapMasker {
	public static ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			Color.TRANSPARENT);
	private static Object LOCK = new Object();

	private static Bitmap applyAlphaMask(final Bitmap mask, Bitmap bitmap) {
		Bitmap result = null;
		if ((mask != null) && (bitmap != null)) {
			int width = mask.getWidth();
			int height = mask.getHeight();
			// Size comes from the mask, so the source must be at least this large; decodeMasked
			// scales it to match.
			int areaSize = width * height;
			int[] mask_pixels = null;
			int[] src_pixels = null;
			try {

				src_pixels = new int[areaSize];
				// 由mask获得透明像素信息，之后，需要将原始的图像对应的透明部分做ARGB的与计算
				mask_pixels = new int[width * height];
			} catch (Throwable e) {
				// An allocation failure such as OutOfMemoryError is caught as Throwable and yields
				// null.
				return result;
			}

			bitmap.getPixels(src_pixels, 0, width, 0, 0, width, height);
			mask.getPixels(mask_pixels, 0, width, 0, 0, width, height);

			for (int i = 0; i < src_pixels.length; i++) {
				// Mask pixel 1 keeps the source pixel, 0 clears it, and any other value is ORed
				// over the source RGB: mask 0x80000000 with source 0xFF123456 gives 0x80123456.
				if (mask_pixels[i] != 1) {
					if (mask_pixels[i] == 0) {// 完全透明
						src_pixels[i] = 0;
					} else {
						src_pixels[i] = mask_pixels[i]
								| (src_pixels[i] & 0x00ffffff);
					}
				}
			}
			result = Bitmap.createBitmap(src_pixels, width, height,
					Bitmap.Config.ARGB_8888);
		}
		return result;
	}

	public static Bitmap decodeMasked(final InputStream stream,
			Bitmap destination) {
		Bitmap result = null;
		synchronized (LOCK) {
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeStream(stream);
				destination = Bitmap.createScaledBitmap(destination,
						bitmap.getWidth(), bitmap.getHeight(), true);
				result = applyAlphaMask(bitmap, destination);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error error) {
				error.printStackTrace();
			} finally {
				try {
					bitmap.recycle();
					destination.recycle();
				} catch (Exception er) {
					er.printStackTrace();
				}
			}
		}
		return result;
	}
}
