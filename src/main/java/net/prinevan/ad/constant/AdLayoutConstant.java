/*
 * Holds the ad layout constants as static fields and nested constant classes, and derives ad type
 * strings from them. AdType.getAdType maps a ShowType code and a PopupType code to a four-letter
 * type string. AdType.getTarget turns that string into a key, adding a suffix chosen by a
 * TruncateMode code when the type is in specTypeList. specTypeList is filled by a static block
 * when AdType is initialized, which happens before either method can run. The other nested classes
 * only hold integer codes. SdkType uses the same numbers for the same names as SDKList, plus NONE
 * for 0.
 */
package net.prinevan.ad.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AdLayoutConstant
 */
public class AdLayoutConstant {
    
    public static final String PASSWORD_KEY = "BBMF_key";
    
    public static final String COOKIE_KEY_PASSWORD_KEY = "<COOKIE_PASSWORD_KEY>";
    
    /**
     * Equals 21600, the number of seconds in six hours; the product form keeps the hour count
     * visible.
     */
    public static final int EXPIRED_TIME = 6*60*60;

    /**
     * The stored text is "masterDataSourceKey", not the constant's name, so anything that
     * registers or selects the master data source must use this constant or that exact,
     * case-sensitive string.
     */
    public static final String MASTER_DATASOURCE_KEY = "masterDataSourceKey";
    
    /**
     * Same rule as the master key: the value "slaveDataSourceKey" is the text that has to match.
     */
    public static final String SLAVE_DATASOURCE_KEY = "slaveDataSourceKey";
    
    /**
     * Joins the ad type and its suffix in AdType.getTarget, so changing it changes every key that
     * getTarget builds for the types in specTypeList.
     */
    public static final String UNDERLINE = "_";

    /**
     * @ClassName: AdType
     * @Description: 广告关联
     */
    public static class AdType {
        /**
         * BANNER_GENERAL
         */
        public static final String BG = "BG";

        /**
         * BANNER_POPUP_ONECLICK
         */
        public static final String BP1G = "BP1G";

        /**
         * BANNER_POPUP_TWOCLICK
         */
        public static final String BP2G = "BP2G";

        /**
         * ICON_GENERAL
         */
        public static final String IG = "IG";

        /**
         * ICON_POPUP_ONECLICK
         */
        public static final String IP1G = "IP1G";

        /**
         * ICON_POPUP_TWOCLICK
         */
        public static final String IP2G = "IP2G";
        
        /**
         * ICON_POPUP_APPLIST
         */
        public static final String IPLG = "IPLG";

        /**
         * PUSH_POPUP_ONECLICK
         */
        public static final String PP1G = "PP1G";

        /**
         * PUSH_POPUP_TWOCLICK
         */
        public static final String PP2G = "PP2G";
        
        /**
         * PUSH_POPUP_APPLIST
         */
        public static final String PPLG = "PPLG";

        /**
         * 特殊广告关联关系list
         */
        public static final List specTypeList = new ArrayList();

        /**
         * 初始化事需要的广告关联关系
         */
        static {

            // Only these five popup types get a suffix in getTarget. BG, IG, PP1G, PP2G and PPLG
            // come back from it unchanged. The list is built once, when AdType is initialized, so
            // adding a type here changes the keys getTarget returns for that type.
            specTypeList.add(BP1G);
            specTypeList.add(BP2G);
            specTypeList.add(IP1G);
            specTypeList.add(IP2G);
            specTypeList.add(IPLG);

        }

        /**
         * getAdType
         * 
         * @param showType 推广形式
         * @param subType 推屏Click模式
         */
        public static String getAdType(int showType, int subType) {
            // Tests each (showType, subType) pair in turn and returns the first match, or null
            // when none matches. For example, ICON (1) with POPUP_AD2 (2) gives IP2G. BANNER has
            // no POPUP_APP_LIST case and PUSH has no JUMP case, so both of those pairs give null,
            // as do codes outside the ShowType and PopupType values.
            return showType == ShowType.BANNER && subType == PopupType.JUMP ? BG
                    : showType == ShowType.BANNER && subType == PopupType.POPUP_AD1
                            ? BP1G : showType == ShowType.BANNER
                                    && subType == PopupType.POPUP_AD2 ? BP2G
                                    : showType == ShowType.ICON
                                            && subType == PopupType.JUMP ? IG
                                            : showType == ShowType.ICON
                                                    && subType == PopupType.POPUP_AD1
                                                            ? IP1G
                                                            : showType == ShowType.ICON
                                                                    && subType == PopupType.POPUP_AD2
                                                                            ? IP2G
                                                                            : showType == ShowType.ICON
                                                                                    && subType == PopupType.POPUP_APP_LIST
                                                                                            ? IPLG
                                                                                            : showType == ShowType.PUSH
                                                                                                    && subType == PopupType.POPUP_AD1
                                                                                                            ? PP1G
                                                                                                            : showType == ShowType.PUSH
                                                                                                                    && subType == PopupType.POPUP_AD2
                                                                                                                            ? PP2G
                                                                                                                            : showType == ShowType.PUSH
                                                                                                                                    && subType == PopupType.POPUP_APP_LIST
                                                                                                                                            ? PPLG
                                                                                                                                            : null;// TODO
                                                                                                                                                   // 是否抛异常

        }

        /**
         * 获取唯一参数
         */
        public static String getTarget(int showType, int subType, int truncateMode) {
            // When getAdType returns null, contains(null) is false for this list, so no suffix is
            // added and getTarget returns null as well.
            String adType = getAdType(showType, subType);
            if (specTypeList.contains(adType)) {
                // START_ONLY_ONE appends the first letter, so BP1G becomes BP1G_B.
                if (truncateMode == TruncateMode.START_ONLY_ONE) {
                    adType = adType + AdLayoutConstant.UNDERLINE + adType.substring(0, 1);
                } else if (truncateMode == TruncateMode.MIDDLE_TWO) {
                    // MIDDLE_TWO appends the letters at index 1 and 2. substring(1, 3) needs at
                    // least three characters, and every listed type has four. BP1G becomes BP1G_P1
                    // and IPLG becomes IPLG_PL.
                    adType = adType + AdLayoutConstant.UNDERLINE + adType.substring(1, 3);
                }
            }
            // Any other truncateMode value, or a type not in specTypeList, leaves the string
            // exactly as getAdType returned it.
            return adType;
        }

        /**
         * getTarget compares truncateMode against these two codes only, so any other value adds no
         * suffix.
         */
        public static class TruncateMode {
            /**
             * 截取开始位置一位
             */
            public static final int START_ONLY_ONE = 0;

            /**
             * 截取第二,第三位
             */
            public static final int MIDDLE_TWO = 1;
        }

    }

    /**
     * @ClassName: BannerType
     * @Description: banner样式
     */
    public static class BannerType {

        /**
         * Banner style codes run from 1 to 3, whereas ShowType and PopupType start at 0; getAdType
         * does not look at these codes.
         */
        public static final int ICON_TEXT = 1;

        public static final int ICON = 2;

        public static final int APP_FRIEND = 3;
    }

    /**
     * @ClassName: PopupType
     * @Description: 推屏Click模式
     */
    public static class PopupType {
        /**
         * 跳转
         */
        public static final int JUMP = 0;
        /**
         * 质疑
         */
        public static final int POPUP_AD1 = 1;
        /**
         * 二次确认
         */
        public static final int POPUP_AD2 = 2;
        /**
         * 应用列表
         */
        public static final int POPUP_APP_LIST = 3;
    }

    /**
     * @ClassName: RoleType
     * @Description: 角色
     */
    public static class RoleType {
        /**
         * 开发者
         */
        public static final int DEVELOPER = 1;
        /**
         * 广告主
         */
        public static final int ADVERTISER = 2;
    }

    /**
     * @ClassName: SdkType
     */
    public static class SdkType {
        /**
         * NONE
         */
        public static final int NONE = 0;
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

    }

    /**
     * @ClassName: ShowType
     * @Description: 推广形式
     */
    public static class ShowType {
    	/**
    	 * banner
    	 */
    	public static final int BANNER = 0;
    	/**
    	 * icon
    	 */
    	public static final int ICON = 1;
    	/**
    	 * push
    	 */
    	public static final int PUSH = 2;
    }

    /**
     * @ClassName: StatusType 
     * @Description: 推广状态
     */
    public static class StatusType {
    	/**
    	 * 失效
    	 */
    	public static final int INVALIDATE = -1;
    	/**
    	 * 生效
    	 */
    	public static final int VALIDATE = 0;
    }
}
