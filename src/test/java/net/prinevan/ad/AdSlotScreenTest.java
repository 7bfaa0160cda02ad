/*
 * Tests the ad slot on the optimize screen against StubServer. configure stores each test's
 * network list or house ad under a fresh sdkKey, and setUp puts that key into the app's meta-data
 * so the slot's session asks for those settings. openOptimizeScreen ends any earlier AdManager
 * session before building MainActivity and taking the slot from its first tab. houseImage and
 * showing inspect what the slot displays, and recorded looks for the requests the library sent.
 * waitFor runs the main looper while the network work runs elsewhere.
 */
package net.prinevan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollanix.smartoptimize.MainActivity;
import com.sollanix.smartoptimize.R;
import com.sollanix.smartoptimize.ShadowLocalActivityManager;
import com.sollanix.smartoptimize.SystemOptimizeActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.view.GifView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubads.StandInAdView;
import stubserver.StubServer;

/**
 * The ad slot of the optimize screen, the first tab MainActivity opens, against the stand-in ad
 * server: the house banner (image or GIF) and its click, failover, then every network listed alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // windows count as visible, as the house banner needs
@Config(shadows = ShadowLocalActivityManager.class)
public class AdSlotScreenTest {

    /** Each network code with the view its adapter puts in the slot (Waps: a box it fills). */
    private static final Object[][] NETWORKS = {
        {1, AdLayoutView.class}, {2, com.google.ads.AdView.class}, {3, net.youmi.android.AdView.class},
        {4, com.wooboo.adlib_android.WoobooAdView.class}, {5, com.adwo.adsdk.AdwoAdView.class},
        {6, cn.domob.android.ads.DomobAdView.class}, {7, com.wiyun.ad.AdView.class}, {8, LinearLayout.class},
        {9, com.madhouse.android.ads.AdView.class}, {10, com.millennialmedia.android.MMAdView.class},
        {11, com.mobclix.android.sdk.MobclixMMABannerXLAdView.class},
        {12, de.madvertise.android.sdk.MadvertiseView.class}, {13, com.inmobi.androidsdk.IMAdView.class},
        {14, com.nexage.android.NexageAdView.class}, {15, com.papaya.cross.promotion.BannerAdView.class},
        {1001, com.mopub.mobileads.MoPubView.class}, {1002, com.admarvel.android.ads.AdMarvelView.class},
        {1003, jp.co.cyberagent.AMoAdView.class}, {1004, jp.Adlantis.Android.AdlantisView.class},
        {1005, jp.co.imobile.android.AdView.class}, {1006, com.jumptap.adtag.JtAdView.class},
        {1007, com.ngigroup.adstir.AdstirView.class},
    };

    /** This test's app key: the stand-in server keeps the networks and house ad set for it. */
    private final String sdkKey = "test-" + UUID.randomUUID();

    /**
     * failedNetworkFailsOverToItsBackup makes network 2's view fail and does not reset it, so the
     * reset here runs after every test.
     */
    @After
    public void tearDown() {
        StandInAdView.setFailing(com.google.ads.AdView.class, false);
    }

    @Before
    public void setUp() throws IOException {
        StubServer.start();
        // A new UUID key per test instance means one test's network list and house ad are never
        // the ones another test reads.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("AD_LAYOUT_SDK_KEY", sdkKey);
    }

    @Test
    public void houseBannerShowsItsImageAndItsClickIsReported() throws Exception {
        // Each line reads network code, weight, backup code, with 0 for no backup; here code 1,
        // the house ad, is the only network.
        configure("adNetworks", "1 100 0");
        AdLayout slot = openOptimizeScreen().slot;

        waitFor(() -> houseImage(slot) != null);
        // The session request carries this test's sdkKey, showing the slot used the configured
        // key.
        assertTrue(recorded("application_createSession", sdkKey));
        assertEquals(320, ((BitmapDrawable) houseImage(slot).getDrawable()).getBitmap().getWidth());

        // The slot's first child is the house AdLayoutView. Its click starts the landing page from
        // the application context, hence the application shadow.
        slot.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://ads.bannerhost.example/lp/house_ad.html", opened.getDataString());
        // Waits for the click log under the current session id, then checks the ad and plan ids
        // the default house ad carries.
        waitFor(() -> recorded("application_clickAdvertising", AdManager.getSessionId()));
        assertTrue(recorded("application_clickAdvertising", "\"adId\":\"101\",\"planId\":\"201\""));
    }

    @Test
    public void gifHouseBannerAnimatesThroughItsFrames() throws Exception {
        // A house ad whose iconUrl ends in .gif, which the slot shows in a GifView rather than a
        // plain image.
        configure("houseAd", "advertisingId=102", "advertisingType=2", "href=http://ads.bannerhost.example/lp",
                "iconUrl=http://ads.bannerhost.example/ads/house_banner.gif", "planId=202");
        configure("adNetworks", "1 100 0");
        AdLayout slot = openOptimizeScreen().slot;

        waitFor(() -> houseImage(slot) instanceof GifView);
        Bitmap first = ((BitmapDrawable) houseImage(slot).getDrawable()).getBitmap();
        // Each 500 ms step of the looper clock moves the animation on. After two steps the first
        // frame's bitmap is back, so the animation loops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Bitmap second = ((BitmapDrawable) houseImage(slot).getDrawable()).getBitmap();
        assertEquals(0xffef6c00, first.getPixel(0, 0));
        assertEquals(0xff1565c0, second.getPixel(0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(first, ((BitmapDrawable) houseImage(slot).getDrawable()).getBitmap());

        // data that is not a GIF leaves the view empty, and the animation stopped
        GifView gif = (GifView) houseImage(slot);
        gif.setGifImage("not a gif".getBytes(StandardCharsets.US_ASCII));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(gif.getDrawable());
    }

    @Test
    public void failedNetworkFailsOverToItsBackup() throws Exception {
        configure("adNetworks", "2 100 3", "3 0 0");
        // Network 3 has weight 0, so it can only be shown as network 2's backup.
        StandInAdView.setFailing(com.google.ads.AdView.class, true);
        AdLayout slot = openOptimizeScreen().slot;

        waitFor(() -> showing(slot) != null);
        // A single child means the failed network's view was removed, not left beside the backup.
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof net.youmi.android.AdView);
        // Each network's outcome is reported with success 0 or 1.
        waitFor(() -> recorded("application_requestAdNetwork", "\"networkSDK\":\"2\",\"success\":\"0\"")
                && recorded("application_requestAdNetwork", "\"networkSDK\":\"3\",\"success\":\"1\""));
    }

    @Test
    public void eachNetworkListedAlonePutsItsViewInTheSlot() throws Exception {
        for (Object[] network : NETWORKS) {
            int code = (Integer) network[0];
            configure("adNetworks", code + " 100 0");
            Screen screen = openOptimizeScreen();
            AdLayout slot = screen.slot;
            String message = "network " + code;
            // The house ad has no StandInAdView, so for code 1 the wait is on its image instead.
            waitFor(() -> code == 1 ? houseImage(slot) != null : showing(slot) != null);
            // The newest view is the slot's last child, which must be the class listed for this
            // code.
            assertTrue(message, ((Class<?>) network[1]).isInstance(slot.getChildAt(slot.getChildCount() - 1)));
            if (code == 2) {
                // a short tap on a third-party banner is its click
                waitFor(() -> recorded("application_requestAdNetwork", "\"networkSDK\":\"2\",\"success\":\"1\""));
                long now = SystemClock.uptimeMillis();
                // A down and an up at the same point 50 ms apart make a short tap, which the slot
                // reports as a click on network 2.
                slot.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
                slot.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
                waitFor(() -> recorded("application_clickAdNetwork", "\"networkSDK\":\"2\""));
            }
            // Each pass builds a new MainActivity, so the previous one is taken down first.
            screen.host.pause().stop().destroy();
        }
    }

    private static final class Screen {
        ActivityController<MainActivity> host;
        AdLayout slot;
    }

    /** MainActivity with its first tab, the optimize screen, whose slot opens a new session. */
    private Screen openOptimizeScreen() {
        // Without ending the session, the new slot could reuse the previous settings instead of
        // the network just configured.
        AdManager.onDestroy();
        Screen screen = new Screen();
        screen.host = Robolectric.buildActivity(MainActivity.class).setup();
        // The optimize screen is the tab activity MainActivity's LocalActivityManager holds as
        // current, which is why the class is configured with ShadowLocalActivityManager.
        SystemOptimizeActivity optimize = (SystemOptimizeActivity) screen.host.get().getLocalActivityManager()
                .getCurrentActivity();
        screen.slot = optimize.findViewById(R.id.adlayout);
        return screen;
    }

    /** Sets this app's network list ("adNetworks") or house ad ("houseAd") on the stand-in server. */
    private void configure(String setting, String... lines) throws IOException {
        // setDoOutput turns the request into a POST whose body is the lines joined by newlines.
        // Asserting 200 makes a rejected setting fail here rather than later as a timeout.
        HttpURLConnection c = (HttpURLConnection) new URL("http://ads.mediation.example/" + setting + "?sdkKey="
                + sdkKey).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** A stand-in network view in the slot that shows its ad, if any. */
    private static StandInAdView showing(View view) {
        // Depth-first: the first StandInAdView that is showing an ad wins, so a view that failed
        // is passed over.
        if (view instanceof StandInAdView && ((StandInAdView) view).isShowingAd()) {
            return (StandInAdView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                StandInAdView found = showing(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The house banner's image in the slot, if any: AdLayoutView > holder > ImageView. */
    private static ImageView houseImage(AdLayout slot) {
        for (int i = 0; i < slot.getChildCount(); i++) {
            View child = slot.getChildAt(i);
            // Only the holder's first child is checked, and it counts only once its drawable is
            // set, so waiting on this waits for the image to load.
            if (child instanceof AdLayoutView && ((ViewGroup) child).getChildCount() > 0) {
                View inner = ((ViewGroup) ((ViewGroup) child).getChildAt(0)).getChildAt(0);
                if (inner instanceof ImageView && ((ImageView) inner).getDrawable() != null) {
                    return (ImageView) inner;
                }
            }
        }
        return null;
    }

    private static boolean recorded(String endpoint, String part) {
        for (String line : StubServer.recorded()) {
            // The space after the endpoint stops prefix matches; for example,
            // "application_clickAd" would not match an application_clickAdvertising line.
            if (line.startsWith(endpoint + " ") && line.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds; the network work runs on other threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each sleep, so a condition that never holds fails
            // with "timed out" after about 10 seconds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
