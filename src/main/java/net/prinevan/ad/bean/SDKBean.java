package net.prinevan.ad.bean;

import net.prinevan.ad.constant.SDKList;

public class SDKBean {

    /**
     * The code is kept only within 1 to 15 or 1001 to 1007; anything else becomes 1.
     */
    private int sdkCode = 1;// SDK型号
    private int sdkRate;// SDK比率
    private boolean simultaneous = false;// SDK是否可以同时返回广告
    /**
     * Kept only within 1 to 15 or 1001 to 1007; 0 means no failover, anything else becomes 1.
     */
    private int failover = 0;// SDK返回失败后是否允许返回另一SDK的广告


    public SDKBean(int sdkCode, int sdkRate, boolean simultaneous, int failover) {
        super();
        if (isSdkCode(sdkCode)) {
            this.sdkCode = sdkCode;
        } else {
            this.sdkCode = 1;
        }
        this.sdkRate = sdkRate >= 0 ? sdkRate : 0;
        this.simultaneous = simultaneous;
        // An out-of-range failover other than 0 becomes 1, as the code does.
        if (isSdkCode(failover)) {
            this.failover = failover;
        } else if (failover != 0) {
            this.failover = 1;
        }
    }

    /**
     * True for a network code within 1 to 15 or 1001 to 1007.
     */
    public static boolean isSdkCode(int code) {
        return (code >= SDKList.MIN_SDK_CODE_LEVEL_1 && code <= SDKList.MAX_SDK_CODE_LEVEL_1)
                || (code >= SDKList.MIN_SDK_CODE_LEVEL_2 && code <= SDKList.MAX_SDK_CODE_LEVEL_2);
    }

    public int getFailover() {
        return failover;
    }

    public int getSdkCode() {
        return sdkCode;
    }

    public int getSdkRate() {
        return sdkRate;
    }

    public boolean isSimultaneous() {
        return simultaneous;
    }

    /**
     * The setters skip the range checks that the constructor applies.
     */
    public void setFailover(int failover) {
        this.failover = failover;
    }

    public void setSdkCode(int sdkCode) {
        this.sdkCode = sdkCode;
    }

    public void setSdkRate(int sdkRate) {
        this.sdkRate = sdkRate;
    }

    public void setSimultaneous(boolean simultaneous) {
        this.simultaneous = simultaneous;
    }

}
