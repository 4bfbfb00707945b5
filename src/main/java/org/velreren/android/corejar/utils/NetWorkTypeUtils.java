/*
 * Classifies the active connection as off, Wi-Fi, a mobile generation or other, and getNetWorkType
 * turns that class into a short numeric code string.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型
 */
public class NetWorkTypeUtils {

	public enum NetworkStatus {
		OFF, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, OTHER
	}

	/**
	 * 网络类型代码：0 无网络，1 WIFI，2 2G，3 3G，4 4G，-1 其他
	 */
	public static String getNetWorkType(Context context) {
		// Example: a connected LTE network maps to MOBILE_4G and then to "4"; OTHER falls to the
		// default "-1".
		switch (getNetworkStatus(context)) {
		case WIFI:
			return "1";
		case MOBILE_2G:
			return "2";
		case MOBILE_3G:
			return "3";
		case MOBILE_4G:
			return "4";
		case OFF:
			return "0";
		default:
			return "-1";
		}
	}

	public static NetworkStatus getNetworkStatus(Context context) {
		// A null Context, a missing ConnectivityManager, no active network and a network that is
		// not connected all count as OFF.
		if (context == null) {
			return NetworkStatus.OFF;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetworkStatus.OFF;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkStatus.WIFI;
		}
		// Any connection other than Wi-Fi or mobile, such as Ethernet, is OTHER.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NetworkStatus.OTHER;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NetworkStatus.MOBILE_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NetworkStatus.MOBILE_4G;
		// Every mobile subtype not listed above, including unknown ones, is treated as 3G.
		default:
			return NetworkStatus.MOBILE_3G;
		}
	}
}
