/*
 * Tests the skin picker under Robolectric at SDK 35 with an AppWidgetManager shadow that forwards
 * updates sent by provider. Each test resets the static page index, builds SkinActivity and moves
 * its ViewPager with the arrow buttons on the visible page. The first test applies page 2 and
 * checks the stored skinNo, the toast, the widget icon, the restart of MainActivity and the skin
 * used by the process screen. The second checks when the apply button is disabled and that the
 * note dialog is shown only once.
 */
package com.sollanix.smartoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = SkinActivityTest.ProviderAppWidgetManager.class)
public class SkinActivityTest {

    /** Robolectric's AppWidgetManager shadow, which also lets an update by provider reach its widgets. */
    @Implements(AppWidgetManager.class)
    public static class ProviderAppWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up the widget ids registered for the provider and uses the id-based overload,
            // so a widget made by createWidget gets the provider's update.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Before
    public void setUp() {
        // the page shown is kept across visits in a static
        SkinActivity.shownSkin = 0;
    }

    @Test
    public void appliedSkinIsStoredSentToTheWidgetAndUsedByTheScreens() {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        // The widget exists before the skin screen opens, so applying a skin has a widget to
        // update.
        int widget = shadowOf(widgets).createWidget(SystemOptimizeWidget.class, R.layout.widget);
        SkinActivity skins = Robolectric.buildActivity(SkinActivity.class).setup().get();

        // The visible arrow is looked up again for each click, since a move changes which page is
        // on screen: two moves from page 0 reach page 2.
        arrow(skins, R.id.right).performClick();
        arrow(skins, R.id.right).performClick();
        assertEquals(2, skins.viewPager.getCurrentItem());
        skins.applyButton.performClick();
        // Lets posted work from apply, such as the toast and the widget update, run.
        shadowOf(Looper.getMainLooper()).idle();

        // Read with a default of 0, so a missing value would fail against 2.
        assertEquals(2, context.getSharedPreferences("com.sollanix.smartoptimize", 0).getInt("skinNo", 0));
        assertEquals(context.getString(R.string.dezin_ok), ShadowToast.getTextOfLatestToast());
        ImageView button = (ImageView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.btn_widget);
        assertEquals(R.drawable.btn_widget_2, shadowOf(button.getDrawable()).getCreatedFromResId());
        Intent main = shadowOf(skins).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default is true, so a missing extra would fail this check.
        assertFalse(main.getBooleanExtra("notView", true));
        assertTrue(skins.isFinishing());

        ProcessManagerActivity process = Robolectric.buildActivity(ProcessManagerActivity.class).setup().get();
        View oneKey = process.findViewById(R.id.onekey);
        // A screen opened later reads skin 2 and uses that skin's button selector.
        assertEquals(R.drawable.onekeying_selector_2, shadowOf(oneKey.getBackground()).getCreatedFromResId());
    }

    @Test
    public void applyIsOffOnTheCurrentSkinAndTheNoteShowsOnce() {
        SkinActivity skins = Robolectric.buildActivity(SkinActivity.class).setup().get();
        // Opening the screen shows exactly one dialog, the note.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(skins.getString(R.string.free_dialog), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(skins.getString(R.string.none), skins.applyButton.getText().toString());
        assertFalse(skins.applyButton.isEnabled());

        arrow(skins, R.id.right).performClick();
        // Moving off the current skin's page enables apply; moving back disables it again.
        assertEquals(skins.getString(R.string.change), skins.applyButton.getText().toString());
        assertTrue(skins.applyButton.isEnabled());
        arrow(skins, R.id.left).performClick();
        assertEquals(skins.getString(R.string.none), skins.applyButton.getText().toString());
        assertFalse(skins.applyButton.isEnabled());

        Robolectric.buildActivity(SkinActivity.class).setup();
        // Shown dialogs add up within a test, so a count still at 1 means the second screen showed
        // no note.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** An arrow on one of the pager's pages that is shown; each moves from the page on screen. */
    private static Button arrow(SkinActivity skins, int id) {
        ViewPager pager = skins.viewPager;
        // The pager's children include off-screen neighbour pages, so the first child whose arrow
        // is visible is used.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Button button = (Button) pager.getChildAt(i).findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        // Fails if no page shows the arrow.
        throw new AssertionError("no arrow shown");
    }
}
