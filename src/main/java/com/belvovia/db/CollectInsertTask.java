/*
 * Adds one track to the "collect" table on a background thread unless a row with its id already
 * exists. It then reports the outcome to an IntCallback on the UI thread: 0 when inserted, 1 when
 * already present.
 */
package com.belvovia.db;

import android.os.AsyncTask;

import com.belvovia.api.Track;

import java.util.ArrayList;

final class CollectInsertTask extends AsyncTask {
	final TrackDatabase owner;
	final IntCallback callback;
	final Track track;
	CollectInsertTask(TrackDatabase owner,IntCallback callback,Track track) {
		this.owner = owner;
		this.callback = callback;
		this.track = track;
	}
	@Override
	protected final Object doInBackground(Object[] v) {
		int status = 0;
		String id =track.getId();
		ArrayList localTrackDatas = owner.trackDao.queryTracks("collect", id, null);
		// The track and its tree node are written only when the id query returns no rows, so
		// calling this twice for one track inserts it once.
		if(localTrackDatas.size() == 0){
			owner.trackDao.insertTrack("collect", track);
			owner.trackDao.insertLocalTree(track.getTreeNode());
		}else{
			status =1;
		}
		
    
		return status;
	}
	@Override
	protected final void onPostExecute(Object v) {
		Integer status = (Integer) v;
		if (callback != null) {
			callback.onResult(status);
		} 
		super.onPostExecute(status);
	}
}
