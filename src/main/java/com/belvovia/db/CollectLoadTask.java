/*
 * Loads every collected track on a background thread and attaches to each one the matching local
 * tree's details. The caller's list is filled and handed to an ObjectCallback on the UI thread.
 * The task reads the "collect" table and the local tree table once each through the owner's
 * trackDao, then pairs each track with its tree by the id of the track's tree node.
 */
package com.belvovia.db;

import android.os.AsyncTask;

import com.belvovia.api.Track;
import com.belvovia.log.Logger;
import com.belvovia.model.LocalTrackItem;
import com.belvovia.model.TreeNode;
import com.belvovia.util.StringUtil;

import java.util.ArrayList;

final class CollectLoadTask extends AsyncTask {

	final TrackDatabase owner;
	final ObjectCallback callback;
	final ArrayList result;
	CollectLoadTask(TrackDatabase owner,ObjectCallback callback,ArrayList result) {
		this.owner = owner;
		this.callback = callback;
		this.result = result;
	}
	/**
	 * The first line stores the caller's result list in the first slot of the params array that
	 * TrackDatabase passes in, and every add goes through that slot, so the caller's own list is
	 * filled and returned.
	 */
	@Override
	protected final Object doInBackground(Object[] v) {
		((ArrayList[]) v)[0] = result;
		ArrayList trackDatas = owner.trackDao.queryTracks("collect", null, null);
		ArrayList localTrackDatas = owner.trackDao.getLocalTrees();
		// An empty or null collect table leaves the result list as the caller passed it, and the
		// callback still receives it.
		if(trackDatas == null ||trackDatas.size()<=0){
			
		}else{
			Logger.logDebug("collect_dev", "从表中取数据");
		    for(int item = 0 ; item < trackDatas.size() ; item++){
		    	Track trackItem = (Track)trackDatas.get(item);
		    	String parentId = trackItem.getTreeNode().getId();
		    	// With no local trees, or with a blank tree node id, the track is added unchanged
		    	// with its stored tree node.
		    	if(localTrackDatas!=null&&localTrackDatas.size()>0){
		    		if(!StringUtil.isBlank(parentId)){
		    			Logger.logDebug("collect_dev", "从表中取数据---localtreeData有数据");
		    			for(int i = 0; i < localTrackDatas.size(); i++){
		    				LocalTrackItem localTracItem = (LocalTrackItem)localTrackDatas.get(i);
		    				String childrenid = localTracItem.getId();
		    				// Each matching tree replaces the track's tree node with a fresh copy
		    				// and adds the track. Two trees with one id add the same track twice,
		    				// and a track with a non-blank id and no matching tree is not added.
		    				if(parentId.equals(childrenid)){
					        	TreeNode treeNode = new TreeNode();
					        	treeNode.setArtist(localTracItem.getArtist());
					        	treeNode.setCover(localTracItem.getCover());
					        	treeNode.setDesc(localTracItem.getDesc());
					        	treeNode.setId(localTracItem.getId());
					        	treeNode.setName(localTracItem.getName());
					        	trackItem.setTreeNode(treeNode);
					        	((ArrayList[]) v)[0].add(trackItem);
		    				}
		    			}
		    		}else{
		    			((ArrayList[]) v)[0].add(trackItem);
		    		}
		    	}else{
		    		((ArrayList[]) v)[0].add(trackItem);
		    	}
		    }
		}
		return ((ArrayList[]) v)[0];
	
	}
	@Override
	protected final void onPostExecute(Object v) {
		ArrayList result = (ArrayList) v;
		if (callback != null) {
			Logger.logDebug("collect_dev", "result=="+result.toString());
			callback.onResult(result);
		} 
		super.onPostExecute(result);
	}
}
