/*
 * Base FrameLayout for the app's pages: a subclass inflates its layout into this frame with
 * setContentView from its init(), then overrides the hooks OnAttached, onResume, onPause, refresh
 * and onDetached. It keeps a parent BaseView, a ViewParam and image loaders that are built on
 * first use. It works with the host activity: onResume reads the activity's view manager to set
 * the animation flag, and the dismiss helpers forward to DMBaseActivity.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valbelor.MainActivity;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.ui.widget.ParentViewAware;
import com.belvovia.log.Logger;
import com.belvovia.util.image.ImageLoader;
import com.belvovia.util.image.LoadOrder;
import com.belvovia.volley.cache.ImageRequestQueue;
import com.garvolio.util.dmimage.NetworkBitmapLoader;

public class BaseView extends FrameLayout implements android.view.View.OnClickListener, ParentViewAware {
	protected LayoutInflater mInflater;
	private BaseView mParentView;
	private static final String TAG = "DMBaseView";
	/**
	 * Set to true by refresh(); no shown code sets it back to false.
	 */
	public boolean hasRefresh;
	
	private ImageLoader mImageLoader;

	NetworkBitmapLoader fetcher = null;
	/**
	 * Assigned in the constructor from ImageRequestQueue.getInstance, so it is non-null once the
	 * view is constructed.
	 */
	ImageRequestQueue imageLoader = null;

	protected ViewParam mViewParam;

	public BaseView(Context context) {
		super(context);
		setClickable(true);
		if (imageLoader == null) {
			imageLoader = ImageRequestQueue.getInstance(getContext());
		}
	}

	public void OnAttached() {
		setVisibility(View.VISIBLE);
	}

	protected void dismissCurrentView() {
		if (getContext() instanceof DMBaseActivity) {
			((DMBaseActivity) getContext()).pushView();
		}
	}
	
	protected void dismissPreView() {
		if (getContext() instanceof DMBaseActivity) {
			((DMBaseActivity) getContext()).popView();
		}
	}
	

	/**
	 * onResume calls this, so the view's context must be a MainActivity, or the unchecked cast
	 * throws ClassCastException.
	 */
	public MainActivity getAttachActivity() {
		return ((MainActivity) getContext());
	}

	public NetworkBitmapLoader getImageFetcher() {
		if (fetcher == null) {
			fetcher = new NetworkBitmapLoader(getContext());
		}
		return fetcher;
	}
	
	public ImageLoader getImageLoader(){
    	// Created with LoadOrder.LIFO on the first call and then cached in this view.
    	if(mImageLoader == null){
    		mImageLoader = ImageLoader.getInstance(LoadOrder.LIFO);
    	}
    	return mImageLoader;
    }

	public BaseView getParentView() {
		return mParentView;
	}

	public ImageRequestQueue getVImageLoader() {
		return imageLoader;
	}

	public ViewParam getViewParam() {
		return mViewParam;
	}

	public void init() {
	}

	/**
	 * 是否拦截返回事件
	 */
	public boolean interceptBackPressed() {
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	public void onDestory() {
	}

	public void onDetached() {
		setVisibility(View.GONE);
		if (imageLoader != null) {
			// clearCache is called statically, so it is not limited to this view's imageLoader
			// instance.
			ImageRequestQueue.clearCache();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void onPause() {
		Logger.logDebug(TAG, "onPause");
	}

	public void onResume() {
		// The flag is chosen from the manager's current view, not from this view. TitledPageView
		// and BaseListView take mViewParam.animate, or false when no param was set. MainTabView
		// and ManageView always animate. Any other type gets false.
		boolean animate = false;

		BaseView view = getAttachActivity().getViewManager().getCurrentView(); 
		if (view instanceof TitledPageView || view instanceof BaseListView) {
			if (mViewParam != null) {
				animate = mViewParam.animate;
			}
		} else if (view instanceof MainTabView || view instanceof ManageView) {
			animate = true;
		}
		getAttachActivity().setAnimate(animate);

		Logger.logDebug(TAG, "onResume");
	}

	public void refresh() {
		Logger.logDebug(TAG, "refresh >>>>>>>>.");
		hasRefresh = true;
	}

	public void refreshTitle() {
	}

	protected void setContentView(int layoutId) {
		// Inflates with attachToRoot true, so the layout's views become children of this frame;
		// subclasses must call this before any findViewById.
		mInflater = LayoutInflater.from(getContext());
		mInflater.inflate(layoutId, this, true);
	}

	@Override
	public void setParentView(BaseView parentView) {
		mParentView = parentView;
	}

	/**
	 * Sends every given view's clicks to this view's onClick; passing no views does nothing.
	 */
	public void setViewOnClickListener(View... views) {
		for (View v : views) {
			v.setOnClickListener(this);
		}
	}

	public void setViewParam(ViewParam param) {
		mViewParam = param;
	}
}
