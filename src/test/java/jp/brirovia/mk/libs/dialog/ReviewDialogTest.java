/*
 * Checks the review dialog made by ReviewDialog.Builder: its title, its positive button's label,
 * and that this button opens the market URL given to the builder. A second test shows that calling
 * show() again while the dialog is up adds no dialog, and that one can be shown again after a
 * button has closed it.
 */
package jp.brirovia.mk.libs.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReviewDialogTest {

    /**
     * A market URL naming the app's package id.
     */
    private static final String MARKET_URL = "market://details?id=com.sollanix.smartoptimize";

    @Test
    public void reviewButtonOpensTheMarketPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReviewDialog.Builder builder = new ReviewDialog.Builder(activity);
        ReviewDialog dialog = builder.build();
        // Set after build(), so the assertion below holds only if the built dialog picks up the
        // URL from its builder when the button is clicked.
        builder.setMarketUrl(MARKET_URL);

        dialog.show();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please review this app", shadowOf(shown).getTitle().toString());
        assertEquals("Review", shown.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(MARKET_URL, market.getDataString());
    }

    @Test
    public void showsOneDialogAtATimeUntilAButtonClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReviewDialog dialog = new ReviewDialog.Builder(activity).build();

        dialog.show();
        // The second call comes while the first dialog is still showing.
        dialog.show();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The negative button is used to close the dialog without opening anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.show();
        // getShownDialogs counts every dialog shown during the test, so 2 means one new dialog
        // appeared after the first was closed.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
