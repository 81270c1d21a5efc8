/*
 * An LruCache of bitmaps keyed by string and sized in bytes, so maxSize is a byte budget. Bitmaps
 * that leave the cache are recycled.
 */
package com.huawei.hicloud.framework.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache extends LruCache<String, Bitmap> {

    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // Recycling is skipped when the same bitmap is put back under its key. Any caller still
        // holding an evicted bitmap is left with a recycled one.
        if (oldValue != null && oldValue != newValue && !oldValue.isRecycled()) {
            oldValue.recycle();
        }
    }

    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    public void clear() {
        super.evictAll();
    }
}
