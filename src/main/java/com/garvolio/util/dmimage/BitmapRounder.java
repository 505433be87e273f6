/*
 * Builds one Matrix that maps the source into a width by height box according to the scale type.
 * The same matrix is used to find the area the bitmap covers and as the shader's local matrix.
 * Drawing a rounded rect over that area with the BitmapShader paints the transformed bitmap with
 * rounded corners; pixels outside the area stay transparent in the ARGB_8888 result.
 */
package com.garvolio.util.dmimage;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

/**
 * Draws a bitmap with rounded corners into a new bitmap, placed as the given scale type would place
 * it in a view of the given size. The radius is in pixels of the result.
 */
public final class BitmapRounder {

	/**
	 * Returns null for a null or recycled source. FIT_XY stretches, CENTER_CROP fills and crops,
	 * any other type fits the whole bitmap centred; only the area the bitmap covers is drawn.
	 */
	public static Bitmap round(Bitmap source, int width, int height, ImageView.ScaleType scaleType, int radius) {
		if (source == null || source.isRecycled()) {
			return null;
		}
		// A zero or negative size, as from a view not yet measured, falls back to the source size.
		if (width <= 0 || height <= 0) {
			width = source.getWidth();
			height = source.getHeight();
		}
		RectF src = new RectF(0, 0, source.getWidth(), source.getHeight());
		RectF dst = new RectF(0, 0, width, height);
		Matrix matrix = new Matrix();
		if (scaleType == ImageView.ScaleType.FIT_XY) {
			matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
		} else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
			// The larger ratio covers both sides: 200x100 into 100x100 gives max(0.5, 1) = 1 and a
			// shift of (100 - 200) / 2 = -50 on x, keeping the middle.
			float scale = Math.max(width / src.width(), height / src.height());
			matrix.setScale(scale, scale);
			matrix.postTranslate((width - src.width() * scale) / 2f, (height - src.height() * scale) / 2f);
		} else {
			// Fits inside: 200x100 into 100x100 scales by 0.5 to 100x50 and is centred 25 down.
			matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		RectF area = new RectF();
		// The mapped bitmap is intersected with the box, so a cropped image (-50..150 on x in the
		// example above) is drawn over 0..100 and rounds at the box edge.
		matrix.mapRect(area, src);
		area.intersect(dst);

		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setShader(shader);

		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The radius applies to the area's corners, so a letterboxed image has its own corners
		// rounded, not the box's.
		new Canvas(result).drawRoundRect(area, radius, radius, paint);
		return result;
	}

	/**
	 * Uses the view's size and scale type; a view not laid out yet keeps the bitmap's size.
	 */
	public static Bitmap round(Bitmap source, ImageView view, int radius) {
		return round(source, view.getWidth(), view.getHeight(), view.getScaleType(), radius);
	}

	public static Bitmap roundCorners(Bitmap source, ImageView view, int radius) {
		return round(source, view, radius);
	}
}
