/*
 * Loads the listening history newest first on a background thread and refreshes each track's tree
 * node from the local tree table. It appends every track to the caller's list and passes that list
 * to an ObjectCallback on the UI thread.
 */
package com.belvovia.db;

import android.os.AsyncTask;

import com.belvovia.api.Track;
import com.belvovia.log.Logger;
import com.belvovia.model.LocalTrackItem;
import com.belvovia.model.TreeNode;

import java.util.ArrayList;

final class ListenHistoryLoadTask extends AsyncTask {

	final TrackDatabase owner;
	final ObjectCallback callback;
	final ArrayList result;
	ListenHistoryLoadTask(TrackDatabase owner,ObjectCallback callback,ArrayList result){
		this.owner = owner;
		this.callback = callback;
		this.result = result;
	}
	@Override
	protected final Object doInBackground(Object[] v) {
		ArrayList<Track> datas = new ArrayList<Track>();
		// The list created on the line above is replaced by the query result, which is ordered by
		// insertTime descending.
		datas = owner.trackDao.queryTracks("listen",null,"insertTime desc");
		Logger.logDebug("aa", "试听历史--item个数=="+datas.size());
		ArrayList<LocalTrackItem> localTreeDatas = owner.trackDao.getLocalTrees();
		Logger.logDebug("aa", "试听历史--localTreeDatas---item个数=="+localTreeDatas.size());
		for(int i = 0 ;i<datas.size();i++){
			Track item = datas.get(i);
			String childrenId = item.getTreeNode().getId();
			Logger.logDebug("aa", "id=="+childrenId);
			// Every tree is checked against the track, so if several trees share the id, the last
			// one read sets the tree node.
			for(int k = 0;k< localTreeDatas.size();k++){
				LocalTrackItem trackItem = localTreeDatas.get(k);
				String parentId = trackItem.getId();
				Logger.logDebug("aa", "parentId=="+parentId);
				// A null tree node id matches no tree, and the track keeps the tree node it was
				// stored with.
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
			// Each track is added exactly once, whether or not any tree matched.
			result.add(item);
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
