package jp.brirovia.mk.libs.hardware;

/**
 * 这儿是一个线程安全的恩懒单态。
 */
class LazyHolder {

    /**
     * Created by the class loader on first access, and again by getInstance() after destroy();
     * volatile makes destroy()'s null visible to all threads.
     */
    static volatile Kamera instance = new Kamera();

    private LazyHolder() {
    }

}
