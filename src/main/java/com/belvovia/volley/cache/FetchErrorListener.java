/*
 * Turns a Volley error on a GET into failure code 2 for the caller's callback. It logs the error
 * message and passes it on, using an empty string when the error has none.
 */
package com.belvovia.volley.cache;

import com.belvovia.log.Logger;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class FetchErrorListener implements ErrorListener {

    final HttpFetcher fetcher;
    final FetchCallback callback;

    FetchErrorListener(HttpFetcher fetcher, FetchCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String msg = error.getMessage() == null ? "" : error.getMessage();
        Logger.logInfo("fetcher", msg);

        if (this.callback != null) {
            this.callback.onFailure(2, msg);
        }

    }
}
