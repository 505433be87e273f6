/*
 * Files a list of tracks under one tree node on a background thread and reports a status to an
 * IntCallback on the UI thread. One TreeNode is parsed from the JSON and shared by every track,
 * and each track is inserted into "collect". The node itself is then stored in the local tree
 * table.
 */
package com.belvovia.db;

import android.os.AsyncTask;

import com.belvovia.api.Track;
import com.belvovia.model.TreeNode;

import java.util.List;

import org.json.JSONObject;

final class TreeInsertTask extends AsyncTask {
	final TrackDatabase owner;
	final IntCallback callback;
	final JSONObject json;
	final List<Track> track ;
	TreeInsertTask(TrackDatabase owner,IntCallback callback,JSONObject json,List<Track> track){
		this.owner = owner;
		this.callback = callback;
		this.json = json;
		this.track = track;
	}
	@Override
	protected final Object doInBackground(Object[] v) {
		int status = 0;
		TreeNode treeNode = new TreeNode(json);
		// A null list gives status -1 with nothing written. An empty list still stores the tree
		// node and gives status 0.
		if(track!=null){
			for(int i = 0;i<track.size();i++){
				Track track_item = track.get(i);
				track_item.setTreeNode(treeNode);
				owner.trackDao.insertTrack("collect", track_item);
			}
			owner.trackDao.insertLocalTree(treeNode);
		}else{
			status = -1;
		}
		return status;
	}
	@Override
	protected final void onPostExecute(Object v) {
		Integer result = (Integer) v;
		if (callback != null) {
			callback.onResult(result);
		} 
		super.onPostExecute(result);
	}
}
