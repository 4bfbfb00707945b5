/*
 * Static helpers that gather device, network, screen, storage, time and user details and turn them
 * into strings, plus a few validators and URL helpers. Several results are cached in static fields
 * after the first non-empty value (imei, macAddress, cupUserId, ipArea, operator, resolution).
 * Later calls return the cached value without querying the system again. Methods with no Context
 * parameter read QYVedioLib.s_globalContext, so that context must be set before they run. Most
 * identifier methods share one fallback: the telephony device id, or an MD5 hex of the Wi-Fi MAC
 * when that id is empty or "0".
 */
package org.velreren.android.corejar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.format.Time;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.oldcache.Utils;
import org.velreren.android.corejar.thread.IParamName;

public class Utility implements IParamName {

	protected static final String TAG = Utility.class.getSimpleName();
	/**
	 * Separator between the two dimensions in every resolution string, e.g. "1080*1920".
	 */
	protected static final String RESOLUTION_SPLIT = "*";
	protected static final String mDefaultDatePattern = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Shared by formatDate() and formatDate(String, String), so input dates for the latter must
	 * follow mDefaultDatePattern.
	 */
	protected static final SimpleDateFormat mDefaultFomatter = new SimpleDateFormat(mDefaultDatePattern);
	protected static final String REGEX_EMAIL = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

	/**
	 * Accepts 6 to 16 ASCII letters or digits; the ^ and $ anchors make find() act as a
	 * whole-string match.
	 */
	protected static final String REGEX_PWD = "^[a-zA-Z0-9]{6,16}$";
	/**
	 * Exactly eleven digits, with no separators or leading plus sign.
	 */
	protected static final String REGEX_PHONE_NUMBER = "^[0-9]{11}$";
	
	/**
	 * Stays 0 until setCpuClock is called; nothing in this class computes it.
	 */
	private static int cpuClock = 0;
	
	private static String tsTypeFormat = "128,4,8,16";

	/**
	 * Public and written by getResolution() on every call, so its value follows the most recent
	 * call.
	 */
	public static String resolution;
	/**
	 * Filled only with non-empty values, so an empty lookup is retried on the next getIMEI call.
	 */
	private static String imei = null;
	private static String macAddress = null;
	private static String cupUserId = null;

	/**
	 * ipArea and operator are always written together by getCountryProvider, which sets "--" for
	 * both on failure.
	 */
	private static String ipArea = null;
	private static String operator = null;
	/**
	 * Holds the last WebView user agent from setUserAgent; getUserAgent only reads it.
	 */
	private static String userAgent = null;
	/**
	 * 获取分辨率
	 * @param activity
	 * @return
	 */
	public static String getResolution(Activity activity) {
		// A cached value or a null activity both take the WindowManager path, which overwrites the
		// cache from the global context; only the first call with a real activity uses the
		// orientation branch.
		if (!(resolution == null) || activity==null) {
			getResolution();
		} else {
			// Portrait gives width*height and landscape gives height*width, both from ScreenTools,
			// and the result becomes the cached value.
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				//竖屏
				resolution = ScreenTools.getWidth(activity) + RESOLUTION_SPLIT+ ScreenTools.getHeight(activity);
			} else {
				//横屏
				resolution = ScreenTools.getHeight(activity) + RESOLUTION_SPLIT+ ScreenTools.getWidth(activity);
			}
		}

		return resolution;
	}
	/**
	 * 
	 * @param activity
	 * @return
	 */
	public static String getResolution_ir(Activity activity) {
		String resString = "";
		// Uses the opposite order from getResolution(Activity): portrait gives height*width. It
		// neither reads nor writes the static cache.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			//竖屏
			resString = ScreenTools.getHeight(activity) + RESOLUTION_SPLIT	+ ScreenTools.getWidth(activity);
		} else {
			//横屏
			resString = ScreenTools.getWidth(activity) + RESOLUTION_SPLIT	+ ScreenTools.getHeight(activity);
		}
		return resString;
	}

	public static String getResolution() {
		// Reads the default display through the global context, so the order is width*height as
		// the display currently reports it.
		WindowManager wm = (WindowManager) QYVedioLib.s_globalContext
				.getSystemService(Context.WINDOW_SERVICE);
		resolution = wm.getDefaultDisplay().getWidth() 
				+ RESOLUTION_SPLIT + wm.getDefaultDisplay().getHeight();
		return resolution;
	}

	public static Date str2Date(String str) {
		if (StringUtils.isEmpty(str)) {
			return null;
		}
		// java.sql.Date.valueOf accepts only the yyyy-[m]m-[d]d form and throws
		// IllegalArgumentException otherwise. No time part is parsed.
		return java.sql.Date.valueOf(str);
	}

	public static String formatDate() {
		return mDefaultFomatter.format(new Date());
	}

	/**
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String formatDate(String date, String pattern) {
		try {
			// Parses the input with the default pattern and then reformats it. For example, a
			// "yyyy-MM-dd HH:mm:ss" string with pattern "HH:mm" keeps only the time. Any parse or
			// pattern error returns null.
			return new SimpleDateFormat(pattern).format(mDefaultFomatter.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String formatDate(String pattern) {
		// An empty pattern falls back to mDefaultDatePattern rather than failing in
		// SimpleDateFormat.
		if (StringUtils.isEmpty(pattern)) {
			return formatDate();
		}
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * 获取本机ip
	 * @return
	 */
	public static String getLocalIpAddress() {
		try {

			// Returns the first non-loopback address in enumeration order, which may be IPv4 or
			// IPv6. Null means no such address or an exception while listing, including a null
			// enumeration.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				java.net.NetworkInterface nif = en.nextElement();
				for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet
						.hasMoreElements();) {
					java.net.InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()) {
						return ip.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * 数组转化成字符串
	 * 
	 * @param array
	 * @return
	 */
	public static String array2String(Object[] array) {
		return Arrays.toString(array);
	}

	public static String formatLongToTimeStr(long second) {
		int hour = 0;
		int minute = 0;

		// Example: 3725 gives minute 62 and second 5, then hour 1 and minute 2, so the result is
		// "01:02:05". Hours are not capped at 24.
		if (second >= 60) {
			minute = (int) (second / 60);
			second = second % 60;
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		}

		return String.format("%02d:%02d:%02d", hour, minute, second);
	}

	/**
	 * 对象转成字节数组保存到缓冲
	 * 
	 * @param obj
	 * @return
	 */
	public static byte[] object2ByteArray(Object obj) {

		// The object graph must be Serializable. Otherwise writeObject throws, the stack trace is
		// printed and null is returned.
		if (obj == null)
			return null;
		byte[] bytes = null;
		ByteArrayOutputStream bos = null;
		ObjectOutputStream oos = null;
		try {
			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);

			// Taken before the streams close. ObjectOutputStream writes its header and object data
			// straight through to bos, so the bytes are complete here.
			bytes = bos.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}

	/**
	 * 字节数组转成对象
	 * 
	 * @param enBytes
	 * @return
	 */
	public static Object byteArray2Object(byte[] enBytes) {
		Object obj = null;
		ByteArrayInputStream bis = null;
		ObjectInputStream ois = null;
		try {
			// A null array, a corrupt stream or an unknown class all end in the catch, and null is
			// returned.
			bis = new ByteArrayInputStream(enBytes);
			ois = new ObjectInputStream(bis);
			obj = ois.readObject();
			ois.close();
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * 根据共用的参数名过滤值。
	 * 
	 * @param val
	 * @param customs
	 * @param custom
	 * @return
	 */
	public static String valueFromField(String val, String[] customs,
			String custom) {
		// With no list or no name there is nothing to filter, so val passes through. Otherwise val
		// is kept only if custom is one of customs, else "" is returned.
		if (customs != null && !StringUtils.isEmpty(custom)) {
			int length = customs.length;
			for (int i = 0; i < length; i++) {
				if (custom.equals(customs[i])) {
					return val;
				}
			}
			return "";
		}
		return val;
	}

	/**
	 * 根据共用的参数名过滤值。
	 * 
	 * @param val
	 * @param customs
	 * @param custom
	 * @return
	 */
	public static int valueFromField(int val, String[] customs, String custom) {
		// Same rule as the String overload, but 0 marks a filtered-out value.
		if (customs != null && !StringUtils.isEmpty(custom)) {
			int length = customs.length;
			for (int i = 0; i < length; i++) {
				if (custom.equals(customs[i])) {
					return val;
				}
			}
			return 0;
		}
		return val;
	}

	/**
	 * 获得设备名称（厂商-产品）
	 * 
	 * @return
	 */
	public static String getDeviceName2() {
		return Build.MANUFACTURER + "-" + Build.PRODUCT; // samsung-gt-i9003
	}

	/**
	 *  获取MD5值
	 * 
	 * @param value
	 * @return
	 */
	public static String md5(String value) {
		try {
			// Each digest byte is masked to 0–255 and written as two lowercase hex digits, padded
			// with a leading "0" when needed. The result is always 32 characters long.
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(value.getBytes("UTF-8"));
			byte[] bytes = md.digest();

			StringBuilder result = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
					result.append("0").append(
							Integer.toHexString(0xFF & bytes[i]));
				} else {
					result.append(Integer.toHexString(0xFF & bytes[i]));
				}
			}
			return result.toString();
		} catch (Exception e) {
			// ignore it
		}

		// Reached only if MD5 or UTF-8 is unavailable; the input is then returned unhashed. A null
		// value throws NullPointerException inside the try and is returned as null.
		return value;
	}

	/**
	 * 获取 imei (手机设备号)，没有时用MAC地址的md5代替
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		// The cached static field is checked before the local variable below hides its name.
		if(!StringUtils.isEmpty(imei))
		{
			DebugLog.log("XBC", "IMEI:" + imei);
			return imei;
		}

		String imei = getTelephonyManager(context).getDeviceId();

		// The fallback hashes the MAC exactly as reported, colons included, so it differs from
		// getCupUserId's hash of the same MAC.
		if (StringUtils.isEmpty(imei) || "0".equals(imei)) {
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiMgr.getConnectionInfo();
			if (info != null && !StringUtils.isEmpty(info.getMacAddress())) {
				imei = md5(info.getMacAddress());
			}
		}
		DebugLog.log("XBC", "IMEI:" + imei);
		// Only non-empty values are cached; a null result lets the next call try again.
		if(!StringUtils.isEmpty(imei))
			Utility.imei = imei;
		return imei;
	}

	/**
	 * 获得WifiInfo的MAC
	 * 
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		if (!StringUtils.isEmpty(macAddress)) {
			return macAddress;
		}
		String mac = null;
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiMgr.getConnectionInfo();
		if (info != null && !StringUtils.isEmpty(info.getMacAddress())) {
			// The MAC is uppercased before hashing, so the hash does not depend on the letter case
			// the system reports. The outer check already rules out an empty MAC, so the "0"
			// branch is never taken.
			mac = !StringUtils.isEmpty(mac = info.getMacAddress().toUpperCase()) ? md5(mac)
					.toLowerCase() : "0";
		}
		if(!StringUtils.isEmpty(mac))
			macAddress = mac;
		return mac;
	}

	/**
	 * 获取cupuserid
	 * 
	 * @param context
	 * @return
	 */
	public static String getCupUserId(Context context) {
		if (!StringUtils.isEmpty(cupUserId))
			return cupUserId;
		// Separators ":" and "-" are removed from the uppercased MAC before hashing. For example,
		// "aa:bb:cc:dd:ee:ff" is hashed as "AABBCCDDEEFF".
		String uid = getTelephonyManager(context).getDeviceId();
		if (StringUtils.isEmpty(uid) || "0".equals(uid)) {
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiMgr.getConnectionInfo();
			if (info != null && !StringUtils.isEmpty(info.getMacAddress())) {

				uid = !StringUtils.isEmpty(uid = info.getMacAddress()
						.toUpperCase()) ? md5(uid.replaceAll(":", "")
						.replaceAll("-", "")) : "0";
			}
		}
		if(!StringUtils.isEmpty(uid))
			cupUserId = uid;
		// Returns the cache field, so a failed lookup on a fresh process returns null.
		return cupUserId;
	}

	/**
	 * 获取 uid (for pingback)
	 * 
	 * @param context
	 * @return
	 */
	public static String getUForSearchPingback(Context context) {
		// Unlike getIMEI and getCupUserId, nothing is cached here; every call asks the telephony
		// and Wi-Fi services again.
		String uid = getTelephonyManager(context).getDeviceId();
		if (!StringUtils.isEmpty(uid) && !"0".equals(uid))
			return uid;
		uid = null;
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiMgr.getConnectionInfo();
		if (info != null && !StringUtils.isEmpty(info.getMacAddress())) {
			String mac = info.getMacAddress().toUpperCase().replace("-", "").replace(":", "");
			uid = !StringUtils.isEmpty(mac) ? md5(
					mac).toLowerCase() : "0";
		}
		return uid;
	}

	/**
	 * 获取手机号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getMSISDN(Context context) {
		return getTelephonyManager(context).getLine1Number();
	}

	/**
	 * 获取IMSI(标识用户的SIM卡) 如果没有，默认获取IMEI
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMSI(Context context) {
		String imsi = getTelephonyManager(context).getSubscriberId();

		// Only null triggers the fallback; an empty subscriber id is returned unchanged.
		if (imsi == null) {
			imsi = getIMEI(context);
		}

		return imsi;
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
	}

	/**
	 * 获得手机型号
	 * 
	 * @return
	 */
	public static String getMobileModel() {
		return Build.MODEL;
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		// Without a context there is no package to look up, so "" is returned, the same value as
		// on lookup failure.
		if (context == null) {
			return "";
		}
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// Reads this app's own package. versionName comes from the manifest and may itself be
			// null.
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获得系统版本号
	 * 
	 * @return
	 */
	public static String getOSVersionInfo() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 手机 UA信息
	 * 
	 * @return
	 */
	public static String getUserAgentInfo() {

		// Example shape: release "4.4" gives "Android4.4-" followed by manufacturer-product and
		// then the model in parentheses.
		return "Android" + getOSVersionInfo() + "-" + getDeviceName2() + "("
				+ getMobileModel() + ")";
	}

	/**
	 * 获取外置SD卡大小
	 * 
	 * @return
	 */
	public static String[] getSDCard2Size() {
		// Index 0 holds the total size and index 1 the free size. An entry stays null when byte2XB
		// gives an empty string.
		String[] sz = new String[2];
		String freePlace = StringUtils.byte2XB(StorageCheckor.getAvailableSDCard2MemorySize());

		if (!StringUtils.isEmpty(freePlace)) {
			sz[1] = freePlace;
		}
		String totalPlace = StringUtils.byte2XB(StorageCheckor.getTotalSDCard2MemorySize());
		if (!StringUtils.isEmpty(totalPlace)) {
			sz[0] = totalPlace;
		}
		return sz;
	}

	/**
	 * 获取内置SD卡大小
	 * 
	 * @return
	 */
	public static String[] getSdCard() {
		// Same layout as getSDCard2Size, but reads the primary external storage figures.
		String[] sz = new String[2];
		String freePlace = StringUtils.byte2XB(StorageCheckor.getAvailableExternalMemorySize());

		if (!StringUtils.isEmpty(freePlace)) {
			sz[1] = freePlace;
		}
		String totalPlace = StringUtils.byte2XB(StorageCheckor.getTotalExternalMemorySize());
		if (!StringUtils.isEmpty(totalPlace)) {
			sz[0] = totalPlace;
		}
		return sz;
	}

	/**
	 * Get the maximum heap size
	 * 
	 * @return
	 */
	public static long getMemorySize() {
		return Runtime.getRuntime().maxMemory();
	}
	
	/**
	 * 
	 * @return
	 */
	public static long getAllocatedMemorySize() {
		return Runtime.getRuntime().totalMemory();
	}
	
	public static long getAvailableMemorySize() {
		// Heap the runtime may still grow into: maxMemory minus totalMemory. Free space inside the
		// already allocated heap is not counted.
		return   (getMemorySize() - getAllocatedMemorySize());
	}

	private static AudioManager getAudioManager(Context context) {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static boolean isSlience(Context context) {
		// Only the music stream is checked; ringer mode and other streams are ignored.
		if (getAudioManager(context).getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
			return true;
		} else
			return false;
	}

	public static int getMaxVolume(Context context) {
		return getAudioManager(context).getStreamMaxVolume(
				AudioManager.STREAM_MUSIC);
	}

	public static int getCurrentVolume(Context context) {
		return getAudioManager(context).getStreamVolume(
				AudioManager.STREAM_MUSIC);
	}

	public static void setVolume(Context context, int vol) {
		AudioManager manager = getAudioManager(context);
		Log.d("XBC", "setStreamVolume");
		// Flags 0 changes the volume without showing the system volume UI or playing a sound. vol
		// should lie between 0 and getMaxVolume.
		manager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
	}

	/**
	 * 返回时间长度
	 * 
	 * @param duration
	 * @return
	 */
	public static String getDuration(String duration) {
		if (StringUtils.isEmpty(duration)) {
			return "00:00";
		}
		// Strings already in clock form are returned as they are, except that a leading "00:" hour
		// is dropped, e.g. "00:12:34" becomes "12:34".
		if (duration.indexOf(":") >= 0) {
			String time = null;
			if (duration.startsWith("00:")) {
				time = duration.substring(3);
			} else {
				time = duration;
			}
			return time;
		} else {
			// Non-colon input is read as whole seconds, with 0 as the fallback value passed to
			// toLong.
			long s = StringUtils.toLong(duration, 0);
			long tempSecond = s;
			long day = 0;
			long hour = 0;
			long minute = 0;
			long second = 0;
			// Example: 90061 splits into 1 day, 1 hour, 1 minute and 1 second, so the result is
			// "1d 01:01:01". A value of 125 gives "00:02:05", which becomes "02:05" below.
			day = s / 86400;
			s = s - day * 86400;
			hour = s / 3600;
			s = s - hour * 3600;
			minute = s / 60;
			s = s - minute * 60;
			second = s;
			StringBuffer buffer = new StringBuffer();
			if (hour < 10) {
				buffer.append("0");
			}
			buffer.append(hour);
			buffer.append(":");
			if (minute < 10) {
				buffer.append("0");
			}
			buffer.append(minute);
			buffer.append(":");
			if (second < 10) {
				buffer.append("0");
			}
			buffer.append(second);
			if (day > 0) {
				buffer.insert(0, day + "d ");
			}

			String time = buffer.toString();

			// Drops the hour field only when it is zero and no day prefix was added.
			if (time.startsWith("00:")) {
				time = time.substring(3);
			}
			return time;
		}
	}

	/**
	 * One Time instance reused by getCurrentTimeBy24Hour; setToNow refreshes it before each read.
	 */
	protected static Time mDefaultTime = null;

	/**
	 * 返回24小时当前系统时间
	 * 
	 * @return 24小时当前系统时间 ：
	 */
	public static String getCurrentTimeBy24Hour() {
		if (mDefaultTime == null) {
			mDefaultTime = new Time();
		}
		mDefaultTime.setToNow();
		// Only the minute is padded, so 9:05 comes out as "9:05", not "09:05".
		if (mDefaultTime.minute >= 10) {
			return mDefaultTime.hour + ":" + mDefaultTime.minute;
		} else {
			return mDefaultTime.hour + ":0" + mDefaultTime.minute;
		}
	}

	/**
	 * 返回12小时当前系统时间
	 * 
	 * @return 返回12小时当前系统时间 ：
	 */
	public static String getCurrentTImeBy12Hour() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.HOUR runs 0–11, so 12:30 PM gives "00:30pm" and 13:05 gives "01:05pm".
		int hour = calendar.get(Calendar.HOUR);
		String hourStr;
		if (hour < 10) {
			hourStr = "0" + hour;
		} else {
			hourStr = String.valueOf(hour);
		}
		int minute = calendar.get(Calendar.MINUTE);
		String minuteStr;
		if (minute < 10) {
			minuteStr = "0" + minute;
		} else {
			minuteStr = String.valueOf(minute);
		}
		String apm;
		int apm1 = calendar.get(Calendar.AM_PM);
		if (apm1 == Calendar.PM) {
			apm = "pm";
		} else {
			apm = "am";
		}
		return hourStr + ":" + minuteStr + apm;
	}

	/**
	 * 检查是否为横屏
	 * 
	 * @param context
	 * @return
	 */
	public static boolean ifLandscape(Context context) {

		if (context != null)
			return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		return false;
	}

	/**
	 * 获取格式化当前时间
	 * 
	 * @return 返回当前时间
	 */
	public static String getCurrentTimeWithFormat(String pattern) {
		Date dateNow = new Date();
		SimpleDateFormat formatter = null;
		try {
			// An invalid pattern throws IllegalArgumentException and a null pattern throws
			// NullPointerException; both return null.
			formatter = new SimpleDateFormat(pattern);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String currentTime = formatter.format(dateNow);
		return currentTime;
	}

	/**
	 * 检查当前天是否在指定天之间
	 * 
	 * @param currentDay
	 *            当前天
	 * @param startDay
	 *            指定开始天
	 * @param endDay
	 *            指定结束天
	 * @return true若当前天在指定天之间
	 */
	public static boolean checkCurrentDay(String currentDay, String startDay,
			String endDay) {
		if (!StringUtils.isEmpty(currentDay) && !StringUtils.isEmpty(startDay)
				&& !StringUtils.isEmpty(endDay)) {
			// Plain string comparison, with both ends inclusive. It orders dates correctly only
			// when all three strings use the same zero-padded, most-significant-first format such
			// as yyyyMMdd.
			return (currentDay.compareTo(startDay) == 0 || currentDay
					.compareTo(startDay) > 0)
					&& (currentDay.compareTo(endDay) == 0 || currentDay
							.compareTo(endDay) < 0);
		}
		return false;
	}

	/**
	 * 验证邮箱格式
	 * 
	 * @param email
	 * @return
	 */
	public static boolean verifyEmail(String email) {
		if (StringUtils.isEmpty(email)) {
			return false;
		}
		Pattern p = Pattern.compile(REGEX_EMAIL);
		Matcher m = p.matcher(email);
		// REGEX_EMAIL has no anchors, so find() returns true if any part of the string fits the
		// pattern.
		return m.find();
	}

	/**
	 * 验证电话号码格式
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public static boolean verifyPhoneNumber(String phoneNumber) {
		if (StringUtils.isEmpty(phoneNumber)) {
			return false;
		}
		Pattern p = Pattern.compile(REGEX_PHONE_NUMBER);
		Matcher m = p.matcher(phoneNumber);
		return m.find();
	}

	/**
	 * 验证密码格式
	 * 
	 * @param pwd
	 * @return
	 */
	public static boolean verifyPwd(String pwd) {
		if (StringUtils.isEmpty(pwd)) {
			return false;
		}
		Pattern p = Pattern.compile(REGEX_PWD);
		Matcher m = p.matcher(pwd);
		return m.find();
	}

	/**
	 * 添加身份验证加密因子
	 * 
	 * @param playVideoAddr
	 * @return
	 */
	public static String playAddrAddSid(String playVideoAddr) {
		// Only http(s) URLs that do not already carry msessionid are changed, so calling this
		// twice leaves the URL as it was after the first call.
		if (!StringUtils.isEmpty(playVideoAddr)
				&& playVideoAddr.toLowerCase().startsWith("http")
				&& playVideoAddr.indexOf("msessionid") < 0) {
			if (playVideoAddr.indexOf("?") >= 0) {
				playVideoAddr += "&";
			} else {
				playVideoAddr += "?";
			}
			String sid = getIMEI(QYVedioLib.s_globalContext);
			if (sid == null) {
				sid = "";
			}
			// Base64 flag 0 (DEFAULT) wraps output with newlines; they are removed so the value
			// stays on one query line. The value is not URL-encoded.
			playVideoAddr += "msessionid="
					+ Base64.encodeToString(sid.getBytes(), 0)
							.replace("\n", "").trim();
		}

		return playVideoAddr;
	}

	/**
	 * 获取host对应的IP地址
	 * @param url
	 * @return 返回host对应的IP地址
	 */
	public static String getAddr(String url) {
		String ip = null;
		if (!StringUtils.isEmpty(url) && url.indexOf("http") != -1) {
			String temp = url.substring(url.indexOf("://") + 3);
			String[] temps = temp.split("/");

			try {
				InetAddress inetAddress = InetAddress.getByName(temps[0]);
				ip = inetAddress.getHostAddress();
				DebugLog.log("getAddr", url + "===..." + temps[0] + "<<==="
						+ ip + "====");
			} catch (Exception e) {
				DebugLog.log("getAddr", " PlayerUtils.getAddr()  exception !!,host :" + url);
				e.printStackTrace();
				// When resolution fails, the host text is returned in place of an IP, so callers
				// cannot tell the two results apart.
				return temps[0];
			}
		} else {
			return "";
		}
		return ip;
	}

	/**
	 * 创建存储目录
	 * @param destDirPath
	 * @return
	 */
	public static boolean createDirFromExternalStorage(String destDirPath) {
		boolean createSuccess = false;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			File sdDir = null;
			sdDir = Environment.getExternalStorageDirectory();// 获取制定路径
			// The path is relative to the external storage root. A path that already exists counts
			// as success, whether it is a file or a directory.
			File destDir = new File(sdDir + "/" + destDirPath);
			if (!destDir.exists()) { // 目标文件夹不存在时
				if (destDir.mkdirs()) { // 创建文件夹成功
					createSuccess = true;
				} else {
					createSuccess = false;
				}
			} else {
				createSuccess = true;
			}
		}
		return createSuccess;
	}

	/**
	 * 获取平台信息
	 * @return platform 
	 */
	public static String getPlatFormType() {
		String platform = "GPhone_sdk_xiaomi";
		// Any platform type other than GPAD keeps the default phone string.
		if (QYVedioLib.getInstance().getPlatformType() == Constants.PLATFORM_TYPE.GPAD) {
			platform = "GPad";
		}
		return platform;
	}

	public static String getVipUid() {
		String uid = "";
		UserInfo userInfo = QYVedioLib.getUserInfo();
		// The user id is returned only for a logged-in user whose vip code and v_type both equal
		// the expected literals; every other case gives "".
		if (userInfo != null && userInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN) {
			if (userInfo.getLoginResponse() != null
					&& userInfo.getLoginResponse().vip != null) {
				if (!StringUtils.isEmpty(userInfo.getLoginResponse().vip.code)
						&& !StringUtils.isEmpty(userInfo.getLoginResponse().vip.v_type)
						&& "A00000".equals(userInfo.getLoginResponse().vip.code)
						&& "1".equals(userInfo.getLoginResponse().vip.v_type)) {
					uid = userInfo.getLoginResponse().getUserId();
				}
			}
		}
		return uid;
	}
	
	public static float getScreenSize()
	{
		DisplayMetrics dm = new DisplayMetrics();
		dm = QYVedioLib.s_globalContext.getResources().getDisplayMetrics();
		DecimalFormat dFormat=new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US)); 
		int dpiX = dm.widthPixels;
		int dpiY= dm.heightPixels;
		float densityDpi = dm.densityDpi;
		// Diagonal length in inches: diagonal pixels divided by dots per inch. For example,
		// 1080x1920 at 480 dpi gives about 2202.9 / 480 = 4.589, formatted as "4.6".
		double screenWidth=Math.sqrt( dpiX * dpiX +  dpiY * dpiY )/densityDpi;
		// Locale.US fixes the decimal separator to ".", so Float.valueOf can parse the formatted
		// text on devices whose locale uses a comma.
		float sz = Float.valueOf(dFormat.format(screenWidth));
		return sz;
	}
	
	public static float getScreenDensity()
	{
		DisplayMetrics dm = new DisplayMetrics();
		dm = QYVedioLib.s_globalContext.getResources().getDisplayMetrics();
		// Android's scale factor relative to 160 dpi, e.g. 3.0 on a 480 dpi screen.
		float density = dm.density;
		return density;
	}
	
	public static void setCpuClock(int cpuClock)
	{
		DebugLog.log("cpu", "setCpuClock to "+ cpuClock);
		Utility.cpuClock = cpuClock;
	}
	
	public static int  getCpuClock()
	{
		return cpuClock;
	}

	public static String getTSTypeFormat() {
		// Both getters return the same fixed tsTypeFormat string.
		return getTSTypeFormatHF();
	}
	public static String getTSTypeFormatHF() {
		return tsTypeFormat;
	}
	
	
	public static String getAndroid_id(Context context)
	{
		return  Settings.Secure.getString(context.getContentResolver(),  
		        Settings.Secure.ANDROID_ID);
	}
	
	public static String getDevice_id(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE );
		return  tm.getDeviceId();
	}
	
	public static String getSystem_time()
	{
		// Whole seconds since the Unix epoch; the milliseconds are dropped.
		long time = System.currentTimeMillis()/1000;
		return String.valueOf(time);
	}
	
	
	public static String getProcessor()
	{
		
		BufferedReader br = null;
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			br = new BufferedReader(fr);
	        // Only the first line of /proc/cpuinfo is read, and the text after its first colon and
	        // following whitespace is returned. A missing file, an empty file or a line without a
	        // colon ends in the catch and gives "".
	        String line = br.readLine();
	        String[] array = line.split(":\\s+", 2);
	        return array[1]; 
		} catch (Exception e) {
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return "";
	}

	public static String getAppkey()
	{
		return "YOUR_APP_KEY";
	}
	/*获取packID*/
	public static String getBunldId()
	{
		return "com.velreren.video";
	}
	
	public static String getIrSDKVer()
	{
		return "2.0.0";
	}
	
	public static String getPlatform_client()
	{
		return "android";
	}
	
	public static String getIpArea(Context context)
	{
		// "--" counts as non-empty, so after a failed lookup the placeholder stays cached and the
		// SIM is never queried again.
		if(!Utils.isEmpty(ipArea))
			return ipArea;
		getCountryProvider(context);
		return ipArea;
	}
	
	public static String getOperator(Context context)
	{
		if(!Utils.isEmpty(operator))
			return operator;
		getCountryProvider(context);
		return operator;
	}
	
	/**
	 * 从SIM运营商代码中取国家码和运营商码
	 * @param context
	 */
	public static void getCountryProvider(Context context) {
		String stateStr = "";
		try {
			TelephonyManager telephone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The SIM operator code is read only when the SIM is ready; in any other state
			// stateStr stays "" and both fields become "--".
			if( TelephonyManager.SIM_STATE_READY == telephone.getSimState()){
				stateStr = telephone.getSimOperator();
			} 
			if(StringUtils.isEmpty(stateStr)){
				ipArea = "--";
				operator = "--";
			} else {
				// The first three digits are the mobile country code and the rest the network
				// code. A code shorter than three characters throws and ends in the catch with
				// "--".
				ipArea = stateStr.substring(0, 3);
				operator = stateStr.substring(3);
			}
		} catch (Exception e) {
			ipArea = "--";
			operator = "--";
		}

	}
	
	public static boolean isJailBreak() {  
	    File f = null;  
	    final String kSuSearchPaths[] = { "/system/bin/", "/system/xbin/", "/data/local/xbin/",  
	            "/data/local/bin/", "/system/sd/xbin/"  
	    };  
	    // Returns true as soon as an "su" file exists in any of the listed directories; it does
	    // not check that the file can be executed.
	    for (String kSuSearchPath : kSuSearchPaths) {  
	        f = new File(kSuSearchPath + "su");  
	        if (f != null && f.exists()) {  
	            return true;  
	        }  
	    }  
	    return false;  
	}  
	
	public static String setUserAgent(Context context)
	{
		try {  
		// The context must be an Activity. Any other type throws ClassCastException, is caught,
		// and clears userAgent to null.
		WebView wv = new WebView((Activity) context);
		WebSettings ws = wv.getSettings();
		if(ws!= null)
			userAgent = ws.getUserAgentString(); 
		}catch(Exception e)
		{
			userAgent = null;
		}
	        return userAgent;
	}
	
	public static String getUserAgent(Context context)
	{
		// The context is ignored; the result is null until setUserAgent has succeeded once.
		return userAgent;
	}
	
	/**
	 * 
	 * @return
	 */
	public static String sysTime() {
	    try {
	        Date curDate = new Date(System.currentTimeMillis());
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
	        return formatter.format(curDate);
	    } catch (Exception e) {
	    	return "";
	    }
	}
	
	/**
	 * 
	 * @param context
	 * @return
	 */
	public static String getMacAdd(Context context)
	{
		// Returns the raw MAC without hashing. A null WifiInfo throws NullPointerException inside
		// the try and gives "".
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			return info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
		
	}
	
	/**
     * 获取基站信息
     *
     * @param context
     * @return
     */
    public static String getBaseInfo(Context context) {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int lac = 0, cid = 0;
        try {
            // A CDMA phone returns a CdmaCellLocation, so this cast throws and the catch reads the
            // CDMA network and base-station ids instead. A null location gives "0_0" in either
            // branch.
            GsmCellLocation location = (GsmCellLocation) tManager.getCellLocation();
            if (location == null) {
                return "0_0";
            }

            cid = location.getCid();
            lac = location.getLac();
        } catch (Exception e) {
            CdmaCellLocation cellLocation = (CdmaCellLocation) tManager.getCellLocation();
            if (cellLocation == null) {
                return "0_0";
            }

            lac = cellLocation.getNetworkId();
            cid = cellLocation.getBaseStationId();
            cid /= 16;
        }
        // The result has the form lac_cid, e.g. "4321_1234".
        return lac + "_" + cid;
    }
    
    /**
     * 
     * @return
     */
    public static String getTimeArea()
	{
		Date date = new Date();
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.LONG);
		
		TimeZone zone = format.getTimeZone(); // 本地时区信息 
		
		// getOffset at the current instant includes daylight saving, so UTC+8 gives "28800" and
		// UTC-5 gives "-18000".
		long value = zone.getOffset(date.getTime()); // 本地时区相对UTC的偏移，单位毫秒，这里变成秒作为单位
		
		long valueSec = value/1000;
		
		return String.valueOf(valueSec);
	}
    
    public static String getIFDV(Context context)
	{
        try {
    		// Any failure from the UUID lookup is turned into "".
    		return IDFVUtility.getUUID(context);
		} catch (Exception e) {
			return "";
		}
	}
    
	public static String getNetWork_ar(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
		String type = "";
		// Mobile is checked first, so a device with both mobile and Wi-Fi connected or connecting
		// reports "3G".
		if (mobile == NetworkInfo.State.CONNECTED||mobile == NetworkInfo.State.CONNECTING) //no 4g,no distinguish for network
		{
			type = "3G";
		}
		else if(wifi == NetworkInfo.State.CONNECTED||wifi == NetworkInfo.State.CONNECTING)
		{
			type = "WIFI";
		} else {
			type = "UNKNOWN";
		}
		
		return type;
	}
	
	public static void setQyID(String qiyid) {
		// Empty ids are ignored, so a stored id cannot be cleared through this method.
		if (StringUtils.isEmpty(qiyid))
			return;
		SharedPreferencesFactory.set(QYVedioLib.s_globalContext,
				"KEY_QIYI_ID", qiyid);
	}

	public static String getQiyiId() {
		// A stored non-empty id, written by setQyID under "KEY_QIYI_ID", takes priority over the
		// fallback chain below.
		String qidId = SharedPreferencesFactory.get(
				QYVedioLib.s_globalContext, "KEY_QIYI_ID", "");
		if (!StringUtils.isEmpty(qidId))
			return qidId;

		String uid = "";
		String imei = "imei";
		String uniqId = "uniqid";
		String openudid = "openudid";
		// The chain takes the first candidate that is non-empty and not "0", and uses the last
		// candidate otherwise.
		if (!StringUtils.isEmpty(imei) && !"0".equals(imei))
			uid = imei;
		else if (!StringUtils.isEmpty(uniqId) && !"0".equals(uniqId))
			uid = uniqId;
		else
			uid = openudid;
		DebugLog.log("XBC", "getQiyiId:" + uid);
		return uid;
	}
}
