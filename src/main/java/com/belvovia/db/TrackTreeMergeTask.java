/*
 * Builds the list of locally stored tracks on a background thread and gives each track the details
 * of the local tree that shares its item's id. The list is delivered to an ObjectCallback on the
 * UI thread.
 */
package com.belvovia.db;

import android.os.AsyncTask;

import com.belvovia.api.Track;
import com.belvovia.log.Logger;
import com.belvovia.model.LocalTrackItem;
import com.belvovia.model.TreeNode;

import java.util.List;

final class TrackTreeMergeTask extends AsyncTask {

	final TrackDatabase owner;
	final ObjectCallback callback;
	final List result;
	TrackTreeMergeTask(TrackDatabase owner,ObjectCallback callback,List result) {
		this.owner = owner;
		this.callback = callback;
		this.result = result;
	}
	@Override
	protected final Object doInBackground(Object[] v) {
		// Null is passed to getLocalTracks and cast to String so that the call selects that
		// overload.
		List localTrackDatas = owner.trackDao.getLocalTracks((String) null);
		List localTreeDatas = owner.trackDao.getLocalTrees();
		Logger.logDebug("qq", "localTrackDatas.size()=="+localTrackDatas.size());
		if(localTrackDatas!=null&&localTrackDatas.size()!=0){
			for(int i = 0 ;i<localTrackDatas.size();i++){
				Track item = ((LocalTrackItem)localTrackDatas.get(i)).getTrack();
				// The match uses the local track item's own id, not the id of the track's current
				// tree node.
				String childrenId = ((LocalTrackItem)localTrackDatas.get(i)).getId();
				for(int k = 0;k< localTreeDatas.size();k++){
					LocalTrackItem trackItem = (LocalTrackItem)localTreeDatas.get(k);
					String parentId = trackItem.getId();
					if(childrenId!=null){
						if(childrenId.equals(parentId)){
				        	TreeNode treeNode = new TreeNode();
				        	treeNode.setArtist(trackItem.getArtist());
				        	treeNode.setCover(trackItem.getCover());
				        	treeNode.setDesc(trackItem.getDesc());
				        	treeNode.setId(trackItem.getId());
				        	treeNode.setName(trackItem.getName());
				        	item.setTreeNode(treeNode);
						}
					}
				}
				// Each local track is added once, and if several trees match, the last one sets
				// the tree node.
				result.add(item);
			}
		}else{
			// With no local tracks, the result holds a single null, so the callback receives one
			// element rather than an empty list.
			result.add(null);
		}
		return result;
	}
	@Override
	protected final void onPostExecute(Object v) {
		List result = (List) v;
		if (callback != null) {
			callback.onResult(result);
		} 
		super.onPostExecute(result);
	}
}
