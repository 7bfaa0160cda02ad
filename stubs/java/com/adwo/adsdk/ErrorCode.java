/* Stand-in for the Adwo ad SDK class of the same name, used by net.prinevan.ad.AdwoAdapter: not Adwo's code. */
package com.adwo.adsdk;

public class ErrorCode {
    final int code;

    ErrorCode(int code) {
        this.code = code;
    }
}
