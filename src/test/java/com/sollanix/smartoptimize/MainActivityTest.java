/*
 * Runs MainActivity under Robolectric with native graphics and ShadowLocalActivityManager, so the
 * screens behind its tabs are really started as embedded child activities. Each test starts the
 * stub server and then builds the host with setup(), which takes it through create, start and
 * resume before anything is clicked. The first test walks the tabs and renders the host's decor
 * view into a PNG. The second checks the back-key and menu exits. The third stores skin number 7
 * in the app's preferences, restarts the host with an intent, and reads each tab's background
 * resource.
 */
package com.sollanix.smartoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The app's start: MainActivity opens its three tabs, and a picture of the screen is written to
 * target/main-screen.png. Then the host's exit rules and its restart with a new skin.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowLocalActivityManager.class)
public class MainActivityTest {

    @Test
    public void startsWithThreeTabs() throws Exception {
        // The stub server is started before the host is built, as in each test here.
        StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains work that setup posted to the main looper, so the tabs are queried in their
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();

        // the three tabs show their names, and each opens its screen in the host
        int[] tabIds = { R.id.tab_system, R.id.tab_process, R.id.tab_cache };
        String[] names = { "Optimize", "Processes", "Cache" };
        Class<?>[] screens = { SystemOptimizeActivity.class, ProcessManagerActivity.class,
                CacheManagerActivity.class };
        // Counts down from the cache tab to the optimize tab, so the optimize screen is the
        // current one when the host is drawn below.
        for (int i = 2; i >= 0; i--) {
            TextView tab = (TextView) activity.findViewById(tabIds[i]);
            assertEquals(View.VISIBLE, tab.getVisibility());
            assertEquals(names[i], tab.getText().toString());
            tab.performClick();
            // Lets the click's posted work run before the selected state and the current child are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tab.isSelected());
            // Through the shadow, this is the child that its last startActivity resumed.
            Activity current = activity.getLocalActivityManager().getCurrentActivity();
            assertTrue(screens[i].isInstance(current));
            // isShown is true only if the child's decor view is attached and visible all the way
            // up, so this proves the child window sits inside the host.
            assertTrue(current.getWindow().getDecorView().isShown());
        }
        // Only a positive value is required, not any fixed density.
        assertTrue(MainActivity.density > 0);

        View screen = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw, so this also relies on setup having laid the window out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("user.dir") + "/target/main-screen.png");
        // The result is ignored; if target still cannot be created, the FileOutputStream below
        // throws and fails the test.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows that compress actually wrote image data.
        assertTrue(file.length() > 0);
    }

    @Test
    public void backTwiceOrMenuExitClosesHost() throws Exception {
        StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A tab is opened before the first back press.
        activity.findViewById(R.id.tab_process).performClick();

        // back warns first and closes the host the second time; opening a tab arms the warning again
        pressBack(activity);
        assertFalse(activity.isFinishing());
        // The first press only shows this toast and leaves the host open.
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tab_system).performClick();
        // After the tab click, one press must again only warn; the second press then closes the
        // host.
        pressBack(activity);
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());

        // the menu's exit asks first; cancel keeps the host, OK closes it
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu item 3 is the exit entry; a fresh host is used because the first one is already
        // finishing.
        shadowOf(other).clickMenuItem(3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dialog's dismissal and any posted result run before the host's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(other.isFinishing());
        shadowOf(other).clickMenuItem(3);
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void skinRestartDrawsNewSkinAndReplacesOldHost() throws Exception {
        StubServer.start();
        MainActivity oldHost = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu item 2 opens the skin screen; getNextStartedActivity takes the intent off the
        // shadow's queue of started activities.
        shadowOf(oldHost).clickMenuItem(2);
        assertEquals(SkinActivity.class.getName(),
                shadowOf(oldHost).getNextStartedActivity().getComponent().getClassName());

        // commit writes synchronously, so the new host reads skin 7 when it is built.
        oldHost.getSharedPreferences("com.sollanix.smartoptimize", 0).edit()
                .putInt("skinNo", 7).commit();
        // notView false matches what the skin screen sends when it restarts the host.
        Intent restart = new Intent(oldHost, MainActivity.class).putExtra("notView", false);
        MainActivity newHost = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // Building the new host is what leaves the old one finishing.
        assertTrue(oldHost.isFinishing());
        assertFalse(newHost.isFinishing());
        assertEquals(R.drawable.bg_7, background(newHost, R.id.tab_host));
        assertEquals(R.drawable.tab_bg_7, background(newHost, R.id.tab_bar));
        assertEquals(R.drawable.btn_system_7, background(newHost, R.id.tab_system));
        assertEquals(R.drawable.btn_process_7, background(newHost, R.id.tab_process));
        assertEquals(R.drawable.btn_cache_7, background(newHost, R.id.tab_cache));
        assertEquals(R.drawable.btn_tap_7, background(newHost, R.id.tab_more));
    }

    private static void pressBack(Activity activity) {
        // Sends a down and then an up event, as a real key press does, then idles so anything
        // posted by the handler runs.
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(Activity activity, int id) {
        // getCreatedFromResId gives the drawable resource the background was loaded from, so skins
        // are compared by resource id rather than by pixels.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
