/* Stand-in for the InMobi ad SDK class of the same name, used by net.prinevan.ad.InmobiAdapter: not InMobi's code. */
package com.inmobi.androidsdk;

public class IMAdRequest {
    public enum ErrorCode {
        NO_FILL
    }

    private boolean testMode;

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
