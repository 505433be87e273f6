/*
 * Delivers a GET response to the caller. The JSONObject that JsonObjectRequest supplies is logged
 * in full and passed to onSuccess when a callback was given.
 */
package com.belvovia.volley.cache;

import android.util.Log;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

/**
 * Handles the response of a get request.
 */
final class FetchSuccessListener implements
		Listener {
	 final HttpFetcher fetcher;
	 final FetchCallback callback;

    FetchSuccessListener(HttpFetcher fetcher, FetchCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        Log.d("Fetcher", "get interface,return data:" + jsonObject.toString());
        if (this.callback != null) {
            this.callback.onSuccess(jsonObject);
        }

    }
}
