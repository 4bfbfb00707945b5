/*
 * Returns a random UUID that is generated on the first call and stored in shared preferences, so
 * later calls return the same value until that entry is cleared.
 */
package org.velreren.android.corejar.utils;

import java.util.UUID;

import org.velreren.android.corejar.factory.SharedPreferencesFactory;

import android.content.Context;

/**
 * 设备上首次生成并保存的 UUID
 */
public class IDFVUtility {

	private static final String KEY_IDFV = "KEY_IDFV_UUID";

	public static String getUUID(Context context) {
		// With an empty default, a missing entry and a stored empty string both lead to
		// generation.
		String uuid = SharedPreferencesFactory.get(context, KEY_IDFV, "");
		if (StringUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			SharedPreferencesFactory.set(context, KEY_IDFV, uuid);
		}
		return uuid;
	}
}
