package com.tordevel.mzmonitor;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SDK settings from the downloaded profile (see MZSdkProfileParser), kept in the same preferences
 * as the profile address, with defaults until a profile arrives. Also keeps the latest location.
 */
final class MZSdkProfile {
    private static final String PREFS_NAME = "mzSdkProfilePrefs";

    // 配置文件中的项（标签名），均为整数
    private static final String KEY_VERSION = "version";
    private static final String KEY_MAX_LOG_ITEMS = "maxLogItems";
    private static final String KEY_MAX_LOG_RETRY_TIMES = "maxLogRetryTimes";
    private static final String KEY_LOG_EXPIRES_IN = "logExpiresIn";
    private static final String KEY_LOCATION_UPDATE_INTERVAL = "locationUpdateInterval";
    private static final String[] PROFILE_KEYS = { KEY_VERSION, KEY_MAX_LOG_ITEMS, KEY_MAX_LOG_RETRY_TIMES,
            KEY_LOG_EXPIRES_IN, KEY_LOCATION_UPDATE_INTERVAL };

    private static final String KEY_PROFILE_UPDATE_TIME = "profileUpdateTime";
    private static final String KEY_LATEST_LOCATION = "latestLocation";
    private static final String KEY_LOCATION_UPDATE_TIME = "locationUpdateTime";

    // 配置文件一天更新一次
    private static final long PROFILE_EXPIRES_IN = 24 * 60 * 60;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, 0);
    }

    public static int version(Context context) {
        return prefs(context).getInt(KEY_VERSION, 0);
    }

    public static int getMaxLogItems(Context context) {
        return prefs(context).getInt(KEY_MAX_LOG_ITEMS, 100);
    }

    public static int getMaxLogRetryTimes(Context context) {
        return prefs(context).getInt(KEY_MAX_LOG_RETRY_TIMES, 5);
    }

    /**
     * 缓存的监测保留多久，单位秒
     */
    public static long getLogExpiresIn(Context context) {
        return prefs(context).getInt(KEY_LOG_EXPIRES_IN, 7 * 24 * 60 * 60);
    }

    /**
     * "latitude,longitude", or "[UNKNOWN]" before any location is known.
     */
    public static String getLatestLocation(Context context) {
        return prefs(context).getString(KEY_LATEST_LOCATION, "[UNKNOWN]");
    }

    public static void setLatestLocation(Context context, String location) {
        prefs(context).edit().putString(KEY_LATEST_LOCATION, location)
                .putLong(KEY_LOCATION_UPDATE_TIME, MZUtility.currentUnixTimestamp()).commit();
    }

    /**
     * 位置未知或已超过更新间隔
     */
    public static boolean isLocationInvalid(Context context) {
        long age = MZUtility.currentUnixTimestamp() - prefs(context).getLong(KEY_LOCATION_UPDATE_TIME, 0);
        return age > prefs(context).getInt(KEY_LOCATION_UPDATE_INTERVAL, 60 * 60);
    }

    /**
     * Downloads and stores the profile when the stored one is older than a day. A failed download
     * keeps the old values and is tried again on the next call.
     */
    public static void updateIfExpired(Context context) {
        SharedPreferences prefs = prefs(context);
        if (MZUtility.currentUnixTimestamp() - prefs.getLong(KEY_PROFILE_UPDATE_TIME, 0) <= PROFILE_EXPIRES_IN) {
            return;
        }
        Map<String, Integer> profile = MZSdkProfileParser.parse(context);
        if (profile == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : PROFILE_KEYS) {
            if (profile.containsKey(key)) {
                editor.putInt(key, profile.get(key));
            }
        }
        editor.putLong(KEY_PROFILE_UPDATE_TIME, MZUtility.currentUnixTimestamp());
        editor.commit();
    }
}
