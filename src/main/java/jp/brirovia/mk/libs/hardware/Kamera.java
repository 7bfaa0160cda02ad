package jp.brirovia.mk.libs.hardware;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A wrapper around a Camera that manages camera,realease.
 * To access this class, call {@link Kamera#getInstance()},and call {@link Kamera#destroy()} when you are done using this classes.
 * this is a thread safe singleton class.
 */
public class Kamera {
    static final String TAG = Kamera.class.getSimpleName();

    // defines value and constants.
    private static final int ASYNC_THREAD_MAX = 5;
    private static final int INVALID_CAMERA_ID = -1;

    /**
     * normal serial shoot interval, counted in preview frames.
     */
    public static final int SERIAL_SHOOT_INTERVAL_DEFALUT = 10;

    /**
     * fastest serial shoot interval, counted in preview frames.
     */
    public static final int SERIAL_SHOOT_INTERVAL_MIN = 10;

    /**
     * slowest serial shoot interval, counted in preview frames.
     */
    public static final int SERIAL_SHOOT_INTERVAL_MAX = 130;

    /**
     * normal serial shoot max counter.
     * 
     * @deprecated
     */
    private static final int SERIAL_SHOOT_MAX = 19;

    /**
     * delay between the end of autofocus and the shot, in milliseconds.
     */
    private static final long SHOOT_DELAY = 500;

    /**
     * tilt in normal.
     */
    public static final int TILT_NONE = 0;

    /**
     * tilt is left.
     */
    public static final int TILT_LEFT = 90;

    /**
     * tilt is reverse.
     */
    public static final int TILT_REVERSE = 180;

    /**
     * tilt is right.
     */
    public static final int TILT_RIGHT = 270;

    /**
     * zoom is none.
     */
    public static final int ZOOM_NONE = 0;

    /**
     * zoom is normal zoom.
     */
    public static final int ZOOM_NORMAL = 1;

    /**
     * zoom is smooth zoom.
     */
    public static final int ZOOM_SMOOTH = 2;

    /**
     * zoom is normal and sommth zoom.
     */
    public static final int ZOOM_BOTH = 3;

    private Camera mCamera;
    private int mZoomType = ZOOM_NONE;
    public int tilt = TILT_NONE;

    private int mCurrentCameraId = INVALID_CAMERA_ID;
    private int mDefaultCameraId = INVALID_CAMERA_ID;
    private int mCameraFacingBackId = INVALID_CAMERA_ID;
    private int mCameraFacingFrontId = INVALID_CAMERA_ID;
    private String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    private String mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
    private int mSerialShootInterval = SERIAL_SHOOT_INTERVAL_DEFALUT;
    int mSerialIntervalCnt = 0;
    int mSerialShootCnt = 0;
    volatile int mAsyncThreadCnt = 0;
    Activity mContext = null;
    private ListenerInfo mListenerInfo;
    CopyOnWriteArrayList mPictureUris = new CopyOnWriteArrayList();
    volatile boolean mFocusing = false;
    Camera.PreviewCallback mNormalShootCallback = new NormalShootPreviewCallback(this);

    /**
     * construct.
     */
    Kamera() {

        // Camera ids are assigned in enumeration order; the first back-facing camera found becomes
        // both the back id and the default id, and later back cameras are ignored.
        int numberOfCameras = Camera.getNumberOfCameras();

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        // Find the ID of the default camera
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            switch (cameraInfo.facing) {
                case Camera.CameraInfo.CAMERA_FACING_BACK: {
                    // Only the first camera of each facing is kept, so on a device with two back
                    // cameras index 0 wins and index 1 is skipped.
                    if (INVALID_CAMERA_ID == mCameraFacingBackId) {
                        mCameraFacingBackId = i;
                        mDefaultCameraId = i;
                    }
                    break;
                }
                case Camera.CameraInfo.CAMERA_FACING_FRONT: {
                    if (INVALID_CAMERA_ID == mCameraFacingFrontId) {
                        mCameraFacingFrontId = i;
                    }
                    break;
                }
                default: {
                    break;
                }
            }

            // Runs on every loop pass but only the last result counts. If no back camera exists
            // the front camera is used.
            mCurrentCameraId = mDefaultCameraId != INVALID_CAMERA_ID ? mDefaultCameraId
                    : mCameraFacingFrontId;

        }
    }

    /**
     * determine which zoom types the camera supports.
     */
    private void checkZoomType(Camera camera) {
        // Each call to getParameters() fetches a fresh copy from the driver, so the four checks
        // read the camera four times; the order matters only in that BOTH must be tested before
        // the single cases.
        if (camera.getParameters().isSmoothZoomSupported()
                && camera.getParameters().isZoomSupported()) {
            mZoomType = ZOOM_BOTH;
        } else if (camera.getParameters().isZoomSupported()) {
            mZoomType = ZOOM_NORMAL;
        } else if (camera.getParameters().isSmoothZoomSupported()) {
            mZoomType = ZOOM_SMOOTH;
        } else {
            mZoomType = ZOOM_NONE;
        }
    }

    /**
     * get the object of Kamera.
     * 
     * @return the instance of Kamera class.
     */
    public static final synchronized Kamera getInstance() {
        // A new instance replaces the one that destroy() dropped.
        return (LazyHolder.instance != null) ? LazyHolder.instance : (LazyHolder.instance = new Kamera());
    }

    /**
     * Created on first use and then reused, so the shoot callback survives between shoot() and
     * startSerialShoot() calls until it is overwritten.
     */
    final ListenerInfo getListenerInfo() {

        return (mListenerInfo != null) ? mListenerInfo : (mListenerInfo = new ListenerInfo());
    }

    /**
     * open camera.use currentId camera.
     */
    private Camera open() {

        return open(mCurrentCameraId);
    }

    /**
     * same as open.
     */
    private Camera open(int cameraId) {

        // Camera.open throws a RuntimeException if the id is invalid or the camera is in use;
        // mCurrentCameraId is updated only after a successful open.
        Camera camera = Camera.open(cameraId);

        mCurrentCameraId = cameraId;

        checkZoomType(camera);

        // Fixed at 90 degrees, so the preview is always shown in portrait regardless of the
        // device's actual rotation.
        camera.setDisplayOrientation(90);

        return camera;
    }

    /**
     * autofocus without a callback.
     */
    @SuppressWarnings("deprecation")
    public void autofocus() {

        autofocus(null);
    }

    /**
     * autofocus for a need focus time.
     */
    @SuppressWarnings("deprecation")
    public void autofocus(final KemeraAutoFocusCallback callback) {

        // onStart is called even when a focus is already running and no new autoFocus is issued,
        // so callers may get onStart without a matching onAutofocus.
        if (callback != null)
            callback.onStart();

        // Double-checked test on the volatile flag: the unlocked read skips the lock in the common
        // busy case, and the locked read stops two threads from both starting a focus.
        if (!mFocusing) {
            synchronized (this) {
                if (!mFocusing) {
                    mFocusing = true;
                    // Cleared when the focus ends; until then shoot() and autofocus() do nothing.
                    getCamera().autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            mFocusing = false;
                            if (callback != null)
                                callback.onAutofocus();
                        }
                    });
                }
            }
        }
    }

    /**
     * destroy the current instance and completely release it.
     */
    public void destroy() {

        // Releases the camera and drops the static reference; a later getInstance() creates a new
        // instance.
        release();
        LazyHolder.instance = null;
    }

    /**
     * get the camera.if it has camera in this,just return camera,if not,create
     * a camera,also return it.
     * 
     * @return a camer
     */
    public Camera getCamera() {

        // Lazily opens the current camera on first use; every public method that calls getCamera()
        // may therefore open the hardware as a side effect.
        if (mCamera == null) {
            mCamera = open();
        }

        return mCamera;
    }

    public String getFlashMode() {
        return mFlashMode;
    }

    public String getFocusMode() {
        return mFocusMode;
    }

    /**
     * get the picture uris list if you serial shoot or got serial shoot.
     */
    public CopyOnWriteArrayList getPictureData() {
        return mPictureUris;
    }

    /**
     * get serial shoot counter.
     */
    public int getSerialShootCnt() {
        return mSerialShootCnt;
    }

    /**
     * get serial shoot interval, counted in preview frames.
     * 
     * @return serial shoot interval.
     */
    public int getSerialShootInterval() {
        return mSerialShootInterval;
    }

    /**
     * @return is has front camera device?
     */
    public boolean hasFrontCamera() {

        return mCameraFacingFrontId != INVALID_CAMERA_ID;
    }

    /**
     * is has 2 or more camera?
     * 
     * @return true if there are 2 or more cameras.
     */
    public boolean hasPluralCamera() {
        // Asks the system each time rather than using the ids found in the constructor.
        return Camera.getNumberOfCameras() >= 2;
    }

    public boolean isFocusing() {
        return mFocusing;
    }

    /**
     * check for current camera is front camera
     */
    public boolean isFrontCamera() {
        boolean findfront = false;

        if (this.hasFrontCamera()) {

            if (mCurrentCameraId != INVALID_CAMERA_ID) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(mCurrentCameraId, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    findfront = true;
                }
            }
        }
        return findfront;
    }

    /**
     * is exist zoom function.
     * 
     * @return true is has zoom function,otherwise,false.
     */
    public boolean isZoomSupported() {

        // Reopens the camera if needed and refreshes mZoomType, which zoom(), normalZoom() and
        // smoothZoom() read without refreshing it themselves.
        checkZoomType(getCamera());
        return mZoomType != ZOOM_NONE;
    }

    /**
     * for go a serial pictures. will execute callback for you do something.
     * such as set textview text. imageview imagedata. etc.
     * 
     * @param callback
     */
    public void moveToSelectPicture(final GoPreviewCallback callback) {
        // serial async task.
        if (getSerialShootCnt() > 0) {
            // Runs only when at least one serial picture was started; with a count of 0 neither
            // callback is invoked.
            AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {

                    // Polls the volatile count that is changed on the main thread in onPreExecute
                    // and onPostExecute, until all saving tasks have finished.
                    while (mAsyncThreadCnt > 0)
                        SystemClock.sleep(10); // just wait over.
                    return null;
                }

                protected void onPostExecute(Void result) {
                    callback.onPostExecute();
                };

                protected void onPreExecute() {
                    callback.onPreExecute();
                };

            };
            // Waits on the thread pool, so the saving tasks on the serial executor can still run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                asyncTask.execute();
        }
    }

    /**
     * normal zoom.
     * 
     * @param zoomValue
     *            value.
     */
    public void normalZoom(int zoomValue) {

        // Uses the zoom type cached by the last open or isZoomSupported(); if neither has run the
        // type is ZOOM_NONE and the call does nothing.
        if ((mZoomType == ZOOM_NORMAL) || (mZoomType == ZOOM_BOTH)) {

            Camera.Parameters params = getCamera().getParameters();

            params.setZoom(zoomValue);
            getCamera().setParameters(params);
        }
    }

    public void preview(Uri uri) {
    }

    /**
     * release all of this instance's resource.
     */
    public void release() {
        // The preview callback is cleared before release so that no frame reaches a released
        // camera.
        if (mCamera != null) {
            stopSerialShoot();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
        setFocusing(false);
        // The saved picture list is emptied on every release, so callers must read
        // getPictureData() beforehand.
        mPictureUris.clear();
    }

    /**
     * reset curent camera to defaulftcamera
     */
    public void resetCurrentCamera() {
        // Only the id changes here; the next getCamera() opens the default camera because
        // release() has cleared mCamera.
        mCurrentCameraId = mDefaultCameraId;
        release();
    }

    public void setFlashMode(String flashMode) {
        mFlashMode = flashMode;
    }

    public void setFocusMode(String focusMode) {
        mFocusMode = focusMode;
    }

    public void setFocusing(boolean focus) {
        mFocusing = focus;
    }

    /**
     * set the current serial shoot interval counter.
     * 
     * @param serialIntervalCnt
     *            a counter.
     */
    public void setSerialIntervalCnt(int serialIntervalCnt) {
        // Sets the frame counter inside the current interval, not mSerialShootCnt.
        this.mSerialIntervalCnt = serialIntervalCnt;
    }

    /**
     * set serial shoot interval, counted in preview frames. values outside
     * {@link #SERIAL_SHOOT_INTERVAL_MIN} and {@link #SERIAL_SHOOT_INTERVAL_MAX}
     * are ignored.
     * 
     * @param interval
     *            serial shoot interval.
     */
    public void setSerialShootInterval(int interval) {
        // Out-of-range values leave the previous interval unchanged; for example 5 or 200 are
        // ignored, while 10 through 130 are accepted.
        if (interval >= SERIAL_SHOOT_INTERVAL_MIN && interval <= SERIAL_SHOOT_INTERVAL_MAX)
            this.mSerialShootInterval = interval;
    }

    /**
     * normal shoots.
     */
    public void shoot(Activity activity, ShootCallback callback) {

        mContext = activity;

        getListenerInfo().mShootCallback = callback;

        callback.onStart();

        // The shot is taken from the next preview frame after the delay, through a one-shot
        // callback, not with takePicture.
        final Runnable delaySet = new Runnable() {
            public void run() {
                getCamera().setOneShotPreviewCallback(mNormalShootCallback);
            }
        };

        if (!mFocusing) {
            synchronized (this) {
                if (!mFocusing) {

                    // A null focus mode skips autofocus and shoots after 100 ms; any non-null
                    // mode, even one without autofocus, goes through autoFocus.
                    if (mFocusMode == null) {
                        if (getListenerInfo().mShootCallback != null) {
                            getListenerInfo().mShootCallback.onPreShoot();
                        }
                        // new Handler() binds to the calling thread's Looper, so shoot() must be
                        // called from a thread that has one, normally the main thread.
                        new Handler().postDelayed(delaySet, 100);
                    } else {
                        // Set before autoFocus so that a second shoot() during focusing is
                        // ignored; NormalShootPreviewCallback clears it after the frame is saved.
                        mFocusing = true;

                        getCamera().autoFocus(new Camera.AutoFocusCallback() {

                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                if (getListenerInfo().mShootCallback != null) {
                                    getListenerInfo().mShootCallback.onPreShoot();
                                }
                                // SHOOT_DELAY of 500 ms after focus completes, then the frame
                                // callback is armed.
                                new Handler().postDelayed(delaySet, SHOOT_DELAY);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * smooth zoom.
     * 
     * @param zoomValue
     *            value.
     */
    public void smoothZoom(int zoomValue) {

        if ((mZoomType == ZOOM_SMOOTH) || (mZoomType == ZOOM_BOTH)) {
            try {
                // Any running smooth zoom is stopped first so a new target value can replace it
                // instead of failing.
                getCamera().stopSmoothZoom();
                getCamera().startSmoothZoom(zoomValue);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.getMessage());
            } catch (RuntimeException e) {
                Log.e(TAG, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * start a serial shoot. a picture is taken every
     * {@link #getSerialShootInterval()} preview frames until
     * {@link #stopSerialShoot()} is called.
     * 
     * @param activity
     *            the activity used to save the pictures.
     * @param callback
     *            a delegate, is the implement of ShootCallback.
     */
    public void startSerialShoot(Activity activity, ShootCallback callback) {

        mContext = activity;

        getListenerInfo().mShootCallback = callback;

        // Restarting resets the frame counter but not mSerialShootCnt, so the total keeps rising
        // across runs until the counter is changed elsewhere.
        mSerialIntervalCnt = 0;

        callback.onStart();

        getCamera().setPreviewCallback(new Camera.PreviewCallback() {
            public void onPreviewFrame(final byte[] data, Camera camera) {

                // With an interval of 10 a picture starts on every tenth frame after the counter
                // reaches 10, then the counter restarts at 0.
                if (mSerialIntervalCnt >= getSerialShootInterval()) {

                    // At most 5 saving tasks are in flight; while the cap is reached the counter
                    // keeps rising, so a picture is taken on the first frame after a slot frees.
                    if (ASYNC_THREAD_MAX > mAsyncThreadCnt) {

                        mSerialIntervalCnt = 0;

                        // Read with the frame from the camera that delivered it, so a release or
                        // switch before the save runs neither reopens a camera nor changes them.
                        final Camera.Size previewsize = camera.getParameters().getPreviewSize();
                        final boolean front = isFrontCamera();

                        final AsyncTask<Object, Void, Uri> _async = new AsyncTask<Object, Void, Uri>() {

                            protected Uri doInBackground(Object... params) {

                                Uri uri = null;
                                try {

                                    // Front-camera frames are rotated by the negated tilt, for
                                    // example 90 becomes -90, because the front image is mirrored.
                                    if (front) {
                                        uri = new PictureFactory().setActivity(mContext)
                                                .setYuvImage(
                                                        new YuvImage(data, ImageFormat.NV21,
                                                                previewsize.width,
                                                                previewsize.height, null))
                                                .setRotate(-tilt).save();
                                    } else {
                                        uri = new PictureFactory().setActivity(mContext)
                                                .setYuvImage(
                                                        new YuvImage(data, ImageFormat.NV21,
                                                                previewsize.width,
                                                                previewsize.height, null))
                                                .setRotate(tilt).save();
                                    }

                                    // A failed save adds nothing, but onPostShoot is still called
                                    // with a null uri.
                                    mPictureUris.add(uri);

                                } catch (Exception e) {
                                    Log.e(TAG, "Saving a serial picture failed", e);
                                }
                                return uri;
                            }

                            protected void onPostExecute(Uri result) {

                                mAsyncThreadCnt--;

                                if (getListenerInfo().mShootCallback != null) {
                                    getListenerInfo().mShootCallback.onPostShoot(result);
                                }

                            };

                            protected void onPreExecute() {

                                // The in-flight count and total are incremented on the main thread
                                // before the background work, so the cap check sees the task at
                                // once.
                                mAsyncThreadCnt++;

                                mSerialShootCnt++;

                                if (getListenerInfo().mShootCallback != null) {
                                    getListenerInfo().mShootCallback.onPreShoot();
                                }
                            };
                        };
                        _async.execute();

                    }
                }
                mSerialIntervalCnt++;
            }
        });
    }

    /**
     * stop a shooting.
     */
    public void stopSerialShoot() {

        getCamera().setPreviewCallback(null);
    }

    /**
     *switch camera.call it before preview function.then will auto use the new camera.
     */
    public void switchCamera() {
        if (mCamera != null) {
            stopSerialShoot();
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        // Toggles between the first front and first back camera; with only one of them the current
        // camera is opened again.
        if (hasFrontCamera() && mCameraFacingBackId != INVALID_CAMERA_ID)
            mCurrentCameraId = (mCameraFacingFrontId == mCurrentCameraId) ? mCameraFacingBackId : mCameraFacingFrontId;

        mCamera = open(mCurrentCameraId);
    }

    /**
     * call the zoom.can auto distinguish zoom type.
     * 
     * @param zoomValue
     *            zoom value.
     */
    public void zoom(int zoomValue) {

        // Smooth zoom wins when both types are supported; the ZOOM_BOTH test in the second branch
        // can never be reached.
        if ((mZoomType == ZOOM_SMOOTH) || (mZoomType == ZOOM_BOTH)) {
            smoothZoom(zoomValue);
        } else if ((mZoomType == ZOOM_NORMAL) || (mZoomType == ZOOM_BOTH)) {
            normalZoom(zoomValue);
        }
    }

    public interface GoPreviewCallback {

        /**
         * after gopreview
         */
        public void onPostExecute();

        /**
         * before gopreview
         */
        public void onPreExecute();

    }

    public interface KemeraAutoFocusCallback {

        /**
         * after auto focused.
         */
        public void onAutofocus();

        /**
         * before auto focus.
         */
        public void onStart();

    }

    /**
     * to use shoot callback. implements this interface and pass it to
     * Kamera.shoot() or Kamera.startSerialShoot().
     */
    public interface ShootCallback {

        /**
         * after shoot.
         * 
         * @param uri
         *            the saved picture's uri.
         */
        public void onPostShoot(Uri uri);

        /**
         * before shoot.
         */
        public void onPreShoot();

        /**
         * start shoot
         */
        public void onStart();

    }
}
