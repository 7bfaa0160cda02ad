package net.prinevan.ad.view;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * A simple image cache backed by soft references
 */
public class ImageCache {
    /**
     * Soft references to cached bitmaps, keyed by URL
     */
    private final HashMap mSoftCache = new HashMap();

    /**
     * Purge the cache
     */
    public void flush() {
        // Removes every entry, including ones whose bitmaps are still reachable elsewhere.
        mSoftCache.clear();
    }

    /**
     * Get the cache
     *
     * @param url
     * @return bitmap
     */
    public Bitmap get(String url) {
        Bitmap bitmap = null;
        SoftReference ref = (SoftReference) mSoftCache.get(url);

        if (ref == null) {
            return null;
        }

        bitmap = (Bitmap) ref.get();

        // Entries whose bitmaps were reclaimed are dropped on access, so a null return always
        // means the caller must reload.
        if (bitmap == null) {
            mSoftCache.remove(url);
        }

        return bitmap;
    }

    /**
     * Put the cache
     *
     * @param key
     * @param bmp
     */
    public void put(String key, Bitmap bmp) {
        // A soft reference lets the system reclaim the bitmap under memory pressure; a repeated
        // key replaces the earlier entry.
        mSoftCache.put(key, new SoftReference(bmp));
    }
}
