/*
 * Reports a request's result: a JSON object, or a failure code and message.
 */
package com.belvovia.volley.cache;

import org.json.JSONObject;

public interface FetchCallback {
    void onFailure(int networkError, String msg);

    void onSuccess(JSONObject json);
}
