/*
 * Supplies decodeImage for AbstractImageWork. A set resourceId is decoded from app resources;
 * otherwise the bytes at request.getLocalPath() are fetched with NetworkState. Fetched data
 * becomes either the first GIF frame or a scaled PNG or JPEG, and the raw bytes are written to
 * request.copy().getImageUri(). The static loadingUrls set marks cache keys being fetched. A
 * second request for the same key waits for the file, then tries the memory cache before fetching
 * on its own.
 */
package com.garvolio.util.dmimage;

import android.content.Context;
import android.graphics.Bitmap;

import com.belvovia.download.NetworkState;
import com.belvovia.log.Logger;
import com.belvovia.util.StorageUtil;
import com.garvolio.util.dmimage.gif.GifDecoder;
import com.garvolio.util.dmimage.loader.BitmapDecoder;
import com.garvolio.util.dmimage.loader.ImageRequest;

import java.io.File;
import java.util.HashSet;

public final class NetworkBitmapLoader extends AbstractImageWork {
	/**
	 * Shared by every loader instance. Holds cache keys, not URLs.
	 */
	public static HashSet loadingUrls = new HashSet();

	public NetworkBitmapLoader(Context context) {
		super(context);
	}

	@Override
	protected final Bitmap decodeImage(ImageRequest request) {
		Bitmap d = null;

		// When exitEarly is set, nothing is decoded and null is returned.
		if (!exitEarly) {
			if (request.resourceId != -1) {
				try {
					d = BitmapDecoder.decodeResource(resources, request.resourceId, request.getWidth(), request.getHeight());
				} catch (Throwable th) {
					th.printStackTrace();
				}
			} else {
				pendingUrls.contains(request.getLocalPath());
				// 同一地址正在下载时，等文件写完后从缓存取
				if (loadingUrls.contains(request.getCacheKey())) {
					File f = new File(request.getImageUri());
					long wait = 0;
					// Polls every 50 ms until the file exists and is non-empty. After 102 sleeps,
					// about 5 seconds, wait becomes -1 and the cache lookup is skipped. An
					// interrupt ends polling but still leads to the cache lookup.
					while (f != null && (!f.exists() || f.length() == 0)) {
						try {
							Thread.sleep(50);
							if (wait++ > 100) {
								wait = -1;
								break;
							}
							f = new File(request.getImageUri());
						} catch (InterruptedException e) {
							break;
						}
					}
					if (wait != -1) {
						// A miss falls through to a fetch of this request's own.
						d = cache.getBitmap(request.getCacheKey());
						if (d != null) {
							loadingUrls.remove(request.getCacheKey());
							return d;
						}
					}
				}
				loadingUrls.add(request.getCacheKey());

				try {
					Logger.logDebug("DMF", "url>>" + request.getLocalPath());
					String currentUrl = (request.getLocalPath());
					NetworkState helper = new NetworkState();
					byte[] data = helper.fetch(currentUrl, null, false, false);

					if (data != null && data.length > 0) {
						if (data[0] == 71 && data[1] == 73 && data[2] == 70) {
							GifDecoder gd = new GifDecoder(data, new GifListenerNoopNet(this));
							gd.decode();
							d = gd.getFrame(0).bitmap;
						} else if (data[1] == 80 && data[2] == 78 // png
								&& data[3] == 71 || (data[6] == 74 && data[7] == 70 && data[8] == 73 && data[9] == 70)) { // jpeg
							d = BitmapDecoder.decodeByteArray(data, request.getWidth(), request.getHeight());
						}
						// The bytes are written even when no signature matched and d stays null.
						File f = new File(request.copy().getImageUri());
						StorageUtil.writeFile(f, data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
				// Every path that reaches here, after success or a caught failure, removes the
				// key.
				loadingUrls.remove(request.getCacheKey());
			}
		}
		return d;
	}
}
