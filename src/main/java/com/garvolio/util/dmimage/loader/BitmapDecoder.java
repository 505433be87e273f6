package com.garvolio.util.dmimage.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.belvovia.config.AppConfig;
import com.belvovia.util.DeviceInfoUtil;

public final class BitmapDecoder {

	/**
	 * Returns 1 unless both requested sides are positive and the image exceeds one of them. For a
	 * 2000x1000 image and a 500x500 request, round(1000/500) = 2 and 2,000,000 / 4 = 500,000,
	 * which does not exceed the 500,000 cap, so the result is 2.
	 */
	private static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {

			// Use the ratio of the shorter side to its requested size,
			// rounded to the nearest integer value.
			if (width > height) {
				inSampleSize = Math.round((float) height / reqHeight);
			} else {
				inSampleSize = Math.round((float) width / reqWidth);
			}

			final float totalPixels = height * width;

			// Calculate the sample size that makes the decoded bitmap at most
			// 2x
			// the amount of pixels needed for the target view.
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			// BitmapFactory may round this down to a power of two when decoding.
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	public static Bitmap decodeResource(final Resources res, final int resId, final int reqWidth, final int reqHeight) {

		Bitmap result = null;
		try {

			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// In bounds-only mode, decoding fills outWidth and outHeight. Any bitmap it returns is
			// released right away.
			Bitmap bmp = BitmapFactory.decodeResource(res, resId, options);
			recycleQuietly(bmp);

			// Calculate inSampleSize
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;

			Log.e("ImageResize", resId + " [resid] decode inSampleSize>>" + options.inSampleSize + " reqWidth>>" + reqWidth + " " + reqHeight + " " + options.outWidth + " " + options.outHeight + " " + options.inScreenDensity);
			Log.e("ImageResize", "before decode>>" + DeviceInfoUtil.getMemorySnapshot());
			result = BitmapFactory.decodeResource(res, resId, options);
			Log.e("ImageResize", "after decode>>" + DeviceInfoUtil.getMemorySnapshot());
		} catch (final Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Bitmap decodeFile(final String filename, final int reqWidth, final int reqHeight) {

		Bitmap result = null;
		try {
			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filename, options);

			// Calculate inSampleSize
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			result = BitmapFactory.decodeFile(filename, options);

		}  catch (final Throwable e) {
			e.printStackTrace();
			Log.e("Image", "error,path=" + filename);
		}

		return result;
	}

	public static Bitmap decodeByteArray(final byte[] data, final int reqWidth, final int reqHeight) {

		Bitmap result = null;
		try {
			if (data != null && data.length != 0) {
				// First decode with inJustDecodeBounds=true to check
				// dimensions
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				recycleQuietly(bmp);
				// A size of -1 means the data could not be decoded, so the second pass is skipped.
				if (options.outHeight == -1 || options.outWidth == -1)
					return result;

				// Calculate inSampleSize
				options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

				// Decode bitmap with inSampleSize set
				options.inDither = true;
				options.inJustDecodeBounds = false;
				// RGB_565 uses two bytes per pixel and has no alpha. Only byte-array decodes use
				// it.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				result = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			}
		} catch (final Throwable t) {

		}
		return result;
	}

	private static void recycleQuietly(final Bitmap bitmap) {
		// Recycling is done only below Honeycomb MR1.
		if (bitmap != null && !com.belvovia.util.DeviceInfoUtil.isHoneycombMr1OrNewer()) {

			if (AppConfig.sdCardChecked)
				Log.e("recycle", "true");
			bitmap.recycle();
		}
	}
}
