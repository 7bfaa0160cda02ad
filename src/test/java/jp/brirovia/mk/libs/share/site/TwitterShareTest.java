/*
 * Tests TwitterShare under Robolectric against StubServer, with each test getting a fresh activity
 * and a share set to CALLBACK_URL and the hashtag "#mk". The sign-in test catches the browser
 * intent that authenticate starts and reads the sign-in page it points at. It pulls the redirect
 * out of that page and hands it back through regiterAuthenticationInformation. It then posts a
 * picture, text only and picture only, checking the lines StubServer recorded. The other test
 * seeds stored token preferences and checks that a failed post clears them. Results arrive through
 * Outcome, and waitFor polls for them while running the main looper.
 */
package jp.brirovia.mk.libs.share.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.brirovia.mk.libs.share.ShareCallback;
import jp.brirovia.mk.libs.share.ShareData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterShareTest {

    private static final String CALLBACK_URL = "mkshare://twitter/callback";

    /**
     * Keeps only the final result; start and progress callbacks are ignored. The field is volatile
     * so that a value written on another thread is seen by waitFor, which polls on the test
     * thread.
     */
    static class Outcome implements ShareCallback {
        volatile String result;

        @Override
        public void onStart() {
        }

        @Override
        public void onProcess() {
        }

        @Override
        public void onSuccess() {
            result = "success";
        }

        @Override
        public void onFailure() {
            result = "failure";
        }
    }

    private Activity activity;
    private TwitterShare share;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        share = new TwitterShare(activity, "consumer-key", "consumer-secret");
        // setCallbackUrl returns the share, so setHashtag can be chained; every post below relies
        // on "#mk" unless the test clears it.
        share.setCallbackUrl(CALLBACK_URL).setHashtag("#mk");
    }

    @Test
    public void signsInThroughTheBrowserAndPostsAPicture() throws Exception {
        Outcome signIn = new Outcome();
        share.authenticate(signIn);
        // authenticate starts the browser activity asynchronously, so the test polls with peek and
        // only then takes the intent with getNextStartedActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        // The browser shows the sign-in page, which sends it on to the callback with the verifier.
        String page = new String(StubServer.readAll(new URL(browser.getDataString()).openStream()), StandardCharsets.UTF_8);
        String redirect = page.replaceFirst("(?s).*url=([^\"]*)\".*", "$1").replace("&amp;", "&");
        assertTrue(redirect.startsWith(CALLBACK_URL));
        // A result with no data, as when another screen is cancelled, is passed over.
        share.regiterAuthenticationInformation(1, Activity.RESULT_CANCELED, null, signIn);
        // The ignored result leaves signIn.result null, so the same Outcome can take the real
        // sign-in result next.
        assertNull(signIn.result);
        // Passes the redirect back as a VIEW intent whose data is the callback URI; success is
        // reported later, hence the wait.
        share.regiterAuthenticationInformation(0, Activity.RESULT_OK, new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)), signIn);
        waitFor(() -> signIn.result != null);
        assertEquals("success", signIn.result);
        assertTrue(share.isAuthenticated());

        // The file name matters: the multipart check below expects filename="picture.jpg".
        File picture = new File(activity.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 });
        }
        Outcome post = new Outcome();
        // Text and hashtag are joined with one space, so the upload line is found by "My picture
        // #mk".
        share.post(new ShareData().setFile(picture).setText("My picture"), post);
        waitFor(() -> post.result != null);

        assertEquals("success", post.result);
        String upload = null;
        // Recorded lines read "endpoint body"; the loop keeps the last matching upload line.
        for (String line : StubServer.recorded()) {
            if (line.startsWith("update_with_media.json ") && line.contains("My picture #mk")) {
                upload = line;
            }
        }
        assertNotNull(upload);
        assertTrue(upload.contains("name=\"media[]\"; filename=\"picture.jpg\""));

        // Without a hashtag only the text is posted, and without text only the hashtag.
        share.setHashtag(null);
        Outcome textOnly = new Outcome();
        share.post(new ShareData().setText("Just text"), textOnly);
        waitFor(() -> textOnly.result != null);
        share.setHashtag("#mk");
        Outcome tagOnly = new Outcome();
        share.post(new ShareData().setFile(picture), tagOnly);
        waitFor(() -> tagOnly.result != null);
        List<String> recorded = StubServer.recorded();
        // Text without a file goes to update.json as a form field, with the space encoded as %20
        // and further parameters after the &.
        assertTrue(recorded.stream().anyMatch(line -> line.startsWith("update.json status=Just%20text&")));
        // In the recorded multipart body each line ends in \r followed by a space, so this matches
        // a text/plain part whose body is only "#mk".
        assertTrue(recorded.stream().anyMatch(line -> line.contains("text/plain; charset=UTF-8\r \r #mk\r ")));
    }

    @Test
    public void aRejectedPostDropsTheStoredTokens() throws Exception {
        // commit writes synchronously, so isAuthenticated sees the pair at once; the keys come
        // from TwitterShare's own constants.
        activity.getSharedPreferences(TwitterShare.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString(TwitterShare.PREF_KEY_TOKEN, "revoked-token").putString(TwitterShare.PREF_KEY_SECRET, "secret").commit();
        // The stored pair alone is enough for isAuthenticated to be true, with no sign-in having
        // happened.
        assertTrue(share.isAuthenticated());

        Outcome post = new Outcome();
        share.post(new ShareData().setText("Hello"), post);
        waitFor(() -> post.result != null);

        assertEquals("failure", post.result);
        // The post failed and the share now reports not authenticated, so the failure cleared the
        // stored pair.
        assertFalse(share.isAuthenticated());
    }

    /**
     * Up to 400 rounds of 25 ms, about 10 seconds. The final assert makes a timeout fail the test
     * instead of letting it continue with a null result.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            // Runs tasks the share code posted to the main looper, such as its callbacks, between
            // sleeps.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
