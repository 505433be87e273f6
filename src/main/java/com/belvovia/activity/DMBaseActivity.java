/*
 * Base for fragment activities whose screens are views kept by a DMViewManager that each subclass
 * supplies. It forwards showing, removing and back-dismissing views to that manager, and relays
 * onPause and onResume to the manager's current view. Every forwarding method does nothing when
 * getViewManager returns null. The most recently resumed instance is published in the static field
 * current.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.belvovia.log.Logger;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.manager.DMViewManager;
import com.belvovia.ui.view.manager.EmptyHolder;
import com.belvovia.ui.view.manager.ViewParam;

public abstract class DMBaseActivity extends FragmentActivity {

	/**
	 * Assigned on every onResume; nothing in this class resets it.
	 */
	public static DMBaseActivity current = null;

	EmptyHolder viewManager;

	private static Handler handler = new Handler();

	/**
	 * Any Throwable from the manager is caught, so a failed view switch only prints a stack trace
	 * instead of ending the activity.
	 */
	public final void showView(Class viewCls, ViewParam in_data) {
		try {
			if (getViewManager() != null) {
				getViewManager().showView(viewCls, in_data);
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	/**
	 * Returning null turns showView, popView, pushView and the pause and resume relays into
	 * no-ops.
	 */
	public abstract DMViewManager getViewManager();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.logDebug("devtag", "onActivityResult requestCode=" + requestCode
				+ " resultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindowManager();
		viewManager = new EmptyHolder();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (getViewManager() != null) {
			BaseView currentView = getViewManager().getCurrentView();
			if (currentView != null) {
				currentView.onPause();
			}
		}
	}

	public final void popView() {
		if (getViewManager() != null) {
			getViewManager().removePreviousView();
		}
	}

	public final void pushView() {
		if (getViewManager() != null) {
			getViewManager().handleBackDismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DMBaseActivity.current = this;

		if (getViewManager() != null) {
			BaseView currentView = getViewManager().getCurrentView();
			if (currentView != null) {
				currentView.onResume();
			}
		}
	}
}
