/*
 * Tests SystemOptimizeView on the optimize screen under Robolectric at SDK 35 with legacy
 * graphics, so a shadow canvas records every text the view draws. Total memory comes from the real
 * /proc/meminfo, the running process is this test's own JVM, and free memory is set through the
 * ActivityManager shadow. The first test reads the drawn figures, then lowers and raises free
 * memory and advances the clock until a refresh posts or removes the notice. The second draws
 * several times and counts the RefreshTask messages in the main queue by walking its private
 * message list.
 */
package com.sollanix.smartoptimize;

import static com.sollanix.smartoptimize.TestSupport.process;
import static com.sollanix.smartoptimize.TestSupport.setProcesses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;

import com.sollanix.smartoptimize.clean.ProcessMonitorTest;
import com.sollanix.smartoptimize.view.SystemOptimizeView;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

/** The optimize tab's dashboard: /proc figures, the 3 s refresh and the low-memory notice. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SystemOptimizeDashboardTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    private final NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Two decimals, the same pattern as the figures the view draws.
     */
    private final DecimalFormat format = new DecimalFormat("0.00");

    @Test
    public void showsTheMachinesFiguresAndWarnsWhileMemoryIsLow() throws Exception {
        // from Android 7 on, a preferences file open to other apps is refused
        context.getApplicationInfo().targetSdkVersion = 24;
        // MemTotal in kilobytes, read by a helper from the real /proc/meminfo.
        long memTotal = ProcessMonitorTest.kilobytes("/proc/meminfo", "MemTotal:");
        // this test's own process is the running one, so its CPU time is real
        setProcesses(process(context.getPackageName(), (int) ProcessHandle.current().pid(), 0));
        // Kilobytes times 1024 gives bytes; dividing by 2 leaves half of memory free.
        setAvailableMemory(memTotal * 1024 / 2);
        SystemOptimizeActivity screen = Robolectric.buildActivity(SystemOptimizeActivity.class).setup().get();
        SystemOptimizeView dashboard = find(screen.getWindow().getDecorView());

        List<String> texts = draw(dashboard);
        // The total is drawn in MB: for example, 16,384,000 kB divided by 1024 gives "16000.00MB".
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.total) + format.format((float) memTotal / 1024) + "MB"));
        // The CPU line is the third text drawn.
        String cpu = texts.get(2);
        assertTrue(cpu, cpu.startsWith(context.getString(R.string.hasused)) && cpu.endsWith("%"));
        // The separator is swapped because DecimalFormat uses the locale's decimal mark, which may
        // be a comma.
        double load = Double.parseDouble(cpu.substring(context.getString(R.string.hasused).length(), cpu.length() - 1).replace(',', '.'));
        assertTrue(cpu, load > 0 && load <= 100);
        // With half of memory free, no notice is posted.
        assertNull(shadowOf(notificationManager).getNotification(R.drawable.process));

        // under 20 % free: the next refresh posts the notice, which opens the app
        long low = memTotal * 1024 / 20;
        setAvailableMemory(low);
        Notification notice = waitForRefresh(true);
        assertEquals(MainActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
        // Example: with 16,000,000 kB in total, low is 819,200,000 bytes; shifting right by 10
        // gives 800,000 kB, and dividing by 1024 gives "781.25MB".
        assertTrue(draw(dashboard).contains(context.getString(R.string.avail) + format.format((float) (low >> 10) / 1024) + "MB"));

        // memory freed again: the next refresh takes the notice away
        setAvailableMemory(memTotal * 1024 / 2);
        // Once memory is freed again, the wait ends when the notice is gone, and it returns null.
        assertNull(waitForRefresh(false));
    }

    @Test
    public void extraDrawsLeaveOneRefreshPending() throws Exception {
        SystemOptimizeView dashboard = find(Robolectric.buildActivity(SystemOptimizeActivity.class).setup().get()
                .getWindow().getDecorView());
        // Each draw schedules a refresh.
        for (int i = 0; i < 5; i++) {
            draw(dashboard);
        }
        // the draws' scheduler threads post to the main looper
        for (int i = 0; pendingRefreshes() == 0; i++) {
            assertTrue("no refresh", i < 2000);
            Thread.sleep(5);
        }
        // A further 300 ms gives any other draw's refresh time to arrive before the count is
        // checked.
        Thread.sleep(300);
        assertEquals(1, pendingRefreshes());
    }

    private static int pendingRefreshes() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        int count = 0;
        synchronized (queue) {
            // Walks the queue's private linked list through mMessages and next while holding the
            // queue's lock, which MessageQueue itself locks on.
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                // Refresh messages are recognised by the class name of their callback.
                if (m.getCallback() != null && m.getCallback().getClass().getName().equals("com.sollanix.smartoptimize.view.RefreshTask")) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Each draw schedules a refresh 3 s later; the clock is moved until it has run. */
    private Notification waitForRefresh(boolean posted) throws InterruptedException {
        // Each pass sleeps 5 ms so the scheduler thread can post, then advances the clock 3 s so
        // the refresh runs; this stops once the notice's presence equals posted, or after 2000
        // passes.
        for (int i = 0; (shadowOf(notificationManager).getNotification(R.drawable.process) != null) != posted; i++) {
            assertTrue("no refresh", i < 2000);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        return shadowOf(notificationManager).getNotification(R.drawable.process);
    }

    private void setAvailableMemory(long bytes) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.availMem = bytes;
        shadowOf(activityManager).setMemoryInfo(memoryInfo);
    }

    private static List<String> draw(View view) {
        // Under legacy graphics, the shadow canvas records each text draw, and these are read back
        // in order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /**
     * Searches depth-first and returns the first dashboard found, or null if none.
     */
    private static SystemOptimizeView find(View view) {
        if (view instanceof SystemOptimizeView) {
            return (SystemOptimizeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SystemOptimizeView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
