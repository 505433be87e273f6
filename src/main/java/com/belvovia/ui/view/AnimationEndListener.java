/*
 * An animation callback bound to one LoadingView; only the end event does anything.
 */
package com.belvovia.ui.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the LoadingView for good once its fade-out has played.
 */
final class AnimationEndListener implements Animation.AnimationListener {
	final LoadingView view;

	AnimationEndListener(LoadingView loadingView) {
		view = loadingView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Hiding at the end rather than at the start lets the fade-out play fully before the view
		// goes away.
		view.hide();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
