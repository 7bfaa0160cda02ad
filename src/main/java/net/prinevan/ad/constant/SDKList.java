package net.prinevan.ad.constant;

import net.prinevan.ad.bean.SDKBean;

/**
 * @ClassName: SDKList
 */
public class SDKList {
    /**
     * CLOUD_AD
     */
    public static final int CLOUD_AD = 1;
    /**
     * ADMOB_AD
     */
    public static final int ADMOB_AD = 2;
    /**
     * YOUMI_AD
     */
    public static final int YOUMI_AD = 3;
    /**
     * WOOBOO_AD
     */
    public static final int WOOBOO_AD = 4;
    /**
     * ADWO_AD
     */
    public static final int ADWO_AD = 5;
    /**
     * DOMOB_AD
     */
    public static final int DOMOB_AD = 6;
    /**
     * WIYUN_AD
     */
    public static final int WIYUN_AD = 7;
    /**
     * WAPS_AD
     */
    public static final int WAPS_AD = 8;
    /**
     * SMARTMAD_AD
     */
    public static final int SMARTMAD_AD = 9;
    /**
     * MILLENNIAL_AD (千禧)
     */
    public static final int MILLENNIAL_AD = 10;
    /**
     * MOBCLIX_AD
     */
    public static final int MOBCLIX_AD = 11;
    /**
     * MADVERTISE_AD
     */
    public static final int MADVERTISE_AD = 12;
    /**
     * INMOBI_AD
     */
    public static final int INMOBI_AD = 13;
    /**
     * NEXAGE_AD
     */
    public static final int NEXAGE_AD = 14;
    /**
     * APP_FLOOD (洪水)
     */
    public static final int APP_FLOOD = 15;
    
    /**
     * MoPub_AD
     */
    public static final int MOPUB_AD = 1001;

    /**
     * AdMarvel_AD
     */
    public static final int ADMARVEL_AD = 1002;
    /**
     * Amoad_AD
     */
    public static final int AMOAD_AD = 1003;
    /**
     * Adlantis_AD
     */
    public static final int ADLANTIS_AD = 1004;
    /**
     * i_mobile_AD
     */
    public static final int IMOBILE_AD = 1005;
    /**
     * SmartAP_AD
     */
    public static final int SMARTAP_AD = 1006;
    /**
     * ADStir_AD
     */
    public static final int ADSTIR_AD = 1007;
    
    /**
     * 默认sdk
     */
    public static final SDKBean defaultAdBean = new SDKBean(SDKList.CLOUD_AD, 100, false, 0);
    

    /**
     * 最小范围
     */
    public static final int MIN_SDK_CODE_LEVEL_1 = 1;
    
    /**
     * 最大范围
     */
    public static final int MAX_SDK_CODE_LEVEL_1 = 15;
    
    /**
     * 最小范围
     */
    public static final int MIN_SDK_CODE_LEVEL_2 = 1001;
    
    /**
     * 最大范围
     */
    public static final int MAX_SDK_CODE_LEVEL_2 = 1007;

    /**
     * 表示于第二个广告SDK同时展示
     */
    public static final int SIMULTANEOUS = 999;

}
