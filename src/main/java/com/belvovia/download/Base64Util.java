/*
 * A single static helper that wraps Android's Base64 codec to encode byte arrays for upload.
 */
package com.belvovia.download;

import android.util.Base64;

public final class Base64Util {
	/**
	 * Base64 without line breaks, as the upload JSON carries it. Null stays null.
	 */
	public static String encode(byte[] data) {
		return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
