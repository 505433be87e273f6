/*
 * Translucent surface drawn by a ProgressRenderThread whose lifecycle follows the surface
 * callbacks: surfaceCreated builds the thread, and surfaceChanged passes the size, sets running
 * and starts the thread once. surfaceDestroyed, stop() and hiding the view clear its running flag.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class ProgressView extends SurfaceView implements SurfaceHolder.Callback{
    private ProgressRenderThread renderThread;
	private Context context;
    	
	public ProgressView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public ProgressView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
	    SurfaceHolder holder = getHolder();
		this.context = context;
		// Puts the surface above the window, so the translucent format lets content beneath show
		// through.
		setZOrderOnTop(true);
	    getHolder().setFormat(PixelFormat.TRANSLUCENT);
	    holder.addCallback(this);
	}
	
	public final void stop(){
	    if(this.renderThread != null)
	        renderThread.running = false;
	}

	@Override 
	public void setVisibility(int visibility) {
	    if (visibility == View.GONE || visibility == View.INVISIBLE) {
	        if (this.renderThread != null) {
	            renderThread.running = false;
	        }
	    }
	    super.setVisibility(visibility);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		renderThread.setSize(width, height);
		renderThread.running = true;
		// A Thread may be started only once, so later surface changes update the size and the flag
		// without starting the thread again.
		if (renderThread.getState() == Thread.State.NEW)
			renderThread.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		renderThread = new ProgressRenderThread(holder, context);		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	    renderThread.running = false;		
	}
}
