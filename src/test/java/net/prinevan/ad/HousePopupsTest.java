/*
 * Tests the house banner, icon and push ads, their popups and the install report under Robolectric
 * against StubServer. setUp notes how many requests were already recorded, so requests() sees only
 * this test's, then builds an activity and marks its window visible. Most tests place a view, wait
 * for the server's answer and click it. They then check the dialog through ShadowDialog, the
 * opened URL through startedUrl and the logged requests. find walks view trees to reach the cells
 * and pagers inside dialogs.
 */
package net.prinevan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.prinevan.ad.bean.AppBean;
import net.prinevan.ad.bean.ExpandBannerAdBean;
import net.prinevan.ad.db.MenueAdDBAdapter;
import net.prinevan.ad.view.AsyncTextView;
import net.prinevan.ad.view.CellViewGroup;
import net.prinevan.ad.view.PageViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

/**
 * The banner, icon and push ads and the install report, against the stand-in ad server
 * (stubs/data/ad_extra.json: group 201 two images, 202 one image, 203 direct, 204 apps).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HousePopupsTest {

    private Activity activity;
    /**
     * Index into StubServer.recorded() at the start of the test; requests() skips everything
     * before it.
     */
    private int mark;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        mark = StubServer.recorded().size();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the window manager's word that the window is on screen, which Robolectric leaves unsaid
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
    }

    @Test
    public void bannerIsShownAndItsClickOpensTheTwoImagePopup() throws Exception {
        AdBannerLayoutView banner = new AdBannerLayoutView(activity);
        banner.setPopupType(2);
        activity.setContentView(banner);
        waitFor("the banner", () -> banner.getChildCount() > 0);
        // The first banner request carries the popup type set on the view.
        assertTrue(requests("ad_getAdForBanner").get(0).contains("\"popupType\":2"));

        banner.performClick();
        // The cast fails if the click opened anything but an AdDialog.
        AdDialog popup = (AdDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ImageView first = popup.findViewById(AdDialog.ID_AD_IMG_IMAGEVIEW_TOP);
        ImageView second = popup.findViewById(AdDialog.ID_AD_IMG_IMAGEVIEW_BOTTOM);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertNotNull(second.getDrawable());
        second.performClick();
        assertEquals("http://ads.adserver.example/extra/landing2", startedUrl());
        // shown (banner), clicked (banner), shown (popup), clicked (second image)
        waitFor("the logs", () -> requests("ad_saveAdLog").size() >= 4);
        String logs = String.join("\n", requests("ad_saveAdLog"));
        // Labels are matched literally: BP2G_B for the banner click of ad 101 in group 201,
        // BP2G_P2 for the popup's second image.
        assertTrue(logs, logs.contains("\"adId\":101,\"adGroupId\":201,\"target\":\"BP2G_B\",\"isClick\":true"));
        assertTrue(logs, logs.contains("\"target\":\"BP2G_P2\",\"isClick\":true"));
    }

    @Test
    public void iconOpensTheAppListAndATapOpensTheAppsMarketPage() throws Exception {
        AdIconLayoutView icon = new AdIconLayoutView(activity);
        icon.setPopupType(3);
        activity.setContentView(icon);
        // Waits for both the icon's view and its preloaded app list, so the click opens the list
        // at once.
        waitFor("the preloaded apps", () -> icon.getChildCount() > 0 && icon.appsBeans != null);
        assertTrue(requests("ad_getRecommendAppsForIcon").get(0).contains("\"adGroupId\":\"204\""));

        icon.performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list instanceof AppListDialog);
        AsyncTextView two = null;
        // Cells are told apart by the AppBean in their tag; the last cell named "Promoted Two" is
        // kept.
        for (AsyncTextView cell : find(list.getWindow().getDecorView(), AsyncTextView.class)) {
            if (((AppBean) cell.getTag()).getName().equals("Promoted Two")) {
                two = cell;
            }
        }
        // Copied to a local that is assigned once, so the lambda below can use it.
        AsyncTextView cell = two;
        // Index 1 is the top compound drawable, the app icon that loads asynchronously.
        waitFor("the app's icon", () -> cell.getCompoundDrawables()[1] != null);
        cell.performClick();
        assertEquals("market://details?id=com.example.two", startedUrl());
        waitFor("the click log", () -> String.join("\n", requests("ad_saveAdLog")).contains("\"adId\":2,\"adGroupId\":204,\"target\":\"IPLG_PL\",\"isClick\":true"));
    }

    @Test
    public void pushIsShownThenShownAgainFromTheCacheWhileTheCacheIsRefreshed() throws Exception {
        PushAdManager push = new PushAdManager(activity);
        // No answer is cached yet, so the list is shown only after the server responds.
        push.getAdOrRecommendAppsForPush(3, PushAdManager.PUSH_TYPE_START);
        waitFor("the pushed app list", () -> ShadowDialog.getLatestDialog() instanceof AppListDialog);
        assertTrue(requests("ad_geAdOrRecommendAppsForPush").get(0).contains("\"eventName\":\"start\""));
        MenueAdDBAdapter cache = MenueAdDBAdapter.getInstance(activity);
        // The served answer is kept in the cache under the same key 3.
        String served = cache.getLatestAd(3);
        assertTrue(served, served.contains("Promoted One"));
        ShadowDialog.getLatestDialog().dismiss();

        // an answer kept from an earlier day is what the next event shows
        cache.saveAd(3, served.replace("Promoted One", "Earlier One"));
        // On the next event the cached answer is shown first. The server is then asked again, and
        // its answer replaces the cache.
        push.getAdOrRecommendAppsForPush(3, PushAdManager.PUSH_TYPE_QUIT);
        waitFor("the cached app list", () -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Earlier One", names(ShadowDialog.getLatestDialog()).get(0));
        waitFor("the refreshed cache", () -> cache.getLatestAd(3).contains("Promoted One"));
        // The second push request is the one for the quit event.
        assertTrue(requests("ad_geAdOrRecommendAppsForPush").get(1).contains("\"eventName\":\"quit\""));
    }

    @Test
    public void installWithinADayOfAClickIsReported() throws Exception {
        AdLayout slot = new AdLayout(activity);
        activity.setContentView(slot);
        // The house view exists before its ad does, so both are waited for.
        waitFor("the house ad", () -> !find(slot, AdLayoutView.class).isEmpty()
                && find(slot, AdLayoutView.class).get(0).mCurrentAd != null);
        AdLayoutView house = find(slot, AdLayoutView.class).get(0);
        String packageName = house.mCurrentAd.getPackageName();
        assertFalse(packageName.isEmpty());

        // The report below is expected only because this click came first.
        house.performClick();
        // the system hands the broadcast to the receiver the manifest declares for it
        Intent installed = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        // Exactly one receiver must be declared for PACKAGE_ADDED. It is created by name through
        // its no-argument constructor and called directly.
        List<ResolveInfo> receivers = activity.getPackageManager().queryBroadcastReceivers(installed, 0);
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(activity.getApplicationContext(), installed);
        waitFor("the install report", () -> !requests("application_installApp").isEmpty());
        String report = requests("application_installApp").get(0);
        // The report names the ad and plan that were clicked.
        assertTrue(report, report.contains("\"adId\":\"" + house.mCurrentAd.getAdId() + "\""));
        assertTrue(report, report.contains("\"planId\":\"" + house.mCurrentAd.getPlanId() + "\""));
    }

    @Test
    public void twentyAppsArePagedSevenNineFourAndTurnedByButtonsAndSwipes() {
        ArrayList<AppBean> apps = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            AppBean app = new AppBean("" + i, "App " + i, "", "market://details?id=app" + i, "app" + i);
            app.setTop(i == 0);
            apps.add(app);
        }
        // Twenty apps with app 0 marked as top.
        AppListDialog list = new AppListDialog(activity, apps, 1);
        list.show();
        shadowOf(Looper.getMainLooper()).idle();
        PageViewGroup pager = find(list.getWindow().getDecorView(), PageViewGroup.class).get(0);
        // 7 + 9 + 4 = 20, so every app is on a page.
        assertEquals(3, pager.getChildCount());
        assertEquals(7, ((CellViewGroup) pager.getChildAt(0)).getChildCount());
        assertEquals(9, ((CellViewGroup) pager.getChildAt(1)).getChildCount());
        assertEquals(4, ((CellViewGroup) pager.getChildAt(2)).getChildCount());
        View previous = list.findViewById(AppListDialog.ID_PRE_IMAGEVIEW);
        View next = list.findViewById(AppListDialog.ID_NEXT_IMAGEVIEW);
        // Page 1 of 3 hides the previous button.
        assertEquals(View.INVISIBLE, previous.getVisibility());

        // a swipe to the left turns to page 2 and the dialog hears of it
        long t = SystemClock.uptimeMillis();
        // The pointer moves from x 250 to 50 in 80 ms, a leftward swipe that turns to page 2,
        // where both buttons show.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 150, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 50, 100, 0));
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        // Next goes to page 3, the last, hiding next; two previous clicks return to page 1, hiding
        // previous.
        next.performClick();
        assertEquals(View.INVISIBLE, next.getVisibility());
        previous.performClick();
        previous.performClick();
        assertEquals(View.INVISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void popupTypeChoosesTheLinkOrAOneImagePopup() throws Exception {
        AdBannerLayoutView direct = new AdBannerLayoutView(activity);
        // Type 0 opens the link directly, so no dialog is created.
        direct.setPopupType(0);
        activity.setContentView(direct);
        waitFor("the direct banner", () -> direct.getChildCount() > 0);
        direct.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("market://details?id=com.example.promoted", startedUrl());

        AdBannerLayoutView oneImage = new AdBannerLayoutView(activity);
        // Type 1 shows a one-image popup, whose bottom image is gone.
        oneImage.setPopupType(1);
        activity.setContentView(oneImage);
        waitFor("the one-image banner", () -> oneImage.getChildCount() > 0);
        oneImage.performClick();
        AdDialog popup = (AdDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, popup.findViewById(AdDialog.ID_AD_IMG_IMAGEVIEW_TOP).getVisibility());
        assertEquals(View.GONE, popup.findViewById(AdDialog.ID_AD_IMG_IMAGEVIEW_BOTTOM).getVisibility());
    }

    /** A banner without its image only fails; one whose popup image is no image still opens. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: bytes that are no image give no bitmap
    public void bannerImagesThatCannotBeShown() throws Exception {
        List<String> heard = new ArrayList<>();
        AdBannerLayoutView banner = new AdBannerLayoutView(activity);
        banner.setAdListener(new BannerListener() {
            public void onClickBanner() {
            }

            public void onReceiveBanner() {
                heard.add("received");
            }

            public void onFailedToReceiveBanner(Exception e) {
                heard.add("failed");
            }

            public void showPop() {
                heard.add("shown");
            }

            public void dismissPop() {
            }
        });
        // A bean built by hand with no image data set.
        ExpandBannerAdBean ad = new ExpandBannerAdBean("101", "201", "ad", 1, "http://ads.adserver.example/extra/a.png",
                "2", "", "http://ads.adserver.example/extra/landing1", "", "h1", "v1", "", "");
        banner.onReceiveMenueAd(ad); // as when its image could not be fetched
        shadowOf(Looper.getMainLooper()).idle();
        // Without image data the banner only reports failure and keeps no current ad.
        assertEquals(List.of("failed"), heard);
        assertNull(banner.mCurrentAd);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 320x50 PNG for the banner, while both popup images are bytes that do not decode.
        Bitmap.createBitmap(320, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ad.setImageData(png.toByteArray());
        ad.setImageDataV1("not an image".getBytes(StandardCharsets.US_ASCII));
        ad.setImageDataH1("not an image".getBytes(StandardCharsets.US_ASCII));
        banner.onReceiveMenueAd(ad);
        shadowOf(Looper.getMainLooper()).idle();
        banner.onClick(banner); // its click listener is set when it asks the server
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);
        // The undecodable popup images do not stop the banner from being received or its popup
        // from showing.
        assertEquals(List.of("failed", "received", "shown"), heard);
    }

    /** A click on the icon after its popup's preload failed opens the popup once it is fetched. */
    @Test
    public void iconClickedWithoutItsPreloadOpensThePopupOnceFetched() throws Exception {
        AdIconLayoutView icon = new AdIconLayoutView(activity);
        icon.setPopupType(1);
        activity.setContentView(icon);
        waitFor("the preloaded popup", () -> icon.adBean != null);
        // Clearing adBean makes the click fetch the popup itself.
        icon.adBean = null; // as when the preload failed
        icon.performClick();
        waitFor("the popup", () -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        // Two ad requests (the preload and the one after the click) against a single group
        // request.
        assertEquals(2, requests("ad_getAdForIcon").size());
        assertEquals(1, requests("ad_getAdGroupForIcon").size());
    }

    private String startedUrl() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getDataString();
    }

    private static List<String> names(Dialog dialog) {
        List<String> names = new ArrayList<>();
        for (AsyncTextView cell : find(dialog.getWindow().getDecorView(), AsyncTextView.class)) {
            names.add(((AppBean) cell.getTag()).getName());
        }
        return names;
    }

    /** The stand-in server's requests to the endpoint since this test began, as "name body" lines. */
    private List<String> requests(String endpoint) {
        // Taking the sublist from mark drops requests recorded before this test began.
        List<String> all = StubServer.recorded();
        List<String> found = new ArrayList<>();
        for (String line : all.subList(mark, all.size())) {
            if (line.startsWith(endpoint + " ")) {
                found.add(line);
            }
        }
        return found;
    }

    /**
     * Pre-order walk: the root comes first if it matches, then each child's subtree in order.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds; the library (and the ranking screen) answer on their own threads. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives 15 seconds. The looper runs before every check, and a timeout names what was
        // awaited along with every recorded request.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; the server had " + StubServer.recorded());
            }
            Thread.sleep(20);
        }
    }
}
