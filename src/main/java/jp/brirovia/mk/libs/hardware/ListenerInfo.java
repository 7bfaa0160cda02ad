package jp.brirovia.mk.libs.hardware;

/**
 * a struct class which holds the listeners, for inner use.
 */
class ListenerInfo {

    /**
     * Holds a single shoot callback shared by normal and serial shooting; each start replaces the
     * previous one.
     */
    Kamera.ShootCallback mShootCallback;
    private Kamera.GoPreviewCallback mGoPreviewCallback;
    private Kamera.KemeraAutoFocusCallback mKameraAutoFocusCallback;

}
