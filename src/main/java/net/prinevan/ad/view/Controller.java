/*
 * A lazily created singleton whose one ImageCache is shared by every caller, such as
 * AsyncTextView, for the life of the process.
 */
package net.prinevan.ad.view;

/**
 * The process-wide holder of the library's bitmap cache.
 */
public class Controller {

    private static Controller sInstance;

    private final ImageCache mImageCache = new ImageCache();

    private Controller() {
    }

    /**
     * Synchronized, so two threads calling this at once cannot each create a Controller and end up
     * with separate caches.
     */
    public static synchronized Controller getInstance() {
        if (sInstance == null) {
            sInstance = new Controller();
        }
        return sInstance;
    }

    public ImageCache getImageCache() {
        return mImageCache;
    }
}
