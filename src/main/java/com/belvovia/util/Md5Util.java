/*
 * Produces lowercase hex MD5 digests of byte arrays, of strings with a fixed salt appended, of
 * file contents, and of request parameters for signing. Every digest goes through bytesToHex,
 * which yields 32 characters for MD5's 16 bytes.
 */
package com.belvovia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import com.belvovia.log.Logger;
import com.belvovia.volley.cache.RequestParams;

/**
 * MD5签名工具类
 * 
 */
public final class Md5Util {

	/**
	 * Joins only the parameter values, with no separators, in the order the map's entry set
	 * iterates, and only logs the keys. The result is salted and hashed, and that hex string is
	 * salted and hashed again.
	 */
	public static String signRequest(RequestParams paramMap) {

		Map params = paramMap.getParams();

		StringBuilder sb = new StringBuilder();
		Set<Entry> set = params.entrySet();
		Iterator itor = set.iterator();
		while (itor.hasNext()) {
			Entry entry = (Entry) itor.next();
			String key = String.valueOf(entry.getKey());
			String value = String.valueOf(entry.getValue());
			sb.append(value);
			Logger.logDebug("MD5Util", key);
		}
		Logger.logDebug("MD5Util", sb.toString());
		sb = new StringBuilder(Md5Util.md5WithSalt(sb.toString()));
		sb = new StringBuilder(Md5Util.md5WithSalt(sb.toString()));
		return sb.toString();
	}

	public static String md5WithSalt(String data) {
		data = data + "SIGN_SALT_PLACEHOLDER";
		return md5Hex(data.getBytes());
	}

	public static String md5Hex(byte[] data) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(data);
			String hexOut = bytesToHex(md5.digest());
			return hexOut;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String fileMd5(String fileName) {
		String TAG = "md5";
		Logger.logDebug(TAG, "getFileMd5(), fileName=" + fileName);
		if (StringUtil.isBlank(fileName)) {
			Logger.logDebug(TAG, "getFileMd5() fileName is null.");
			return null;
		}
		File file = new File(fileName);
		if (file.exists() == false) {
			Logger.logDebug(TAG, "getFileMd5() file not exists!");
			return null;
		}
		byte[] buffer = new byte[1024];
		int len;
		try {
			InputStream fileInputStream = new FileInputStream(file);
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Reads in 1024-byte chunks until read returns no bytes; null is returned for a blank
			// name, a missing file or any exception.
			while ((len = fileInputStream.read(buffer)) > 0) {
				md.update(buffer, 0, len);
			}
			fileInputStream.close();
			return bytesToHex(md.digest());
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.logError(TAG, "getFileMd5() error!");
		}
		return null;
	}

	private static String bytesToHex(byte[] in) {
		StringBuilder builder = new StringBuilder();
		String s;
		for (int i = 0; i < in.length; i++) {
			// Masking with 0xFF maps negative bytes into 0..255, so -1 becomes ff, and one-digit
			// values get a leading zero, so 10 becomes 0a.
			s = Integer.toHexString(in[i] & 0xFF);
			if (s.length() == 1) {
				builder.append('0');
			}
			builder.append(s);
		}
		return builder.toString();
	}

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

}
