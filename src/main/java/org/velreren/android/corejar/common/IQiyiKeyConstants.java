/*
 * Collects the string keys and int values that senders and receivers put into Android intents:
 * extras keys, source identifiers, start types for the MP4 activity, broadcast actions and launch
 * parameters. Sender and receiver must use the same constant for a value to be found.
 */
package org.velreren.android.corejar.common;

/**
 * Intent传递时使用的key
 *
 */
public interface IQiyiKeyConstants {
	public static final String KEY_INTENT_VIEWOBJECT ="KEY_INTENT_VIEWOBJECT";
	public static final String KEY_INTENT_LOCAL_DATA ="KEY_INTENT_LOCAL_DATA";
	public static final String KEY_INTENT_PHONE_DOWNLOAD ="KEY_INTENT_PHONE_DOWNLOAD";
	
	/**
	 * The key string differs from the constant name, so lookups must go through this constant
	 * rather than its name.
	 */
	public static final String EXTRA_NAME_PLAYEXTRAOBJECT="EXTRA_NAME_FORSTATISTICS";
	public static final String EXTRA_NAME_CODE_RATE = "EXTRA_NAME_CODE_RATE";
	/**
	 * 标志来源于哪儿，如微信、网页等
	 */
	public static final String KEY_FROMTYPE = "KEY_FROMTYPE";

	/**
	 * identifier is the extras key; the constants after it are the values it may hold to mark
	 * where a launch came from.
	 */
	public static final String KEY_INTENT_IDENTIFIER_KEY="identifier";
	public static final String KEY_INTENT_IDENTIFIER_WEIXIN="weixinv1";
	public static final String KEY_INTENT_IDENTIFIER_HTML5="qymobile";
	public static final String KEY_INTENT_IDENTIFIER_BAIDU="aladdinv1";
	public static final String KEY_INTENT_IDENTIFIER_TENCENT_SOSO="tencentv1";
    public static final String KEY_INTENT_IDENTIFIER_91TABLE_WIDGET="table91widget";
	
	public static final String KEY_INTENT_IDENTIFIER_SHARE="qzshare";
	
	public static final String KEY_INTENT_IDENTIFIER_BAIDU_INAPPSEARCH="inappsearch";
	
	/**
	 * 来自第三方入口，如应用市场
	 */
	public static final String KEY_INTENT_IDENTIFIER_THIRDENTRANCE="coolpad";
	
	/**
	 * Key for an int start type; -1 is the default when no type applies.
	 */
	public static final String KEY_INTENT_MP4ACTIVITY_START_KEY_TYPE = "mp4activity_start_key_type";
	public static final int VALUE_INTENT_MP4ACTIVITY_START_VALUE_TYPE_DEFAULT = -1;
	/**
	 * WEIXIN and THIRDENTRANCE share the value 1, so a receiver reading this extra sees the same
	 * number for both.
	 */
	public static final int VALUE_INTENT_MP4ACTIVITY_START_VALUE_TYPE_WEIXIN = 1;
	public static final int VALUE_INTENT_MP4ACTIVITY_START_VALUE_TYPE_THIRDENTRANCE = 1;
	public static final int VALUE_INTENT_MP4ACTIVITY_START_VALUE_TYPE_LOWMEM = 2;
		
	public static final int VALUE_INTENT_MP4ACTIVITY_VIP_CHARGE = 3;
	
	
	/**
	 * 启动QIYIMP4ACTIVITY的广播
	 * 来自微信
	 */
	public static final String KEY_INTENT_ACTION_STARTPLAYACTIVITY_RECEIVER = "android.intent.action.qiyivideo.startplayerfromhtmlweixin";
	/**
	 * 启动QIYIMP4ACTIVITY的广播
	 * 来自第三方入口，如应用市场
	 */
	public static final String KEY_INTENT_ACTION_STARTPLAYACTIVITY_THIRDENTRANCE_RECEIVER = "android.intent.action.qiyivideo.startplayerfromThirdEntrance";
	
	/**
	 * QIYIMP4ACTIVITY启动时所需要的参数：aid，cid，tvid，order，identifier，other
	 */
	public static final String INTENT_PARAM_QIYI_PLAYER_SDK_ALBUMID="aid";
	/**
	 * These share the short keys named in the launch-parameter comment above; identifier equals
	 * KEY_INTENT_IDENTIFIER_KEY.
	 */
	public static final String INTENT_PARAM_QIYI_PLAYER_SDK_CID="cid";
	public static final String INTENT_PARAM_QIYI_PLAYER_SDK_TVID="tvid";
	public static final String INTENT_PARAM_QIYI_PLAYER_SDK_ORDER="order";
	public static final String INTENT_PARAM_QIYI_PLAYER_SDK_IDENTIFIER="identifier";
	public static final String INTENT_PARAM_QIYI_PLAYER_SDK_OTHER="other";
	/**
	 * Source markers for launches from a search entry and from a downloaded play, matched against
	 * intent values.
	 */
	public static final String KEY_INTENT_ACTION_FROM_BAIDUBILEIZHEN="baidubileizhen";
	public static final String KEY_INTENT_ACTION_FROM_PLAY_91="downloadPlayTo91";

}
