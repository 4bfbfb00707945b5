/*
 * Defines integer event ids as compile-time int constants, grouped under banner comments, that a
 * handler can compare against or use directly as switch case labels. Values sit in one block
 * starting at 0x1001 and rise in declaration order, with EVENT_, MSG_, ACTION_ and other prefixes
 * sharing that single numeric space. Because the compiler copies these constant values into every
 * class that reads them, renumbering an id takes effect only once each of those classes is
 * rebuilt.
 */
package org.teldetix.video.constants;

/**
 * 逻辑控制类onEvent使用的id常量 
 *
 *
 */
public class PlayerLogicControlEventId {
	//**************************视频播放器控制事件S******************************//
	public static final int VIDEO_SIZE_CHANGED = 0x1001;// 视频大小变化
	/**
	 * Ids advance one hex step at a time, so 0x1002 is 4098 in decimal; a log that prints the raw
	 * int shows 4098 for this event.
	 */
	public static final int VIDEO_ONPREPARE = 0x1002;// 播放状态准备
	public static final int VIDEO_SEEKBAR_COMPLETE = 0x1003;// 进度条拖动结束
	public static final int VIDEO_ONBUFFER = 0x1004;// 播放需要缓冲时
	public static final int VIDEO_ONERROR = 0x1005;// 播放错误处理
	public static final int VIDEO_CHANGE = 0x1006;// 播放需要更换视频时，由于拖动进度条，由于播放结束，由于速率改变等操作，都会触发此过程
	public static final int VIDEO_UPDATE = 0x1007;// 更新播放器主界面控制面板显示
	public static final int VIDEO_P2PSTOP = 0x1008;// 停止P2P方式 ，此事件由播放器发出
	public static final int EVENT_COMPLETION = 0x1009;// 播放结束处理
	/**
	 * The hex digits a to f keep the sequence going without a gap: 0x100a follows 0x1009, that is
	 * 4106 after 4105.
	 */
	public static final int VIDEO_CACHE_PAUSE = 0x100a;// 暂停播放器的缓存 （主要针对付费用户）
	public static final int VIDEO_CACHE_PLAYER = 0x100b;// 播放器处理缓冲处理
	public static final int EVENT_SEEKTO = 0x100c;// 定位
	public static final int EVENT_ONPAUSE = 0x100d;// 纯粹暂停
	public static final int EVENT_ONSTART = 0x100e;// 开始播放
	public static final int EVENT_CHANGE_RATE = 0x100f;// 改变视频播放速率
	public static final int EVENT_CHANGE_SOUND = 0x1010;// 改变声道
	public static final int MSG_EXIT_PLAYER = 0x1011;// 退出播放器播放界面
	public static final int MSG_COMPLETION_LOCAL_NETWORK = 0x1012;// 本地播放完成，显示播放完成 提示
	public static final int EVENT_RECOMMENT_DATA = 0X1013;// 视频播放完成提交推荐信息
	public static final int EVENT_RECOMMENT_EPISODE = 0X1014;// 推荐专辑剧集
	public static final int EVENT_RECOMMENT_REFER = 0X1015;// 推荐
	public static final int EVENT_RECOMMENT_COMMENT = 0X1016;// 评论
	public static final int EVENT_RECOMMENT_EPISODE_REFRESH = 0X1017;// 推荐专辑剧集刷新
	
	/**
	 * EVENT_INITDATA and EVENT_INIT_DATA differ only by an underscore yet hold different values,
	 * 0x1018 and 0x1019, so a comparison against one never matches the other.
	 */
	public static final int EVENT_INITDATA = 0x1018;

	public static final int EVENT_INIT_DATA= 0x1019; // 播放前的数据初始化
	public static final int EVENT_LOGIN = 0x101a;// 执行登录操作
	public static final int EVENT_REGISTER = 0x101b;// 注册
	public static final int EVENT_DOWMLOAD_DATA = 0x101c;// 初始化下载数据
	public static final int EVENT_SAVE_RC = 0x101d;// 缓存播放记录
	public static final int EVENT_NEXT_VIDEO = 0x101e;// 播放下一个视频
	
	/**
	 * A separate id from MSG_EXIT_PLAYER, which is 0x1011; the two exit names carry different
	 * values and are not interchangeable in a comparison.
	 */
	public static final int EVENT_EXIT_PLAYER = 0x101f;// 退出播放器
	public  static final int EVENT_IS_SHOW_CHASE_DIALOG = 0x1020;// 通知外部显示追剧提示框
	public  static final int EVENT_SWITCH_TO_BASE_PLAYER = 0x1021;// 切换到基线播放器
	public  static final int EVENT_SWITCH_TO_FLOATING_PLAYER = 0x1022;// 切换到悬浮播放器
	public  static final int EVENT_SWITCH_TO_HOME_PAGE = 0x1023;// 切换到主页
	public static final int EVENT_INIT_DOWNLOAD_LIST = 0X1024;//初始化下载列表
	public static final int EVENT_NOTIFACATION_PLAYER = 0X1025;//发通知栏
	public static final int EVENT_INIT_FAVOR_LIST = 0X1026;//初始化追剧列表
	public static final int EVENT_INIT_RC_LIST = 0X1027;//初始化播放记录列表
	public static final int EVENT_SAVE_GET_ALBUM_RESPONSE_DATA = 0X1028;
	public static final int EVENT_KDB_DATA_ADD = 0X1029;
	/**
	 * Comments on these lines describe the event; the int itself carries no payload, so any data
	 * for the event travels separately from this id.
	 */
	public static final int EVENT_BAIDU_AD_URL_DOWNLOAD = 0X102A;//百度下载统计
	public static final int ACTION_MUSIC_DETAIL = 0x102b;// 跳转蜂鸟界面
	public static final int EVENT_WEIXIN_SHARE_CHECK_INSTALL = 0x102c;//微信是否安装，没安装弹框提示 

	public static final int EVENT_AUTOLOGIN_BY_SNSAUTH = 0x102d;// 自动登录
	public static final int EVENT_PLAY_FROM_BAIDUSEARCH = 0x102e;
	public static final int EVENT_CONFIRM_USER_IS_VIP = 0x102f;//判断是不是vip用户
	public static final int EVENT_SET_POLLING_FLAG = 0x1030;//设置开催状态的高斯模糊

	public static final int EVENT_START_DLNA = 0x1031;

	public static final int EVENT_BACK_CLASS_NAME = 0X1032;//获取当前页面
	//**************************重新播放S***************************//
	public static final int EVENT_REPALY = 0X1033;//重新播放
	/**
	 * The upper-case 0X prefix used here and on many later lines is the same Java hex literal form
	 * as 0x, so 0X1034 equals 0x1034, which is 4148.
	 */
	public static final int EVENT_CLIENT_TYPE = 0X1034;	
	public static final int EVENT_REPLAY_STATUS = 0X1035;//刷新重新播放状态

	public static final int EVENT_BACK_TYPE = 0X1036;//按实体键
	public static final int EVENT_BACK_DATA_STR = 0X1037;

	public static final int EVENT_PLAY_SET_STATISTICS = 0X1038;//秒播相关参数设置给argment
	public static final int EVENT_START_BROWSER_PLAY = 0X1039;
	public static final int EVENT_RECOMMENT_GET_SVOD = 0X103a;//连续剧后续内容获取
	public static final int EVENT_EPISODE_CHOOSE = 0X103b;//剧集选择
	public static final int EVENT_SHARE = 0X103c;//分享
	public static final int EVENT_SHOW_LOADING_BAR = 0X103d;//显示loading
	public static final int EVENT_DISMISS_LOADING_BAR = 0X103e;//隐藏loading
	public static final int EVENT_GET_LOCAL_IMAGE = 0X103f;//获取图片
	public static final int EVENT_FLOATING_CAN_SHOW = 0x1040; //悬浮层是否消失命令
	public static final int EVENT_QISHENG_START_BUMP_ACTIVITY = 0x1041;//启动碰一碰
	public static final int EVENT_QISHENG_SWITCH = 0x1042;
	public static final int EVENT_WEIXIN_SHARE  = 0x1043;//微信分享
	public static final int EVENT_WEIXIN_SHARE_CHECK_VER  = 0x1044;//微信分享版本
	public static final int EVENT_RECOMMENT_NEXT  = 0x1045;//推荐
	public static final int EVENT_COLLECT = 0x1046;
	public static final int EVENT_DELETE_COLLECT = 0x1047;
	/**
	 * From here MSG_ and EVENT_ names interleave in the same sequence, so the prefix does not
	 * place an id in its own range; only the value identifies it.
	 */
	public static final int MSG_SHARE_CLICK_ACTION = 0x1048;
	public static final int MSG_SHARE_CLICK_ACTION_WEIXIN_TOFRIENDS = 0x1049;// 分享微信
	public static final int MSG_SHARE_CLICK_ACTION_WEIXIN_TOCIRCLEOFFRIENDS = 0x104a;// 分享朋友
	public static final int MSG_SHARE_CLICK_ACTION_YIXIN_TOCIRCLEOFFRIENDS = 0x104b;
	
	public static final int MSG_COMPLETION_CONTINUE_RECOMMENT = 0x104c;
	public static final int MSG_COMPLETION_CONTINUE_NEXT = 0x104d;
	public static final int MSG_DOWNLAOD_ADD_NOVIP = 0x104e;
	public static final int MSG_DOWNLOAD_ADD_NETWORK = 0x104f;
	public static final int MSG_DOWNLOAD_ADD_NETWORK_2G_3G = 0x1050;
	public static final int MSG_LOGIN_FAIL = 0x1051;
	public static final int MSG_LOGIN_NETWORK_EXCEPTION = 0x1052;
	public static final int MSG_LOGIN_SUCCESS = 0x1053;
	public static final int MSG_DOWNLOAD_ADD_FAIL_DATA_ERROR = 0x1054;
	public static final int MSG_DOWNLOAD_ADD_FAIL_NO_SDCARD = 0x1055;
	public static final int MSG_DOWNLOAD_ADD_FAIL_MAXTASK=0x1056;
	public static final int MSG_DOWNLOAD_ADD_FAIL_NO_AUTHORITY = 0x1057;
	public static final int MSG_DOWNLOAD_ADD_FAIL_SDCARD_FULL = 0x1058;
	public static final int MSG_DOWNLOAD_ADD_SUCCESS_FIRST = 0x1059;
	public static final int MSG_DOWNLOAD_ADD_ALREADY_EXIST = 0x105a;
	/**
	 * These MSG_ ids continue the single run of values, 0x105b through 0x105e, which is 4187
	 * through 4190 in decimal.
	 */
	public static final int MSG_GET_TSHW_TYPE = 0x105b;
	public static final int MSG_GET_SPECIAL_TOPIC_TYPE = 0x105c;
	public static final int MSG_DLNA_PUSH_TYPE = 0x105d;
	public static final int MSG_DTS_SRS_TYPE = 0x105e;
	
	
	public static final int MSG_RECOMMEND_IN_PLAYER = 0x105f;
	public static final int MSG_RECOMMEND_TO_PLAY = 0x1060;
	
	public static final int MSG_RECOMMENT_EPISODE_CHOOSE = 0x1061;
	public static final int MSG_RECOMMENT_STAR_CHOOSE = 0x1062;
	public static final int MSG_RECOMMENT_CLEAR = 0x1062;
	public static final int MSG_RECOMMENG_SVOD_AUTOCONTINUE = 0x1063;
	public static final int MSG_RECOMMENG_SVOD_NEXT = 0x1064;
	public static final int MSG_COMPLETION_CONTINUE_FAVOR = 0x1065;
	public static final int MSG_RECOMMENG_REFRESH = 0x1066;
	/**
	 * EVENT_DOWNLOAD_ADD is a different value from the MSG_DOWNLOAD_ADD_ ids defined above, such
	 * as 0x104f; sharing a name stem does not make them equal.
	 */
	public static final int EVENT_DOWNLOAD_ADD = 0x1067;
		
	public static final int EVENT_FAVOR_ADD = 0x1068;
	public static final int MSG_DOWNLOAD_NOLOGIN = 0x1069;
	public static final int MSG_DOWNLOAD_ADD_FAIL = 0x106a;
	public static final int MSG_DOWNLOAD_ADD_SUCCESS = 0x106b;

	/**
	 * The five favor results occupy the consecutive block 0x106c to 0x1070, which is 4204 to 4208
	 * in decimal.
	 */
	public static final int MSG_FAVOR_NO = 0x106c;
	public static final int MSG_FAVOR_FAVORED = 0x106d;
	public static final int MSG_FAVOR_CHASED = 0x106e;
	public static final int MSG_FAVOR_CANCEL_FAVORED = 0x106f;
	public static final int MSG_FAVOR_CANCEL_CHASED = 0x1070;
	
	public static final int EVENT_FAVOR_DATA = 0X1071;
	public static final int EVENT_TOBUMP = 0x1072;
	public static final int EVENT_STRING_M_KEY_PHONE = 0x1073;
	
	public static final int EVENT_VIP_CHARGE_GROUP = 0x1074;//vip充值分组
	public static final int EVENT_GET_CHARGE_MSG = 0x1075;//获取充值信息
	public static final int EVENT_POLLING_VIP = 0x1076;//prv轮询信息
	public static final int EVENT_BOOLEAN_POLLING = 0x1077;//flase.两次请求
	public static final int EVENT_BAIDU_STATIS = 0x1078;//baidu的点击量统计
	public static final int EVENT_STRING_TS_TYPE = 0x1079;//根据普通，云导或者3d右导获取url
	public static final int EVENT_STRING_USER_ID = 0x107a;//获取uid,mac,email
	public static final int EVENT_BAIDU_SDK_GET_GPSDATA = 0x107b;//获取gps数据
	public static final int EVENT_GET_PLAY_TYPE = 0x107c;//问筛点下载有试看时，点播放先取消当前播放，播放该集试看
	public static final int EVENT_INIT_SERVICE_FACTORY = 0x107d;//get vipcontrolffactory
	public static final int EVENT_GET_SPECIALTOP = 0x107e; // 专题
	/**
	 * PLAY_NORMAL_ID has no EVENT_ or MSG_ prefix but still takes the next value in the shared
	 * sequence, 0x107f or 4223.
	 */
	public static final int PLAY_NORMAL_ID = 0x107f;// 正常播放

	/**
	 * 0x1080 carries into the next hex digit after 0x107f, giving 4224 after 4223, so the sequence
	 * stays continuous across the carry.
	 */
	public static final int EVENT_REFRESH_PANEL = 0x1080;

	public static final int EVENT_PLAY_FROM_91TABLE_WIDGET = 0x1081;
	public static final int EVENT_TO_DOWNLOADLIST = 0x1082;
	public static final int EVENT_WEIXIN_SHARE_ACTIVITY = 0x1083;//微信分享迷你
	public static final int EVENT_DOWNLOAD_APP   = 0x1084;		//点击下载app
	public static final int EVENT_DOWNLOAD_APP_RECOMMENT   = 0x1085;		//点击下载app
	/**
	 * The id shown at the end of each line is the only thing that tells these events apart, so two
	 * names that read alike can still hold distinct values, as with the two download app ids just
	 * above.
	 */
	public static final int EVENT_PLAY_FROM_BAIDUINAPPSEARCH = 0x1086;

	public static final int EVENT_SKIP_ADS = 0x1087;//跳过广告
	public static final int EVENT_RELATED_NEWS_CHOOSE = 0x1088;//相关快讯
	public static final int EVENT_START_SOMEONE = 0x1089;//我的消息
	public static final int EVENT_START_MORE = 0x108a;//更多
	/**
	 * Last id in the block, 0x108b or 4235; an id appended after it that should stay clear of
	 * every value defined here would take 0x108c.
	 */
	public static final int EVENT_START_LOGIN = 0x108b;//登录页面
}
