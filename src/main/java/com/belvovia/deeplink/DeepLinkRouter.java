/*
 * Routes an intent whose data URI has the belvovia scheme. process takes the text between "://"
 * and any "?" as the link type, builds a parameter map, copies each entry into the intent as a
 * URL-decoded extra and picks a LinkProcessor. Unsupported or unparsable links throw
 * NotSupportFunctionException. getInstance fills handlerPackages, so it must run before process.
 */
package com.belvovia.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvovia.log.Logger;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * deep link顶层路由，负责解析URI参数，发起相关处理器
 * 
 */
public final class DeepLinkRouter {
	private static HashMap params;

	private static DeepLinkRouter instance;
	/**
	 * Only its keys are read, as the set of supported link types.
	 */
	public static HashMap handlerPackages = new HashMap();
	LinkProcessor processor;

	private DeepLinkRouter() {
	}

	public static DeepLinkRouter getInstance() {
		if (instance == null) {
			instance = new DeepLinkRouter();
			String[] handlers = new String[] { "ticker", "webkit" };
			for (String prefix : handlers) {
				String packageName = "com.garvolio.android.api";
				handlerPackages.put(prefix, packageName);
			}
		}
		return instance;
	}

	/**
	 * 解析链接中"?"之后的参数
	 */
	private static HashMap parseParams(String link) {
		String paramStr = link.substring(link.indexOf("?") + 1, link.length());
		String[] paramArray = paramStr.split("&");
		HashMap params = null;
		if (paramArray != null && paramArray.length > 0) {
			params = new HashMap();
			for (int i = 0; i < paramArray.length; i++) {
				String paramItem = paramArray[i];
				// Items without a value, such as "flag" or "flag=", are dropped; for "a=b=c" only
				// "b" is kept as the value of "a".
				String[] keyValue = paramItem.split("=");
				if (keyValue != null && keyValue.length > 1) {
					params.put(keyValue[0], keyValue[1]);
				}

			}
		}
		return params;
	}

	private static boolean putParamsIntoIntent(HashMap params, Intent intent) {
		if (params != null && params.size() > 0 && intent != null) {
			Set paramSet = params.entrySet();
			Iterator it = paramSet.iterator();
			String name = "";
			String value = "";
			try {
				while (it.hasNext()) {
					Map.Entry param = (Map.Entry) it.next();
					name = String.valueOf(param.getKey());
					value = String.valueOf(param.getValue());
					// The one-argument decode throws IllegalArgumentException on a bad "%" escape;
					// extras put earlier stay in the intent, but false is returned.
					intent.putExtra(name, URLDecoder.decode(value));
				}
			} catch (IllegalArgumentException e) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Null or empty params give false even for an empty keys array.
	 */
	private static boolean containsAllKeys(HashMap params, String[] keys) {
		if (params != null && params.size() > 0) {
			boolean containads = true;
			for (int i = 0; i < keys.length; i++) {
				String key = keys[i];
				if (!params.containsKey(key)) {
					containads = false;
					break;
				}
			}
			return containads;
		}
		return false;
	}

	/**
	 * 解析deep link，并交给对应的处理器
	 */
	public final void process(Context context, Intent intent) throws NotSupportFunctionException {
		String type = null;
		String dmLink = null;
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				dmLink = uri.toString();
				Logger.logDebug("cccmax", "DMlink = " + dmLink);
				if (uri.getScheme().equals("belvovia")) {
					int queryIndex = dmLink.indexOf("?");
					String typeStr = dmLink.substring(("belvovia" + "://").length(),
							queryIndex != -1 ? queryIndex : dmLink.length());
					if (typeStr != null) {
						if (typeStr.equals("ticker")) {
							params = parseParams(dmLink);
							if (containsAllKeys(params, new String[] { "type" })) {
								if (putParamsIntoIntent(params, intent)) {
									type = "ticker";
								}
							}
						} else if (typeStr.startsWith("webkit")) {
							String urlsStr = "belvovia" + "://" + "webkit" + "=";
							if (dmLink.indexOf(urlsStr) != -1 && dmLink.length() > urlsStr.length()) {
								int startIndex = urlsStr.length();
								String webUrl = dmLink.substring(startIndex);
								params = new HashMap();
								params.put("webkit", webUrl);

								if (putParamsIntoIntent(params, intent)) {
									type = "webkit";
								}
							}

						}
					}

				}
			}
		}
		// A null or empty type throws; any other type throws only if it is not a handlerPackages
		// key.
		if (type == null || "".equals(type) ? true : !handlerPackages.containsKey(type)) {
			throw new NotSupportFunctionException();
		}

		LinkProcessor selected = null;
		if (type.equals("ticker")) {
			selected = new TickerProcessor();
		} else if (type.equals("webkit")) {
			// webkit链接没有对应的处理器
		}
		// For "webkit" selected stays null, so nothing runs beyond setting the extra.
		processor = selected;
		if (processor != null) {
			processor.process(context, intent);

		}
	}
}
