/*
 * Boot and minute-tick broadcasts decide whether the app cleans caches on its own, and the
 * settings screen edits the preferences that steer this. setUp installs two packages through
 * TestSupport, the app itself with no cache and a mail app holding MAIL_CACHE bytes, so each clean
 * records exactly that size. The tests store values under auto_clean, clean_frequency and
 * clean_time, set the clock with setClock, send BOOT_COMPLETED or TIME_TICK or call
 * AutoCleanReceiver directly, and read the outcome from the cache notification and from
 * cleanRecords. Because the work runs off the main thread, every check waits through idleUntil or
 * a marker posted to the service's looper.
 */
package com.sollanix.smartoptimize;

import static com.sollanix.smartoptimize.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.sollanix.smartoptimize.clean.CleanManager;
import com.sollanix.smartoptimize.model.ScanResult;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Settings and the automatic clean. The app's classes are instrumented so that the receiver reads
 * Robolectric's clock, which the tests set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, instrumentedPackages = "com.sollanix.smartoptimize")
public class AutoCleanTest {

    /**
     * Two mebibytes, 2,097,152 bytes: the only cache installed, so each clean records this value.
     */
    private static final long MAIL_CACHE = 2 * 1024 * 1024;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The file the app reads these keys from; the settings test confirms it by reading back
     * clean_time.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("bbmf_hyman", 0);
    private final NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        // The app itself is installed with no cache so that its own size query answers and adds
        // nothing to a clean.
        install(context.getPackageName(), 0);
        install("com.example.mail", MAIL_CACHE);
    }

    @Test
    public void bootStartsTheServiceWhoseTickAtTheStoredMinuteCleans() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With auto_clean off, boot starts no service.
        prefs.edit().putBoolean("auto_clean", false).commit();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper lets the boot receiver run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.getNextStartedService());

        prefs.edit().putBoolean("auto_clean", true).putString("clean_frequency", "2").putString("clean_time", "9:05").commit();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = app.getNextStartedService();
        assertEquals(AutoCleanService.class.getName(), service.getComponent().getClassName());
        // Only create is run: that is enough for ticks to reach the service, and destroy at the
        // end must leave no tick receiver behind.
        ServiceController<AutoCleanService> controller = Robolectric.buildService(AutoCleanService.class, service).create();

        // Frequency 2 at 9:05 on this day cleans, as the notice and the single record show.
        setClock(4, 9, 5);
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Waited for because the clean finishes off the main thread.
        idleUntil(() -> notice() != null);
        assertEquals(Collections.singletonList(MAIL_CACHE), cleanRecords());
        Intent opens = shadowOf(notice().contentIntent).getSavedIntent();
        assertEquals(CleanDataActivity.class.getName(), opens.getComponent().getClassName());

        // the next minute does nothing, nor does the stored minute while auto clean is off
        notificationManager.cancelAll();
        // tickAndWait waits on the service's thread, since no notice will appear to wait for.
        tickAndWait(4, 9, 6);
        assertNull(notice());
        prefs.edit().putBoolean("auto_clean", false).commit();
        tickAndWait(5, 9, 5);
        assertNull(notice());
        // Neither of the two ticks above added a record.
        assertEquals(1, cleanRecords().size());

        // switched on again, the stored minute cleans
        prefs.edit().putBoolean("auto_clean", true).commit();
        setClock(6, 9, 5);
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idleUntil(() -> notice() != null);
        assertEquals(2, cleanRecords().size());

        controller.destroy();
        // After destroy no AutoCleanReceiver is still registered with the application.
        for (ShadowApplication.Wrapper wrapper : app.getRegisteredReceivers()) {
            assertFalse(wrapper.broadcastReceiver instanceof AutoCleanReceiver);
        }
    }

    @Test
    public void frequencyDecidesOnWhichDaysAndAtWhichTimesTheTickCleans() throws Exception {
        // January 2024, so the day of the month is the day of the year
        assertTrue(cleansAt("1", "9:30", 10, 9, 30));
        assertFalse(cleansAt("1", "9:30", 10, 10, 30));
        // Frequency 1 also cleans twelve hours after the stored time.
        assertTrue(cleansAt("1", "9:30", 10, 21, 30));
        assertTrue(cleansAt("2", "9:30", 11, 9, 30));
        // Frequency 2 cleans at the stored time only, not twelve hours later.
        assertFalse(cleansAt("2", "9:30", 11, 21, 30));
        assertTrue(cleansAt("3", "9:30", 12, 9, 30));
        // Frequency 3 cleans on day 12 and not on day 13; 4 and 5 likewise clean only on some
        // days.
        assertFalse(cleansAt("3", "9:30", 13, 9, 30));
        assertTrue(cleansAt("4", "9:30", 15, 9, 30));
        assertFalse(cleansAt("4", "9:30", 16, 9, 30));
        assertTrue(cleansAt("5", "9:30", 21, 9, 30));
        assertFalse(cleansAt("5", "9:30", 22, 9, 30));
        // The twelve-hour partner wraps past midnight: a stored 15:00 also cleans at 3:00.
        assertTrue(cleansAt("1", "15:00", 23, 3, 0));
    }

    @Test
    public void settingsShowTheStoredValuesAndFollowChanges() throws Exception {
        // Stored before the activity is built, so the screen starts from these values.
        prefs.edit().putBoolean("show_system_process", true).putString("choice_model", "normal")
                .putBoolean("auto_clean", false).putString("clean_frequency", "3").putString("clean_time", "7:05").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBoxPreference showSystem = (CheckBoxPreference) settings.findPreference("show_system_process");
        ListPreference model = (ListPreference) settings.findPreference("choice_model");
        ListPreference frequency = (ListPreference) settings.findPreference("clean_frequency");
        Preference cleanTime = settings.findPreference("clean_time");
        assertEquals(context.getString(R.string.show_system_process), showSystem.getTitle());
        assertEquals(context.getString(R.string.show_system_process_summary), showSystem.getSummary());
        assertEquals(context.getString(R.string.normal_model_summery), model.getSummary());
        // The summary is the entry for the stored value: value 3 shows index 2, and after the
        // change value 5 shows index 4.
        assertEquals(frequency.getEntries()[2], frequency.getSummary());
        // Frequency and time are disabled while auto_clean is false.
        assertFalse(frequency.isEnabled() || cleanTime.isEnabled());
        assertEquals("7:05", cleanTime.getSummary());

        // changed as the preference framework does it: ask the listener, then store
        change(showSystem, false);
        assertEquals(context.getString(R.string.unshow_system_process_summary), showSystem.getSummary());
        change(settings.findPreference("auto_clean"), true);
        assertTrue(frequency.isEnabled() && cleanTime.isEnabled());
        change(frequency, "5");
        assertEquals(frequency.getEntries()[4], frequency.getSummary());
        // The click opens a TimePickerDialog; confirming 6 and 7 stores "6:07", with the minute
        // padded to two digits and the hour not.
        settings.onPreferenceClick(cleanTime);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("6:07", cleanTime.getSummary());
        assertEquals("6:07", prefs.getString("clean_time", null));

        // happy mode also checks service processes for stopping
        setProcesses(process("com.example.mail", 5001, RunningAppProcessInfo.IMPORTANCE_SERVICE));
        assertFalse(((ScanResult) new CleanManager(context).getCleanItems().get(0)).getCanClean());
        change(model, "happy");
        assertEquals(context.getString(R.string.happy_model), model.getTitle());
        assertEquals(context.getString(R.string.happy_model_summery), model.getSummary());
        assertTrue(((ScanResult) new CleanManager(context).getCleanItems().get(0)).getCanClean());
    }

    /** One minute tick sent to the running service, waited for on the service's thread. */
    private void tickAndWait(int day, int hour, int minute) throws Exception {
        setClock(day, hour, minute);
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AtomicBoolean handled = new AtomicBoolean();
        // Messages on one looper run in order, so once this marker runs, the work the tick posted
        // there earlier is done; only the thread named AutoCleanService gets it.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("AutoCleanService")) {
                new Handler(looper).post(() -> handled.set(true));
            }
        }
        idleUntil(handled::get);
    }

    private static void change(Preference preference, Object value) {
        // The listener can veto a change; only on true is the value stored through setChecked or
        // setValue. Boolean values go to checkboxes, everything else is taken as a list
        // preference.
        if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
            if (preference instanceof CheckBoxPreference) {
                ((CheckBoxPreference) preference).setChecked((Boolean) value);
            } else {
                ((ListPreference) preference).setValue((String) value);
            }
        }
    }

    /** One minute tick handled by the receiver, off the main thread as the service has it. */
    private boolean cleansAt(String frequency, String cleanTime, int day, int hour, int minute) throws Exception {
        prefs.edit().putString("clean_frequency", frequency).putString("clean_time", cleanTime).commit();
        setClock(day, hour, minute);
        // Cleared first, so a notice afterwards can only come from this tick.
        notificationManager.cancelAll();
        // The receiver runs on a new thread and the test waits until that thread ends.
        Thread tick = new Thread(() -> new AutoCleanReceiver().onReceive(context, new Intent(Intent.ACTION_TIME_TICK)));
        tick.start();
        idleUntil(() -> !tick.isAlive());
        return notice() != null;
    }

    private Notification notice() {
        // The clean notice is looked up by the id R.drawable.cache.
        return shadowOf(notificationManager).getNotification(R.drawable.cache);
    }

    /** Robolectric's clock only moves forward, so the tests go through the days in order. */
    private static void setClock(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear empties every field, so milliseconds and the time zone offset of a previous value
        // cannot leak in.
        calendar.clear();
        calendar.set(2024, Calendar.JANUARY, day, hour, minute, 20);
        // Asserted so that a clock asked to go back fails the test instead of being silently kept.
        assertTrue(SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis()));
    }
}
