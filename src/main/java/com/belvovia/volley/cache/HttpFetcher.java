/*
 * Sends JSON GET and POST requests through one shared Volley queue and reports each result through
 * a FetchCallback. init must run first to create that queue. get and post check connectivity,
 * append UrlHelper's common parameters, and add a JsonObjectRequest whose listeners forward the
 * JSON or a failure code. Code 1 means no network; code 2 means the request failed.
 */
package com.belvovia.volley.cache;

import android.content.Context;

import com.belvovia.config.UrlHelper;
import com.belvovia.download.NetworkState;
import com.belvovia.download.NetworkType;
import com.belvovia.log.Logger;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public final class HttpFetcher {

	/**
	 * Set only by init. get and post add their requests to it, so calling either before init
	 * throws a NullPointerException.
	 */
	private static RequestQueue requestQueue;
    private static HttpFetcher instance = new HttpFetcher();

    /**
     * get and post use the queue set by init, so init must run first. This method only prints a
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
	
	public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }
	
	/**
	 * Builds a new queue on every call, separate from the one init stores.
	 */
	public static RequestQueue getRequestQueue(Context context){
		return Volley.newRequestQueue(context);
	}

    public final void get(String url, final FetchCallback callback,
                            RequestParams params) {
        // With no network and a non-null callback, this reports code 1 and returns. With a null
        // callback, the request still goes ahead.
        if (NetworkState.getNetworkType() == NetworkType.NO_AVALIABLE_NETWORK) {
            if (callback != null) {
                callback.onFailure(1, "网络未连接");
                return;
            }
        }
        if (params != null) {
            String paramsString = params.toQueryString();
            url = url.concat("?").concat(paramsString).concat(UrlHelper.buildCommonParams());
        }else{
        	url = url.concat("?").concat(UrlHelper.buildCommonParams());
        }
        Logger.logDebug("Fetcher", "get:" + url);
        // Method 0 is GET in Volley's numbering. The null body leaves all data in the query
        // string.
        JsonObjectRequest gsonRequest = new JsonObjectRequest(0,
                url, (JSONObject) null, new FetchSuccessListener(this, callback),
                new FetchErrorListener(this, callback));
        
        requestQueue.add(gsonRequest);
    }

    public final void post(String url,
                                     final FetchCallback callback, JSONObject json) {
        if (NetworkState.getNetworkType() == NetworkType.NO_AVALIABLE_NETWORK) {
            if (callback != null) {
                callback.onFailure(1, "网络未连接");
                return;
            }
        }
        url = url.concat("?").concat(UrlHelper.buildCommonParams());
        // Method 1 is POST. The JSON object is sent as the body, and only the common parameters go
        // in the query string.
        JsonObjectRequest gsonRequest = new JsonObjectRequest(1,
                url, json, new PostSuccessListener(this, callback),
                new PostErrorListener(this, callback));
        requestQueue.add(gsonRequest);
    }

}
