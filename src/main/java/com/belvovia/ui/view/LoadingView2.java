/*
 * Loading overlay with no animation that copies its own visibility onto its ProgressView and stops
 * the progress renderer whenever it is hidden or made invisible.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belvovia.bbting.R;

public class LoadingView2 extends LinearLayout {
	private ProgressView progressView;
	static int instanceCount = 0;
	public LoadingView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	   @Override
	    protected void onFinishInflate() {
	        super.onFinishInflate();
	        progressView = (ProgressView)findViewById(R.id.progressView);
	    }
	    
	    @Override
	    public void setVisibility(int visibility) {
	        super.setVisibility(visibility);
	        if (visibility == View.GONE || visibility == View.INVISIBLE) {
	            if (progressView != null) {
	                progressView.stop();
	            }
	        }
	        // Only touches the child when its state differs; for example, VISIBLE on a GONE child
	        // shows it again.
	        if (progressView.getVisibility() != visibility) {
	            progressView.setVisibility(visibility);
	        }
	    } 
	   
}
