/*
 * Collects the query parameter names, plus a few literal values, used when building request URLs,
 * all as String constants except one int. EQ, Q and AND are the separators that join them, and the
 * rest are key names grouped under the existing headers. Several constants carry the same text
 * under different names, such as "type", "platform", "pid" and "cid". Changing one of them does
 * not change the others. As interface fields they are implicitly public static final compile-time
 * constants, copied into callers when compiled.
 */
package org.velreren.android.corejar.thread;

/**
 * <b>发起网络请求时，网络接口的参数名称</b><br/>
 */
public interface IParamName  {

	/** URL拼接用的符号 */
	public final static String EQ = "=";
	/**
	 * Joined as Q + KEY + EQ + value + AND + OS + EQ + value, a query reads like
	 * ?key=abc&os=android.
	 */
	public final static String AND = "&";
	public final static String Q = "?";

	public final static String ACP = "acp";

/// <summary>
	/// 键
	/// </summary>
	public final static String KEY = "key";

	public final static String DEVICE_ID = "device_id";

	public final static String NETWORK = "network";

	/// <summary>
	/// 设备型号
	/// </summary>
	public final static String UA = "ua";

	/// <summary>
	/// 操作系统
	/// </summary>
	public final static String OS = "os";

	/// <summary>
	/// 版本2
	/// </summary>
	public final static String VERSION_2 = "version";

	/// <summary>
	/// 分类id
	/// </summary>
	public final static String CATEGORY_ID = "category_id";

	/// <summary>
	/// f_ps
	/// </summary>
	public final static String F_PS = "f_ps";

	/// <summary>
	/// S
	/// </summary>
	public final static String S = "s";

	/// <summary>
	/// pn
	/// </summary>
	public final static String PN = "pn";

	/// <summary>
	/// ps
	/// </summary>
	public final static String PS = "ps";

	/// <summary>
	/// f
	/// </summary>
	public final static String F = "f";
	/**
	 * Unlike most keys here, topAlbums keeps camel case, so the value must be copied exactly.
	 */
	public final static String TOPALBUMS = "topAlbums";
	public final static String DATE_TYPE = "date_type";
	public final static String ALL = "all";

	public final static String II = "ii";
	public final static String SOLO = "solo";
	public final static String PPID = "ppid";

	public final static String ADAPPID = "adappid";
	public final static String CPU = "cpu";
	public final static String GPU = "gpu";
	public final static String SCDENSITY = "scdensity";

	/// <summary>
	/// size
	/// </summary>
	public final static String SIZE = "size";

	/// <summary>
	/// ID
	/// </summary>
	public final static String ID = "id";

	/// <summary>
	/// 访问类型
	/// </summary>
	public final static String ACCESS_TYPE = "access_type";

	/// <summary>
	/// 是否登录
	/// </summary>
	public final static String ISLOGIN = "isLogin";

	/**
	 * login and ISLOGIN's isLogin are separate keys despite the similar names.
	 */
	public final static String LOGIN = "login";
	/// <summary>
	/// 分辨率
	/// </summary>
	public final static String RESOLUTION = "resolution";

	/// <summary>
	/// 包含全部number
	/// </summary>
	public final static String INCLUDE_ALL = "include_all";

	/// <summary>
	/// 请求类型
	/// </summary>
	public final static String INIT_TYPE = "init_type";

	/// <summary>
	/// ts
	/// </summary>
	public final static String TS = "ts";

	/// <summary>
	/// 类型
	/// </summary>
	public final static String TYPE = "type";

	/// <summary>
	/// json
	/// </summary>
	public final static String JSON = "json";

	/// <summary>
	/// type参数：限定为json返回
	/// </summary>
	public final static String TYPE_JSON = "type=json";

	/// <summary>
	/// d
	/// </summary>
	public final static String DID = "did";

	/// <summary>
	/// 异常参数
	/// </summary>
	public final static String EXCEPTION = "exception";

	/// <summary>
	/// 视频ID
	/// </summary>
	public final static String TVID = "tvId";

	/// <summary>
	/// 专辑ID
	/// </summary>
	public final static String ALBUMID = "albumId";

	/// <summary>
	/// auth
	/// </summary>
	public final static String AUTH = "auth";

	/// <summary>
	/// 电子邮件
	/// </summary>
	public final static String EMAIL = "email";

	/// <summary>
	/// 密码
	/// </summary>
	public final static String PASSWD = "passwd";

	/// <summary>
	/// VIP
	/// </summary>
	public final static String VIP = "vip";

	/// <summary>
	/// 所有集
	/// </summary>
	public final static String ALL_EPISODE = "all_episode";

	/// <summary>
	/// 影片集视频截图
	/// </summary>
	public final static String NEED_VIDEO_IMG = "need_video_img";

	/// <summary>
	/// 搜索关键字
	/// </summary>
	public final static String KEYWORD = "keyword";

	/// <summary>
	/// 页号
	/// </summary>
	public final static String PAGE_NUMBER = "page_number";

	/// <summary>
	/// 页size
	/// </summary>
	public final static String PAGE_SIZE = "page_size";

	/// <summary>
	/// 仅获取页数
	/// </summary>
	public final static String ONLY_TOTAL = "only_total";

	/// <summary>
	/// 排序
	/// </summary>
	public final static String SORT = "sort";

	public static final String TN = "tn";

	public static final String NEED_RECOMMEND = "need_recommend";
	
	public static final String ALL_FIELDS = "all_fields";
	public static final String CLIENT_TYPE = "client_type";
	public static final String SEARCH_TYPE = "search_type";
	public static final String V2_NET = "v2_net";
	public static final String UGC = "ugc";
	public static final String IMEI = "imei";
	public static final String LIMIT = "limit";
	public final static String PCAT = "pcat";
	
	public final static String AD_ID = "ad_id";
	public final static String AD_L_ID = "ad_l_id";
	
	/** 换一换标志 */
	public final static String FROM = "from";
	public final static String SS = "ss";
	
	/*我的反馈接口的参数*/
	/** 请求反馈的类型 */
	public final static String REQ_TYPE = "req_type";
	
	public final static String FAV_AID = "fav_aid";
	
	/**push接口参数*/
	public final static String MSGPUSH = "msgpush";
	/**
	 * Same text as TYPE, "type"; TYPE_IR and ALIPAY_TYPE below share it too, so a query that set
	 * more than one would repeat the key.
	 */
	public final static String MSGPUSH_TYPE = "type";
	
	public final static String PLATFORM = "platform";
	
	/**
	 * api_platform is its own key, separate from the "platform" text shared by PLATFORM,
	 * PLATFORM_CLIENT, ALIPAY_PLATFORM and PPS_GAME_PLATFORM.
	 */
	public final static String API_PLATFORM = "api_platform";
	
	public final static String OS_VERSION = "os_version";
	
	/**pull接口参数*/
	public final static String GPhone = "GPhone_sdk_xiaomi";
	public final static String GPad = "GPad";
	
	/**pull接口的md5的Key*/
	public final static String MKEY = "mkey";
	
	/**pull接口的版本号*/
	public final static String CLI_VER = "cli_ver";
	
	/**push消息回收接口的msgID*/
	public final static String MSGID = "msgID";
	
	/**push消息回收接口的ip*/
	public final static String IP = "ip";
	
	/** 支付相关接口的参数 */
	public final static String UID = "uid";
	/**
	 * uid, LOCALUID's localuid and ATTEUID's atteuid are three different keys.
	 */
	public final static String PTYPE = "ptype";
	public final static String FROM_TYPE = "from_type";
	public final static String SUBTYPE = "subtype";
	public final static String CID = "cid";
	public final static String PAY_VERSION = "payversion";
	public final static String PAY_PARAM_MOBILE = "payParamMobile";
	public final static String PAY_TYPE = "payType";
	/**
	 * The key text is P00001 itself; ALIPAY_P00001 repeats it.
	 */
	public final static String P00001 = "P00001";
	public final static String LOCALUID="localuid";
	public final static String ATTEUID="atteuid";
	public final static String ISATTENTION="isattention";
	
	public final static String AREA_ID = "mv01";
	
	/** 首页专辑 */
	public final static String CATEGORY_MUSIC = "5";
	public final static String LIST_LIKE = "like";
	
	/**
	 * PLATFORM_VALUE, like CATEGORY_MUSIC above, holds a value to pair with a key rather than a
	 * key name.
	 */
	public final static String PLATFORM_VALUE = "33";
	
	public final static String PLATFORM_CODE_GPHONE = "YOUR_PLATFORM_CODE";
	
	/** 关于帮助 */
	public final static String RESPONSE = "response";
	public final static String RESULT = "result";
	public final static String HEADER = "header";
	public final static String REASON = "reason";
	public final static String RESPCODE = "respcode";
	public final static String PRODUCT = "product";
	public final static String PID = "pid";
	public final static String FEE = "fee";
	public final static String MOBILE_FEE = "mobile_fee";
	public final static String PNAME = "pname";
	
	/**支付接口相关参数*/
	public final static String CODE = "code";
	public final static String MSG = "msg";
	public final static String DATA = "data";
	/**
	 * The identifier reads SELECTMOUTHS but the key it yields is selectMonths, so search by the
	 * value when tracing requests.
	 */
	public final static String SELECTMOUTHS = "selectMonths";
	public final static String AMOUNT = "amount";
	public final static String ORIGINPRICE = "originPrice";
	public final static String PRICE = "price";
	/** vv专用 **/
	public final static String SCREEN_STATUS = "screen_status";
	
	/** 广告新接口中的相关参数 */
	public final static String SLOTID = "slotid";
 	public final static String GPS = "gps";
 	
    public final static String UDID = "udid";
    public final static String openUDID = "openudid";
	/**
	 * The field macAddress yields the key uniqid, while MACADDRESS below yields macaddress; choose
	 * by the key text, not the field name.
	 */
	public final static String macAddress="uniqid";
 	
 	/**支付宝参数*/
    public final static String ALIPAY_PID = "pid";
    /**
     * Most ALIPAY_ keys repeat earlier texts: pid as PID, amount as AMOUNT, version as VERSION_2,
     * payType as PAY_TYPE and cid as CID, while ALIPAY_AID matches CARTOON_UC_AID as aid.
     */
    public final static String ALIPAY_AID = "aid";
    public final static String ALIPAY_AMOUNT = "amount";
    public final static String ALIPAY_PLATFORM = "platform";
    public final static String ALIPAY_CID = "cid";
    public final static String ALIPAY_VERSION = "version";
    public final static String ALIPAY_PAYTYPE = "payType";
    public final static String ALIPAY_P00001 = "P00001";
    public final static String ALIPAY_FC = "fc";
    public final static String ALIPAY_SIGN = "sign";
    public final static String ALIPAY_CONTENT = "content";
    public final static String ALIPAY_TYPE = "type";
    public final static String ALIPAY_RETURN_URL = "return_url";
    
    /** 微信支付参数 */
    public final static String WEIXIN_NOTIFY_ID = "notify_id";
    public final static String WEIXIN_OUT_TRADE_NO = "out_trade_no";
    public final static String WEIXIN_PARTNER = "partner";
    
    
    /**首页专辑基本参数*/
    public final static String TSH = "tsh";
    public final static String HWD = "hwd";
    /**用户类型*/
    public final static String USERTYPE = "usertype";
    /**
     * An int rather than a String, so it is a value to compare or send, not a parameter name.
     */
    public final static int C_TYPE_QIYIVIDEO = 1;
    
	
    /** 终端设备信息 */
    public final static String UUID = "uuid";
    /**
     * uuid, UDID's udid and openUDID's openudid differ by a letter or a prefix and are separate
     * keys.
     */
    public final static String OEM = "oem";
    public final static String MACADDRESS = "macaddress";
    public final static String LCD = "lcd";
    /**
     * Same key text as PLATFORM, so either name produces the same parameter in a URL.
     */
    public final static String PLATFORM_CLIENT = "platform";
    public final static String IOSVERSION = "iosVersion";
    public final static String NETTYPE = "nettype";
	public final static String BASEINFO = "baseInfo";
	public final static String APPVERSION = "appversion";
	/**
	 * deviceID differs from DEVICE_ID's device_id only in spelling and case, so the two are
	 * different keys.
	 */
	public final static String DEVICEID = "deviceID";
	public final static String OPERATOR = "operator";
	public final static String TIMEAREA = "timearea";
	public final static String IPAREA = "iparea";
	public final static String BUNLDID = "bunldId";	
	
	/** 设备信息*/
	
    public final static String PROCESSOR = "processor";
    public final static String BOARD = "board";
    public final static String BRAND = "brand";
    public final static String ABI = "abi";
    public final static String DEVICE = "device";
    public final static String DISPLAY = "display";
    public final static String HOST = "host";
    public final static String LABEL = "label";
    public final static String MANUFACTURER = "manufacturer";
    /**
     * PRODUCT_IR and TYPE_IR reuse the texts of PRODUCT and TYPE.
     */
    public final static String PRODUCT_IR = "product";
    public final static String TAGS = "tags";
    public final static String TYPE_IR = "type";
    public final static String USER = "user";
    public final static String MODEL = "model";
    public final static String ANDROID_ID = "android_id";
    
    /** 下载相关接口 */
    public final static String ISJAILBREAK = "isJailBreak";
    public final static String USERAGENT = "userAgent";
    
    /**一键登录相关接口*/
    public final static String AUTHCOOKIE_PASSPART = "authcookie";
    /**
     * EMAIL_PASSPART and PASSWD_PASSPART carry the same texts as EMAIL and PASSWD.
     */
    public final static String EMAIL_PASSPART = "email";
    public final static String PASSWD_PASSPART = "passwd";
    public final static String AGENTTYPE_PASSPART = "agenttype";
    /**支付宝 微信 列表接口参数zhifutype*/
    public final static String ZHIFUTYPE = "zhifutype"; 
    
    /** PPS游戏统计数量  接口参数 */
    public final static String PPS_GAME_ACTION = "action";
    /**
     * PPS_GAME_PLATFORM is one more constant with the text "platform".
     */
    public final static String PPS_GAME_PLATFORM = "platform";
    
    /** 少儿动漫uc参数 */
    public final static String CARTOON_UC_AREA = "area";
    public final static String CARTOON_UC_PPUID = "ppuid"; 
    public final static String CARTOON_UC_ACT_TYPE = "act_type";
    public final static String CARTOON_UC_AID = "aid"; 
    /**
     * Same cid text as CID and ALIPAY_CID.
     */
    public final static String CARTOON_UC_CID = "cid"; 
    
    /** 更新提醒参数  */
    public final static String RECORD_REMIND = "remind";
    
    public final static String RECORD_ISDOWNLOAD = "isdownload"; 
    
	/**
	 * The identifier TOKEN yields authtoken, a key distinct from AUTH's auth and
	 * AUTHCOOKIE_PASSPART's authcookie.
	 */
	public final static String TOKEN = "authtoken";
	public final static String CB = "cb";
	public final static String PATH = "path";
}
