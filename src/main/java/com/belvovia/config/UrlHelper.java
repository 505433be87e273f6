/*
 * Builds image and request URLs and the common query string sent with requests, and lazily holds
 * one UrlHelper and one CachedRequest. A name that is not a network URL is joined to
 * AppConfig.getBaseUrl, and the result is URL-decoded. When an image base is set, the decoded URL
 * is appended to it with quality and size parameters. buildCommonParams reads AppInfo, DeviceInfo
 * and current connectivity, so AppConfig.appContext must be set first.
 */
package com.belvovia.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.URLUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;

import com.belvovia.util.StringUtil;

public class UrlHelper {
	private Marker placeholder = null;
	private static UrlHelper instance = null;
	private CachedRequest resourceLoader = null;

	private UrlHelper() {
	}

	public static UrlHelper getInstance() {
		synchronized (UrlHelper.class) {
			if (instance == null) {
				instance = new UrlHelper();
			}
		}
		return instance;
	}

	// 获取合理的图像地址
	public static String getImageUrl(String fileName) {
		String res = URLDecoder
				.decode((URLUtil.isNetworkUrl(fileName)) ? fileName
						: (AppConfig.getBaseUrl().concat(fileName)));
		if (!StringUtil.isBlank(AppConfig.getImageBaseUrl())) {
			StringBuilder sb = new StringBuilder();
			sb.append(AppConfig.getImageBaseUrl());
			sb.append(res);
			sb.append("&s=75&c=0&o=1");
			return sb.toString();
		}
		return res;
	}

	// 获取固定宽度和高度的图像地址
	public static String getResizedImageUrl(String fileName, int width,
			int height) {
		String res = URLDecoder
				.decode((URLUtil.isNetworkUrl(fileName)) ? fileName
						: (AppConfig.getBaseUrl().concat(fileName)));
		// With image base B, ("a.jpg", 100, 80) yields B, then the decoded URL, then
		// "&w=100&h=80&s=75&c=0&o=0".
		if (!StringUtil.isBlank(AppConfig.getImageBaseUrl())) {
			StringBuilder sb = new StringBuilder();
			sb.append(AppConfig.getImageBaseUrl());
			sb.append(res);
			sb.append("&w=").append(width);
			sb.append("&h=").append(height);
			sb.append("&s=75");
			sb.append("&c=0");
			sb.append("&o=0");

			return sb.toString();
		}
		return res;
	}

	public final static String getDecodedUrl(String fileUrl) {
		return URLDecoder.decode((URLUtil.isNetworkUrl(fileUrl)) ? fileUrl
				: (AppConfig.getBaseUrl().concat(fileUrl)));
	}

	public static String buildCommonParams() {
		StringBuilder s = new StringBuilder();
		s.append("cv=").append(AppInfo.version).append("&");
		s.append("cc=").append(AppInfo.channel).append("&");
		// Only ua and devi are URL-encoded; the other values are appended as they are.
		s.append("ua=").append(URLEncoder.encode(DeviceInfo.userAgent)).append(
				"&");
		s.append("sid=").append(AppInfo.sessionId).append("&");
		s.append("uid=").append(AppHelper.getUserId()).append("&");
		s.append("imei=").append(DeviceInfo.imei).append("&");
		s.append("imsi=").append(DeviceInfo.imsi).append("&");
		s.append("cn=").append(DeviceInfo.carrier).append("&");
		s.append("devi=").append(URLEncoder.encode(DeviceInfo.deviceModel))
				.append("&");
		// 网络连接情况
		s.append("conn=");
		// Wi-Fi gives WIFI. A subtype containing cdma gives 3G with evdo, else GPRS. gprs or edge
		// gives GPRS. Any other mobile subtype, including null, gives 3G. No active network leaves
		// conn empty.
		String netConnectStatus = "";
		ConnectivityManager cm = (ConnectivityManager) AppConfig.appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				netConnectStatus = "WIFI";
			} else {
				if ((info.getSubtypeName() != null)
						&& (info.getSubtypeName().toLowerCase()
								.indexOf("cdma") != -1)) {
					if (info.getSubtypeName().toLowerCase().indexOf("evdo") != -1) {
						netConnectStatus = "3G";
					} else {
						netConnectStatus = "GPRS";
					}
				} else if ((info.getSubtypeName() != null)
						&& ((info.getSubtypeName().toLowerCase().indexOf("gprs") != -1)
						|| (info.getSubtypeName().toLowerCase().indexOf("edge") != -1))) {
					netConnectStatus = "GPRS";
				} else {
					netConnectStatus = "3G";
				}
			}
		}
		s.append(netConnectStatus).append("&");
		// installed days
		s.append("sd=").append(String.valueOf(AppInfo.daysInstalled));

		return s.toString();
	}

	public final CachedRequest getLoader() {
		// Creates one loader per UrlHelper instance; the lock is the CachedRequest class object.
		synchronized (CachedRequest.class) {
			if (resourceLoader == null) {
				resourceLoader = new CachedRequest();
			}
		}
		return resourceLoader;
	}

}
