// Stand-in for the app's server (api.vendor.example and its media, image, voice, head, share and update hosts): part of StubServer.
package com.belvovia.stubs.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stands in for the app's server: its JSON, read and written with org.json, held as plain values.
 * Objects are LinkedHashMap, arrays ArrayList, numbers as org.json reads them.
 */
final class Json
{
	private Json()
	{
	}

	static Object parse(String text)
	{
		try
		{
			return plain(new JSONTokener(text).nextValue());
		} catch (JSONException e)
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	private static Object plain(Object v) throws JSONException
	{
		if (v instanceof JSONObject)
		{
			Map<String, Object> m = new LinkedHashMap<>();
			for (Iterator<String> k = ((JSONObject) v).keys(); k.hasNext();)
			{
				String key = k.next();
				m.put(key, plain(((JSONObject) v).get(key)));
			}
			return m;
		}
		if (v instanceof JSONArray)
		{
			List<Object> l = new ArrayList<>();
			for (int k = 0; k < ((JSONArray) v).length(); k++)
				l.add(plain(((JSONArray) v).get(k)));
			return l;
		}
		return v == JSONObject.NULL ? null : v;
	}

	/** Builds an ordered object from key, value pairs. */
	static Map<String, Object> obj(Object... kv)
	{
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k + 1 < kv.length; k += 2)
			m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	static String str(Object o)
	{
		return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o) ? String.valueOf(((Double) o).longValue()) : String.valueOf(o);
	}

	static long num(Object o, long def)
	{
		if (o instanceof Number)
			return ((Number) o).longValue();
		try
		{
			return Long.parseLong(str(o).trim());
		} catch (NumberFormatException e)
		{
			return def;
		}
	}

	static String write(Object o)
	{
		return String.valueOf(JSONObject.wrap(o));
	}
}
