package org.velreren.android.corejar.common;

public class URLConstants {

	/**
	 * Host names are kept without scheme or path; the getters add both.
	 */
	private static String ifaceHost = "iface.video.example"; // default HOST
	// host for statistics such as vvlog
	private static String ifaceLogHost = "ifacelog.video.example";
	private static String dx3gHost = "dx3g.video.example";

	private static String iface2Host = "iface2.video.example";

	private static String musicEngineHost = "rec.inter.video.example";

	private static String html5Host = "m.video.example";

	private static String alipayHost = "serv.vip.video.example";

	private static String alipayProductsHost = "serv.vip.video.example";

	private static String passportHost = "passport.video.example";

	/**
	 * Unlike the bare hosts above, these four fields hold complete URLs and their getters return
	 * them unchanged.
	 */
	private static String baiduVoiceSearchHost = "http://vse.baidu.com/echo.fcgi";

	private static String ppsGameCountHost = "http://game.video.example/interface/moblie.php";
	private static String mixerUrl = "http://mixer.cupid.video.example/mixer";
	private static String personalizationHost = "http://ua.video.example/ua_cllct";
	/**
	 * No setter exists, so this host can only change in the source.
	 */
	private static String billboardHost = "partner.vip.video.example";

	public static String getBILLBOARD_HOST(){
		return "http://" + billboardHost ;
	}
	//新配置的人群标签动态获取URL
	public static void setPERSONALIZATION_HOST(String host) {
		personalizationHost = "http://" + host +"/ua_cllct";
	}

	public static String getPERSONALIZATION_HOST() {
		return personalizationHost;
	}

	public static String getPPSGameCountHost() {
		return ppsGameCountHost;
	}

	public static String getBaiduVoiceSearchHost() {
		return baiduVoiceSearchHost;
	}

	/**
	 * Stored as given and returned unchanged, so the argument must already be a complete URL.
	 */
	public static void setBaiduVoiceSearchHost(String host) {
		baiduVoiceSearchHost = host;
	}

	public static void setIfaceHost(String host) {
		ifaceHost = host;
	}

	public static String getIFACE_URI() {
		return "http://" + ifaceHost + "/api/";
	}

	/**
	 * Host is fixed in the string, so no setter affects this URL.
	 */
	public static String getFeedback_URI() {
		return "http://" + "feedback.video.example" + "/f/b/s.html";
	}

	/**
	 * Same "/api/" path as getIFACE_URI but on the log host, so setIfaceHost leaves it unchanged.
	 */
	public static String getIFACE_URI_VV() {
		return "http://" + ifaceLogHost + "/api/";
	}

	public static String getIFACE_URI_New() {
		return "http://" + dx3gHost + "/";
	}

	public static String getMIXER_URL() {
		return mixerUrl;
	}
	
	/**
	 * Affects every getIFACE2_* method, getDownloadInfoUrl and getMusicHost_URI, which all share
	 * iface2Host.
	 */
	public static void setIface2Host(String host) {
		iface2Host = host;
	}

	public static String getIFACE2_URI() {
		 return "http://" + iface2Host + "/php/xyz/iface/";
	}

	public static String getIFACE2_CategoryDetail() {
		 return "http://" + iface2Host + "/php/xyz/entry/galaxy.php";
	}
	
	/**
	 * Built on ifaceHost, not iface2Host, so setIfaceHost moves it.
	 */
	public static String getIFACE_Comments() {
		 return "http://" + ifaceHost + "/api/getComments";
	}

	public static String getIFACE2_Recommend() {
		  return "http://" + iface2Host + "/php/xyz/entry/jupiter.php";
	}
	
	public static String getIFACE2_getMore() {
		  return "http://" + iface2Host + "/php/xyz/entry/more.php";
	}
	
	public static String getIFACE2_Album() {
		  return "http://" + iface2Host + "/php/xyz/entry/nebula.php";
	}
	
	public static String getIFACE2_CategoryList() {
		  return "http://" + iface2Host + "/php/xyz/entry/category.php";
	}

	public static String getDownloadInfoUrl() {
		  return "http://" + iface2Host + "/php/xyz/entry/download.php";
	}

	public static String getIFACE2_URI_HomePage() {
		  return "http://" + iface2Host + "/php/xyz/entry/";
	}
	
	public static String getIFACE_Star() {
		return "http://" + ifaceHost + "/api/getStarInfo";
	}

	public static void setMusicEngineHost(String host) {
		musicEngineHost = host;
	}
	
	/**
	 * Adds "/mv" to the host; after setMusicEngineHost("h") this yields http, then h, then "/mv".
	 */
	public static String getMusicEngineHost() {
		return "http://" + musicEngineHost + "/mv";
	}
	public static String getMusicHost_URI() {
		return "http://" + iface2Host + "/php/xyz/factory/MainSiteAgent.php";
	}

	/**
	 * Appends "/play.html"; setHtml5Host_URI expects a bare host for this to form a valid URL.
	 */
	public static String getHtml5Host_URI() {
		return "http://" + html5Host + "/play.html";
	}
	
	/**
	 * Hard-coded host, so setALIPAY_HOST does not move this URL.
	 */
	public static String getExpPayActionUrl() { 
		return "http://serv.vip.video.example/pay/";
	}

	public static void setHtml5Host_URI(String host) {
		html5Host = host;

	}

	public static String getVV_LOG_URI() {
		return getIFACE_URI_VV() + "vvlog.jsp";

	}
	
	/**
	 * Same base as getVV_LOG_URI; only the trailing path differs.
	 */
	public static String getKDB_LOG_URI(){
		return getIFACE_URI_VV() + "log_module/kdb";
	}

	/**
	 * AD LOG
	 */
	public static String getAD_LOG_URI() {
		// Built on ifaceHost, unlike the VV log URIs that use ifaceLogHost.
		return getIFACE_URI() + "adlog.jsp";

	}

	/**
	 * 用于原来的数据reporter统计使用
	 */
	public static String getIFACE_STATICS_URI() {
		return getIFACE_URI() + "clog.jsp";
	}

	public static String getIFACE_AD_STATICS_URI() {

		// Also on the log host, with a "logs/adf_log" path instead of a jsp page.
		return getIFACE_URI_VV() + "logs/adf_log";
	}

	/**
	 * The four pay and VIP getters share alipayHost and differ only in path.
	 */
	public static String getALIPAY_HOST() {
		return "http://" + alipayHost + "/pay/";
	}

	public static String getALIPAY_CONFIRM_HOST() {
		return "http://" + alipayHost + "/payconfirm/";
	}

	public static String getVipFreeCheckHost() {
		return "http://" + alipayHost + "/act/ac/validate/";

	}

	public static String getVipFreeSaveHost() {
		return "http://" + alipayHost + "/act/ac/save/";
	}

	/**
	 * 获取产品列表地址
	 */
	public static String getALIPAY_PRODUCTS_HOST() {
		// Uses its own host field, which starts equal to alipayHost but changes only through
		// setALIPAY_HOST_PRODUCTS.
		return "http://" + alipayProductsHost + "/vip/packageInfo.action";
	}

	/**
	 * 获取产品ID
	 */
	public static String  getALIPAY_PRODUCTS_PID() {
		// Returns a fixed literal whatever the host settings.
		return "YOUR_PRODUCTS_PID";
	}
	
	public static void setALIPAY_HOST(String host) {
		alipayHost = host;
	}

	public static void setALIPAY_HOST_PRODUCTS(String host) {
		alipayProductsHost = host;
	}

	public static void setIfacePassPortHost(String host) {
		passportHost = host;
	}

	/**
	 * HTTP and HTTPS variants share passportHost and both end in "/".
	 */
	public static String getIFACE_PASSPORT_URI() {
		return "http://" + passportHost + "/";
	}

	public static String getIFACE_PASSPORT_URI_HTTPS() {
		return "https://" + passportHost + "/";
	}

	/**
	 * Relative servlet names and paths, kept without host or scheme.
	 */
	public static final String IFACE_SERVLET_INITAPP = "initApp";
	public static final String IFACE_SERVLET_INITLOGIN = "initLogin";
	public static final String IFACE_SERVLET_IFACE4 = "iface4";
	public static final String IFACE_SERVLET_HELP_ABOUT = "iface15";// 帮助以及关于
	public static final String IFACE_SERVLET_FEEDBACK = "iface16";
	public static final String IFACE_DOWNLOAD_URL = "iface17";

	public static final String IFACE_SERVLET_SEARCH = "searchIface";
	public static final String IFACE_SERVLET_SEARCH_FOR_MUSIC = "iface33";
	public static final String IFACE_SERVLET_HOT_WORDS = "iface11";
	public static final String IFACE_SERVLET_HOT_WORDS_FOR_MUSIC = "iface35";
	public static final String IFACE_SERVLET_SEARCH_SUGGEST = "suggestIface";
	public static final String IFACE_SERVLET_SEARCH_SUGGEST_FOR_MUSIC = "iface34";

	public static final String IFACE_PUSH_MSG = "iface30";
    // 消息pingback上传
	public static final String IFACE_PUSH_MSG_PINGBACK = "log_module/msgpush";
	// 频道adpingback上传接口
	public static final String IFACE_CHANNEL_ADPINGBACK = "adPingback";
	public static final String RETRIEVE_PASSWORD_URL = "http://passport.video.example/user/backpwd.php";
	public static final String IFACE_SERVLET_LOGIN = "login";
	public static final String IFACE_SERVLET_LOGOUT = "logout";
	public static final String IFACE_SERVLET_REGISTER = "register";
	public static final String IFACE_SERVLET_GET_RC = "getRc";
	public static final String IFACE_SERVLET_DELETE_RC = "delRc";
	public static final String IFACE_SERVLET_UPLOAD_RC = "uploadRc";
	public static final String IFACE_SERVLET_UPLOADEXCEPTIONLOG = "elog.jsp";
	public static final String IFACE_SERVLET_SHARE_CONGIG = "shareconfig";
	public static final String IFACE_SERVLET_SHARE_MSG = "sharemsg";
	public static final String IFACE_SERVLET_GETNEWADINFO = "getNewAdInfo";
	public static final String IFACE_SERVLET_GETGPSINFO = "getGpsInfo";
	public static final String IFACE_SERVLET_DOPAYACTION = "dopay.action";
	public static final String IFACE_SERVLET_SECUREPAYACTION = "securepay.action";
	/**
	 * Carries its own query string, so any further parameters need "&" rather than "?".
	 */
	public static final String IFACE_SERVLET_LOG_STARTUP = "logs/startup?v=3";
	public static final String IFACE_SERVLET_HANDLE_RC = "handleRc";
	public static final String IFACE_SERVLET_WEIXINPAYACTION = "wxpay.action";
	public static final String IFACE_SERVLET_PAYPRODUCTLIST = "payProductList";
	public static final String IFACE_SERVLET_PRODUCTBUY = "productBuy";
	public static final String IFACE_SERVLET_PRODUCTRECOMMEND = "productRecommend";
	public static final String IFACE_ZHIFUBAO_PAY = "zhiFuBaoPay";
	public static final String IFACE_WEIXIN_PAY = "weixinPay";
	public static final String IFACE_EXPPAYACTION = "exp_pay.action";

	public static final String IFACE_GETMESSAGES = "getMessages";
	public static final String IFACE_MY_MAIN_MENU = "getMyMenu";
	public static final String IFACE_DISCOVER = "getDiscover";
	public static final String IFACE_TIPS_INF = "getNewActivity";

	public static final String IFACE_QIDAN = "handleQidan";

	public static final String IFACE_BIND_IQIYI_USER = "apis/user/bind_iqiyi_user.php";

	public static final String IFACE_ALIPAY_AUTH = "apis/sns/alipay_auth.php";
	
	//获取已购买的产品
	public static final String IFACE_GET_PAID_PRODUCT = "iface44";
	public static final String IFACE_PAY_FUNCTION = "iface45";

	/** Passport Interface BEGIN */
	public static final String IFACE_PASSPORT_LOGIN = "https://passport.video.example/oauth/login.php?isapp=1";
	public static final String IFACE_PASSPORT_BIND = "https://passport.video.example/sns/oauth.php?isapp=1";
	public static final String IFACE_PASSPORT_UNBIND = "https://passport.video.example/apis/sns/unbind.php?isapp=1";
	/** Passport Interface END */

	/*** 全网播放搜索使用Web接口 */
	public static final String ALL_SEARCH_URL = "http://www.video.example/common/ipadplay.html";

	/**
	 * These end in "?" so query parameters can be appended directly.
	 */
	public static final String QISHENG_GET_WAVE_URL = "http://qs.video.example/qisheng/ultrasonic/getSonicCode.do?";

	public static final String QISHENG_GET_MATCH_URL = "http://qs.video.example/qisheng/ultrasonic/fetchMatchResult.do?";

	public static final String QISHENG_GET_BE_MATCH_URL = "http://qs.video.example/qisheng/ultrasonic/analyzeSonicCode.do?";

	public static final String PINGBACK_URL = "http://msg.video.example/tmpstats.gif";
	
	public static final String ALIPAY_LOGIN_URL = "https://passport.video.example/apis/thirdparty/alipay_login.action?agenttype=21";

	/**
	 * Also ends in "?" for direct appending of parameters.
	 */
	public static final String BAIDU_TUAN_GOU_URL = "http://lba.baidu.com/ui/tuan?";

	/** 个人中心 */
	public static final String IFACE_GET_USER_INFO = "get2UserInfo";
	public static final String IFACE_GET_OTHER_USER_FEED = "getUserOtherInfo";
	public static final String IFACE_GET_USER_FEED = "getMyTimeline";
	public static final String IFACE_GET_FRIENDSHIP = "get2Friends";
	public static final String IFACE_HANDLE_FRIENDSHP = "handleFriends";
	/**
	 * Same value as IFACE_GETMESSAGES, so both name one endpoint.
	 */
	public static final String IFACE_GET_MESSAGELIST = "getMessages";
}
