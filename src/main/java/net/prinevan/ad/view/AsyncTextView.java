package net.prinevan.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import net.prinevan.ad.util.CommonUtils;
import net.prinevan.ad.util.GetCloudAdUtil;

/**
 * An app's name with its icon above it. The icon is fetched off the UI thread from the URL given
 * to setUrl, scaled for the screen density and kept in the Controller's image cache.
 */
public class AsyncTextView extends TextView {

    private float mDensity = 1f;
    private String mUrl;
    /**
     * Bound to the main looper wherever the view is made, so the posted icon is set on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public AsyncTextView(Context context) {
        super(context);
    }

    public void setDensity(float density) {
        mDensity = density;
    }

    public void setUrl(final String url) {
        // Stored first, so a load still running for an earlier URL sees that it is stale.
        mUrl = url;
        // A null or empty URL leaves the icon that is already shown.
        if (url == null || url.length() == 0) {
            return;
        }
        // The cache is used on the UI thread only, so setUrl must be called there.
        Bitmap cached = Controller.getInstance().getImageCache().get(url);
        if (cached != null) {
            setIcon(cached);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                byte[] data = new GetCloudAdUtil(getContext()).getCloudAdImage(url);
                // A failed download caches nothing, so a later setUrl with this URL tries again.
                if (data == null) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    return;
                }
                // Reads mDensity as it is when the download ends, not when setUrl was called.
                final Bitmap icon = CommonUtils.scaleBitmap(mDensity, bitmap);
                if (icon == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache is used on the UI thread only.
                        Controller.getInstance().getImageCache().put(url, icon);
                        // The cell may have been given another URL while this one loaded.
                        if (url.equals(mUrl)) {
                            setIcon(icon);
                        }
                    }
                });
            }
        }.start();
    }

    private void setIcon(Bitmap icon) {
        setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(icon), null, null);
    }
}
