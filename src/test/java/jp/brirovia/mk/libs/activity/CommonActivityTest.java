/*
 * Checks the options menu of the library's base activity through a minimal subclass that sets a
 * feedback address. The feedback item opens a dialog whose positive button starts a mail intent to
 * that address, with the app's label in the subject, and the portal item opens the more-apps page.
 * A second test shows that when no activity can take the mail intent, the click starts nothing.
 */
package jp.brirovia.mk.libs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;

import jp.brirovia.mk.libs.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    /** A screen built on the library's base activity, as an app would write it. */
    public static class FeedbackActivity extends CommonActivity {
        /**
         * The address is set after super.onCreate, and setup() below runs create, start and
         * resume, so it is in place before the menu is built.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setFeedbackMailAddress("support@mk.example");
        }
    }

    @Test
    public void menuLeadsToTheFeedbackMailAndTheMoreAppsPage() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // A standalone menu that onCreateOptionsMenu fills in; the test expects exactly two items.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());

        activity.onOptionsItemSelected(menu.findItem(ViewIds.menu_select_feed));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Feedback", shadowOf(dialog).getTitle().toString());
        assertEquals("Send your opinion by mail to support@mk.example.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper, which is where the mail intent gets
        // started.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity removes the intent it returns, so the portal check below sees
        // only the intent the portal item starts.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@mk.example", mail.getData().getSchemeSpecificPart());
        // The subject is built from the application label as the PackageManager reports it.
        assertEquals("Feedback on " + activity.getApplicationInfo().loadLabel(activity.getPackageManager()),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.onOptionsItemSelected(menu.findItem(ViewIds.menu_select_portal));
        Intent portal = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals(CommonActivity.MORE_APPS_URI, portal.getDataString());
    }

    @Test
    public void feedbackOnADeviceWithoutAMailAppOpensNothing() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // With activity checking on, Robolectric refuses intents that no installed activity
        // resolves, so this test passes only if the click path handles a missing mail app without
        // starting anything.
        shadowOf(activity.getApplication()).checkActivities(true);

        activity.showFeedbackDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
