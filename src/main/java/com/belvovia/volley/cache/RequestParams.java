/*
 * Collects request parameters in insertion order. It renders them either as a URL query string
 * with the common parameters appended, or as a JSON object, optionally with a crypt signature
 * added.
 */
package com.belvovia.volley.cache;

import com.belvovia.config.UrlHelper;
import com.belvovia.util.Md5Util;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestParams {

    /**
     * A LinkedHashMap keeps put order for both renderings. A repeated key keeps its first position
     * but takes the new value.
     */
    LinkedHashMap params;

    public RequestParams() {
        this.params = new LinkedHashMap();
    }

    public final LinkedHashMap getParams() {
        return this.params;
    }

    public final void put(String str, Object obj) {
        this.params.put(str, obj);
    }

    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        Iterator iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Entry entry = (Entry) iter.next();
            String key = String.valueOf(entry.getKey());
            Object obj = entry.getValue();
            try {
                // putOpt skips null values, so keys stored through put with a null value are left
                // out of the JSON.
                jsonObject.putOpt(key, obj);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public final void putIfNotNull(String str, Object obj) {
        if (obj != null) {
            this.params.put(str, obj);
        }
    }


    public final String toQueryString() {

        StringBuilder stringBuilder = new StringBuilder();
        Iterator iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Entry entry = (Entry) iter.next();
            String key = String.valueOf(entry.getKey());
            Object obj = entry.getValue();
            stringBuilder.append(key).append("=");
            // Strings are URL-encoded, and Integer or Long values are written as is. Any other
            // type leaves an empty value. For example, a="x y" and n=5 give "a=x+y&n=5&" before
            // the common parameters.
            if (obj instanceof String) {
                stringBuilder.append(URLEncoder.encode(String.valueOf(obj)));
            } else if (obj instanceof Integer || obj instanceof Long) {
                stringBuilder.append(obj);
            }
            stringBuilder.append("&");
        }
        String paramsStr = stringBuilder.toString();
        String result = paramsStr.concat(UrlHelper.buildCommonParams());
        stringBuilder.setLength(0);
        return result;
    }

    /**
     * 带上crypt签名的json
     */
    public final JSONObject toCryptJson(){
        JSONObject json = toJson();
        try {
            // crypt goes only into the returned JSON, not into params. If this put throws, the
            // JSON is returned without it.
            json.put("crypt", Md5Util.signRequest(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
