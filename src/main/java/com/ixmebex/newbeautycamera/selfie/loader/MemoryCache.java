package com.ixmebex.newbeautycamera.selfie.loader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded bitmaps by URL, up to an eighth of the heap; the least recently used go first.
 */
public class MemoryCache {

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public Bitmap get(String url) {
        return cache.get(url);
    }

    /** A failed load (null) is not kept, so it is tried again next time. */
    public void put(String url, Bitmap bitmap) {
        if (bitmap != null) {
            cache.put(url, bitmap);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
