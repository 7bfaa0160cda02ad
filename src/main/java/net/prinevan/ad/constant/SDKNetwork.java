/*
 * Names, as string constants, the keys under which ad network identifiers are kept, with one or
 * more keys per network. Several networks need a group of keys: the JA_SMARTAD_ group has six, the
 * JA_I_MOBILE_ and ADMARVEL_ groups three each, and the APP_FLOOD_, YOUMI_ and NEXAGE_ groups two
 * each. Every value is matched as exact, case-sensitive text.
 */
package net.prinevan.ad.constant;

/**
 * @ClassName: SDKNetwork 
 */
public class SDKNetwork {
    
    /**
     * This value repeats its own name, but not every key here does. MOBCLIX_APP_ID holds
     * "com.mobclix.APPLICATION_ID", SMART_APP_ID holds only "APP_ID", Wooboo_Market_ID holds
     * "Market_ID" and APK_EXCHAGEN_KEY holds "APK_EXCHANGE_KEY". A lookup must use the value or
     * the constant itself, never text copied from the constant's name.
     */
    public static final String AD_LAYOUT_SDK_KEY = "AD_LAYOUT_SDK_KEY";
    /**
     * WAPS_ID
     */
    public static final String WAPS_ID = "WAPS_ID";
    
    /**
     * MobclixID
     */
    public static final String MOBCLIX_APP_ID = "com.mobclix.APPLICATION_ID";
    
    /**
     * MoPubID
     */
    public static final String MOPUB_UNIT_ID = "MOPUB_UNIT_ID";
    
    /**
     * InmobiID
     */
    public static final String INMOBI_APP_ID = "Inmobi_App_ID";
    
    /**
     * MedialetsID
     */
    public static final String MEDIALETS_ID = "MEDIALETS_ID";
    
    /**
     * i-mobile_PublisherID
     */
    public static final String JA_I_MOBILE_PUBLISHER_ID = "i-mobile_Publisher_ID";
    
    /**
     * i-mobile_mid
     */
    public static final String JA_I_MOBILE_MID = "i-mobile_mid";
    
    /**
     * i-mobile_asid
     */
    public static final String JA_I_MOBILE_ASID = "i-mobile_asid";
    
    /**
     * amoadID
     */
    public static final String JA_AMOAD_ID = "amoad_ID";
    
    /**
     * Adlantis_PublisherID
     */
    public static final String JA_ADLANTIS_PUBLISHER_ID = "Adlantis_Publisher_ID";

    /**
     * ADStir AppID
     */
    public static final String JA_ADSTIR_APP_ID = "ADSTIR_APP_ID";
    
    /**
     * madvertise_siteToken
     */
    public static final String MADVERTISE_TOKEN = "madvertise_site_token";

    /**
     * GreyStripeID
     */
    public static final String GREYSTRIPE_ID = "GREYSTRIPE_ID";
    
    /**
     * AdMob PublisherID
     */
    public static final String ADMOB_AD_PUBLISHER_ID = "ADMOB_PUBLISHER_ID";
    
    /**
     * SmartMad AdPosition
     */
    public static final String SMART_AD_POSITION = "SMART_AD_POSITION";

    /**
     * SmartMad AppID
     */
    public static final String SMART_APP_ID = "APP_ID";
    
    /**
     * AdMarvel PartnerID
     */
    public static final String ADMARVEL_PARTNER_ID = "ADMARVEL_PARTNER_ID";

    /**
     * AdMarvel Banner SiteID
     */
    public static final String ADMARVEL_BANNER_SITE_ID = "ADMARVEL_BANNER_SITE_ID";

    /**
     * AdMarvel Interstitial SiteID
     */
    public static final String ADMARVEL_INTER_SITE_ID = "ADMARVEL_INTER_SITE_ID";

	/**
	 * AppFloodAppKey
	 */
	public static final String APP_FLOOD_APP_KEY = "AppFloodAppKey";

	/**
	 * AppFloodSecretKey
	 */
	public static final String APP_FLOOD_SECRET_KEY = "AppFloodSecretKey";
    
    /**
     * DOMOB_PID
     */
    public static final String DOMOB_PID = "DOMOB_PID";
    
    /**
     * WIYUN_AD_ID
     */
    public static final String WIYUN_AD_ID = "WIYUN_AD_ID";
    
    /**
     * YOUMI_APP_ID
     */
    public static final String YOUMI_APP_ID = "YOUMI_APP_ID";
    
    /**
     * YOUMI_APP_SEC
     */
    public static final String YOUMI_APP_SEC = "YOUMI_APP_SEC";
    
    /**
     * SmarTap APPID
     */
    public static final String JA_SMARTAD_APP_ID = "SmarTap_AppId";

    /**
     * SmarTap HostURL
     */
    public static final String JA_SMARTAD_HOSTURL = "SmarTap_HostURL";

    /**
     * SmarTap APP Version
     */
    public static final String JA_SMARTAD_APP_VERSION = "SmarTap_AppVersion";

    /**
     * SmarTap PublisherId
     */
    public static final String JA_SMARTAD_PUBLISHER_ID = "SmarTap_PublisherId";

    /**
     * SmarTap SiteId
     */
    public static final String JA_SMARTAD_SITE_ID = "SmarTap_SiteId";

    /**
     * SmarTap Spot Id
     */
    public static final String JA_SMARTAD_SPOT_ID = "SmarTap_SpotId";
    

    /**
     * ADWO PID
     */
    public static final String Adwo_PID = "Adwo_PID";

    /**
     * Wooboo PID
     */
    public static final String Wooboo_PID = "Wooboo_PID";

    /**
     * Market_ID
     */
    public static final String Wooboo_Market_ID = "Market_ID";

    /**
     * cloudId
     */
    public static final String APK_EXCHAGEN_KEY = "APK_EXCHANGE_KEY";

    /**
     * Rhythm Id
     */
    public static final String RHYTHM_ID = "RHYTHM_ID";
    
    /**
     * NEXAGE_MEDIATION_URL
     */
    public static final String NEXAGE_MEDIATION_URL = "NEXAGE_MEDIATION_URL";
    
    /**
     * NEXAGE_DCN
     */
    public static final String NEXAGE_DCN = "NEXAGE_DCN";
    
    /**
     * MILLENNIAL_APP_ID
     */
    public static final String MILLENNIAL_APP_ID = "MILLENNIAL_APP_ID";
    
}
