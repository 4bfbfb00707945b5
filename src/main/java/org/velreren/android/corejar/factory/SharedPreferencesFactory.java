/*
 * Persists app settings, flags, cached strings and counters in Android SharedPreferences through
 * static typed accessors. Apart from the QIYICOM pair, the named accessors delegate to the generic
 * set, get and remove overloads near the end. Those overloads open a separate preference file
 * whose name equals the key and keep a single entry under that same key. The String overloads open
 * the file with MODE_MULTI_PROCESS, while the long, int and boolean overloads, remove and hasKey
 * use MODE_PRIVATE. A key must be written and read with one value type, because SharedPreferences
 * getters throw when the stored entry has another type.
 */
package org.velreren.android.corejar.factory;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * Holds no instance state; every member is static, and each key constant's string is both a
 * preference file name and the entry name inside it.
 */
public class SharedPreferencesFactory {

	/**
	 * VALUE_DEVICE_TYPE is what setDeviceType stores in place of an empty device type.
	 */
	public static final String KEY_DEVICE_TYPE = "KEY_DEVICE_TYPE";
	public static final String VALUE_DEVICE_TYPE = "2";

	public static final String KEY_ACTIVATED_PRODUCTION = "KEY_ACTIVATED_PRODUCTION";
	public static final String VALUE_ACTIVATED_PRODUCTION = "1";

	public static final String KEY_SETTING_SKIP = "KEY_SETTING_SKIP";
	public static final String VALUE_SETTING_SKIP = "1";

	public static final String KEY_CACHE_VOLUME = "KEY_CACHE_VOLUME";
	/**
	 * VALUE_CACHE_VOLUME is an int, matching getCacheVolume and setCacheVolume, which go through
	 * the int overloads (putInt/getInt) for KEY_CACHE_VOLUME.
	 */
	public static final int VALUE_CACHE_VOLUME = 0;

	public static final String KEY_SETTING_ALLOW = "KEY_SETTING_ALLOW";
	public static final String VALUE_SETTING_ALLOW = "1";

	/**
	 * The three VALUE_SETTING_REMIND_* strings are the declared values for KEY_SETTING_REMIND;
	 * setSettingRemain stores whatever string it gets and does not check it against them.
	 */
	public static final String KEY_SETTING_REMIND = "KEY_SETTING_REMIND";
	public static final String VALUE_SETTING_REMIND_EACH = "1";
	public static final String VALUE_SETTING_REMIND_ONCE = "2";
	public static final String VALUE_SETTING_REMIND_NEVER = "3";

	public static final String KEY_PLAY_HAS_SKIP = "KEY_PLAY_HAS_SKIP";
	public static final String VALUE_PLAY_HAS_SKIP = "1";

	public static final String KEY_SETTING_FLOATING_SHOW = "KEY_SETTING_FLOATING_SHOW";
	public static final String VALUE_FLOATING_SHOW_NO = "1";

	public static final String KEY_SETTING_PUSH_MSG_OFF = "KEY_SETTING_PUSH_MSG_OFF";
	public static final String VALUE_PUSH_MSG_OFF = "1";

	public static final String KEY_SETTING_GPS_LOC_OFF = "KEY_SETTING_GPS_LOC_OFF";
	public static final String VALUE_GPS_LOC_OFF = "1";

	/**
	 * The four mini view coordinates are int entries written by the int set overload, so they must
	 * be read with the int get; the String get would throw on them.
	 */
	public static final String KEY_SETTING_MINI_LOGOVIEW_X = "KEY_SETTING_MINI_LOGOVIEW_X";
	public static final int VALUE_MINI_LOGOVIEW_X = 0;

	public static final String KEY_SETTING_MINI_LOGOVIEW_Y = "KEY_SETTING_MINI_LOGOVIEW_Y";
	public static final int VALUE_MINI_LOGOVIEW_Y = 0;

	public static final String KEY_SETTING_MINI_VIDOVIEW_X = "KEY_SETTING_MINI_VIDOVIEW_X";
	public static final int VALUE_MINI_VIDOVIEW_X = 0;

	public static final String KEY_SETTING_MINI_VIDOVIEW_Y = "KEY_SETTING_MINI_VIDOVIEW_Y";
	public static final int VALUE_MINI_VIDOVIEW_Y = 0;
	
	/**
	 * The constant name and its string differ; only the string reaches disk, so renaming the
	 * constant is harmless, while changing the string leaves earlier saved data under the old file
	 * name.
	 */
	public static final String KEY_CREATE_SHORT = "DIALOG_CREATE_SHORT";
	public static final String VALUE_CREATE_SHORT = "1";
	
	public static final String KEY_VERSION_UPGRADE = "KEY_VERSION_UPGRADE";
	public static final String DEFAULT_VALUE_VERSION_UPGRADE = "3.0";//默认为“3.0”

	public static final String MY_QISHENG_EDUACTION_PAGE = "MY_QISHENG_EDUACTION_PAGE"; // 我的奇升教育
	public static final String QISHENG_EDUACTION_PAGE = "QISHENG_EDUACTION_PAGE"; // 首页奇升教育
	
	public static final String KEY_NEW_FUNC_GPS = "KEY_NEW_FUNC_GPS";
	public static final boolean VALUE_NEW_FUNC_GPS_DEFAULT = true;
	
	public static final String KEY_NEW_UPDATA_VERSION = "KEY_NEW_UPDATA_VERSION"; // 新版本是否已更新 以便侧边栏newflag闪烁
	
	public static final String KEY_BOTTOM_TIPS_FLAG = "KEY_BOTTOM_TIPS_FLAG";//判断是否有此标记,有的话,就说明视频播放有过
	
	public static final String KEY_ALREADY_REMIND = "KEY_ALREADY_REMIND";
	public static final String VALUE_ALREADY_REMIND = "1";
	public static final String VALUE_INIT_REMIND = "0";	
	
	public static final String KEY_HELP = "KEY_HELP";
	public static final String DOWNLOAD_COUNT = "DOWNLOAD_COUNT";
	public static final String VALUE_HELP = "1";
	
	public static final String KEY_QIYI_COM = "KEY_QIYI_COM";
	
	public static final String BOOT_PIC_START_DATE = "BOOT_PIC_START_DATE";
	
	public static final String BOOT_PIC_END_DATE = "BOOT_PIC_END_DATE";
	
	public static final String BOOT_PIC_URL = "BOOT_PIC_URL";
	
	public static final String PUSH_MSG_ID = "PUSH_MSG_ID";
	
	public static final String PUSH_MSG_SERVER_OPEN_TYPE = "PUSH_MSG_SERVER_OPEN_TYPE";
	
	public static final String SOLO_NEW_CATEGORY_ALBUM_LIST = "SOLO_NEW_CATEGORY_ALBUM_LIST";
	
	/**
	 * 是否提示用户去追剧
	 */
	public static final String KEY_CHASE_REMIND = "KEY_CHASE_REMIND";
	/**
	 * 已经提示追剧过的专辑列表
	 */
	public static final String CHASE_REMINDED_LIST = "CHASE_REMINDED_LIST";
	
	/**
	 * 短信发送号码
	 */
	public static final String REGISTER_SMS_SEND_NUMBER = "REGISTER_SMS_SEND_NUMBER";
	
	/**
	 * 迷你播放器上次播放的video_info
	 */
	public static final String MINI_PLAYER_RECORD_CATEGORY = "MINI_PLAYER_RECORD_CATEGORY";
	
	/**
	 * 用于判断启动时在upgrade方法里面每个case执行依次
	 */
	public static final String UPGRADE_METHOD_EXECUTE_COUNT = "UPGRADE_METHOD_EXECUTE_COUNT";
	

	/**
	 * These are int values, but setChaseRemind stores the chosen int as its decimal String, so
	 * KEY_CHASE_REMIND holds a String entry, not an int.
	 */
	public static final int VALUE_CHASE_REMIND = 0;
	public static final int VALUE_CHASE_NOT_REMIND = 1;
	
	/**
	 * vip view 广告.
	 */
	public static final String VIP_VR = "VIP_VR";
	
	public static final String CATEGORY_TAG_UPTIME="CATEGORY_TAG_UPTIME";
	
	public static final String KEY_DOWNLOAD_SUCCESS_FIRST = "KEY_DOWNLOAD_SUCCESS_FIRST";

	/**
	 * 是否显示追剧提示
	 */
	public static final String SHOW_CHASE_PROMPT = "Show_Chase_prompt";
	
	/**
	 * 客户端打开推送的次数
	 */
	public static final String KEY_CLIENT_OPEN_MESSAGE = "CLIENT_OPEN_MESSAGE";
	/**
	 * 客户端类型 0:老用户;1:新手机用户;2:新3G用户;
	 */
	public static final String KEY_CLIENT_TYPE = "CLIENT_TYPE";

	public static final String SNS_LOGIN_TYPE = "SNS_LOGIN_TYPE";
	
	public static final String USER_CURRENT_RATE_TYPE = "USER_CURRENT_RATE_TYPE";
	
	public static final String USER_DOWNLOAD_RATE_TYPE = "USER_DOWNLOAD_RATE_TYPE";
	
	public static final String USER_DOWNLOAD_CHOICE_RATE_TYPE = "USER_DOWNLOAD_CHOICE_RATE_TYPE";
	
	/**
	 * ad广告信息.
	 */
	public static final String AD_INFO = "AD_INFO";
	
	public static final String KEY_INIT_SETTING = "KEY_INIT_SETTING";

	public static final String VALUE_INIT_SETTING_ALREADY = "1";

	/**
	 * setSettingQiMo and getSettingQiMo pass this constant as the key, not as a stored value, so
	 * its string names both the preference file and the entry.
	 */
	public static final String VALUE_SETTING_QiMo = "1";
	
	/**
	 * 广告下载URL
	 */
	public static final String KEY_AD_DOWNLOAD_URL = "KEY_AD_DOWNLOAD_URL";
	
	/**
	 * CPU频率
	 */
	public static final String KEY_CPU_CLOCK = "KEY_CPU_CLOCK";
	
	/**
	 * 显示用户能看的画质格式
	 */
	public static final String KEY_TSTYPE_FORMAT = "KEY_TSTYPE_FORMAT";
	
	public static final String KEY_SHOW_GPS_DIALOG = "KEY_SHOW_GPS_DIALOG";
	public static final String KEY_SHOW_VIP_FREE = "KEY_SHOW_VIP_FREE";

	public static final String KEY_INITAPP_ISCRASH = "KEY_INITAPP_ISCRASH";
	/**
	 * setIsCrashFlag and getIsCrashFlag store these as plain Strings under KEY_INITAPP_ISCRASH.
	 */
	public static final String VALUE_INITAPP_ISCRASH_CRASH =  "1";
	public static final String VALUE_INITAPP_ISCRASH_CRASH_NORMALEXIT = "0";

	/**
	 * Despite the VALUE_ prefix, this and VALUE_REMIND_INFO serve as keys:
	 * getIDFVInfo/saveIDFVInfo and getRemindInfo/setRemindInfo store under them.
	 */
	public static final String VALUE_IDFV_INFO = "VALUE_IDFV_INFO";

	/**
	 * 最近24小时内的播放提醒
	 */
	public static final String VALUE_REMIND_INFO = "VALUE_REMIND_INFO";

	
	/**
	 * 百度推送的用户ID
	 */
	public static final String baiduPushUserID = "baiduPushUserID";

	
	/**
	 * pps推荐下载安装次数
	 */
	public static final String recommendInstallPPSNumber = "recommendInstallPPSNumber";
	/**
	 * user table type is vip or not local vip .
	 */
	public static final String USER_TBLE_TYPE = "userTableType";
	/**
	 * 获得离线下载目录
	 */
	public final static String OFFLINE_DOWNLOAD_DIR = "offlineDownloadDir";
	/**
	 * p2p file:	ture p2p url:false.
	 */
	public final static String OFFLINE_DOWNLOAD_P2P_PROGRESS = "p2pfiledownloadprogress";
	/**
	 * playing resource type: unknow:0;local: 1;p2p 2;http 3;
	 */
	public final static String PLAYING_RESOURCE_TYPE = "playing_res_type";
	/**
	 * boot pic power by channel id and start date and end date.
	 */
	public static final String BOOT_PIC_START_DATE_CHANNEL = "BOOT_PIC_START_DATE_CHANNEL";
	/**
	 * The _CHANNEL keys are separate from BOOT_PIC_START_DATE, BOOT_PIC_END_DATE and BOOT_PIC_URL,
	 * so channel boot picture data sits in different files and does not overwrite the general
	 * entries.
	 */
	public static final String BOOT_PIC_END_DATE_CHANNEL = "BOOT_PIC_END_DATE_CHANNEL";
	public static final String BOOT_PIC_URL_CHANNEL = "BOOT_PIC_URL_CHANNEL";
	// { for boot pic by apk update
	public static final String BOOT_PIC_APK_PACKAGE_DATE_CHANNEL = "BOOT_PIC_APK_PACKAGE_DATE_CHANNEL";
	/**
	 * All three APK keys hold Strings, written and read by the *ForChannel accessors below.
	 */
	public static final String BOOT_PIC_APK_DOWNLOAD_URL_CHANNEL = "BOOT_PIC_APK_DOWNLOAD_URL_CHANNEL";
	public static final String BOOT_PIC_APK_NAME_DATE_CHANNEL = "BOOT_PIC_APK_NAME_DATE_CHANNEL";
	// }

	// { for tao bao ad
	public static final String TAO_BAO_AD_IS_SHOW = "TAO_BAO_AD_IS_SHOW";
	/**
	 * The TaoBao keys mix types: IS_SHOW is a boolean entry, the two URLs are Strings and
	 * TAO_BAO_AD_ID is an int; each key has to keep the type its accessor uses.
	 */
	public static final String TAO_BAO_AD_JUMP_URL = "TAO_BAO_AD_JUMP_URL";
	public static final String TAO_BAO_AD_IMG_URL = "TAO_BAO_AD_IMG_URL";
	public static final String TAO_BAO_AD_ID = "TAO_BAO_AD_ID";
	// }
	/**
	 * 自动继续播放下一集广告标志.
	 */
	public final static String AD_FALG = "AD_FLAG";
	
	/**
	 * 我的消息小红点显示
	 */
	public final static String NAVI_MY_REDBOLL_SHOWFLAG = "NAVI_MY_REDBOLL_SHOWFLAG";
	/**
	 * 我的状态栏消息提示小图标
	 */
	public final static String NAVI_MY_MESSAGE_SHOWFLAG = "NAVI_MY_MESSAGE_SHOWFLAG";
	/**
	 * so文件版本号
	 */
	public final static String VERSION_SO = "VERSION_SO";
	/**
	 * 第一次打开包下载so文件失败
	 */
	public final static String START_DOWNLOAD_SO_FILE = "START_DOWNLOAD_SO_FILE";
	/**
	 * 首次播放发现so文件不存在
	 */
	public final static String PLAY_VIDEO_NO_DOWNLOAD_SO_FILE = "NO_PLAY_VIDEO_DOWNLOAD_SO_FILE";
	/**
	 * 首页是否显示榜单
	 */
	public final static String IS_BILLBOARD_INDEX_SHOWN_STRDATA = "IS_BILLBOARD_INDEX_SHOWN_STRDATA";
	/**
	 * 导航处是否显示榜单
	 */
	public final static String IS_BILLBOARD_NAVI_SHOWN = "IS_BILLBOARD_NAVI_SHOWN";
	/**
	 * 榜单入口
	 */
	public final static String IS_BILLBOARD_ENTRANCE_SHOWN = "IS_BILLBOARD_ENTRANCE_SHOWN";
	/**
	 * 记录App错误重启次数
	 */
	public final static String IS_ERROR_RESTART_COUNT = "IS_ERROR_RESTART_COUNT";
	/**
	 * 是否是PID测试 - 偏向验证性质 
	 */
	public final static String TEST_PID = "TEST_PID";
	/**
	 * TEST_PID_Value holds a String, while TEST_PID is a boolean and QIYI_POINT_VALUE an int
	 * entry.
	 */
	public final static String TEST_PID_Value = "TEST_PID_Value";
	public final static String QIYI_POINT_VALUE = "QIYI_POINT_VALUE";
	/**
	 * 是否来自推送
	 */
	public final static String IS_IN_VIPPAY_FROM_PUSH = "IS_IN_VIPPAY_FROM_PUSH";
	/**
	 * baidu团购是否打开.
	 */
	public static final String IS_AD_BAIDU_TUAN_GOU_OPEN = "IS_BAIDU_TUNA_GOU_OPEN";
	/**
	 * 是否同意奇艺免责声明
	 */
	public static final String QIYI_DISCLAIMER = "QIYI_DISCLAIMER";
	/**
	 * 缓存频道列表
	 */
	public static final String CATEGORY_LIST = "CATEGORY_LIST";
	/**
	 * 缓存我的影视类型菜单
	 */
	public static final String MYMAIN_MENU =  "MYMAIN_MENU";
	/**
	 * 缓存发现类型菜单
	 */
	public static final String DISCOVERY_MENU = "DISCOVERY_MENU";
	/**
	 * The menu up-time keys are int entries, while MYMAIN_MENU and DISCOVERY_MENU are String
	 * entries.
	 */
	public static final String MYMAIN_MENU_UP_TIME =  "MYMAIN_MENU_UP_TIME";
	public static final String DISCOVERY_MENU_UP_TIME =    "DISCOVERY_MENU_UP_TIME";
	
	/**
	 * BOOT_IMAGE_SOURCE_UPDATE_TIME is, besides KEY_QIYI_COM, the only key this class stores as a
	 * long.
	 */
	public static final String BOOT_IMAGE_SOURCE = "BOOT_IMAGE_SOURCE";
	public static final String BOOT_IMAGE_SOURCE_UPDATE_TIME = "BOOT_IMAGE_SOURCE_UPDATE_TIME";
	
	/**
	 * 个人中心已点击共享获得奇豆按钮
	 * */
	public static final String HAVE_CLICK_UGC_LOGIN = "have_click_ugc_login";
	
	/**
	 * No accessor in this class reads or writes these two keys; callers use them with the generic
	 * set and get overloads.
	 */
	public static final String KEY_APK_SUC = "KEY_APK_SUC";
	public static final String KEY_QIYI_ID = "KEY_QIYI_ID"; //奇艺ID
	
	/**
	 * Written as a decimal String by setCurrentDayDownloadCount, not as an int entry, so it must
	 * be read through the String get as getCurrentDayDownloadCount does.
	 */
	public static final String KEY_CURRENT_DAY_DOWNLOAD_COUNT = "KEY_CURRENT_DAY_DOWNLOAD_COUNT";

	/**
	 * The date string is stored exactly as the caller formats it; no parsing or comparison happens
	 * here.
	 */
	public static final String KEY_CURRENT_DAY = "KEY_CURRENT_DAY";

	/**
	 * A boolean entry, read and written only through the boolean overloads.
	 */
	public static final String KEY_PLAYER_ADS_SLIENCE = "KEY_PLAYER_ADS_SLIENCE";
	
	/**
	 * A boolean entry, handled by setMySettingPushFeed and getMySettingPushFeed at the end of the
	 * class.
	 */
	public static final String MY_SETTING_PUSH_FEED = "MY_SETTING_PUSH_FEED"; //我的设置,是否收到推送通知
	
	public static final void setOfflineDownloadDir(Context ctx, String dir) {
		set(ctx, OFFLINE_DOWNLOAD_DIR, dir);
	}

	/**
	 * 获得离线下载目录
	 */
	public static final String getOfflineDownloadDir(Context ctx,
			String errorVaule) {
		// The directory string comes back as stored; errorVaule is returned only when the key is
		// missing or the context is null.
		return get(ctx, OFFLINE_DOWNLOAD_DIR, errorVaule);
	}
	
	/**
	 * The flag is stored as given; VALUE_INITAPP_ISCRASH_CRASH and
	 * VALUE_INITAPP_ISCRASH_CRASH_NORMALEXIT are the values declared for this key.
	 */
	public static final void setIsCrashFlag(Context ctx,String flag) {
		set(ctx, KEY_INITAPP_ISCRASH, flag);
	}

	public static final String getIsCrashFlag(Context ctx,
			String errorVaule) {
		return get(ctx, KEY_INITAPP_ISCRASH, errorVaule);
	}

	public static final void setBottomTipsFlag(Context context, String str) {
		set(context, KEY_BOTTOM_TIPS_FLAG, str);
	}

    /**
     * Returns errorValue until setBottomTipsFlag has written a String under KEY_BOTTOM_TIPS_FLAG.
     */
    public static final String getBottomTipsFlag(Context context, String errorValue) {
		return get(context, KEY_BOTTOM_TIPS_FLAG, errorValue);
	}

	/**
	 * Writes directly rather than through set(long): same file and key that overload would use,
	 * but opened with MODE_PRIVATE. Because of putLong, KEY_QIYI_COM must be read with getQIYICOM
	 * or the long get, since the String get would throw.
	 */
	public final static void setQIYICOM(Context context, long qiyiCom) {
		if (null != context) {
			SharedPreferences preferences = context.getSharedPreferences(
					KEY_QIYI_COM, Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putLong(KEY_QIYI_COM, qiyiCom);
			// commit runs synchronously on the calling thread, and its boolean result is not
			// passed back to the caller.
			editor.commit();
		}
	}

	/**
	 * Mirrors the long get overload: a null context or a null preferences object gives back
	 * errorValue unchanged.
	 */
	public final static long getQIYICOM(Context context, long errorValue) {

		if (null != context) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(KEY_QIYI_COM, Context.MODE_PRIVATE);
			if (null != sharedPreferences) {
				return sharedPreferences.getLong(KEY_QIYI_COM, errorValue);
			}
		}
		return errorValue;
	}
	
	
	/**
	 * The download count here is a String under DOWNLOAD_COUNT, independent of the int-as-String
	 * KEY_CURRENT_DAY_DOWNLOAD_COUNT counter.
	 */
	public static final void setDownloadCount(Context context,String count) {
		set(context, DOWNLOAD_COUNT, count);
	}

	public static final String getDownloadCount(Context context,
			String errorVaule) {
		return get(context, DOWNLOAD_COUNT, errorVaule);
	}

	/**
	 * The parameter name says alreadyRemind, but the value lands under KEY_HELP, the key getHelp
	 * reads.
	 */
	public static final void setHelp(Context ctx, String alreadyRemind) {
		set(ctx, KEY_HELP, alreadyRemind);
	}

	public static final String getHelp(Context ctx, String errorValue) {
		return get(ctx, KEY_HELP, errorValue);
	}

	/**
	 * Stores under KEY_ALREADY_REMIND; VALUE_ALREADY_REMIND and VALUE_INIT_REMIND are the values
	 * declared for it.
	 */
	public static final void setSettingAlreadyRemind(Context ctx, String alreadyRemind) {
		set(ctx, KEY_ALREADY_REMIND, alreadyRemind);
	}

	public static final String getSettingAlreadyRemind(Context ctx, String defaultValue) {
		return get(ctx, KEY_ALREADY_REMIND, defaultValue);
	}

	/**
	 * Takes no value and always writes VALUE_CREATE_SHORT, so the entry marks that the step
	 * happened; hasKey(ctx, KEY_CREATE_SHORT) can test for it.
	 */
	public static final void setCreateShort(Context ctx) {
		set(ctx, KEY_CREATE_SHORT, VALUE_CREATE_SHORT);
	}


	/**
	 * 设置跳过片头
	 * 
	 * @param ctx
	 * @param play_skip
	 */
	public static final void setPlaySkip(Context ctx, String play_skip) {
		set(ctx, KEY_PLAY_HAS_SKIP, play_skip);
	}

	/**
	 * 设置提示相关
	 * 
	 * @param ctx
	 * @param remain
	 */
	public static final void setSettingRemain(Context ctx, String remain) {
		set(ctx, KEY_SETTING_REMIND, remain);
	}

	/**
	 * Writes and reads the same String key as getSettingFloatingShow; VALUE_FLOATING_SHOW_NO is
	 * the declared value.
	 */
	public static final void setSettingFloatingShow(Context ctx,
			String floatingShow) {
		set(ctx, KEY_SETTING_FLOATING_SHOW, floatingShow);
	}

	public static final String getSettingFloatingShow(Context ctx,
			String errorValue) {
		return get(ctx, KEY_SETTING_FLOATING_SHOW, errorValue);
	}

	/**
	 * Stored as a String under KEY_SETTING_PUSH_MSG_OFF; VALUE_PUSH_MSG_OFF is the declared value
	 * for it.
	 */
	public static final void setSettingPushMsgOff(Context ctx, String pushMsgOff) {
		set(ctx, KEY_SETTING_PUSH_MSG_OFF, pushMsgOff);
	}

	public static final String getSettingPushMsgOff(Context ctx,
			String errorValue) {
		return get(ctx, KEY_SETTING_PUSH_MSG_OFF, errorValue);
	}

	/**
	 * Reads the entry setSettingRemain writes; the getter and setter names share that spelling.
	 */
	public static final String getSettingRemain(Context ctx, String errorVaule) {
		return get(ctx, KEY_SETTING_REMIND, errorVaule);
	}

	public static final void setSettingAllow(Context ctx, String allow) {
		set(ctx, KEY_SETTING_ALLOW, allow);
	}

	public static final String getSettingAllow(Context ctx, String errorVaule) {
		return get(ctx, KEY_SETTING_ALLOW, errorVaule);
	}

	/**
	 * 设置跳过片头
	 * 
	 * @param ctx
	 * @param skip
	 */
	public static final void setSettingSkip(Context ctx, String skip) {
		set(ctx, KEY_SETTING_SKIP, skip);
	}

	public static final String getSettingSkip(Context ctx, String errorVaule) {
		return get(ctx, KEY_SETTING_SKIP, errorVaule);
	}

	/**
	 * 设置设备类型,为空时使用默认值
	 * 
	 * @param ctx
	 * @param deviceType
	 */
	public static final void setDeviceType(Context ctx, String deviceType) {

		// An empty argument is swapped for VALUE_DEVICE_TYPE before storing, so after any
		// setDeviceType call getDeviceType returns a stored value rather than its errorValue.
		if (StringUtils.isEmpty(deviceType)) {
			deviceType = VALUE_DEVICE_TYPE;
		}
		set(ctx, KEY_DEVICE_TYPE, deviceType);
	}

	public final static String getDeviceType(Context ctx, String errorValue) {
		return get(ctx, KEY_DEVICE_TYPE, errorValue);
	}

	/**
	 * errorValue is made a String so it can be the fallback of the String get. For example,
	 * errorValue 5 with no entry yields "5", which then goes to StringUtils.toInt. toInt's second
	 * argument is the fixed 0, whatever errorValue was.
	 */
	public static final int getCurrentDayDownloadCount(Context ctx, int errorValue) {
		String count = get(ctx, KEY_CURRENT_DAY_DOWNLOAD_COUNT, errorValue + "");	
		return StringUtils.toInt(count, 0);
	}

	/**
	 * Stored with count + "" as a String entry, which is what getCurrentDayDownloadCount expects;
	 * using set(int) here would make that String read throw.
	 */
	public static final void setCurrentDayDownloadCount(Context ctx,int count) {
		set(ctx, KEY_CURRENT_DAY_DOWNLOAD_COUNT, count + "");
	}
	
	/**
	 * Unlike the counters around it, the cache volume is a real int entry, read through the int
	 * get.
	 */
	public static final int getCacheVolume(Context ctx, int errorValue) {
		return get(ctx, KEY_CACHE_VOLUME, errorValue);
	}

	public static final void setCacheVolume(Context ctx,int volume) {
		set(ctx, KEY_CACHE_VOLUME, volume);
	}
	
	public static final String getCurrentDay(Context ctx, String errorValue) {
		return get(ctx, KEY_CURRENT_DAY, errorValue);
	}
	
	public static final void setCurrentDay(Context ctx,String dateStr) {
		set(ctx, KEY_CURRENT_DAY, dateStr);
	}
	
	/**
	 * 获取播放器广告静音是否打开标志
	 * @param ctx
	 * @return
	 */
	public static final boolean getAdsSlience(Context ctx, boolean errorValue) {
		// Boolean entry; errorValue is returned when the flag has never been saved or the context
		// is null.
		return get(ctx, KEY_PLAYER_ADS_SLIENCE, errorValue);
	}
	/**
	 * 保存播放器广告静音是否打开标志
	 * @param ctx
	 */
	public static final void setAdsSlience(Context ctx,boolean isSlience) {
		set(ctx, KEY_PLAYER_ADS_SLIENCE, isSlience);
	}

	/**
	 * The second argument is the fallback, not a value to store, despite being named pushMsgId.
	 */
	public static final String getPushMsgId(Context ctx, String pushMsgId) {
		return get (ctx, PUSH_MSG_ID, pushMsgId);
	}
	
	public static final void setPushMsgId(Context ctx, String pushMsgId) {
		set(ctx, PUSH_MSG_ID, pushMsgId);
	}
	
	/**
	 * The int fallback goes in as a String; the stored or fallback text then goes to
	 * StringUtils.toInt with 3 as its second argument, where the other int-as-String readers pass
	 * 0.
	 */
	public static final int getPushMsgServerOpenType (Context ctx, int pushTag) {
		
		String pushTagStr = get (ctx, PUSH_MSG_SERVER_OPEN_TYPE, pushTag + "");
		return StringUtils.toInt(pushTagStr, 3);
		 
	}
	
	/**
	 * Saved as a String entry so that getPushMsgServerOpenType's String read matches the stored
	 * type.
	 */
	public static final void setPushMsgServerOpenType (Context ctx, int pushTag) {
		set(ctx, PUSH_MSG_SERVER_OPEN_TYPE, pushTag + "");
	}
	
	/**
	 * Start date, end date and URL are three separate String entries, each in its own file;
	 * nothing here keeps them in step.
	 */
	public static final String getBootPicStartDate(Context ctx, String errorVaule) {
		return get(ctx, BOOT_PIC_START_DATE, errorVaule);
	}

	public static final void setBootPicStartDate(Context ctx, String startDate) {
		set(ctx, BOOT_PIC_START_DATE, startDate);
	}

	public static final String getBootPicEndDate(Context ctx, String errorVaule) {
		return get(ctx, BOOT_PIC_END_DATE, errorVaule);
	}

	public static final void setBootPicEndDate(Context ctx, String endData) {
		set(ctx, BOOT_PIC_END_DATE, endData);
	}
	
	public static final String getBootPicUrl(Context ctx, String errorVaule) {
		return get(ctx, BOOT_PIC_URL, errorVaule);
		
	}
	
	public static final void setBootPicUrl(Context ctx, String bootPicU) {
		set(ctx, BOOT_PIC_URL, bootPicU);
	}
	
	/**
	 * Holds a JSON text (per setSoloNewCategoryAlbumList's parameter) as an unparsed String.
	 */
	public static final String getSoloNewCategoryAlbumList(Context ctx, String errorVaule) {
		return get(ctx, SOLO_NEW_CATEGORY_ALBUM_LIST, errorVaule);
		
	}
	
	public static final void setSoloNewCategoryAlbumList(Context ctx, String json) {
		 set(ctx, SOLO_NEW_CATEGORY_ALBUM_LIST, json);
	}
	
	/**
	 * 是否提示用户追剧
	 * @param ctx
	 * @return
	 */
	public static final int getChaseRemind(Context ctx, int errorVaule) {
		String remindStr = get(ctx, KEY_CHASE_REMIND, errorVaule + "");
		return StringUtils.toInt(remindStr, 0);
		
	}
	
	/**
	 * 设置是否提示用户追剧
	 * @param ctx
	 */
	public static final void setChaseRemind(Context ctx, int remind) {
		set(ctx, KEY_CHASE_REMIND, remind + "");
	}
	
	/**
	 * 已经提示用户去追剧的专辑列表
	 * @param ctx
	 * @return
	 */
	public static final String getChaseRemindedList(Context ctx, String errorVaule) {
		// Returns the reminded list as one stored String; any splitting or parsing is left to the
		// caller.
		return get (ctx, CHASE_REMINDED_LIST, errorVaule);
	}
	
	/**
	 *设置已经提示用户去追剧的专辑列表 
	 * @param ctx
	 */
	public static final void setChaseRemindedList(Context ctx, String list) {
		 set (ctx, CHASE_REMINDED_LIST, list);
	}
	
	/**
	 * Plain String entry; errorVaule is returned when nothing has been saved.
	 */
	public static final String getRegisterSmsSendNumber(Context ctx, String errorVaule) {
		return get (ctx, REGISTER_SMS_SEND_NUMBER, errorVaule);
	}
	
	public static final void setRegisterSmsSendNumber(Context ctx, String number) {
		 set (ctx, REGISTER_SMS_SEND_NUMBER, number);
	}
	
	/**
	 * 获得TAG时间
	 * @return
	 */
	public static final String getCategoryTagUpTime(Context context,String errorValue) {
		// The up-time is kept as an opaque String; no date or number conversion happens here.
		return get(context, CATEGORY_TAG_UPTIME, errorValue);
	}
	
	/**
	 * 保存TAG更新时间
	 */
	public static final void setCategoryTagUpTime(Context context,String value) {
		set(context, CATEGORY_TAG_UPTIME, value);
	}
	
	/**
	 * VIP VIEW 参数.
	 * @param ctx
	 * @param errorVaule
	 */
	public static final String getVipvr(Context ctx, String errorVaule) {
		// Returns the stored VIP_VR String, or errorVaule when absent.
		return get(ctx, VIP_VR, errorVaule);
	}

	public static final void setVipvr(Context ctx, String str) {
		set(ctx, VIP_VR, str);
	}
	/**
	 * 这里将设为用户是否想要的选择.
	 * @param ctx
	 * @param flag
	 */
	public static final void setShowChasePrompt(Context ctx, boolean flag) {
		set(ctx, SHOW_CHASE_PROMPT, flag);
	}
	/**
	 * 是否显示追剧提示
	 * @param ctx
	 * @return
	 */
	public static final boolean getShowChasePrompt(Context ctx, boolean defaultValue) {
		return get(ctx, SHOW_CHASE_PROMPT, defaultValue);
	}
	
	/**
	 * 设置mini播放器坐标
	 * @param ctx
	 * @param x
	 */
	public static final void setMiniLogoViewX(Context ctx,int x){
		// Uses the int overload, so the coordinate is an int entry and the paired getter must also
		// use ints.
		set (ctx, KEY_SETTING_MINI_LOGOVIEW_X, x);
	}
	
	public static final int getMiniLogoViewX(Context ctx, int defaultValue){
		return get(ctx, KEY_SETTING_MINI_LOGOVIEW_X, defaultValue);
	}
	
	public static final void setMiniLogoViewY(Context ctx,int y){
		set (ctx, KEY_SETTING_MINI_LOGOVIEW_Y, y);
	}
	
	public static final int getMiniLogoViewY(Context ctx, int defaultValue){
		return get(ctx, KEY_SETTING_MINI_LOGOVIEW_Y, defaultValue);
	}
	

	/**
	 * The video view coordinates are kept apart from the logo view ones under their own keys.
	 */
	public static final void setMiniVideoViewViewX(Context ctx,int x){
		set (ctx, KEY_SETTING_MINI_VIDOVIEW_X, x);
	}
	
	public static final int getMiniVideoViewViewX(Context ctx,int defaultValue){
		return get(ctx, KEY_SETTING_MINI_VIDOVIEW_X, defaultValue);
	}
	
	public static final void setMiniVideoViewViewY(Context ctx,int y){
		set (ctx, KEY_SETTING_MINI_VIDOVIEW_Y, y);
	}
	
	public static final int getMiniVideoViewViewY(Context ctx,int defaultValue){
		return get(ctx, KEY_SETTING_MINI_VIDOVIEW_Y, defaultValue);
	}
	
	/**
	 * Looks in the file named by key, where the set overloads write, so it reports whether the
	 * entry exists in any type. The context must be non-null, as there is no null check before
	 * getSharedPreferences.
	 */
	public static final boolean hasKey(Context context, String key) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(key, Context.MODE_PRIVATE);
		if (null != sharedPreferences) {
			return sharedPreferences.contains(key);
		}
		return false;
	}

	/**
	 * Opens a file of its own for this key with MODE_MULTI_PROCESS and writes one String. Passing
	 * null as value removes the entry, because putString with null acts like remove on
	 * SharedPreferences.
	 */
	public static void set(Context context, String key, String value) {

		if (null != context) {
			SharedPreferences preferences = context.getSharedPreferences(key,
					Context.MODE_MULTI_PROCESS);
			Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * Same per-key file as the String overload, but opened with MODE_PRIVATE; the stored long must
	 * later be read with the long get.
	 */
	public static void set(Context context, String key, long value) {

		if (null != context) {
			SharedPreferences preferences = context.getSharedPreferences(key,
					Context.MODE_MULTI_PROCESS);
			Editor editor = preferences.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	/**
	 * Int entries written here are read back by the int get; reading them through the String get
	 * throws ClassCastException.
	 */
	public static void set(Context context, String key, int value) {

		if (null != context) {
			SharedPreferences preferences = context.getSharedPreferences(key,
					Context.MODE_MULTI_PROCESS);
			Editor editor = preferences.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}
	
	/**
	 * Removes the entry from its per-key file; afterwards the getters return their fallback and
	 * hasKey returns false.
	 */
	public static void remove(Context context, String key) {

		if (null != context) {
			SharedPreferences preferences = context.getSharedPreferences(key,
					Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.remove(key);
			editor.commit();
		}
	}

	/**
	 * Returns errorValue only for a missing key, a null context or a null preferences object. If
	 * the key holds an int, long or boolean entry, getString throws ClassCastException instead of
	 * falling back.
	 */
	public static String get(Context context, String key, String errorValue) {

		if (null != context) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(key, Context.MODE_MULTI_PROCESS);
			if (null != sharedPreferences) {
				return sharedPreferences.getString(key, errorValue);
			}
		}
		return errorValue;
	}

	/**
	 * MODE_PRIVATE read of a long; an entry of another type makes getLong throw rather than return
	 * errorValue.
	 */
	public static long get(Context context, String key, long errorValue) {

		if (null != context) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(key, Context.MODE_PRIVATE);
			if (null != sharedPreferences) {
				return sharedPreferences.getLong(key, errorValue);
			}
		}
		return errorValue;
	}

	/**
	 * Overload choice depends on the static type of the fallback: an int literal picks this
	 * method, while errorValue + "" picks the String get.
	 */
	public static int get(Context context, String key, int errorValue) {

		if (null != context) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(key, Context.MODE_PRIVATE);
			if (null != sharedPreferences) {
				return sharedPreferences.getInt(key, errorValue);
			}
		}
		return errorValue;
	}

	/**
	 * Boolean entries go through this overload and the matching boolean get; nothing converts
	 * between the boolean and the String forms.
	 */
	public static void set(Context context, String key, boolean value) {

		if (null != context) {
			SharedPreferences preferences = context.getSharedPreferences(key,
					Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	/**
	 * Returns errorValue for a null context; otherwise getBoolean supplies the stored flag or
	 * errorValue when absent.
	 */
	public static boolean get(Context context, String key, boolean errorValue) {

		if (null != context) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(key, Context.MODE_PRIVATE);
			if (null != sharedPreferences) {
				return sharedPreferences.getBoolean(key, errorValue);
			}
		}
		return errorValue;
	}
	
	/**
	 * Int-as-String counter, same as the others: the fallback travels as text and toInt gets 0 as
	 * its second argument.
	 */
	public static final int getUpgradeMethodExecuteCount(Context ctx, int errorValue) {
		String countStr = get(ctx, UPGRADE_METHOD_EXECUTE_COUNT, errorValue + "");
		return StringUtils.toInt(countStr, 0);
	}

	public static final void setUpgradeMethodExecuteCount(Context ctx,int count) {
		set(ctx, UPGRADE_METHOD_EXECUTE_COUNT, count + "");
	}
	
	/**
	 * 获取最近 客户端打开推送的次数
	 * @param ctx
	 * @param errorValue
	 * @return
	 */
	public static final int getClientOpenMessage(Context ctx, int errorValue) {
		// Reads the count that setClientOpenMessage saved as a decimal String.
		String countStr = get(ctx, KEY_CLIENT_OPEN_MESSAGE, errorValue + "");
		return StringUtils.toInt(countStr, 0);
	}
	/**
	 * 设置最近 客户端打开推送的次数
	 * @param ctx
	 * @param count
	 */
	public static final void setClientOpenMessage(Context ctx,int count) {
		set(ctx, KEY_CLIENT_OPEN_MESSAGE, count + "");
	}
	
	/**
	 * 获取客户端类型
	 * @param ctx
	 * @param errorValue
	 * @return
	 */
	public static final int getClientType(Context ctx, int errorValue) {
		// Client type codes are stored as decimal Strings; toInt gets 0 as its second argument.
		String countStr = get(ctx, KEY_CLIENT_TYPE, errorValue + "");
		return StringUtils.toInt(countStr, 0);
	}
	/**
	 * 设置客户端类型
	 * @param ctx
	 * @param count
	 */
	public static final void setClientType(Context ctx,int count) {
		set(ctx, KEY_CLIENT_TYPE, count + "");
	}
	
	/**
	 * 获取当前视频的显示码率
	 * @return
	 */
	public static int getUserCurrentRateType() {
		// Uses the static QYVedioLib.s_globalContext instead of a parameter; if that is null, the
		// int get returns 0.
		return SharedPreferencesFactory.get(QYVedioLib.s_globalContext, USER_CURRENT_RATE_TYPE, 0);
	}

	/**
	 * 设置当前视频的显示码率
	 */
	public static void setUserCurrentRateType(int type) {
		// With a null global context the int set does nothing, so the rate type is not saved.
		SharedPreferencesFactory.set(QYVedioLib.s_globalContext, USER_CURRENT_RATE_TYPE, type);
	}
	
	/**
	 * 获取当前视频的缓存码率
	 * @return
	 */
	public static int getUserDownloadRateType() {
		// Same pattern as getUserCurrentRateType, but under USER_DOWNLOAD_RATE_TYPE.
		return SharedPreferencesFactory.get(QYVedioLib.s_globalContext, USER_DOWNLOAD_RATE_TYPE, 0);
	}

	/**
	 * 设置当前视频的缓存码率
	 */
	public static void setUserDownloadRateType(int type) {
		SharedPreferencesFactory.set(QYVedioLib.s_globalContext, USER_DOWNLOAD_RATE_TYPE, type);
	}
	
	/**
	 * 获取当前视频的离线下载码率
	 * @return
	 */
	public static int getUserDownloadChoiceRateType() {
		// Same pattern again, under USER_DOWNLOAD_CHOICE_RATE_TYPE; the three rate types are
		// independent int entries.
		return SharedPreferencesFactory.get(QYVedioLib.s_globalContext, USER_DOWNLOAD_CHOICE_RATE_TYPE, 0);
	}

	/**
	 * 设置当前视频的离线下载码率
	 */
	public static void setUserDownloadChoiceRateType(int type) {
		SharedPreferencesFactory.set(QYVedioLib.s_globalContext, USER_DOWNLOAD_CHOICE_RATE_TYPE, type);
	}

	public final static void setInitSetting(Context ctx, String initSetting){
		set(ctx, KEY_INIT_SETTING, initSetting);
	}
	
	/**
	 * VALUE_INIT_SETTING_ALREADY is the value declared for this key; the getter returns whatever
	 * String was stored.
	 */
	public static final String getInitSetting(Context ctx, String errorVaule) {
		return get(ctx, KEY_INIT_SETTING, errorVaule);
	}
	
	public final static void setADdownloadUrl(Context ctx, String AddownloadUrl){
		set(ctx, KEY_AD_DOWNLOAD_URL, AddownloadUrl);
	}
	
	/**
	 * Plain String read; errorValue is returned when no download URL has been saved.
	 */
	public static final String getADdownloadUrl(Context ctx, String errorValue) {
		return get(ctx, KEY_AD_DOWNLOAD_URL, errorValue);
	}
	
	public static final void setSettingGpsLocOff(Context ctx, String gpsLocModel) {
		set(ctx, KEY_SETTING_GPS_LOC_OFF, gpsLocModel);
	}

	/**
	 * Stored as a String under KEY_SETTING_GPS_LOC_OFF; VALUE_GPS_LOC_OFF is the declared value.
	 */
	public static final String getSettingGpsLocOff(Context ctx,
			String errorValue) {
		return get(ctx, KEY_SETTING_GPS_LOC_OFF, errorValue);
	}
	
	public static final void setCPUClock(Context ctx,String clock){
		set(ctx, KEY_CPU_CLOCK, clock);
	}
	
	/**
	 * The clock is a String entry; the caller does any numeric parsing.
	 */
	public static final String   getCPUClock(Context ctx,String errorValue){
		return get(ctx, KEY_CPU_CLOCK, errorValue);
	}
	
	public static final void setTSTypeFormat(Context ctx,String format){
		set(ctx, KEY_TSTYPE_FORMAT, format);
	}
	
	/**
	 * Format string stored and returned as is.
	 */
	public static final String   getTSTypeFormat(Context ctx,String errorValue){
		return get(ctx, KEY_TSTYPE_FORMAT, errorValue);
	}

	/**
	 * Reads under VALUE_REMIND_INFO, the same constant setRemindInfo writes to.
	 */
	public static final String getRemindInfo(Context ctx,String errorValue) {
		return get(ctx, VALUE_REMIND_INFO, errorValue);
	}
	
	public static final void setRemindInfo(Context ctx,String remindInfo) {
		set(ctx, VALUE_REMIND_INFO, remindInfo);
	}
	
	/**
	 * Returns defaultValue until setBaiduPushUserID has saved a String.
	 */
	public static final String getBaiduPushUserID(Context ctx,String defaultValue){
		return get(ctx, baiduPushUserID, defaultValue);
	}
	
	public static final void setBaiduPushUserID(Context ctx,String str) {
		set(ctx, baiduPushUserID, str);
	}
	
	
	public static final void setSettingQiMo(Context ctx,String value) {
		set(ctx, VALUE_SETTING_QiMo, value);
	}
	
	/**
	 * Reads the entry setSettingQiMo wrote, under the same constant used as the key.
	 */
	public static final String getSettingQiMo(Context ctx,String defaultValue) {
		return get(ctx, VALUE_SETTING_QiMo, defaultValue);
	}
	
	/**
	 * The value parameter is the fallback, returned when no IDFV String is stored.
	 */
	public static final String getIDFVInfo(Context ctx,String value) {
		return get(ctx, VALUE_IDFV_INFO, value);
	}
	public static final void saveIDFVInfo(Context ctx,String value) {
		set(ctx, VALUE_IDFV_INFO, value);
	}
	
	/**
	 * Int entry; the count is kept exactly as passed to setRecommendInstallPPSNumber.
	 */
	public static final int getRecommendInstallPPSNumber(Context ctx, int errorValue) {
		return get(ctx, recommendInstallPPSNumber, errorValue);
	}
	
	public static final void setRecommendInstallPPSNumber(Context ctx, int value) {
		set(ctx, recommendInstallPPSNumber, value);
	}
	
	/**
	 * Int entry under the key USER_TBLE_TYPE, whose string is userTableType.
	 */
	public static final int getUserTableType(Context ctx, int errorValue) {
		return get(ctx, USER_TBLE_TYPE, errorValue);
	}

	public static final void setUserTableType(Context ctx, int type) {
		set(ctx, USER_TBLE_TYPE, type);
	}

	public static final String getBootPicStartDateForChannel(Context ctx, String errorVaule) {
		return get(ctx, BOOT_PIC_START_DATE_CHANNEL, errorVaule);
	}

	public static final void setBootPicStartDateForChannel(Context ctx, String startDate) {
		set(ctx, BOOT_PIC_START_DATE_CHANNEL, startDate);
	}

	public static final String getBootPicEndDateForChannel(Context ctx, String errorVaule) {
		return get(ctx, BOOT_PIC_END_DATE_CHANNEL, errorVaule);
	}

	public static final void setBootPicEndDateForChannel(Context ctx, String endData) {
		set(ctx, BOOT_PIC_END_DATE_CHANNEL, endData);
	}
	
	public static final String getBootPicUrlForChannel(Context ctx, String errorVaule) {
		return get(ctx, BOOT_PIC_URL_CHANNEL, errorVaule);
		
	}
	
	public static final void setBootPicUrlForChannel(Context ctx, String bootPicU) {
		set(ctx, BOOT_PIC_URL_CHANNEL, bootPicU);
	}
	
	/**
	 * The channel APK date, download URL and name are three separate String entries with no link
	 * between them.
	 */
	public static final String getBootPackgeDateForChannel(Context ctx, String errorVaule) {
		return get(ctx, BOOT_PIC_APK_PACKAGE_DATE_CHANNEL, errorVaule);
		
	}
	
	public static final void setBootPackgeDateForChannel(Context ctx, String bootPicU) {
		set(ctx, BOOT_PIC_APK_PACKAGE_DATE_CHANNEL, bootPicU);
	}
	
	public static final String getBootApkDownloadUrlForChannel(Context ctx, String errorVaule) {
		return get(ctx, BOOT_PIC_APK_DOWNLOAD_URL_CHANNEL, errorVaule);
		
	}
	
	public static final void setBootApkDownloadUrlForChannel(Context ctx, String bootPicU) {
		set(ctx, BOOT_PIC_APK_DOWNLOAD_URL_CHANNEL, bootPicU);
	}
	
	public static final String getBootApkNameForChannel(Context ctx, String errorVaule) {
		return get(ctx, BOOT_PIC_APK_NAME_DATE_CHANNEL, errorVaule);
		
	}
	
	public static final void setBootApkNameForChannel(Context ctx, String bootPicU) {
		set(ctx, BOOT_PIC_APK_NAME_DATE_CHANNEL, bootPicU);
	}
	
	/**
	 * defaultVal is a Boolean that is unboxed to pick the boolean get, so a null defaultVal throws
	 * NullPointerException.
	 */
	public final static boolean getTaoBaoAdIsShow(Context ctx, Boolean defaultVal){
		return get(ctx, TAO_BAO_AD_IS_SHOW, defaultVal);
	}
	
	/**
	 * The Boolean is unboxed to reach the boolean set overload; a null show throws
	 * NullPointerException before anything is written.
	 */
	public final static void setTaoBaoAdIsShow(Context ctx, Boolean show){
		set(ctx, TAO_BAO_AD_IS_SHOW, show);
	}
	
	public final static String getTaoBaoAdUrl(Context ctx, String url){
		return get(ctx, TAO_BAO_AD_JUMP_URL, url);
	}
	
	public final static void setTaoBaoAdUrl(Context ctx, String url){
		set(ctx, TAO_BAO_AD_JUMP_URL, url);
	}
	
	public final static String getTaoBaoAdImgUrl(Context ctx, String url){
		return get(ctx, TAO_BAO_AD_IMG_URL, url);
	}
	
	public final static void setTaoBaoAdImgUrl(Context ctx, String url){
		set(ctx, TAO_BAO_AD_IMG_URL, url);
	}
	
	/**
	 * Int entry, distinct from the String URL entries stored for the same ad.
	 */
	public final static int getTaoBaoAdId(Context ctx, int defaultVal){
		return get(ctx, TAO_BAO_AD_ID, defaultVal);
	}
	
	public final static void setTaoBaoAdId(Context ctx, int defaultVal){
		set(ctx, TAO_BAO_AD_ID, defaultVal);
	}
	
	/**
	 * The value parameter is the fallback; the entry is stored under the AD_FLAG string via the
	 * AD_FALG constant.
	 */
	public static final String getAdFlag(Context ctx,String value){
		return get(ctx, AD_FALG, value);
	}
	public static final void setAdFlag(Context ctx,String value){
		set(ctx, AD_FALG, value);
	}
	
	/**
	 * Both so-file flags are int entries, while the so version at VERSION_SO is a String.
	 */
	public static final int getDownloadSoFlag(Context ctx,int value){
		return get(ctx, START_DOWNLOAD_SO_FILE, value);
	}
	
	public static final void setDownloadSoFlag(Context ctx,int value){
		set(ctx, START_DOWNLOAD_SO_FILE, value);
	}
	
	public static final int getSoFileFlag(Context ctx,int value){
		return get(ctx, PLAY_VIDEO_NO_DOWNLOAD_SO_FILE, value);
	}
	public static final void setSoFileFlag(Context ctx,int value){
		set(ctx, PLAY_VIDEO_NO_DOWNLOAD_SO_FILE, value);
	}
	
	public static final String getSoFileVersion(Context ctx,String value){
		return get(ctx, VERSION_SO, value);
	}
	public static final void setSoFileVersion(Context ctx,String value){
		set(ctx, VERSION_SO, value);
	}
	
	/**
	 * 获取是否是PID测试
	 * @param ctx
	 * @param value
	 * @return
	 */
	public static final boolean getTestPid(Context ctx,boolean value){
		// Boolean entry; the value argument is returned when the flag is absent.
		return get(ctx, TEST_PID, value);
	}
	
	/**
	 * 设置是否是PID测试
	 * @param ctx
	 * @param value
	 */
	public static final void setTestPid(Context ctx,boolean value){
		set(ctx, TEST_PID, value);
	}
	/**
	 * 获取PID的值
	 * @param ctx
	 * @param value
	 * @return
	 */
	public static final String getTestPidValue(Context ctx,String value){
		// String entry holding the PID value, separate from the boolean TEST_PID flag.
		return get(ctx, TEST_PID_Value, value);
	}
	/**
	 * 设置PID的值
	 * @param ctx
	 * @param value
	 */
	public static final void setTestPidValue(Context ctx, String value){
		set(ctx,TEST_PID_Value,value);
	}
	
	/**
	 * 获取错误重启的次数
	 * @param ctx
	 * @param value
	 * @return
	 */
	public static final int getErrorReStartCount(Context ctx,int value){
		// Int entry under IS_ERROR_RESTART_COUNT, read directly, not via the int-as-String
		// pattern.
		return get(ctx, IS_ERROR_RESTART_COUNT, value);
	}
	
	/**
	 * 设置错误重启的次数
	 * @param ctx
	 * @param value
	 */
	public static final void setErrorReStartCount(Context ctx,int value){
		set(ctx, IS_ERROR_RESTART_COUNT, value);
	}
	
	/**
	 * Int entry; value is returned when no points have been stored.
	 */
	public static final int getQiyiPointValue(Context ctx,int value){
		return get(ctx, QIYI_POINT_VALUE, value);
	}
	
	/**
	 * 设置奇艺积分值
	 * @param ctx
	 * @param value
	 */
	public static final void setQiyiPointValue(Context ctx,int value){
		set(ctx, QIYI_POINT_VALUE, value);
	}
	
	/**
	 * Boolean entry; value is the fallback for a missing entry or null context.
	 */
	public static final boolean getQiyiDisclaimer(Context ctx,boolean value){
		return get(ctx, QIYI_DISCLAIMER, value);
	}
	
	/**
	 * 设置是否同意奇艺免责声明
	 * @param ctx
	 * @param value
	 */
	public static final void setQiyiDisclaimer(Context ctx,boolean value){
		set(ctx, QIYI_DISCLAIMER, value);
	}
	
	public static final void setNaviMyRedBoll(Context ctx, boolean value){
		set(ctx,NAVI_MY_REDBOLL_SHOWFLAG,value);
	}
	/**
	 * Boolean entry under NAVI_MY_REDBOLL_SHOWFLAG, separate from NAVI_MY_MESSAGE_SHOWFLAG.
	 */
	public static final boolean getNaviMyRedBoll(Context ctx,boolean value){
		return get(ctx, NAVI_MY_REDBOLL_SHOWFLAG,value);
	}
	
	public static final String getMyMenuInfo(Context ctx,String errorValue) {
		return get(ctx, MYMAIN_MENU, errorValue);
	}
	
	public static final void  setMyMenuInfo(Context ctx,String str) {
		set(ctx, MYMAIN_MENU, str);
	}
	
	/**
	 * Returns the cached discovery menu String, or errorValue when none is saved.
	 */
	public static final String GetDiscoveryInfo(Context ctx,String errorValue) {
		return get(ctx, DISCOVERY_MENU, errorValue);
	}
	
	public static final void setDiscoveryMenu(Context ctx,String str) {
		set(ctx, DISCOVERY_MENU, str);
	}
	/**
	 * Despite the name str, the parameter is an int and goes through the int overload, matching
	 * getMyMenuUpTimeInfo.
	 */
	public static final void  setMyMenuUpTimeInfo(Context ctx,int str) {
		set(ctx, MYMAIN_MENU_UP_TIME, str);
	}
	
	public static final int getMyMenuUpTimeInfo(Context ctx,int defaultValue) {
		return get(ctx, MYMAIN_MENU_UP_TIME, defaultValue);
	}
	public static final void setDiscoveryMenuUpTimeInfo(Context ctx,int time) {
		set(ctx, DISCOVERY_MENU_UP_TIME, time);
	}
	
	/**
	 * Int read; it must stay paired with setDiscoveryMenuUpTimeInfo's int write.
	 */
	public static final int GetDiscoveryUpTimeInfo(Context ctx,int defaultValue) {
		return get(ctx, DISCOVERY_MENU_UP_TIME, defaultValue);
	}
	/**
	 * 设置我的消息状态-状态栏提示小黄点
	 * @param ctx
	 * @param flag
	 */
	public static final void setMyMessageNew(Context ctx, boolean flag){
		set(ctx, NAVI_MY_MESSAGE_SHOWFLAG, flag);
	}
	/**
	 * Boolean entry set by setMyMessageNew; defaultValue comes back when unset.
	 */
	public static final boolean getMyMessageNew(Context ctx, boolean defaultValue){
		return get(ctx, NAVI_MY_MESSAGE_SHOWFLAG, defaultValue);
	}

	public static final void setBootImageSource(Context ctx, String imageSource) {
		set(ctx, BOOT_IMAGE_SOURCE, imageSource);
	}
	
	public static final String getBootImageSource(Context ctx, String errorVaule) {
		return get(ctx, BOOT_IMAGE_SOURCE, errorVaule);
	}
	
	/**
	 * Uses the long overload, so the update time must be read back with
	 * getBootImageSourceUpdateTime's long fallback.
	 */
	public static final void setBootImageSourceUpdateTime(Context ctx, long updateTime){
		set(ctx, BOOT_IMAGE_SOURCE_UPDATE_TIME, updateTime);
	}
	
	public static final long getBootImageSourceUpdateTime(Context ctx, long defaultTime){
		return get(ctx, BOOT_IMAGE_SOURCE_UPDATE_TIME, defaultTime);
	}
	
	/**
	 * String entry under MY_QISHENG_EDUACTION_PAGE; the setter's parameter name does not change
	 * what is stored.
	 */
	public static final String getMyQiShengEducationPage(Context ctx, String errorVaule) {
		return get(ctx, MY_QISHENG_EDUACTION_PAGE, errorVaule);
	}

	public static final void setMyQiShengEducationPage(Context ctx, String startDate) {
		set(ctx, MY_QISHENG_EDUACTION_PAGE, startDate);
	}
	
	public static final void setQiShengEducationPage(Context ctx, String page) {
		set(ctx, QISHENG_EDUACTION_PAGE, page);
	}
	
	/**
	 * Separate key from the MY_ variant, so the two pages are stored independently.
	 */
	public static final String getQiShengEducationPage(Context ctx, String defaultVal) {
		return get(ctx, QISHENG_EDUACTION_PAGE, defaultVal);
	}
	
	public static final void setMySettingPushFeed(Context ctx, boolean value){
		set(ctx, MY_SETTING_PUSH_FEED, value);
	}
	
	/**
	 * Boolean read; defaultValue is returned until setMySettingPushFeed has stored a value.
	 */
	public static final boolean getMySettingPushFeed(Context ctx, boolean defaultValue){
		return get(ctx, MY_SETTING_PUSH_FEED, defaultValue);
	}
}
