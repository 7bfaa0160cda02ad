package net.prinevan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.manager.AdManagerListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubads.StandInAdView;
import stubserver.StubServer;

/**
 * The slot's rules, against the stand-in ad server: a network that reports nothing is failed over
 * by its timeout; networks are chosen by weight; networks without their keys are left out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // windows count as visible, as the house banner needs
public class AdLayoutTest {

    /** What the slot told its listener, as "received 1" or "failed 15". */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    /** This test's app key: the stand-in server keeps the networks set for it. */
    private final String sdkKey = "test-" + UUID.randomUUID();

    @Before
    public void setUp() throws IOException {
        StubServer.start();
        // The slot reads its key from the manifest meta-data. A fresh key per test keeps each
        // test's server settings apart.
        metaData().putString("AD_LAYOUT_SDK_KEY", sdkKey);
        AdManager.onDestroy(); // each test opens its own session
    }

    /** AppFlood reports nothing itself: its timeout must fail it over, or the slot stays stuck. */
    @Test
    public void silentNetworkTimesOutToItsBackup() throws Exception {
        // Each line reads code, weight and backup code, and a backup of 0 means none. Network 15
        // fails over to 1, which has weight 0 and is reached only as a backup.
        configure("adNetworks", "15 100 1", "1 0 0");
        AdLayout slot = openSlotUntil("received 1");
        assertEquals(List.of("failed 15", "received 1"), events);
        // The backup's view is the slot's last child.
        assertTrue(slot.getChildAt(slot.getChildCount() - 1) instanceof AdLayoutView);
    }

    /** A house ad whose image cannot be had fails over, and is not also reported received. */
    @Test
    public void houseAdWithoutItsImageOnlyFails() throws Exception {
        // The icon URL names an image the server does not have, so the house ad cannot load its
        // image.
        configure("houseAd", "advertisingId=103", "advertisingType=2", "href=http://ads.bannerhost.example/lp",
                "iconUrl=http://ads.bannerhost.example/ads/missing.png", "planId=203");
        // The house ad is code 1, with network 3 as its backup.
        configure("adNetworks", "1 100 3", "3 0 0");
        openSlotUntil("received 3");
        assertEquals(List.of("failed 1", "received 3"), events);
    }

    /** A network that fails with no backup goes, with its view, before the refresh tries again. */
    @Test
    public void failedNetworkWithoutBackupLeavesNoViewBehind() throws Exception {
        // "flushTime 1" sets a one-second refresh. The first failure plus three more seconds of
        // refreshes gives 4 failures in all.
        configure("adNetworks", "flushTime 1", "2 100 0");
        // The failing flag is set per view class. The finally block resets it so later tests get a
        // working network.
        StandInAdView.setFailing(com.google.ads.AdView.class, true);
        try {
            AdLayout slot = openSlotUntil("failed 2");
            for (int i = 0; i < 3; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertEquals(4, Collections.frequency(events, "failed 2"));
            // Each failed view is removed before the next try, so only one child is left.
            assertEquals(1, slot.getChildCount());
        } finally {
            StandInAdView.setFailing(com.google.ads.AdView.class, false);
        }
    }

    /** An app whose manifest holds no meta-data gets an empty slot, not a crash. */
    @Test
    public void appWithoutMetaDataGetsAnEmptySlot() {
        // The slot must cope with null meta-data, not only with a missing key.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData = null;
        AdLayout slot = new AdLayout(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(0, slot.getChildCount());
    }

    /** An AdLayout shown in an activity, with the main looper run until the listener hears the event. */
    private AdLayout openSlotUntil(String event) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLayout slot = new AdLayout(activity);
        slot.setAdLayoutListener(new StatusListener() {
            @Override
            public void onReceiveAd(int sdkCode) {
                events.add("received " + sdkCode);
            }

            @Override
            public void onFailedToReceiveAd(int sdkCode) {
                events.add("failed " + sdkCode);
            }

            @Override
            public void onClickAd(int sdkCode) {
                events.add("clicked " + sdkCode);
            }
        });
        activity.setContentView(slot);

        // The wait is capped at 10 seconds without failing. The caller's own assertions report an
        // event that never came.
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return slot;
    }

    @Test
    public void networksAreChosenByWeight() throws Exception {
        // Of 4000 draws, weights 25 and 75 should give about 1000 and 3000, within 150. Weight 0
        // is never drawn.
        configure("adNetworks", "2 25 0", "3 75 0", "4 0 0");
        AdManager manager = openSession();

        // The array has size 5 so codes 2 to 4 index it directly.
        int[] counts = new int[5];
        for (int i = 0; i < 4000; i++) {
            counts[manager.randomSDK().getSdkCode()]++;
        }
        assertEquals(0, counts[4]);
        assertEquals(1000, counts[2], 150);
        assertEquals(3000, counts[3], 150);
    }

    @Test
    public void networksWithoutKeysAreSkipped() throws Exception {
        // Removing this key removes network 3 from the list, as the assertion below shows.
        metaData().remove("YOUMI_APP_SEC");
        configure("adNetworks", "2 50 0", "3 50 0");
        AdManager manager = openSession();

        List<Integer> listed = new ArrayList<>();
        for (Object bean : manager.getSdkList()) {
            listed.add(((SDKBean) bean).getSdkCode());
        }
        assertEquals(List.of(2), listed);

        // with every listed network skipped, the house ad is the one left to pick
        AdManager.onDestroy();
        configure("adNetworks", "3 50 0");
        // Code 1, the house ad, is left when every listed network is skipped.
        assertEquals(1, openSession().randomSDK().getSdkCode());
    }

    private AdManager openSession() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AdManager manager = AdManager.getAdManager(RuntimeEnvironment.getApplication(), new AdManagerListener() {
            @Override
            public void initFinish() {
                done.countDown();
            }

            @Override
            public void initFailed() {
            }
        });
        // getHeadFile starts the session. Only initFinish releases the latch, so a failed init
        // fails the await after 10 seconds.
        manager.getHeadFile();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return manager;
    }

    /** Sets this app's network list ("adNetworks") or house ad ("houseAd") on the stand-in server. */
    private void configure(String setting, String... lines) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://ads.mediation.example/" + setting + "?sdkKey="
                + sdkKey).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Settings are sent as one line per entry, joined with \n.
            out.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static Bundle metaData() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
    }
}
