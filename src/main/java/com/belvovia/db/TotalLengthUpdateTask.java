/*
 * Writes the totalLength, interceptFlag and dir fields of one track's download record on a
 * background thread, with no callback.
 */
package com.belvovia.db;

import android.os.AsyncTask;

import com.belvovia.api.Track;

final class TotalLengthUpdateTask extends AsyncTask {
	final TrackDatabase owner;
	final Track track;
	final Object[] params;
	TotalLengthUpdateTask(TrackDatabase owner,Track track,Object[] params) {
		this.owner = owner;
		this.track = track;
		this.params = params;
	}
	@Override
	protected final Object doInBackground(Object[] v) {
		// The type codes, field names and params are paired by index, so params must supply three
		// values in this order.
		int[] type = {202,200,200};
		String[] fields = {"totalLength","interceptFlag","dir"};
		owner.trackDao.updateDownloadFields(track.getId(), type, fields, params);
		return null;
	}
}
