/*
 * The static methods keep the shared connectivity flag in AppConfig current by asking the
 * ConnectivityManager. The instance method fetch downloads a whole HTTP body into memory. The two
 * halves share no state.
 */
package com.belvovia.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvovia.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Tracks whether a network is usable, in AppConfig.currentNetworkType (a NetworkType value, -1
 * until first read), and fetches raw bytes over HTTP.
 */
public final class NetworkState {

	/**
	 * The current state, read again from the ConnectivityManager whenever the app context is set.
	 */
	public static int getNetworkType() {
		// Without a context the last stored value is returned unchanged, which is -1 before any
		// refresh.
		if (AppConfig.appContext != null) {
			refresh(AppConfig.appContext);
		}
		return AppConfig.currentNetworkType;
	}

	public static int getNetworkType(Context context) {
		refresh(context);
		return AppConfig.currentNetworkType;
	}

	public static void refresh(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as no network.
		NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
		AppConfig.currentNetworkType = (info != null && info.isConnected())
				? NetworkType.NET_WORK_OK : NetworkType.NO_AVALIABLE_NETWORK;
	}

	/**
	 * GETs url and returns the body, or null on an HTTP error status. The connection goes through
	 * the JVM's proxy settings. headers may be null; gzip asks for a compressed body.
	 */
	public byte[] fetch(String url, Map<String, String> headers, boolean useCaches, boolean gzip) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = null;
		try {
			// Both the connect and the read give up after 20 seconds, which reaches the caller as
			// an exception.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setUseCaches(useCaches);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (gzip) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}
			// getResponseCode sends the request, so every header must be set above this line.
			if (conn.getResponseCode() >= 400) {
				return null;
			}
			in = conn.getInputStream();
			// The body is unwrapped only when the server says it is gzip, so a plain reply to a
			// gzip request still reads correctly.
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			return out.toByteArray();
		} finally {
			if (in != null) {
				in.close();
			}
			// This runs on every path, including the early null return and exceptions, so the
			// connection is always disconnected.
			conn.disconnect();
		}
	}
}
