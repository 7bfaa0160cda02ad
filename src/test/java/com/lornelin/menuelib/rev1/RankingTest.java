/*
 * Drives the ranking library's score entry from start to finish against StubServer, which keeps
 * each request as a line made of the script name and its form body. setUp starts the server and
 * gives each test a fresh launching activity and phone identity. Each test then initializes
 * RankingManager, asks for the entry screen, builds that screen from the intent the library
 * started, and taps its buttons. The helpers read back what the server kept: entryCount counts
 * entry requests and lastEntry decodes the newest one, so the assertions check what was really
 * sent, including the MD5 check value. Results reach RankingManager through onActivityResult under
 * the request code REQUEST.
 */
package com.lornelin.menuelib.rev1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static net.prinevan.ad.HousePopupsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelin.menuelib.rev1.Ranking.EntryScoreActivity;
import com.lornelin.menuelib.rev1.Ranking.RankingManager;

import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RankingTest {

    // an app that the ranking stand-in knows (stubs/data/ranking_apps.txt)
    private static final String APP_ID = "1001";
    /**
     * App password handed to RankingManager.initialize; it goes into the check value c, so
     * initializing with any other string makes the server refuse the entry, as the second test
     * shows.
     */
    private static final String MAGIC = "menuelib-stand-in-magic";
    /**
     * Request code given to showEntryScore; onActivityResult keeps only results that carry it, as
     * the last test checks.
     */
    private static final int REQUEST = 7;

    /**
     * Launching activity; the entry screen and the ranking pages are started from it, so its
     * shadow's queue of started activities is where the tests find them.
     */
    private Activity game;

    @Before
    public void setUp() throws IOException {
        StubServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // not debuggable: RankingManager takes the release URL, which the hosts file points at the stand-in
        assertEquals(0, game.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        // The shadow supplies the identifiers the library reads from the phone; the country set
        // here is part of the check value asserted in the first test.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId("35" + System.nanoTime()); // a new device, so a new user, for every test
        phone.setSimSerialNumber("8981100012345678901");
        phone.setSimCountryIso("jp");
    }

    /**
     * Full path: entry under a new name, result handed back, ranking page fetched and checked for
     * the user's row, and the name offered again on the next entry screen.
     */
    @Test
    public void scoreEnteredUnderNewNameIsKeptAndTheRankingPageOpens() throws Exception {
        RankingManager.initialize(game, APP_ID, MAGIC);
        RankingManager.showEntryScore(REQUEST, 1234);
        // the user's name is asked for off the UI thread: the call returns before the screen opens
        assertNull(shadowOf(game).peekNextStartedActivity());
        EntryScoreActivity screen = entryScreen();
        // A new device has no stored name, so the name field starts empty.
        assertEquals("", text(screen, R.id.view_entry_score_value_name));
        assertEquals("1234", text(screen, R.id.view_entry_score_value_score));

        ((EditText) screen.findViewById(R.id.view_entry_score_value_name)).setText("Momo");
        View button = screen.findViewById(R.id.view_entry_score_button_update_and_see);
        button.performClick();
        // so is the entry: the click returns before the server's answer is handled
        assertFalse(screen.isFinishing());
        // The wait ends either when the screen finishes or when the button is enabled again, so a
        // refused entry cannot hang the test.
        waitFor("the entry", () -> screen.isFinishing() || button.isEnabled());
        // Asserted on its own because the wait also ends on a re-enabled button, which would mean
        // the entry failed.
        assertTrue(screen.isFinishing());
        assertEquals(RankingManager.ENTRY_SCORE_RESULT_ENTRY_NEXT, shadowOf(screen).getResultCode());
        Map<String, String> entry = lastEntry();
        assertEquals("Momo", entry.get("name"));
        // A name the device did not have before is sent with changeName set to 1.
        assertEquals("1", entry.get("changeName"));
        assertEquals("1234", entry.get("score"));
        // c is the lowercase hex MD5 of versionCode, uid, SIM country, score and app password
        // joined in that order; the first two are taken from the recorded form, so only country,
        // score and password are fixed by the test.
        assertEquals(md5(entry.get("versionCode") + entry.get("uid") + "jp" + "1234" + MAGIC), entry.get("c"));

        // the game hands the result on and, on "next", shows the ranking
        RankingManager.onActivityResult(REQUEST, shadowOf(screen).getResultCode(), null);
        // getResultCode reports the result onActivityResult kept.
        assertEquals(RankingManager.ENTRY_SCORE_RESULT_ENTRY_NEXT, RankingManager.getResultCode());
        RankingManager.showLookRanking();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        Uri uri = page.getData();
        assertEquals("ranking.example", uri.getHost());
        assertEquals(APP_ID, uri.getQueryParameter("aid"));
        // The page link carries the same uid that was sent with the entry, which lets the page
        // mark the user's row.
        assertEquals(entry.get("uid"), uri.getQueryParameter("uid"));
        // Fetching the page itself shows the entry was ranked: a row of class "you" and the name
        // and score cells must both be present.
        String html = new String(StubServer.readAll(new URL(uri.toString()).openStream()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<tr class=\"you\"><td>") && html.contains("<td>Momo</td><td>1234</td>"));

        // A second entry screen on the same device fills in the name just entered, so the name is
        // kept between entries.
        assertEquals("Momo", text(showEntryScore(MAGIC, 99), R.id.view_entry_score_value_name));
    }

    /**
     * An empty name is refused on the device with message e1 and no request; a wrong check value
     * is sent and refused by the server with message e0; both leave the screen open.
     */
    @Test
    public void emptyNameAndFailedEntryShowTheirMessagesAndKeepTheScreen() throws Exception {
        EntryScoreActivity screen = showEntryScore(MAGIC, 50);
        // Counted before the tap, so the comparisons below measure only requests made by this
        // test.
        int entries = entryCount();
        screen.findViewById(R.id.view_entry_score_button_update_and_see).performClick();
        assertEquals(screen.getString(R.string.common_ranking_entry_e1), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(entries, entryCount());

        // a check value made with the wrong app password: the server refuses the entry
        screen = showEntryScore("not-the-magic", 50);
        // enter is used because on failure the screen stays open and only the button coming back
        // ends the wait.
        enter(screen, "Momo");
        // The refused entry still made exactly one request.
        assertEquals(entries + 1, entryCount());
        assertEquals(screen.getString(R.string.common_ranking_entry_e0), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /**
     * A later initialize replaces an earlier one's password, and with reads of phone identifiers
     * denied the entry still succeeds and its uid still reaches the index link.
     */
    @Test
    public void withoutThePhoneStatePermissionTheEntryStillGoesThrough() throws Exception {
        RankingManager.initialize(game, APP_ID, "not-the-magic"); // what an earlier start left behind
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        EntryScoreActivity screen = showEntryScore(MAGIC, 321);
        enter(screen, "Nobu");
        // Finishing means the server accepted the entry under the password set by the second
        // initialize.
        assertTrue(screen.isFinishing());
        Map<String, String> entry = lastEntry();
        assertEquals("Nobu", entry.get("name"));

        // The index page link also carries the uid sent with the entry.
        RankingManager.showLookRankingIndex();
        Uri uri = shadowOf(game).getNextStartedActivity().getData();
        assertEquals("ranking.example", uri.getHost());
        assertEquals(entry.get("uid"), uri.getQueryParameter("uid"));
    }

    /**
     * The see button reports ENTRY_NEXT without sending an entry; the back button and the back key
     * both report BACK.
     */
    @Test
    public void seeAndBackCloseWithTheirResultCodes() throws Exception {
        EntryScoreActivity screen = showEntryScore(MAGIC, 50);
        screen.findViewById(R.id.view_entry_score_button_see).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(RankingManager.ENTRY_SCORE_RESULT_ENTRY_NEXT, shadowOf(screen).getResultCode());

        screen = showEntryScore(MAGIC, 50);
        screen.findViewById(R.id.view_entry_score_button_back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(RankingManager.ENTRY_SCORE_RESULT_BACK, shadowOf(screen).getResultCode());

        screen = showEntryScore(MAGIC, 50);
        // A key-down alone is enough to close the screen.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(RankingManager.ENTRY_SCORE_RESULT_BACK, shadowOf(screen).getResultCode());

        // only the result of the entry screen's own request is kept
        RankingManager.onActivityResult(REQUEST + 1, RankingManager.ENTRY_SCORE_RESULT_ENTRY_NEXT, null);
        // The result under another request code is ignored, so the code still reads ENTRY_NULL.
        assertEquals(RankingManager.ENTRY_SCORE_RESULT_ENTRY_NULL, RankingManager.getResultCode());
        RankingManager.onActivityResult(REQUEST, RankingManager.ENTRY_SCORE_RESULT_BACK, null);
        assertEquals(RankingManager.ENTRY_SCORE_RESULT_BACK, RankingManager.getResultCode());
    }

    /**
     * Initializes on every call so each screen can use its own password for the check value, then
     * returns the built entry screen.
     */
    private EntryScoreActivity showEntryScore(String magic, int score) throws InterruptedException {
        RankingManager.initialize(game, APP_ID, magic);
        RankingManager.showEntryScore(REQUEST, score);
        return entryScreen();
    }

    /**
     * Waits for the intent because showEntryScore starts the screen off the UI thread; the
     * activity is built from that same intent so the score it carries reaches the screen.
     */
    private EntryScoreActivity entryScreen() throws InterruptedException {
        waitFor("the entry screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(EntryScoreActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EntryScoreActivity.class, intent).setup().get();
    }

    /** Types the name and taps the entry button; waits for the answer: the screen closes or the button is back. */
    private static void enter(EntryScoreActivity screen, String name) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.view_entry_score_value_name)).setText(name);
        View button = screen.findViewById(R.id.view_entry_score_button_update_and_see);
        button.performClick();
        waitFor("the entry", () -> screen.isFinishing() || button.isEnabled());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only lines for the entry script count, so other requests the library makes are left out.
     */
    private static int entryCount() {
        int count = 0;
        for (String line : StubServer.recorded()) {
            count += line.startsWith("Entry.php ") ? 1 : 0;
        }
        return count;
    }

    /**
     * Takes the body of the newest entry request, splits it into pairs at each ampersand and each
     * pair at its first equals sign only, so a value holding an equals sign stays whole, and
     * URL-decodes every value; it expects at least one entry to have been recorded.
     */
    private static Map<String, String> lastEntry() {
        List<String> lines = StubServer.recorded();
        String body = "";
        for (String line : lines) {
            // Later lines overwrite earlier ones, so the newest entry wins.
            body = line.startsWith("Entry.php ") ? line.substring("Entry.php ".length()) : body;
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Masking with 0xff turns a negative byte into 0 to 255, so byte -1 prints as ff
            // rather than a sign-extended value.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
