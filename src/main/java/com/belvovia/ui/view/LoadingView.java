/*
 * Loading overlay that shows a ProgressView; setVisibility(GONE) starts a hide animation instead
 * of hiding at once, while hide() hides immediately and stops the progress renderer.
 * onFinishInflate must run first, since it finds the progress view and loads the animation.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.belvovia.bbting.R;

public class LoadingView extends RelativeLayout{
	ProgressView progressView;
	private Animation hideAnimation = null;
	
	public LoadingView(Context context, AttributeSet set){
		super(context, set);

	}

	public final void hide(){
		// Calls the superclass directly, so the overridden setVisibility and its animation are
		// skipped.
		super.setVisibility(View.GONE);
		if(progressView != null){
			progressView.stop();
		}
		if(progressView.getVisibility() != View.GONE){
			progressView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();

		progressView = (ProgressView)findViewById(R.id.progressView);
		hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_above_out);
		hideAnimation.setAnimationListener(new AnimationEndListener(this));
	}

	@Override
	public void setVisibility(int visibility){
		// hiding runs the fade-out animation; the listener completes it
		if(visibility == View.GONE){
			startAnimation(hideAnimation);
		}else{
			super.setVisibility(visibility);
			
			// Showing the overlay again re-shows a progress view that hide() set to GONE.
			if((progressView != null) && (progressView.getVisibility() != View.VISIBLE)){
				progressView.setVisibility(View.VISIBLE);
			}
		}
	}
}
