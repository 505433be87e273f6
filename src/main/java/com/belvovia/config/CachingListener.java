/*
 * Wraps a caller's FetchCallback so successful responses are written to NetworkDataCache before
 * being forwarded, keyed by uri and params with a fixed 30-minute age. Failures pass straight
 * through.
 */
package com.belvovia.config;

import com.valbelor.RApplication;
import com.belvovia.volley.cache.FetchCallback;
import com.belvovia.volley.cache.RequestParams;

import org.json.JSONObject;

final class CachingListener implements FetchCallback
{
    final CachedRequest owner;
    final boolean cacheData;
    final String uri;
    final RequestParams params;
    final int maxAgeInMinute;
    final FetchCallback target;

    CachingListener(CachedRequest request, boolean cacheData, String uri, RequestParams params, FetchCallback target)
    {
        this.owner = request;
        this.cacheData = cacheData;
        this.uri = uri;
        this.params = params;
        this.maxAgeInMinute = 30;
        this.target = target;
    }

    @Override
    public final void onFailure(int code, String error)
    {
        // A null target is allowed; the response or error is then dropped after any caching.
        if (target != null)
        {
            target.onFailure(code, error);
        }
    }

    @Override
    public final void onSuccess(JSONObject response)
    {
        // Caching happens before forwarding, and any exception from it is printed and swallowed,
        // so the caller still receives the response.
        if (cacheData)
        {
            try
            {
                NetworkDataCache ndCache = new NetworkDataCache(RApplication.instance);
                ndCache.putCache(uri, params, response, maxAgeInMinute);
                ndCache.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (target != null)
        {
            target.onSuccess(response);
        }
    }
}
