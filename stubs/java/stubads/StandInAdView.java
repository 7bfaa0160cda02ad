/*
 * Stand-in, not any ad network's code: the common part of the stand-ins for the third-party ad
 * SDK views that net.prinevan.ad's *Adapter classes use (stubs/java/<SDK package>/). A plain View
 * that, asked for an ad, shows a placeholder (a solid bar with the network's name) and reports
 * the ad received through the listener it was given, on the main thread after the caller's code
 * has returned, as an SDK's network reply would. A test may make a network fail instead with
 * setFailing(its SDK class, true); then no placeholder is shown and the failure is reported.
 */
package stubads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class StandInAdView extends View {

    private static final Set<Class<?>> FAILING = new CopyOnWriteArraySet<>();

    private final String networkName;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showing;
    private boolean requested;

    protected StandInAdView(Context context, String networkName) {
        super(context);
        this.networkName = networkName;
        setClickable(true); // a banner takes the taps on it
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
    }

    /** Makes every stand-in created from the given SDK class (or its subclasses) fail its requests. */
    public static void setFailing(Class<?> sdkClass, boolean failing) {
        if (failing) {
            FAILING.add(sdkClass);
        } else {
            FAILING.remove(sdkClass);
        }
    }

    /** True when a test has made the given SDK object's network fail. */
    public static boolean fails(Object sdkObject) {
        for (Class<?> c : FAILING) {
            if (c.isInstance(sdkObject)) {
                return true;
            }
        }
        return false;
    }

    /** Runs on the main thread after the current call returns. */
    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Asks for an ad: the outcome is shown and handed to report(received) on the main thread. */
    protected final void fetchAd() {
        requested = true;
        later(() -> {
            boolean received = !fails(this);
            showing = received;
            invalidate();
            requestLayout();
            report(received);
        });
    }

    /** The views whose SDKs have no call to ask for an ad ask for one when they are shown. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!requested && requestsOnAttach()) {
            fetchAd();
        }
    }

    protected boolean requestsOnAttach() {
        return false;
    }

    /** Hands the outcome to the SDK's listener, if one is set. */
    protected abstract void report(boolean received);

    public boolean isShowingAd() {
        return showing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = showing ? (int) (50 * getResources().getDisplayMetrics().density + 0.5f) : 0;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showing) {
            canvas.drawColor(0xff3a6ea5);
            canvas.drawText(networkName + " ad", 8 * getResources().getDisplayMetrics().density,
                    getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
        }
    }
}
