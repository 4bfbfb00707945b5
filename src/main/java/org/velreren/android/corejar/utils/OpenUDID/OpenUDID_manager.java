/*
 * sync resolves the identifier and caches it in static fields that getOpenUDID and isInitialized
 * read. It builds a fresh manager, counts the value saved in this app's openudid_prefs, and takes
 * the first key after sorting with ValueComparator. With nothing saved it generates a value from
 * ANDROID_ID or random bits and commits it. getOpenUDID returns null until sync has run.
 */
package org.velreren.android.corejar.utils.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OpenUDID：设备上共享的开放标识。
 * sync 时先读本应用保存的值并计数，取出现次数最多的一个；没有时用 ANDROID_ID，
 * 不可用则生成随机的 16 位十六进制串，并保存下来。
 */
public class OpenUDID_manager {

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";
    /** 模拟器等设备上无效的 ANDROID_ID */
    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";

    private static String openUDID = null;
    private static boolean initialized = false;

    /** 候选 OpenUDID 及其出现次数，ValueComparator 按它排序 */
    final Map udidCounts = new HashMap();

    private OpenUDID_manager() {
    }

    public static synchronized void sync(Context context) {
        OpenUDID_manager manager = new OpenUDID_manager();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Only one value is counted per sync, so the map holds at most one entry, with count 1.
        manager.count(prefs.getString(PREF_KEY, null));
        openUDID = manager.mostFrequent();
        if (openUDID == null) {
            openUDID = generate(context);
            // commit writes synchronously, so the value is stored before sync returns.
            prefs.edit().putString(PREF_KEY, openUDID).commit();
        }
        initialized = true;
    }

    private void count(String udid) {
        if (udid == null || udid.length() == 0) {
            return;
        }
        Integer n = (Integer) udidCounts.get(udid);
        udidCounts.put(udid, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
    }

    private String mostFrequent() {
        if (udidCounts.isEmpty()) {
            return null;
        }
        List keys = new ArrayList(udidCounts.keySet());
        Collections.sort(keys, new ValueComparator(this, (byte) 0));
        return (String) keys.get(0);
    }

    private static String generate(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID is used only when it has at least 15 characters and differs from the known
        // invalid value.
        if (androidId != null && androidId.length() >= 15 && !INVALID_ANDROID_ID.equals(androidId)) {
            return androidId;
        }
        // toHexString drops leading zeros, so the result has at most 16 hex digits: a value of 255
        // gives "ff", and any negative value gives 16 digits.
        return Long.toHexString(new SecureRandom().nextLong());
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getOpenUDID() {
        return openUDID;
    }
}
