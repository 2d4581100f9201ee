/*
 * Bounds memory by the bitmaps' byte counts: LruCache adds up sizeOf for each entry and evicts the
 * least recently used entries once the total passes maxSize.
 */
package com.raltalor.purple.storytellingengine.android.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache for decoded bitmaps, keyed by url and requested size. The size limit is counted in
 * bytes, so large bitmaps push out more entries than small ones.
 */
public final class BitmapCache extends LruCache<String, Bitmap> {

    /**
     * @param maxSize the cache size in bytes
     */
    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // A 100 by 100 ARGB_8888 bitmap counts 40000 bytes; this value must not change while the
        // bitmap is cached, or the cache's running total drifts.
        return value.getByteCount();
    }
}
