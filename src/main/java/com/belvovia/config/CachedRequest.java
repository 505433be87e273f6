/*
 * Wraps HttpFetcher requests with an optional read-through cache. fetchWithCache answers from
 * NetworkDataCache when the screen needs data and a cached entry exists. Otherwise it issues the
 * request with a CachingListener, which can store the response before handing it to the caller.
 */
package com.belvovia.config;

import com.valbelor.RApplication;
import com.belvovia.volley.cache.FetchCallback;
import com.belvovia.volley.cache.HttpFetcher;
import com.belvovia.volley.cache.RequestParams;
import com.belvovia.log.Logger;

import org.json.JSONObject;

/**
 * 缓存工具类
 */
public class CachedRequest
{
    public static void postJson(String url, FetchCallback callback, JSONObject params)
    {
        HttpFetcher.getInstance().post(url, callback, params);
    }

    /**
     * Despite the name, this issues HttpFetcher's get with the parameters, unlike postJson, which
     * sends a post.
     */
    public static void postRequest(String url, RequestParams params, FetchCallback callback)
    {
        HttpFetcher.getInstance().get(url, callback, params);
    }

    public final void fetchWithCache(String uri, RequestParams params, FetchCallback callback, boolean needShow, boolean needCache)
    {
        JSONObject result;
        if (needShow) // 如果数据对界面有显示要求，先尝试返回缓存数据。
        {
            // The cache is opened and closed around a single lookup. needCache has no effect on a
            // cache hit, because no request is made.
            NetworkDataCache ndCache = new NetworkDataCache(RApplication.instance);
            result = ndCache.getCache(uri, params);
            ndCache.close();
            if (result != null)
            {
                // 有缓存，显示缓存
                callback.onSuccess(result);
                Logger.logDebug("networkDataCache--", "--return cache data");
                return; // 直接返回，不再请求网络。
            } else
            {
                Logger.logDebug("networkDataCache--", "--cache data return null, request network...");
            }
        }
        FetchCallback listener = new CachingListener(this, needCache, uri, params, callback);
        postRequest(uri, params, listener);
    }
}
