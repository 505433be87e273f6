package com.belvovia.volley.cache;

import android.content.Context;

import com.belvovia.config.UrlHelper;
import com.belvovia.download.NetworkState;
import com.belvovia.download.NetworkType;
import com.belvovia.log.Logger;
import com.belvovia.volley.PlayState;
import com.belvovia.volley.toolbox.RendererCallback;
import com.belvovia.volley.toolbox.RequestQueueFactory;

import org.json.JSONObject;

public final class HttpFetcher {

	private static PlayState requestQueue;
    private static HttpFetcher instance = new HttpFetcher();

    /**
     * get and post use the queue set by init2, so init2 must run first. This method only prints a
     * stack trace when it hasn't, and still returns the instance.
     */
    public static HttpFetcher getInstance(){
    	if(requestQueue == null){
    		try {
				throw new Exception("static method init() has not be called");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
        return instance;
    }
	
	public static void init2(Context context) {
        requestQueue = RequestQueueFactory.newQueue(context);
    }
	
	/**
	 * Builds a new queue on every call and leaves the shared queue unchanged.
	 */
	public static PlayState getRequestQueue(Context context){
		return RequestQueueFactory.newQueue(context);
	}

    public final void get(String url, final FetchCallback callback,
                            RequestParams params) {
        // Offline with a callback: onFailure(1, …) is called and nothing is sent.
        if (NetworkState.getState() == NetworkType.NO_AVALIABLE_NETWORK) {
            if (callback != null) {
                callback.onFailure(1, "网络未连接");
                return;
            }
        }
        // The URL always ends with UrlHelper.buildCommonParams(), with or without params.
        if (params != null) {
            String paramsString = params.toQueryString();
            url = url.concat("?").concat(paramsString).concat(UrlHelper.buildCommonParams());
        }else{
        	url = url.concat("?").concat(UrlHelper.buildCommonParams());
        }
        Logger.logDebug("Fetcher", "get:" + url);
        RendererCallback gsonRequest = new RendererCallback(0,
                url, null, new FetchSuccessListener(this, callback),
                new FetchErrorListener(this, callback));
        
        requestQueue.add(gsonRequest);
    }

    public final void post(String url,
                                     final FetchCallback callback, JSONObject json) {
        if (NetworkState.getState() == NetworkType.NO_AVALIABLE_NETWORK) {
            if (callback != null) {
                callback.onFailure(1, "网络未连接");
                return;
            }
        }
        url = url.concat("?").concat(UrlHelper.buildCommonParams());
        RendererCallback gsonRequest = new RendererCallback(1,
                url, json, new PostSuccessListener(this, callback),
                new PostErrorListener(this, callback));
        requestQueue.add(gsonRequest);
    }

}
