/*
 * Passes a POST response, cast to the JSONObject that JsonObjectRequest delivers, to the
 * callback's onSuccess. Unlike the GET listener it logs nothing, and a null callback drops the
 * response.
 */
package com.belvovia.volley.cache;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

/**
 * Handles the response of a post request.
 */
final class PostSuccessListener implements Listener {
    final HttpFetcher fetcher;
    final FetchCallback callback;

    PostSuccessListener(HttpFetcher fetcher, FetchCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        if (callback != null) {
           callback.onSuccess(jsonObject);
        }

    }
}
