/*
 * Checks the one-tap optimize under Robolectric at SDK 35 with RecordingActivityManager, whose
 * static stopped list collects the packages that get stopped. setUp clears that list, installs
 * three packages, adds SAFE to table_pretect and sets five running processes of different
 * importance. The tests start OptimizeProgressActivity either with the intent the optimize screen
 * starts for a result or directly, then idle the main looper until the cache text changes, and
 * compare the summary, the stopped packages and the clean records. The widget test checks the
 * skin's icon and the intent that its tap starts.
 */
package com.sollanix.smartoptimize;

import static com.sollanix.smartoptimize.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The one-tap optimize: from the optimize screen's button or the widget to the progress screen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = RecordingActivityManager.class)
public class OptimizeProgressActivityTest {

    /**
     * Same as the app's own package, so its process is the app itself.
     */
    private static final String OWN = "com.sollanix.smartoptimize";
    private static final String MAIL = "com.example.mail";
    private static final String GAME = "com.example.game";
    private static final String SAFE = "com.example.safe";
    private static final String MUSIC = "com.example.music";
    /**
     * 3 MiB is 3,145,728 bytes and 512 KiB is 524,288, so the expected cleared total is 3,670,016
     * bytes.
     */
    private static final long MAIL_CACHE = 3 * 1024 * 1024;
    private static final long GAME_CACHE = 512 * 1024;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The list is static and outlives each test, so it is emptied first.
        RecordingActivityManager.stopped.clear();
        install(OWN, 0);
        install(SAFE, 0);
        install(MUSIC, 0);
        SQLiteDatabase db = database();
        // The package name is passed as a bound argument, not spliced into the SQL.
        db.execSQL("insert into table_pretect(protect) values (?)", new Object[] { SAFE });
        db.close();
        // normal mode checks background (400) and empty (500) processes; a service (300) stays unchecked
        setProcesses(process(OWN, 5001, RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process(MAIL, 5002, RunningAppProcessInfo.IMPORTANCE_BACKGROUND),
                process(GAME, 5003, RunningAppProcessInfo.IMPORTANCE_EMPTY),
                process(SAFE, 5004, RunningAppProcessInfo.IMPORTANCE_BACKGROUND),
                process(MUSIC, 5005, RunningAppProcessInfo.IMPORTANCE_SERVICE));
    }

    @Test
    public void optimizeButtonStopsTheKillableProcessesClearsTheCacheAndCloses() throws Exception {
        // MAIL and GAME are installed here, with the cache sizes that the cleared total is checked
        // against.
        install(MAIL, MAIL_CACHE);
        install(GAME, GAME_CACHE);
        SystemOptimizeActivity optimizeScreen = Robolectric.buildActivity(SystemOptimizeActivity.class).setup().get();
        optimizeScreen.findViewById(R.id.btn_optimize).performClick();
        // The button's work reaches the start later, so the looper is idled until an intent is
        // queued; peek leaves it for the get below.
        idleUntil(() -> shadowOf(optimizeScreen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(optimizeScreen).getNextStartedActivityForResult();
        assertEquals(OptimizeProgressActivity.class.getName(), started.intent.getComponent().getClassName());

        // Built from the very intent the optimize screen sent.
        OptimizeProgressActivity progress = Robolectric.buildActivity(OptimizeProgressActivity.class, started.intent)
                .setup().get();
        TextView cacheText = progress.findViewById(R.id.optimize_cache_text);
        // The expected text uses the same format string and Formatter, so the size is written the
        // way the screen writes it.
        String cleared = String.format(progress.getString(R.string.totalclearcache),
                Formatter.formatFileSize(progress, MAIL_CACHE + GAME_CACHE));
        idleUntil(() -> cleared.equals(cacheText.getText().toString()));

        TextView resultText = progress.findViewById(R.id.optimize_result);
        // OWN is in front, MUSIC is a service and so unchecked, and SAFE is protected, which
        // leaves MAIL and GAME for the count of 2.
        assertEquals(String.format(progress.getString(R.string.sum_kill), "2", "0.00MB"), resultText.getText().toString());
        // Sorted because the order in which packages are stopped is not fixed.
        assertEquals(Arrays.asList(GAME, MAIL), sorted(RecordingActivityManager.stopped));
        // A single clean record holds the summed 3,670,016 bytes.
        assertEquals(Collections.singletonList(MAIL_CACHE + GAME_CACHE), cleanRecords());
        // the cache-freeing step ran (its last call clears the browser's search suggestions)
        assertTrue(shadowOf(context.getContentResolver()).getDeletedUris()
                .contains(Uri.parse("content://browser/suggestions")));

        // The progress screen closes itself after the result, so the looper is idled until it
        // finishes.
        idleUntil(progress::isFinishing);
    }

    @Test
    public void nothingToCleanEndsWithTheNoCacheMessage() throws Exception {
        // Only the protected and the service process run, so nothing qualifies to be stopped.
        setProcesses(process(SAFE, 5004, RunningAppProcessInfo.IMPORTANCE_BACKGROUND),
                process(MUSIC, 5005, RunningAppProcessInfo.IMPORTANCE_SERVICE));
        // Started without an intent, unlike the run launched from the button.
        OptimizeProgressActivity progress = Robolectric.buildActivity(OptimizeProgressActivity.class).setup().get();
        TextView cacheText = progress.findViewById(R.id.optimize_cache_text);
        idleUntil(() -> progress.getString(R.string.tv_nocache).equals(cacheText.getText().toString()));

        TextView resultText = progress.findViewById(R.id.optimize_result);
        // Nothing is stopped, so the count is 0.
        assertEquals(String.format(progress.getString(R.string.sum_kill), "0", "0.00MB"), resultText.getText().toString());
        assertTrue(RecordingActivityManager.stopped.isEmpty());
        assertTrue(cleanRecords().isEmpty());
    }

    @Test
    public void widgetShowsTheSkinsIconAndItsTapOpensTheProgressScreen() throws Exception {
        // Skin 3 is stored before the widget is created, so its first update draws that skin's
        // icon.
        context.getSharedPreferences("com.sollanix.smartoptimize", 0).edit().putInt("skinNo", 3).commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // createWidget inflates the layout and runs the provider's update for the new widget id.
        int widgetId = widgets.createWidget(SystemOptimizeWidget.class, R.layout.widget);
        ImageView button = widgets.getViewFor(widgetId).findViewById(R.id.btn_widget);
        assertEquals(R.drawable.btn_widget_3, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OptimizeProgressActivity.class.getName(), started.getComponent().getClassName());
        // The tap starts from the application rather than from an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
