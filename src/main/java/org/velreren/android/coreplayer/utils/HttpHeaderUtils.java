/*
 * Builds an identity header value of the form platform-version-hash, where the hash is the MD5 hex
 * of the Wi-Fi MAC address, computed with LocalPlayerLib helpers.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class HttpHeaderUtils {
	public static String QIYI_HEADER_TAG = "QiyiAppTag";

	/**
	 * Returns "" when there is no connection info or when isEmptyString treats the MAC as empty;
	 * otherwise it returns 32 hex characters.
	 */
	public static String getMacAddrWithMd5(Context context) {
		String macAddress = "";
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		if (info != null) {
			String rawMacAddress = info.getMacAddress();
			if (!LocalPlayerLib.isEmptyString(rawMacAddress)) {
				macAddress = LocalPlayerLib.local_md5(rawMacAddress);
			}
		}
		return macAddress;
	}

	public static String getQiyiHeaderValue(Context context) {
		// HEADER_TAG : Platform-version-Identity
		StringBuilder localStringBuilder = new StringBuilder();
		// Empty parts still keep their dashes: with no version and no MAC the value is "GPAD--".
		localStringBuilder.append(	LocalPlayerLib.getInstance().getPlatformType())
						  .append("-")
	                      .append(LocalPlayerLib.getVersion(context))
						  .append("-")
	                      .append(getMacAddrWithMd5(context));
		return localStringBuilder.toString();
	}

}
