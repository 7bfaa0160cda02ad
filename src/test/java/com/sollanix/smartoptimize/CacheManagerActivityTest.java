/*
 * The cache screen scans the installed packages in the background, lists those with cache and
 * cleans them all in one tap; the report screen lists each clean and can clear the list. Packages
 * and their cache sizes come from TestSupport.install, and the enabled one-key button marks the
 * end of a scan, so tests wait on it. A clean stores a record that cleanRecords returns and
 * CleanDataActivity lists newest first. The tests take the report through pause, stop, restart and
 * resume to see records added while it was in the background, and clear them through the confirm
 * dialog.
 */
package com.sollanix.smartoptimize;

import static com.sollanix.smartoptimize.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollanix.smartoptimize.clean.CacheCleaner;
import com.sollanix.smartoptimize.model.AppInfo;
import com.sollanix.smartoptimize.model.KeyValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CacheManagerActivityTest {

    @Before
    public void setUp() {
        // every installed package answers the size query, the app itself with no cache
        install(RuntimeEnvironment.getApplication().getPackageName(), 0);
    }

    @Test
    public void listsAppsWithCacheAndCleanIsReportedOnce() throws Exception {
        // Three apps, the clock app without cache, so two are listed and the total is 5,000,000
        // bytes.
        install("com.example.maps", 3000000);
        install("com.example.news", 2000000);
        install("com.example.clock", 0);
        CacheManagerActivity cache = Robolectric.buildActivity(CacheManagerActivity.class).setup().get();
        idleUntil(() -> cache.oneKeyButton.isEnabled());

        ListView list = (ListView) cache.findViewById(R.id.cache_list);
        assertEquals(2, list.getAdapter().getCount());
        String names = ((AppInfo) list.getAdapter().getItem(0)).getName() + ((AppInfo) list.getAdapter().getItem(1)).getName();
        // The order of the two apps is not fixed, so both orders pass.
        assertTrue(names, names.equals("mapsnews") || names.equals("newsmaps"));
        String total = Formatter.formatFileSize(cache, 5000000);
        // The message takes the number of apps and the formatted total size.
        assertEquals(String.format(cache.getString(R.string.tv_havecache), 2, total), text(cache, R.id.have_cache));

        cache.oneKeyButton.performClick();
        // A nonzero resumeTime is taken as the end of the clean.
        idleUntil(() -> cache.resumeTime != 0);
        assertTrue(text(cache, R.id.have_cache).startsWith(cache.getString(R.string.clearend)));
        assertEquals(String.format(cache.getString(R.string.totalclearcache), total), text(cache, R.id.no_cache));
        assertEquals(1, cleanRecords().size());

        // the clean report, left and come back to: the record is listed once
        cache.findViewById(R.id.clean_data).performClick();
        idleUntil(() -> shadowOf(cache).peekNextStartedActivity() != null);
        Intent report = shadowOf(cache).getNextStartedActivity();
        ActivityController<CleanDataActivity> controller = Robolectric.buildActivity(CleanDataActivity.class, report).setup();
        // Taking the report through a full stop and resume still lists one record, so coming back
        // does not add it twice.
        controller.pause().stop().restart().resume();
        CleanDataActivity data = controller.get();
        ListView records = (ListView) data.findViewById(R.id.lv_cleanData);
        assertEquals(1, records.getAdapter().getCount());
        KeyValue record = (KeyValue) records.getAdapter().getItem(0);
        assertEquals(total, record.getKey());
        // The record's key is the cleaned size and its value a timestamp of year, month, day, hour
        // and two-digit minute.
        assertTrue(record.getValue(), record.getValue().matches("\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d\\d"));

        // a record stored while the report is in the background shows, newest first, when it comes back
        controller.pause().stop();
        CacheCleaner.recordCleanedSize(data, 1000);
        controller.restart().resume();
        // Rows are counted as laid-out children, so the main looper is idled after the resume.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, records.getChildCount());
        // Newest first: the record just stored is the top row.
        TextView newest = (TextView) records.getChildAt(0).findViewById(R.id.tv_cleansize);
        assertTrue(newest.getText().toString().endsWith(Formatter.formatFileSize(data, 1000)));

        // clear, after the confirm dialog
        View clear = data.findViewById(R.id.btn_cleanData);
        assertTrue(clear.isEnabled());
        clear.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(data.getString(R.string.suretoclean), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cleanRecords().size());
        assertEquals(0, records.getAdapter().getCount());
        // With no records left the clear button is disabled.
        assertFalse(clear.isEnabled());
        assertEquals(data.getString(R.string.datacleaned), ShadowToast.getTextOfLatestToast());

        // the list, hidden once cleared, shows again with the next record
        controller.pause().stop();
        CacheCleaner.recordCleanedSize(data, 1000);
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, records.getVisibility());
        assertEquals(1, records.getChildCount());
    }

    @Test
    public void noCacheShowsTheMessageAndAnEmptyReportCannotBeCleared() throws Exception {
        install("com.example.clock", 0);
        // from Android 7 on, a preferences file open to other apps is refused
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
        CacheManagerActivity cache = Robolectric.buildActivity(CacheManagerActivity.class).setup().get();
        idleUntil(() -> cache.oneKeyButton.isEnabled());
        assertEquals(cache.getString(R.string.tv_nocache), text(cache, R.id.have_cache));
        assertEquals(Html.fromHtml(cache.getString(R.string.goodhabit)).toString(), text(cache, R.id.no_cache));
        // Refreshing is disabled when there is nothing to clean.
        assertFalse(cache.refreshButton.isEnabled());

        CleanDataActivity data = Robolectric.buildActivity(CleanDataActivity.class).setup().get();
        // With no records the report starts with its clear button disabled.
        assertFalse(data.findViewById(R.id.btn_cleanData).isEnabled());
    }

    private static String text(CacheManagerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
