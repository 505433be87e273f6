/*
 * Turns a Volley error on a POST into failure code 2 for the callback. The message falls back to
 * "onError" when the error is null or StringUtil.isBlank reports its message blank.
 */
package com.belvovia.volley.cache;

import com.belvovia.log.Logger;
import com.belvovia.util.StringUtil;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class PostErrorListener implements ErrorListener {
	final HttpFetcher fetcher;
	final FetchCallback callback;

    PostErrorListener(HttpFetcher fetcher, FetchCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String msg = "onError";
        if(error != null && !StringUtil.isBlank(error.getMessage())) {
            msg =  error.getMessage();
        }
        Logger.logInfo("fetcher", msg);

        if (this.callback != null) {
           this.callback.onFailure(2,msg);
        }

    }
}
