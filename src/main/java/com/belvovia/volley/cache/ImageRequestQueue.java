package com.belvovia.volley.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * 这是对request做一层缓存封装的类
 */
public final class ImageRequestQueue extends ImageLoader {

    private static ImageRequestQueue instance;
    /**
     * 10 × 1024 × 1024 = 10485760, the disk cache max size.
     */
    private static int MAX_DISK_CACHE_SIZE = 1024 * 1024 * 10;
    /**
     * PNG is lossless, so Bitmap.compress ignores the quality of 100.
     */
    private static Bitmap.CompressFormat COMPRESS_FORMAT =
            Bitmap.CompressFormat.PNG;
    private static int COMPRESS_QUALITY = 100;

    private static DiskBitmapCache diskCache = null;

    private ImageRequestQueue(RequestQueue queue,
                               ImageCache cache) {
        super(queue, cache);
    }

    /**
     * Not synchronized. A new disk cache and queue are built whenever either is null. The queue
     * comes from getRequestQueue, so it is a fresh one rather than the one set by init.
     */
    public static ImageRequestQueue getInstance(Context paramContext) {
        if (instance == null || diskCache == null) {
            diskCache = new DiskBitmapCache(MAX_DISK_CACHE_SIZE, COMPRESS_FORMAT, COMPRESS_QUALITY);
            instance = new ImageRequestQueue(HttpFetcher.getInstance().getRequestQueue(paramContext), diskCache);

        }
        return instance;
    }

    /**
     * Clears only memory, and disk entries remain.
     */
    public static void clearCache() {
        if (diskCache != null) {
            diskCache.clearMemoryCache();
        }
    }

}
