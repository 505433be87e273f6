package com.belvovia.volley.cache;

import android.graphics.Bitmap;

import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

final class MemoryBitmapCache extends LruCache {
    final DiskBitmapCache cache;
    private final Map<Object, Integer> sizes = Collections.synchronizedMap(new WeakHashMap<Object, Integer>());

    MemoryBitmapCache(DiskBitmapCache cache) {
        // Capacity 20971520 = 20 × 1024 × 1024, in the units returned by sizeOf().
        super(20971520);  // 20M
        this.cache = cache;
    }

    /**
     * Entry size is row bytes × height, e.g. 400 × 100 = 40000. A reference already cleared when first sized counts as 0.
     */
    @Override
    protected final int sizeOf(Object key, Object obj) {
        Integer known = sizes.get(obj);
        if (known != null) {
            return known;
        }
        SoftReference<Bitmap> softReference = (SoftReference<Bitmap>) obj;
        Bitmap bitmap = softReference.get();
        int size = 0;
        if (bitmap != null) {
            size = bitmap.getRowBytes() * bitmap.getHeight();
        }
        sizes.put(obj, size);
        return size;
    }
}
