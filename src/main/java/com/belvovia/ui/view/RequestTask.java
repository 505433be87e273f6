/*
 * Runs RecomHomeView.loadData on an AsyncTask worker thread, so the request starts off the
 * caller's thread.
 */
package com.belvovia.ui.view;

import android.os.AsyncTask;

final class RequestTask extends AsyncTask {
	final RecomHomeView owner;

	RequestTask(RecomHomeView view) {
		owner = view;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		owner.loadData();
		return null;
	}
}
