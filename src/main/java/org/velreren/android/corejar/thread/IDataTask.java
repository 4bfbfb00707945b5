/*
 * Holds the shared constants for data tasks: timeouts in milliseconds, the integer method codes
 * that identify which call a task makes, an error return value and function-name strings.
 * AbstactDataAsyncTask keeps one of these method codes in mMethod. Interface fields are implicitly
 * public static final, and these are compile-time constants, so callers copy the values in when
 * compiled and must be rebuilt after a change. In the nested AbsOnAnyTimeCallBack listener only
 * onPostExecuteCallBack is abstract. Its other hooks do nothing by default, so a listener
 * overrides just the stages it needs.
 */
package org.velreren.android.corejar.thread;

/**
 * <b>获取数据的任务接口</b>
 */
public interface IDataTask {
	/** 接口的超时时间是3秒 */
	public int IFACE_TIME_OUT_3 = 3 * 1000;

	/** 接口的超时时间是5秒 */
	public int IFACE_TIME_OUT_5 = 5 * 1000;

	/** 接口的超时时间是10秒 */
	public int IFACE_TIME_OUT_10 = 10 * 1000;

	// method的常量定义
	public int METHOD_GET_VIEWOBJECT = 1;
	/**
	 * The small codes are plain decimal; from METHOD_INITAPP on, codes are hexadecimal and start
	 * at 0x1001, which is 4097.
	 */
	public int METHOD_GET_ALBUM = 2;
	public int METHOD_GET_ALBUMS = 3;
	public int METHOD_GET_TOP = 5;
	public int METHOD_GET_CATEGORY_VIEWOBJECT = 6;
	public int METHOD_GET_AGENTOBJECT = 7;
	public int METHOD_GET_DIRECTIONALFLOW_TV = 8;
	public int METHOD_GET_NUMSEG = 9;
	public int METHOD_INITAPP = 0x1001;
	/**
	 * Out of numeric order: 0x1044 sits among the lowest codes, so scan the whole list before
	 * choosing a new value.
	 */
	public int METHOD_INITLOGINAPP = 0x1044;
	public int METHOD_GET_MP4_URI = 0x1002;
	public int METHOD_IFACE4 = 0x1003;
	public int METHOD_SEARCH_SUGGEST = 0x1004;
	public int METHOD_SEARCH_HOT_WORDS = 0x1005;
	public int METHOD_SEARCH = 0x1006;
	public int METHOD_LOGIN = 0x1007;
	public int METHOD_REGISTER = 0x1008;
	public int METHOD_HELP_ABOUT = 0x1009;
	
	/**
	 * Hexadecimal, so after 0x1009 (4105) comes 0x1010 (4112), not 1010; 0x100A to 0x100F go
	 * unused, and the same skip follows each code ending in 9 up to 0x1059.
	 */
	public int METHOD_FEEDBACK = 0x1010;
	public int METHOD_GET_RC = 0x1011;
	public int METHOD_UPLOAD_RC = 0x1012;
	public int METHOD_DELETE_RC = 0x1013;
	public int METHOD_UPDATE = 0x1014;
	public int METHOD_VV = 0x1015;
	public int METHOD_AD = 0x1016;
	public int METHOD_EXCEPTION_LOG = 0x1017;
	public int METHOD_GET_CATEGORYTAGS = 0x1018;
	public int METHOD_AD_INFO = 0x1019;
	public int METHOD_PUSH_MSG = 0x1020;
	public int METHOD_PUSH_MSG_PINGBACK = 0x1021;
	public int METHOD_SHARE_CONFIG = 0x1022;
	public int METHOD_SHARE_MSG = 0x1023;
	public int METHOD_GET_RECOMMEND_VIEWOBJECT = 0x1024;
	public int METHOD_USER_ACTION_COLLECTION = 0x1025;
	public int METHOD_SEARCH_TAG = 0x1026;
	public int METHOD_MUSIC_IS_LIKE = 0x1027;
	public int METHOD_SEARCH_HOT_WORDS_FOR_MUSIC = 0x1028;
	public int METHOD_SEARCH_SUGGEST_FOR_MUSIC = 0x1029;
	/**
	 * Upper-case 0X is the same hexadecimal prefix as 0x.
	 */
	public int METHOD_SEARCH_FOR_MUSIC = 0X1030;
	public int METHOD_GET_PAID_PRODUCT = 0X1031;
	public int METHOD_PAY_FUNCTION = 0X1032;
	public int METHOD_UPLOAD_AD_PINGBACKS = 0X1033;
	public int METHOD_SNS_LOGIN = 0X1034;
	
	public int METHOD_SNS_BIND = 0X1035;
	public int METHOD_SNS_UNBIND = 0X1036;
	
	/** 广告新接口 */
	public int METHOD_GET_NEWADINFO = 0X1037;
	public int METHOD_GET_GPSINFO = 0X1038;
	
	public int METHOD_PAY_DOPAYACTION = 0X1039;
	public int METHOD_PAY_DOPAYCONFIRMACTION = 0X1040;
	public int METHOD_GET_TAOBAO_PRODUCT = 0X1041;
	public int METHOD_GET_VIP_PLAYADDR = 0X1042;
	
	/** 专辑专题列表*/
	public int METHOD_GET_SPECIAL_TOPIC = 0X1043;
	public int METHOD_GET_ALBUM_BY_SEARCH = 0X1045;
	
	/** 一键登录的_记录VIP接口 */
	public int METHOD_VIP_SAVE = 0x1047;
	/** 一键登录的_第一次检查VIP信息接口 */
	public int METHOD_VIP_CHECK = 0x1046;
	
	/** 用户型绑定手机号接口*/
	public int METHOD_BIND_IQIYI_USER = 0x1048;
	
	public int METHOD_PPS_GAME_COUNT_INFO = 0X1049;	
	
	public int METHOD_HANDLE_RC = 0X1050;
	
	/** 微信支付检查订单接口 */
	public int METHOD_PAY_DOPAYCONFIRMACTION_WX = 0X1051;
	
	/** 微信支付获取Partner接口 */
	public int METHOD_PAY_DOPAYACTION_WX = 0X1052;
	
	/** 首页数据 */
	public int METHOD_GET_INDEXPAGE_DATA = 0X1053;
	
	public int METHOD_GET_ALIPAY_AUTH = 0x1054;
	
	public int METHOD_GET_TIPS_INFOR = 0x1055;
	
	public int METHOD_QIDAN = 0x1056;
	
	/**
	 * 0x1074 (4212) is the highest code here even though it is declared before 0x1057; every code
	 * in the list is distinct, so a new one must differ from all of them.
	 */
	public int METHOD_DISPLAY_PINGBACK = 0x1074;
	
	public int METHOD_WIDGET_IQIYI_91 = 0x1057;
	
	public int METHOD_GET_QIYIPOINT = 0x1058;
	
	public int METHOD_GET_DOWNLOAD_URL = 0x1059;
	
	public int METHOD_GET_DOWNLOAD_INFO = 0x1064;

	public int METHOD_GET_PAYPRODUCTLIST = 0x1060;
	public int METHOD_GET_PRODUCTBUY = 0x1061;
	public int METHOD_GET_PRODUCTRECOMMEND = 0x1062;
	public int METHOD_GET_ZHIFUBAO_PAY = 0X1063;
	public int METHOD_GET_EXPPAYACTION = 0X1065;
	public int METHOD_GET_ALBUMS_FOR_CATEGORY = 0x1066;
	public int METHOD_GET_USER_INFO = 0x1067;
	public int METHOD_GET_MY_FEED = 0x1068;
	public int METHOD_GET_OTHER_FEED = 0x1069;
	/**
	 * From 0x1069 the codes run on through the hex letters A to F instead of jumping, so 0x106A is
	 * 4202.
	 */
	public int METHOD_GET_FRIENDSHIP = 0x106A;
	public int METHOD_HANDLE_FRIENDSHIP = 0x106B;
	public int METHOD_GET_MESSAGE = 0x106C;
	public int METHOD_GET_ALBUM_JSON = 0x106D;
	public int METHOD_GET_ALBUMTAB_JSON = 0x106E;
	public int METHOD_GET_TOP_ALBUMS = 0x106F;
	public int METHOD_GET_TOP_FEED= 0x1070;
	public int METHOD_GET_TOP_STAR= 0x1071;
	public int METHOD_GET_STAR_INFO= 0x1072;
	public int METHOD_SEND_COMMENT_INFO = 0x1073;
	

	/// <summary>
	/// 返回错误
	/// </summary>
	public int RETURN_ERROR = -1;
	/// <summary>
	/// 获得指定id推荐数据列表
	/// </summary>
	public String FUNCTION_GETVIEWOBJECT = "getViewObject";
	/// <summary>
	/// 获得众多专辑
	/// </summary>
	public String FUNCTION_GETALBUM = "getAlbum";
	/// <summary>
	/// 获得tv接口
	/// </summary>
	public String FUNCTION_GET_TV = "getTv";

	/**
	 * 获取数据方法的生命周期监听的抽象方法
	 */
	public abstract class AbsOnAnyTimeCallBack {

		/** 获取数据之前的处理 */
		public void onPreExecuteCallBack(Object... object) {

		}

		/** 正在处理数据 */
		public void onProgressUpdateCallBack(Integer... values) {

		}

		/** 无网络 */
		public void onNetWorkException(Object... object) {
		}

		/** 任务成功完成 */
		public abstract void onPostExecuteCallBack(Object... result);

		/** 任务被取消 */
		public void onCancelledCallBack(Object... object) {

		}
	}
}
