/*
 * Tests the process list under Robolectric at SDK 35 with RecordingActivityManager collecting the
 * packages that are stopped. setUp installs three packages, sets running processes of different
 * importance and builds ProcessManagerActivity, keeping its ListView. The tests drive the one-key
 * button, select-all and the long-press menu, then read the adapter rows, the activity's
 * processList, the table_pretect rows and the stopped list. The one-key clean finishes on another
 * thread, so each run waits for its toast before checking results. The helpers look rows up by
 * package name in processList and treat each index there as the adapter position.
 */
package com.sollanix.smartoptimize;

import static com.sollanix.smartoptimize.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollanix.smartoptimize.clean.CleanManager;
import com.sollanix.smartoptimize.model.ScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = RecordingActivityManager.class)
public class ProcessManagerActivityTest {

    private static final String OWN = "com.sollanix.smartoptimize";
    private static final String MAIL = "com.example.mail";
    private static final String GAME = "com.example.game";

    /**
     * Built fresh in setUp for each test.
     */
    private ProcessManagerActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        RecordingActivityManager.stopped.clear();
        install(OWN, 0);
        install(MAIL, 0);
        install(GAME, 0);
        // background (400) and empty (500) processes come pre-checked; the app itself is in front
        setProcesses(process(OWN, (int) ProcessHandle.current().pid(), RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process(MAIL, 4001, RunningAppProcessInfo.IMPORTANCE_BACKGROUND),
                process(GAME, 4002, RunningAppProcessInfo.IMPORTANCE_EMPTY));
        // setup() creates the screen only after the processes are set, so the list is built from
        // them.
        activity = Robolectric.buildActivity(ProcessManagerActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listinfo);
    }

    @Test
    public void listsProcessesAndOneKeyStopsTheCheckedOnes() throws Exception {
        // One row for each of the three running processes.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("mail", rowText(MAIL, R.id.applicationname));
        // this process is the test's own JVM, so /proc has its memory
        String memory = rowText(OWN, R.id.processinfo);
        // The memory text is the failure message; the leading space in " 0.00MB" keeps values such
        // as "10.00MB" from matching.
        assertTrue(memory, memory.contains("MB") && !memory.contains(" 0.00MB"));

        activity.findViewById(R.id.onekey).performClick();
        // Waits for the toast that the one-key clean posts when it is done.
        waitForToast();

        assertEquals(Arrays.asList(GAME, MAIL), sorted(RecordingActivityManager.stopped));
        // MAIL and GAME are the two checked processes; the app's own row is not counted.
        String summary = String.format(activity.getString(R.string.sum_kill), "2", "0.00MB");
        assertEquals(summary, ShadowToast.getTextOfLatestToast());

        // select-all also checks the app's own row, which is neither stopped nor counted
        RecordingActivityManager.stopped.clear();
        // Checks every row, including the app's own, before the second run.
        activity.findViewById(R.id.selectall).performClick();
        activity.findViewById(R.id.onekey).performClick();
        waitForToast();
        assertEquals(Arrays.asList(GAME, MAIL), sorted(RecordingActivityManager.stopped));
        assertEquals(summary, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProcessGetsOneRowForEachOfItsPackagesThatBearItsName() {
        // A single process lists two packages, and both are installed.
        install(MAIL + ".sync", 0);
        setProcesses(new RunningAppProcessInfo(MAIL, 4001, new String[] { MAIL, MAIL + ".sync" }));
        List<String> packageNames = new ArrayList<String>();
        // CleanManager is built straight on the activity, so rows come back without any UI; they
        // follow the order of the process's package list.
        for (Object row : new CleanManager(activity).getCleanItems()) {
            packageNames.add(((ScanResult) row).getPackageName());
        }
        assertEquals(Arrays.asList(MAIL, MAIL + ".sync"), packageNames);
    }

    @Test
    public void protectListKeepsAPackageAliveUntilRemoved() throws Exception {
        // unprotected: the menu offers "add to protect list"
        AlertDialog menu = longPress(MAIL);
        // An unprotected package's menu holds the longclickitem1 entries.
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.longclickitem1)),
                Arrays.asList(shadowOf(menu).getItems()));
        // Item 1 adds the package to the protect list, written as one row in table_pretect.
        shadowOf(menu).clickOnItem(1);
        assertEquals(1, protectRows(MAIL));
        assertTrue(row(MAIL).getProtected());
        // getView with a null convertView inflates a new row, so it shows the current lock state.
        View lock = list.getAdapter().getView(indexOf(MAIL), null, list).findViewById(R.id.protect);
        assertEquals(R.drawable.pretectlock, shadowOf(lock.getBackground()).getCreatedFromResId());

        // select all: the protected package and the app itself are still never stopped
        activity.findViewById(R.id.selectall).performClick();
        activity.findViewById(R.id.onekey).performClick();
        waitForToast();
        // Only GAME: MAIL is now protected and the app itself is skipped; a single entry needs no
        // sorting.
        assertEquals(Collections.singletonList(GAME), RecordingActivityManager.stopped);

        // protected: the menu offers "remove from protect list"
        menu = longPress(MAIL);
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.longclickitem2)),
                Arrays.asList(shadowOf(menu).getItems()));
        // The same item position now removes the package from the protect list.
        shadowOf(menu).clickOnItem(1);
        assertEquals(0, protectRows(MAIL));
        assertFalse(row(MAIL).getProtected());
        // A row with no lock background shows that the package is no longer protected.
        assertNull(list.getAdapter().getView(indexOf(MAIL), null, list).findViewById(R.id.protect).getBackground());
    }

    @Test
    public void longPressMenuOpensDetailsAndStopsOneButNeverTheAppItself() throws Exception {
        // the details screen is found by its public action; the settings class behind it is not exported
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.SubSettings");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter("android.settings.APPLICATION_DETAILS_SETTINGS");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(settings, filter);
        // With activity checks on, startActivity throws for an intent that resolves to no
        // activity, so the filter registered above is what lets the details intent resolve.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Item 0 opens the package's details screen.
        shadowOf(longPress(MAIL)).clickOnItem(0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:" + MAIL, details.getDataString());

        // Item 2 stops a single package; for the app itself nothing is recorded.
        shadowOf(longPress(OWN)).clickOnItem(2);
        assertTrue(RecordingActivityManager.stopped.isEmpty());
        shadowOf(longPress(GAME)).clickOnItem(2);
        assertEquals(Collections.singletonList(GAME), RecordingActivityManager.stopped);
        // Stopping GAME shows a toast.
        assertNotNull(ShadowToast.getLatestToast());
    }

    private AlertDialog longPress(String packageName) {
        int position = indexOf(packageName);
        // Calls the listener directly with a null view, passing the position as the row id too.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private int indexOf(String packageName) {
        for (int i = 0; i < activity.processList.size(); i++) {
            if (activity.processList.get(i).getPackageName().equals(packageName)) {
                return i;
            }
        }
        // Fails the test by naming the package that is missing from the list.
        throw new AssertionError(packageName + " not listed");
    }

    private ScanResult row(String packageName) {
        return activity.processList.get(indexOf(packageName));
    }

    private String rowText(String packageName, int id) {
        View row = list.getAdapter().getView(indexOf(packageName), null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int protectRows(String packageName) {
        SQLiteDatabase db = database();
        // Counts the table_pretect rows for the package, with the name passed as a bound argument.
        Cursor cursor = db.rawQuery("select * from table_pretect where protect=?", new String[] { packageName });
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /** The one-key clean runs on a thread that posts back to the main looper. */
    private static void waitForToast() throws InterruptedException {
        // Cleared first, so a toast left from an earlier run cannot end the wait.
        ShadowToast.reset();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
    }
}
