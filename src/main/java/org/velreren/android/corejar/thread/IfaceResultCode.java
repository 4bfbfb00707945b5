/*
 * Lists the response codes that callers compare against to decide whether an operation may go on.
 * Most interfaces return String codes, where A00000 means success, while the ad, GPS and
 * backend-service responses use int codes. The String codes are objects, so comparisons need
 * equals rather than ==.
 */
package org.velreren.android.corejar.thread;

/**
 * <b>所有接口返回的ResultCode接口类</b><br/>
 * 1，凡是有可能中途停止当前操作的resultCode都定义在这里.<br/>
 * 2，请不要定义除命令码相关的以外的常量.<br/>
 */
public interface IfaceResultCode {
	
	/**A00000 返回成功（数据正常）*/
	public final static String IFACE_CODE_A00000 = "A00000";
	public final static String IFACE_CODE_A00005 = "A00005";
	public final static String IFACE_CODE_P00105 = "P00105";
	public final static String IFACE_CODE_P00102 = "P00102";
	public final static String IFACE_CODE_P00104 = "P00104";
	public final static String IFACE_CODE_A00101 = "A00101";
	public final static String IFACE_CODE_Q00317 = "Q00317";
	public final static String IFACE_CODE_Q00318 = "Q00318";
	public final static String IFACE_CODE_Q00324 = "Q00324";
	public final static String IFACE_CODE_Q00325 = "Q00325";
	public final static String IFACE_CODE_Q00327 = "Q00327";
	public final static String IFACE_CODE_Q00328 = "Q00328";
	public final static String IFACE_CODE_Q00329 = "Q00329";
	public final static String IFACE_CODE_Q00338 = "Q00338";
	public final static String IFACE_CODE_Q00335 = "Q00335";
	public final static String IFACE_CODE_Q00336 = "Q00336";
	public final static String IFACE_CODE_Q00337 = "Q00337";
	public final static String IFACE_CODE_Q00346 = "Q00346";

	public final static String IFACE_CODE_Q00301 = "Q00301";
	public final static String IFACE_CODE_Q00302 = "Q00302";
	public final static String IFACE_CODE_Q00303 = "Q00303";
	public final static String IFACE_CODE_Q00304 = "Q00304";
	public final static String IFACE_CODE_Q00305 = "Q00305";
	
	/**
	 * 广告新接口返回的代码
	 */
	public final static int IFACE_CODE_NEWADINFO_1 = -1;
	/**
	 * These int codes are used as given, so -1000 appears both here as IFACE_CODE_NEWADINFO_1000
	 * and below as SERVICE_STOP_RESPCODE; a switch that used both as case labels would not
	 * compile.
	 */
	public final static int IFACE_CODE_NEWADINFO_999 = -999;
	public final static int IFACE_CODE_NEWADINFO_1000 = -1000;
	public final static int IFACE_CODE_GETGPSINFO_122 = 122;
	
	/** 
	 * 后台服务返回的错误
	 */
	public final static int SUCCESS_RESPCODE = 0;
	/**
	 * These int codes are compared numerically, unlike the String codes above.
	 */
	public final static int NO_AD_SHOW_RESPCODE = 281;
	public final static int SERVICE_STOP_RESPCODE = -1000;
}
