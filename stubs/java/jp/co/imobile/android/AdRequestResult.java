/* Stand-in for the i-mobile ad SDK class of the same name, used by net.prinevan.ad.JaIMobileAdapter: not i-mobile's code. */
package jp.co.imobile.android;

public class AdRequestResult {
    private final boolean success;

    AdRequestResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
