/*
 * Clears the owner's loading flag so onScroll may page again, and removes the footer when one is
 * attached.
 */
package com.belvovia.ui.view;

final class RemoveFooterTask implements Runnable{

	final RecommendTrackListView owner;
	RemoveFooterTask(RecommendTrackListView owner){
		this.owner=owner;
	}
	@Override
	public final void run(){
		owner.loading=false;
		if(owner.listView.getFooterViewsCount()>0){
			owner.listView.removeFooterView(owner.footerView);
		}
	}
}
