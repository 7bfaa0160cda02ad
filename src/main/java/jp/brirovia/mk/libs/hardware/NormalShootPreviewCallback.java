/*
 * Saves one preview frame as a picture for Kamera.shoot(), which registers this callback as a
 * one-shot preview callback. The NV21 frame is wrapped in a YuvImage at the current preview size,
 * rotated by the shared tilt and saved through PictureFactory. The resulting uri goes to the shoot
 * callback held in the Kamera's ListenerInfo.
 */
package jp.brirovia.mk.libs.hardware;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Log;

/**
 * implement of PreviewCallback that saves a single preview frame as a picture.
 */
class NormalShootPreviewCallback implements Camera.PreviewCallback {

    final Kamera kamera;

    NormalShootPreviewCallback(Kamera kamera) {
        this.kamera = kamera;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        Camera.Size previewsize = kamera.getCamera().getParameters().getPreviewSize();
        Uri uri;
        try {

            // The front camera gets the negated tilt, e.g. TILT_LEFT (90) becomes -90, as in the
            // serial shot.
            if (kamera.isFrontCamera()) {
                uri = new PictureFactory()
                        .setActivity(kamera.mContext)
                        .setRotate(-kamera.tilt)
                        .setYuvImage(
                                new YuvImage(data, ImageFormat.NV21, previewsize.width,
                                        previewsize.height, null)).save();
            } else {
                uri = new PictureFactory()
                        .setActivity(kamera.mContext)
                        .setRotate(kamera.tilt)
                        .setYuvImage(
                                new YuvImage(data, ImageFormat.NV21, previewsize.width,
                                        previewsize.height, null)).save();
            }

            if (kamera.getListenerInfo().mShootCallback != null) {
                kamera.getListenerInfo().mShootCallback.onPostShoot(uri);
            }
        } catch (Exception e) {
            Log.e(Kamera.TAG, "Saving the picture failed", e);
            // A failed save is reported with a null uri, as in the serial shot.
            if (kamera.getListenerInfo().mShootCallback != null) {
                kamera.getListenerInfo().mShootCallback.onPostShoot(null);
            }
        } finally {
            // Runs after success or failure, clearing the flag that shoot() set before autofocus
            // so that shoot() and autofocus() can start again.
            kamera.mFocusing = false;
        }
    }
}
