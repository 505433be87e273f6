/*
 * Adds to the "collect" table each track from a JSON array that is not there yet, one at a time on
 * a background thread. For each track it then rescans the whole table for that id and collects int
 * ids into the caller's list, which goes to an ObjectCallback on the UI thread.
 */
package com.belvovia.db;

import android.os.AsyncTask;

import com.belvovia.api.Track;
import com.belvovia.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;

final class NewCollectIdsTask extends AsyncTask {
	final TrackDatabase owner;
	final JSONArray array;
	final ArrayList result;
	final ObjectCallback callback;
	NewCollectIdsTask(TrackDatabase owner,JSONArray array,ArrayList result,ObjectCallback callback) {
		this.owner = owner;
		this.array = array;
		this.result = result;
		this.callback = callback;
	}
	@Override
	protected final Object doInBackground(Object[] v) {
		// Any exception, for example from building a Track or from Integer.parseInt, ends the loop
		// early. The ids gathered up to that point are still returned.
		try {
			for(int i = 0 ;i< array.length();i++){
				Track obj = new Track(array.optJSONObject(i));
				String id = obj.getId();
            	ArrayList localTrackDatas = owner.trackDao.queryTracks("collect", id, null);
            	if(localTrackDatas.size() == 0){
            		Logger.logDebug("sync_dev", "表里没有这一项");
            		owner.trackDao.insertTrack("collect", obj);
            	}
            	// The full table is reloaded for every array entry, so it includes rows inserted
            	// for earlier entries.
            	ArrayList trackDatas = owner.trackDao.queryTracks("collect", null, null);
            	Logger.logDebug("sync_dev", "trackDatas.size()=="+trackDatas.size());
            	String parentId = null;
            	boolean needDelete = false;
            	for(int j = 0 ;j<trackDatas.size();j++){
            		parentId = ((Track)trackDatas.get(j)).getId();
            		if(parentId.equals(id)){
            			needDelete = true;
            			break;
            		}
            	}
            	// needDelete stays false only when no row has this id. parentId then holds the id
            	// of the last row scanned, and that value is parsed and added to the result.
            	if(!needDelete){
            		result.add(Integer.parseInt(parentId));
            	}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	@Override
	protected final void onPostExecute(Object v) {
		ArrayList result = (ArrayList) v;
		if (callback != null) {
			callback.onResult(result);
		} 
		super.onPostExecute(result);
	}
}
