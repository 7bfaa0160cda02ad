/*
 * Drives the Kamera camera helper, PictureFactory, PictureRotate and MediaScanHelper against
 * Robolectric's camera shadow. Two test-only pieces support this: a YuvImage shadow that encodes
 * preview frames to JPEG, and a content provider registered under the media store authority. The
 * provider keeps inserted rows as cache files and records scan_file calls. Tests push synthetic
 * NV21 frames through the preview callback, then decode the saved URIs to check size, rotation and
 * scanning, polling the main looper because saves and scans finish on other threads. setUp
 * registers a back camera as id 0 and a front camera as id 1; tearDown puts the tilt and current
 * camera back.
 */
package jp.brirovia.mk.libs.hardware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import jp.brirovia.mk.libs.media.MediaScanHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KameraTest.ShadowJpegYuvImage.class)
public class KameraTest {

    /**
     * 32 x 16 makes a quarter turn show up as 16 x 32, so rotation can be read from the decoded
     * size alone.
     */
    private static final int WIDTH = 32;
    /**
     * Half of WIDTH, which is also what the rotation tests check the decoded height against.
     */
    private static final int HEIGHT = 16;

    /** The device's preview-frame JPEG encoder, which Robolectric's legacy graphics lacks: encodes the luma plane as grey. */
    @Implements(YuvImage.class)
    public static class ShadowJpegYuvImage {
        /**
         * The YuvImage being shadowed, whose data and row strides feed the encoder below.
         */
        @RealObject
        private YuvImage real;

        @Implementation
        protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
            // The bitmap covers only the requested rectangle, so the JPEG has the rectangle's size
            // and not the whole frame's.
            Bitmap frame = Bitmap.createBitmap(rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888);
            for (int y = 0; y < rectangle.height(); y++) {
                for (int x = 0; x < rectangle.width(); x++) {
                    // Index is row (top + y) times the luma row stride plus column (left + x); "&
                    // 0xff" turns the signed byte back into 0..255, e.g. byte -36 becomes 220.
                    // Chroma bytes are never read.
                    int luma = real.getYuvData()[(rectangle.top + y) * real.getStrides()[0] + rectangle.left + x] & 0xff;
                    frame.setPixel(x, y, Color.rgb(luma, luma, luma));
                }
            }
            // The compress result becomes this shadow's answer, so a failed encode reports false
            // just as the method would.
            return frame.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }

    /** The device's media store: image rows backed by files, and the media scanner's scan_file call. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Row id to backing file; static so tests can read what the provider stored, and
         * concurrent because saves arrive from worker threads.
         */
        static final Map<Long, File> ROWS = new ConcurrentHashMap<>();
        /**
         * Paths passed to scan_file, in arrival order; a copy-on-write list lets tests poll it
         * while other threads add to it.
         */
        static final List<String> SCANNED = new CopyOnWriteArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            // Ids start at 1 and, with nothing ever deleted, run 1..n; the method is synchronized
            // so two saves at once cannot take the same id.
            long id = ROWS.size() + 1;
            // The file is named "<id>_<title>" in the cache directory; it only comes into being
            // when openFile opens it for writing.
            ROWS.put(id, new File(getContext().getCacheDir(), id + "_" + values.getAsString(MediaStore.Images.Media.TITLE)));
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns the resolver's mode string such as "w" into descriptor flags, so the
            // caller writes to or reads from the row's file directly.
            return ParcelFileDescriptor.open(ROWS.get(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the _data column is offered, holding the row's file path.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
            // An id that was never inserted gives an empty cursor, which the no-media-row test
            // relies on.
            if (ROWS.containsKey(ContentUris.parseId(uri))) {
                cursor.addRow(new Object[] { ROWS.get(ContentUris.parseId(uri)).getPath() });
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only scan_file is recorded; its argument is the path being scanned, and every call
            // returns an empty bundle.
            if ("scan_file".equals(method)) {
                SCANNED.add(arg);
            }
            return new Bundle();
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Collects each URI handed to onPostShoot in a thread-safe list and counts onStart calls.
     */
    static class Shots implements Kamera.ShootCallback {
        final List<Uri> saved = new CopyOnWriteArrayList<>();
        int started;

        @Override
        public void onStart() {
            started++;
        }

        @Override
        public void onPreShoot() {
        }

        @Override
        public void onPostShoot(Uri uri) {
            saved.add(uri);
        }
    }

    private Activity activity;
    private Kamera kamera;

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 faces back; the switch test expects id 1 to be the front one.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        MediaStoreProvider.ROWS.clear();
        MediaStoreProvider.SCANNED.clear();
        // Registering under MediaStore.AUTHORITY routes the resolver's media-store insert, open,
        // query and call requests to the provider above.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        kamera = Kamera.getInstance();
    }

    @After
    public void tearDown() {
        // Resets the tilt and current camera so later tests start upright on the back camera.
        kamera.tilt = Kamera.TILT_NONE;
        kamera.resetCurrentCamera();
    }

    @Test
    public void shotSavesTheFrameRotatedByTheTiltToANewMediaRowAndScansIt() throws Exception {
        // The preview size is set so frame() data, built for WIDTH x HEIGHT, matches what the
        // camera reports.
        Camera camera = previewingCamera();
        // A quarter turn, so the saved picture should come out HEIGHT wide and WIDTH tall.
        kamera.tilt = Kamera.TILT_LEFT;
        Shots shots = new Shots();

        kamera.shoot(activity, shots);
        // shoot() asks for autofocus first; the frame is only delivered after the focus callback
        // reports success.
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // Advances the main looper clock 500 ms so anything the focus callback scheduled has run
        // before the frame arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(camera).invokePreviewCallback(frame());

        assertEquals(1, shots.saved.size());
        Bitmap saved = decode(shots.saved.get(0));
        // 32 x 16 frame, turned a quarter, decodes as 16 wide and 32 tall.
        assertEquals(HEIGHT, saved.getWidth());
        assertEquals(WIDTH, saved.getHeight());
        assertFalse(kamera.isFocusing());
        // The scan is expected to carry the canonical path of the row's backing file, so that is
        // the form compared.
        String path = MediaStoreProvider.ROWS.get(ContentUris.parseId(shots.saved.get(0))).getCanonicalPath();
        // Scanning finishes on another thread, so this polls rather than asserting at once.
        waitFor(() -> MediaStoreProvider.SCANNED.contains(path));
    }

    @Test
    public void serialShootSavesEveryIntervalthFrameUntilStopped() throws Exception {
        Camera camera = previewingCamera();
        Shots shots = new Shots();

        kamera.startSerialShoot(activity, shots);
        // With N = SERIAL_SHOOT_INTERVAL_DEFALUT this delivers 2N + 1 frames, for which exactly
        // two saves are expected.
        for (int i = 0; i <= 2 * Kamera.SERIAL_SHOOT_INTERVAL_DEFALUT; i++) {
            shadowOf(camera).invokePreviewCallback(frame());
        }
        kamera.stopSerialShoot();
        // Arrives after stopSerialShoot, so it must not add a third save.
        shadowOf(camera).invokePreviewCallback(frame());
        waitFor(() -> shots.saved.size() == 2);

        // One entry per saved picture, matching the two URIs.
        assertEquals(2, kamera.getPictureData().size());
        for (Uri uri : shots.saved) {
            // No tilt is set, so each picture keeps the frame's 32-pixel width.
            assertEquals(WIDTH, decode(uri).getWidth());
        }
        waitFor(() -> MediaStoreProvider.SCANNED.size() == 2);
    }

    @Test
    public void theSelectionWaitsForEverySaveEvenWhileShootingGoesOn() throws Exception {
        Camera camera = previewingCamera();
        Shots shots = new Shots();
        // An array so the anonymous callback can write it; -1 means onPostExecute has not run yet.
        final int[] readyAfter = { -1 };

        kamera.startSerialShoot(activity, shots);
        for (int i = 0; i <= 2 * Kamera.SERIAL_SHOOT_INTERVAL_DEFALUT; i++) {
            shadowOf(camera).invokePreviewCallback(frame());
            // The selection is requested at frame N, while a later save is still to come;
            // onPostExecute must then see both saves, which the assertion below checks as 2.
            if (i == Kamera.SERIAL_SHOOT_INTERVAL_DEFALUT) {
                kamera.moveToSelectPicture(new Kamera.GoPreviewCallback() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onPostExecute() {
                        readyAfter[0] = shots.saved.size();
                    }
                });
            }
        }
        kamera.stopSerialShoot();
        waitFor(() -> readyAfter[0] != -1);
        assertEquals(2, readyAfter[0]);
    }

    @Test
    public void aFrameSavedAfterTheCameraIsReleasedKeepsItsSizeAndOpensNoCamera() throws Exception {
        // Holds every AsyncTask job until runAll, so the save runs only after the camera has been
        // released.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Camera camera = previewingCamera();
        Shots shots = new Shots();

        kamera.startSerialShoot(activity, shots);
        for (int i = 0; i <= Kamera.SERIAL_SHOOT_INTERVAL_DEFALUT; i++) {
            shadowOf(camera).invokePreviewCallback(frame());
        }
        // Release comes while the save job is still queued.
        kamera.release();
        background.runAll();
        waitFor(() -> shots.saved.size() == 1);

        assertEquals(WIDTH, decode(shots.saved.get(0)).getWidth());
        // Read by reflection: the field is still null after the late save, so saving needed no
        // open camera.
        assertNull(ReflectionHelpers.getField(kamera, "mCamera"));
    }

    @Test
    public void destroyReleasesTheCameraAndTheNextInstanceOpensItAgain() {
        // getCamera() opens the camera, giving the test a handle to check after destroy.
        Camera camera = kamera.getCamera();
        kamera.destroy();
        assertTrue(shadowOf(camera).isReleased());

        kamera = Kamera.getInstance();
        // The instance obtained after destroy opens a fresh camera that is not released.
        assertFalse(shadowOf(kamera.getCamera()).isReleased());
    }

    @Test
    public void aDeviceWithOneCameraOpensItAndSwitchingKeepsIt() {
        // Each pass makes a device whose only camera, id 0, faces the given way.
        for (int facing : new int[] { Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.CameraInfo.CAMERA_FACING_BACK }) {
            ShadowCamera.clearCameraInfo();
            Camera.CameraInfo only = new Camera.CameraInfo();
            only.facing = facing;
            ShadowCamera.addCameraInfo(0, only);
            // Destroy and re-create so the new instance reads the camera list just set.
            kamera.destroy();
            kamera = Kamera.getInstance();

            kamera.getCamera();
            kamera.switchCamera();
            // With a single camera, switching opens id 0 again instead of another id.
            assertEquals(0, ShadowCamera.getLastOpenedCameraId());
            // isFrontCamera follows the actual facing of that single camera.
            assertEquals(facing == Camera.CameraInfo.CAMERA_FACING_FRONT, kamera.isFrontCamera());
        }
        kamera.destroy();
    }

    @Test
    public void switchesToTheFrontCameraZoomsAndFocuses() {
        assertFalse(kamera.isFrontCamera());
        kamera.switchCamera();
        assertTrue(kamera.isFrontCamera());
        // The front camera is id 1, as registered in setUp.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        Camera camera = kamera.getCamera();
        // The shadow's parameters report zoom as unsupported unless this key is set.
        camera.getParameters().set("zoom-supported", "true");
        assertTrue(kamera.isZoomSupported());
        kamera.zoom(3);
        assertEquals(3, camera.getParameters().getZoom());

        // An array so the callback can flag that it ran.
        final boolean[] focused = new boolean[1];
        kamera.autofocus(new Kamera.KemeraAutoFocusCallback() {
            @Override
            public void onAutofocus() {
                focused[0] = true;
            }

            @Override
            public void onStart() {
            }
        });
        // The callback fires synchronously here, so it can be checked right after.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertTrue(focused[0]);
        assertFalse(kamera.isFocusing());
    }

    @Test
    public void savesToTheCallersExtraOutputFileAndScansThatFile() throws Exception {
        File output = new File(activity.getCacheDir(), "extra_output.jpg");
        // An image-capture intent carrying EXTRA_OUTPUT, as a calling app sends when it wants the
        // picture written to its own file.
        activity.setIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output)));

        Uri saved = new PictureFactory().setActivity(activity)
                .setYuvImage(new YuvImage(frame(), ImageFormat.NV21, WIDTH, HEIGHT, null)).save();

        // The returned URI is the caller's file URI, not a media store row, and the provider is
        // left empty.
        assertEquals(Uri.fromFile(output), saved);
        assertEquals(WIDTH, BitmapFactory.decodeFile(output.getPath()).getWidth());
        assertTrue(MediaStoreProvider.ROWS.isEmpty());
        // The scan carries that file's absolute path.
        waitFor(() -> MediaStoreProvider.SCANNED.contains(output.getAbsolutePath()));
    }

    @Test
    public void aContentUriWithNoMediaRowIsNotScanned() {
        // Id 99 was never inserted, so the provider's query returns no path and nothing is passed
        // to scan_file.
        new MediaScanHelper(activity).scanUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99));
        assertTrue(MediaStoreProvider.SCANNED.isEmpty());
    }

    /**
     * Native graphics makes decoded bitmaps hold real pixels, which the corner checks need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rotationTurnsThePictureClockwiseAndMirroringComesFirst() {
        byte[] jpeg = pictureWithBrightTopLeft();

        PictureRotate unrotated = new PictureRotate(jpeg);
        // Without execute() the bytes come back unchanged.
        assertArrayEquals(jpeg, unrotated.getByteArray());

        PictureRotate quarter = new PictureRotate(jpeg);
        quarter.setDegree(Kamera.TILT_LEFT);
        quarter.execute();
        // TILT_LEFT turns clockwise: 32 x 16 becomes 16 x 32 and the bright top-left quarter moves
        // to top-right.
        assertBrightCorner(HEIGHT, WIDTH, true, false, quarter.getByteArray());

        PictureRotate half = new PictureRotate(jpeg);
        half.setDegree(Kamera.TILT_REVERSE);
        half.execute();
        // A half turn keeps the size and moves the bright quarter to bottom-right.
        assertBrightCorner(WIDTH, HEIGHT, true, true, half.getByteArray());

        PictureRotate mirrored = new PictureRotate(jpeg);
        mirrored.mirrorReversed();
        // mirrorReversed acts at once, flipping left and right: top-left goes to top-right, size
        // unchanged.
        assertBrightCorner(WIDTH, HEIGHT, true, false, mirrored.getByteArray());

        PictureRotate mirroredAndTurned = new PictureRotate(jpeg);
        mirroredAndTurned.setMirrorReversed();
        mirroredAndTurned.setDegree(Kamera.TILT_RIGHT);
        mirroredAndTurned.execute();
        // Mirroring first puts the bright quarter at top-right, then TILT_RIGHT turns a quarter
        // the other way from TILT_LEFT, bringing it to top-left. Done in the other order it would
        // end at bottom-right, so this pins the order.
        assertBrightCorner(HEIGHT, WIDTH, false, false, mirroredAndTurned.getByteArray());
    }

    private Camera previewingCamera() {
        Camera camera = kamera.getCamera();
        camera.getParameters().setPreviewSize(WIDTH, HEIGHT);
        return camera;
    }

    /** An NV21 frame: dark left half, bright right half, neutral chroma. */
    private static byte[] frame() {
        // NV21 holds WIDTH x HEIGHT luma bytes and then half as many interleaved chroma bytes: 512
        // + 256 = 768 here.
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            // Luma columns 0..15 are 40 and columns 16..31 are 220; every chroma byte is 128,
            // meaning no colour.
            nv21[i] = (byte) (i < WIDTH * HEIGHT ? (i % WIDTH < WIDTH / 2 ? 40 : 220) : 128);
        }
        return nv21;
    }

    /** A black WIDTH x HEIGHT JPEG whose top-left quarter is white. */
    private static byte[] pictureWithBrightTopLeft() {
        Bitmap picture = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        // The white rectangle covers 16 x 8, exactly the top-left quarter.
        new Canvas(picture).drawRect(0, 0, WIDTH / 2, HEIGHT / 2, white);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the quarters close to pure white and black after decoding.
        picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** Checks the size and that, of the four quarters, only the named one is bright. */
    private static void assertBrightCorner(int width, int height, boolean right, boolean bottom, byte[] jpeg) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
        for (int quarterX = 0; quarterX < 2; quarterX++) {
            for (int quarterY = 0; quarterY < 2; quarterY++) {
                // Samples the centre of each quarter; for width 32 that is x = 8 or 24, and for
                // height 16, y = 4 or 12.
                int red = Color.red(bitmap.getPixel(width / 4 + quarterX * width / 2, height / 4 + quarterY * height / 2));
                boolean named = (quarterX == 1) == right && (quarterY == 1) == bottom;
                // Above 200 counts as bright and below 55 as dark, leaving room for JPEG
                // softening.
                assertTrue("quarter " + quarterX + "," + quarterY + " red " + red, named ? red > 200 : red < 55);
            }
        }
    }

    private Bitmap decode(Uri uri) throws Exception {
        // Opens the URI through the content resolver, which for media rows reaches the provider's
        // openFile.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            assertNotNull(bitmap);
            return bitmap;
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds, idling the main looper each round so
        // posted results get delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Fails the test if the condition is still false once the rounds run out.
        assertTrue(done.getAsBoolean());
    }
}
