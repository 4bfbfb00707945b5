/*
 * Reads device and app facts from a Context each time a getter is called, keeping no state besides
 * the one shared instance. sharedInstance() creates that instance on its first call under the
 * class lock. getWifiSSID builds on getCurrentNetworkType, so it reports an SSID only when wifi is
 * the active network. Every getter queries the system again, so results follow connectivity
 * changes between calls.
 */
package com.tordevel.mzmonitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device and app facts sent with each tracking request. A value that cannot be read is null.
 */
class MZDeviceInfo {

    static final class NetworkStatus {
        static final String WIFI = "wifi";
        static final String MOBILE = "mobile";
        static final String NONE = "none";
    }

    private static MZDeviceInfo sharedInstance = null;

    /**
     * The lock stops two threads that call this at the same moment, before any instance exists,
     * from each creating one.
     */
    public static synchronized MZDeviceInfo sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new MZDeviceInfo();
        }
        return sharedInstance;
    }

    /**
     * 当前网络类型，见 NetworkStatus；无网络时为 NONE
     */
    public String getCurrentNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as NONE, the same as having no
        // ConnectivityManager.
        if (info == null || !info.isConnected()) {
            return NetworkStatus.NONE;
        }
        // Any connected type other than wifi, ethernet included, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkStatus.WIFI : NetworkStatus.MOBILE;
    }

    public String getAppName(Context context) {
        try {
            return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    public String getAndoirdID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * IMEI 的 md5；没有权限或读不到时为 null
     */
    public String getDeviceId(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            // An empty IMEI is treated like a missing one, so md5 never hashes an empty string.
            return imei == null || imei.length() == 0 ? null : MZUtility.md5(imei);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 连着 wifi 时的 SSID，否则为 null
     */
    public String getWifiSSID(Context context) {
        // A wifi connection that is not the active network still yields null.
        if (!NetworkStatus.WIFI.equals(getCurrentNetworkType(context))) {
            return null;
        }
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info == null ? null : info.getSSID();
    }

    public String getModel() {
        return Build.MODEL;
    }
}
