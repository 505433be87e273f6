/*
 * Animates a rotating 270-degree arc on a SurfaceHolder from its own thread: each frame locks the
 * canvas, clears it, draws the arc and posts it, then advances the start angle and sleeps. The
 * owner sets running and the size; clearing running or interrupting the thread ends the loop.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.SurfaceHolder;

/**
 * Draws ProgressView's spinning arc on its surface, about 30 frames a second, until running is
 * cleared.
 */
final class ProgressRenderThread extends Thread {

	/**
	 * volatile, so a clear from another thread is seen at the next loop check.
	 */
	volatile boolean running;
	private final SurfaceHolder holder;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int width;
	private int height;

	ProgressRenderThread(SurfaceHolder holder, Context context) {
		this.holder = holder;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.parseColor("#f46427"));
		// A 3 dp stroke in pixels, for example 9 px at density 3.
		paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
	}

	final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		int angle = 0;
		while (running) {
			// lockCanvas gives null while the surface is not ready; that frame is skipped but the
			// angle still advances.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					float inset = paint.getStrokeWidth();
					// The arc's square is inset by one stroke width and centred: 200 x 100 with a
					// 6 px stroke gives an 88 px square from (56, 6).
					float size = Math.min(width, height) - 2 * inset;
					float left = (width - size) / 2, top = (height - size) / 2;
					canvas.drawArc(new RectF(left, top, left + size, top + size), angle, 270, false, paint);
				} finally {
					// In finally so the canvas is always posted back, even if drawing throws.
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// 12 degrees every 33 ms makes a full turn in 30 frames, about one second.
			angle = (angle + 12) % 360;
			try {
				Thread.sleep(33);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
