/*
 * Base page whose content sits inside a HorizontalAnimView. setContentView builds that wrapper, so
 * dismiss, setCanScroll and show do nothing before it runs, and scrollTo falls back to this view's
 * own scrolling. dismiss asks the wrapper to animate back. The wrapper is given this page as its
 * DismissListener, and onDismiss pops the page from the activity's view manager.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belvovia.log.Logger;
import com.belvovia.ui.view.manager.DismissListener;
import com.belvovia.ui.view.manager.HorizontalAnimView;
import com.belvovia.ui.view.manager.SlideFinishListener;

public class SlidingDialogView extends BaseView implements DismissListener,
		SlideFinishListener {
	protected HorizontalAnimView animView;

	public SlidingDialogView(Context context) {
		super(context);
	}

	public void dismiss() {
		if (animView != null) {
			animView.scheduleReturn();
		}
	}

	public HorizontalAnimView getAnimView() {
		return animView;
	}

	public void onDismiss() {
		getAttachActivity().getViewManager().popView();
	}

	public void onResume() {
		Logger.logDebug("SBV", "refresh:");
		super.onResume();
	}

	/**
	 * A finished slide triggers refresh.
	 */
	public void onSlidFinished() {
		refresh();
	}

	public void refresh() {
		Logger.logDebug("SBV", "refresh:");
		super.refresh();
	}

	public void scrollTo(int paramInt1, int paramInt2) {
		if (animView != null) {
			animView.scrollTo(paramInt1, paramInt2);
			return;
		}
		super.scrollTo(paramInt1, paramInt2);
	}

	public void setCanScroll(boolean paramBoolean) {
		if (animView != null) {
			animView.setSlidable(paramBoolean);
		}
	}

	protected void setContentView(int paramInt) {
		this.mInflater = LayoutInflater.from(getContext());
		View localView = this.mInflater.inflate(paramInt, null);
		localView.setLongClickable(true);
		this.animView = new HorizontalAnimView(getContext());
		this.animView.setDismissListener(this);
		// -1, -1 is MATCH_PARENT in both directions, so the content fills the wrapper and the
		// wrapper fills this view.
		this.animView.getContentContainer().addView(localView, -1, -1);
		addView(this.animView, -1, -1);
	}

	public void show(boolean paramBoolean) {
		if (this.animView != null) {
			this.animView.setContentVisible(paramBoolean);
		}
	}
}
