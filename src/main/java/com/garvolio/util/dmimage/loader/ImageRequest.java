/*
 * Describes one image to load and derives its target size, cache key and paths. The constructor
 * turns type and level into a width and height from DimenValues, getCacheKey turns URL, level and
 * variant into a key, and getLocalPath and getImageUri turn the URL into the path to fetch or the
 * file to read. getCacheKey and getLocalPath store results in cacheKey and filePath, which
 * resolveFilePath and resolveAlternatePath also overwrite, so the order of these calls decides the
 * path returned later.
 */
package com.garvolio.util.dmimage.loader;

import com.belvovia.config.AppConfig;
import com.belvovia.config.UrlHelper;
import com.belvovia.util.StringUtil;
import com.garvolio.util.dmimage.BitmapCache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Describes an image to load. Its {@link #url}, level and variant are used to generate an
 * MD5 key that identifies the request.
 */
public final class ImageRequest {
	public String url;
	private int type, level, variant = -1;
	private int width, height;
	private int defaultResId = -1;
	public int resourceId = -1;
	private String cacheKey;
	private ImageTarget target;
    private boolean keyComputed = false;

	private ImageRequest(final String url, final int type, final int level) {
		this.url = url;
		this.level = level;
		variant = -1;
		this.type = type;

		switch (type) {
		case 1:
			// This type always uses level one.
			this.level = 1;
			width = DimenValues.typeOneWidth;
			height = DimenValues.typeOneHeight;
			break;
		case 2:
			switch (this.level) {
			case 1:
				width = DimenValues.levelOneWidth;
				height = DimenValues.levelOneHeight;
				break;

			case 2:
				width = DimenValues.levelTwoWidth;
				height = DimenValues.levelTwoHeight;
				break;

			case 3:
				width = DimenValues.levelThreeWidth;
				height = DimenValues.levelThreeHeight;
				break;
			}
			break;
		case 3:
			switch (this.level) {
			case 1:
				width = DimenValues.cardWidth;
				height = DimenValues.cardHeight;
				break;

			case 2:
				width = DimenValues.detailWidth;
				height = DimenValues.detailHeight;
				break;

			case 3:
				width = DimenValues.fullWidth;
				height = DimenValues.fullHeight;
				break;
			}
			break;

		case 6:
			switch (this.level) {
			case 1:
				width = DimenValues.roundWidth;
				height = DimenValues.roundHeight;
				break;

			case 2:
				width = DimenValues.squareWidth;
				height = DimenValues.squareHeight;
				break;

			case 3:
				width = DimenValues.cornerWidth;
				height = DimenValues.cornerHeight;
				break;
			}
			break;
		// Type 7 sets zero so it reaches the screen width fallback below, as does any type not
		// listed here.
		case 7:
			width = 0;
			height = 0;
			break;
		}

		// Unset sizes fall back to the screen width.
		if (width == 0)
			width = DimenValues.screenWidth;  
		if (height == 0)
			height = DimenValues.screenWidthAlt;
	}

	public static ArrayList<ImageRequest> newList() {
		return new ArrayList<ImageRequest>(2);
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final String getCacheKey() {
		// The key is rebuilt while it is blank, so a request that stores no key, such as one with
		// a resourceId, recomputes on each call.
		if (!keyComputed || StringUtil.isBlank(cacheKey)) {
			keyComputed = true;

			final long ts = System.currentTimeMillis();
			// A set resourceId wins over the URL and becomes the key as decimal text, e.g. 42
			// gives "42".
			if (resourceId != -1)
				return String.valueOf(resourceId);

			if (StringUtil.isBlank(url))
				return defaultResId != -1 ? "default_" + String.valueOf(defaultResId) : "";

			// 底层文件直接用源路径做key
			String dst = url;
			if (url.startsWith("localfile:"))
				dst = url.substring(10);

			// Files under the external root keep their path as the key with -1 or 1 appended,
			// without the level, so every level of such a file shares one key.
			if (dst.startsWith(AppConfig.externalRoot)) {
				cacheKey = dst + String.valueOf(variant == -1 ? -1 : 1);
			}

			if (StringUtil.isBlank(cacheKey)) {
				// Other URLs hash path, level and variant flag with MD5; e.g. path p at level 2
				// without variant hashes the text p2-1, giving a 32 character hex key.
				final String uri = dst + String.valueOf(level) + String.valueOf(variant != -1 ? 1 : -1);

				try {
					final MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(uri.getBytes());
					cacheKey = bytesToHex(digest.digest());
				} catch (final NoSuchAlgorithmException e) {
					cacheKey = String.valueOf(uri.hashCode());
				}
			}
		}

		return cacheKey;
	}

	private static String bytesToHex(final byte[] bytes) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF keeps negative bytes in 0..255, and single digits get a leading
			// zero, so each byte yields exactly two hex characters.
			final String c = Integer.toHexString(bytes[i] & 0xFF);
			if (c.length() == 1)
				sb.append('0');
			sb.append(c);
		}
		return sb.toString();
	}

	public final String getKeyOrDefault() {
		// A default resource id, when set, replaces the URL key, so requests with the same default
		// id give the same key whatever their URL.
		return defaultResId != -1 ? "default_" + String.valueOf(defaultResId) : getCacheKey();
	}

	private String filePath;

	public final String getLocalPath() {
		if (StringUtil.isBlank(url))
			return "";

		String dst = url;
		if (url.startsWith("localfile:"))
			dst = url.substring(10);

		// A file under the external root is read in place; otherwise a stored path is kept and
		// only a blank one is replaced by the resized URL for this request's width and height.
		if (dst.startsWith(AppConfig.externalRoot))
			filePath = dst;

		if (StringUtil.isBlank(filePath)) {
			filePath = UrlHelper.getInstance().getResizedImageUrl(dst, width, height);
		}

		return filePath;
	}

	@Override
	public final boolean equals(final Object o) {
		if (o == null)
			return false;
		// Equality follows the cache key, so requests for the same URL, level and variant flag
		// match.
		if (getCacheKey().equals(((ImageRequest) o).getCacheKey()))
			return true;
		return super.equals(o);
	}

	// Returns this request when it has no variant; otherwise a copy of it
	// without the variant.
	public final ImageRequest copy() {
		ImageRequest request = this;
		if (variant != -1) {
			request = new ImageRequest(url, type, level);
			request.defaultResId = defaultResId;
		}

		return request;
	}

	public final void resolveFilePath() {
		final String resizedUrl = UrlHelper.getInstance().getImageUrl(url);
		filePath = resizedUrl;
	}

	public final void resolveAlternatePath() {
		filePath = UrlHelper.getInstance().getDecodedUrl(url);
	}

	public final int getVariant() {
		return variant;
	}

	public final int getDefaultResId() {
		return defaultResId;
	}

	public final String getImageUri() {
		String uri = url;
		// Files outside the external root are looked up in the cache directory.
		if (StringUtil.isBlank(url)) {
			uri = BitmapCache.cacheDir + getCacheKey();
		} else {
			if (url.startsWith("localfile:"))
				uri = url.substring(10);

			if (!uri.startsWith(AppConfig.externalRoot))
				uri = BitmapCache.cacheDir + getCacheKey();
		}
		return uri;
	}

	public final ImageTarget getTarget() {
		return target;
	}

	@Override
	public final String toString() {
		return !StringUtil.isBlank(getLocalPath()) ? getLocalPath() : getCacheKey();
	}
}
