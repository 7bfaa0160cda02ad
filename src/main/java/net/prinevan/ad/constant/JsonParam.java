/*
 * Lists JSON field names and fixed string codes as constants. Keys match as exact, case-sensitive
 * text, so only the string value counts. Several constants share one value: PACKAGENAME,
 * PACKAGE_NAME and PACKAGE_NAME_KEY are all "packageName", and ICON_URL and APP_ICONURL are both
 * "iconUrl". The result codes are strings, and "1" and "0" each serve more than one constant, so
 * the field key, not the code value, tells which meaning applies.
 */
package net.prinevan.ad.constant;

/**
 * @ClassName: JsonParam
 */
public class JsonParam {

    /**
     * PACKAGENAME
     */
    public static final String PACKAGENAME = "packageName";

    /**
     * MARKETURL
     */
    public static final String MARKETURL = "marketUrl";

    /**
     * LINK
     */
    public static final String LINK = "link";
    
    /**
     * AD_TEXT
     */
    public static final String AD_TEXT = "adText";
    
    /**
     * LINK2
     */
    public static final String LINK2 = "link2";

    /**
     * CLICKURL
     */
    public static final String CLICKURL = "clickUrl";

    /**
     * ISCLICK
     */
    public static final String ISCLICK = "isClick";
    
    /**
     * TARGET
     */
    public static final String TARGET = "target";

    /**
     * EXIST_MARKET
     */
    public static final String EXIST_MARKET = "existMarket";

    /**
     * FAIL_JUMP
     */
    public static final String FAIL_JUMP = "failJump";

    /**
     * 拉取时间间隔
     */
    public static final String FLUSH_TIME = "flushTime";

    /**
     * 更新策略
     */
    public static final String CACHE_KEY = "cacheKey";

    /**
     * The value is "bannerType", with a capital T; the constant name drops that case, so copy the
     * value, not the name.
     */
    public static final String BANNERTYPE = "bannerType";

    public static final String POPUPTYPE = "popupType";

    /**
     * The four popup icon keys differ only in V or H and in 1 or 2, so one wrong letter still
     * gives a plausible key that reads a different field.
     */
    public static final String POPUPICONV1 = "popupIconV1";
    /**
     * POPUPICONV2
     */
    public static final String POPUPICONV2 = "popupIconV2";

    public static final String POPUPICONH1 = "popupIconH1";

    public static final String POPUPICONH2 = "popupIconH2";

    /**
     * 推广形式
     */
    public static final String SHOWTYPE = "showType";

    /**
     * RECOMAPPS
     */
    public static final String RECOMAPPS = "recomApps";

    /**
     * CHANNEL
     */
    public static final String CHANNEL = "channel";
    
    /**
     * The value is camel case, "isMainApp", while the constant name is not.
     */
    public static final String ISMAINAPP = "isMainApp";
    
    /**
     * The value is "networkSDK" with SDK in capitals, unlike the lower-case "sdk" prefix of the
     * sdkType and sdkKey keys.
     */
    public static final String NETWORK_SDK = "networkSDK";
    
    /**
     * The constant name says AD_NETWORK_COST_TIME, but the field itself is just "costTime".
     */
    public static final String AD_NETWORK_COST_TIME = "costTime";
    
    /**
     * 广告ID
     */
    public static final String AD_ID = "adId";
    
    /**
     * 广告ID
     */
    public static final String ADVERTISING_ID = "advertisingId";
    
    /**
     * 广告活动ID
     */
    public static final String PLAN_ID = "planId";
    
    /**
     * 广告组ID
     */
    public static final String ADGROUPID = "adGroupId";
    
    /**
     * 广告类型
     */
    public static final String ADVERTISING_TYPE = "advertisingType";
    
    /**
     * 广告名称
     */
    public static final String AD_NAME = "adName";
    
    /**
     * 广告组名称
     */
    public static final String ADGROUPNAME = "adGroupName";

    /**
     * Start and end colour keys come in pairs for three areas, main, page and bottom, followed by
     * a single textColor key.
     */
    public static final String MAIN_START_COLOR = "mainStartColor";

    public static final String MAIN_END_COLOR = "mainEndColor";

    public static final String PAGE_START_COLOR = "pageStartColor";

    public static final String PAGE_END_COLOR = "pageEndColor";

    public static final String BOTTOM_START_COLOR = "bottomStartColor";

    public static final String BOTTOM_END_COLOR = "bottomEndColor";

    public static final String TEXT_COLOR = "textColor";

    /**
     * Same value as APP_ICONURL below, so both constants address the one "iconUrl" field.
     */
    public static final String ICON_URL = "iconUrl";

    /**
     * Same value as PACKAGENAME and PACKAGE_NAME_KEY; all three address the one "packageName"
     * field.
     */
    public static final String PACKAGE_NAME = "packageName";

    public static final String HREF = "href";
    
    /**
     * 广告信息
     */
    public static final String ADINFO = "adInfo";
    
    /**
     * 应用图标
     */
    public static final String APP_FRIEND_ICON = "appIcon";
    
    /**
     * 应用名称
     */
    public static final String APP_FRIEND_NAME = "appName";
    
    /**
     * 应用列表
     */
    public static final String APP_FRIEND_PAGES = "pages";
    
    /**
     * 优秀应用列表
     */
    public static final String APP_FRIEND_PAGES_APPS = "apps";
    
    /**
     * 优秀应用列表标题
     */
    public static final String APP_FRIEND_PAGES_TITLE = "title";
    
    /**
     * 应用推荐ID
     */
    public static final String APP_FRIEND_ID = "appFriendId";
    
    /**
     * 应用推荐url
     */
    public static final String APP_FRIEND_URL = "url";
    
    /**
     * SDK同步频率
     */
    public static final String SDK_SYN = "sdkSyn";
    
    /**
     * The key is the plural "sdks", separate from the sdkKey, sdkType and sdkSyn fields.
     */
    public static final String SDKS = "sdks";
    
    public static final String SDK_KEY = "sdkKey";
    
    /**
     * Repeats ICON_URL's "iconUrl". Editing one constant leaves the other on the old text unless
     * both are changed.
     */
    public static final String APP_ICONURL = "iconUrl";
    
    /**
     * 此广告就逐条model
     */
    public static final String AD_SIZE = "adSize";
	/**
	 * 表示该广告有几部分
	 */
	public static final String AD_SIZE_BANNER = "banner";
    
    /**
     * id
     */
    public static final String APP_ID = "id";
    /**
     * name
     */
    public static final String APP_NAME = "name";
    
    /**
     * 包名
     */
    public static final String PACKAGE_NAME_KEY = "packageName";

    /**
     * 系统类型
     */
    public static final String SDK_TYPE_KEY = "osType";

    /**
     * 系统版本
     */
    public static final String OS_VERSION_KEY = "osVersion";

    /**
     * APP版本
     */
    public static final String APP_VERSION_KEY = "appVersion";

    /**
     * 设备ID
     */
    public static final String DEVICE_ID_KEY = "deviceId";

    /**
     * 设备机型
     */
    public static final String DEVICE_MODEL_KEY = "deviceModel";

    /**
     * 运营商编号
     */
    public static final String CARRIER_KEY = "carrier";

    /**
     * 语言种类
     */
    public static final String LANGUAGE_KEY = "language";

    /**
     * 时区
     */
    public static final String TIME_ZONE_KEY = "timezone";

    /**
     * 分辨率
     */
    public static final String SCREEN_SIZE_KEY = "screenSize";
    
    /**
     * latitude 纬度
     */
    public static final String LAT_KEY = "lat";
    
    /**
     * longitude 经度
     */
    public static final String LNG_KEY = "lng";

    /**
     * 接口版本号
     */
    public static final String VERSION_KEY = "version";

    /**
     * 返回数据类型(json)
     */
    public static final String RESPONESE_TYPE_KEY = "responseType";

    /**
     * 返回数据类型。JSON
     */
    public static final String RESPONESE_TYPE_JSON = "json";

    /**
     * 签名(sessionId)
     */
    public static final String SESSION_ID = "sessionId";

    /**
     * 返回编码
     */
    public static final String RESULT_CODE = "resultCode";

    /**
     * 返回编码0 成功
     */
    public static final String RESULT_CODE_OK = "0";

    /**
     * 返回编码1 成功
     */
    public static final String RESULT_CODE_OK_1 = "1";
    
    /**
     * 更新本地对应缓存
     */
    public static final String RESULT_CODE_UPDATE_CACHE = "1";
    
    /**
     * 不更新本地对应缓存
     */
    public static final String RESULT_CODE_NO_UPDATE_CACHE = "0";

    /**
     * session过期编码
     */
    public static final String RESULT_CODE_SESSION_EXP = "-100012";
    
    /**
     * 是否成功
     */
    public static final String SUCCESS = "success";
    /**
     * 是否存在
     */
    public static final String ISSUCCESS = "isSuccess";
    
    /**
     * 没有SDK列表
     */
    public static final String SDKS_FALSE_CODE = "0";
    
    /**
     * 有SDK列表
     */
    public static final String SDKS_TRUE_CODE = "1";

    /**
     * sdkType
     */
    public static final String SDK_TYPE = "sdkType";
    
    /**
     * sdk权重
     */
    public static final String SDK_WEIGHT = "sdkWeight";

    /**
     * 事件名称
     */
    public static final String EVENTNAME = "eventName";

}
