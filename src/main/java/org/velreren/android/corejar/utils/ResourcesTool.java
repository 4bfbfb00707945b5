/*
 * Looks up resource ids by name and type in the app's own package, using a Context kept from init;
 * init must run before any lookup.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;

/**
 * 按名字在应用包内查找资源 id
 */
public class ResourcesTool {

	private static Context mContext;
	private static String mPackageName;

	public static void init(Context context) {
		if (context != null) {
			// The application Context is kept when available, so the static field does not hold an
			// Activity.
			mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
			mPackageName = mContext.getPackageName();
		}
	}

	public static int getResourceIdForDrawable(String name) {
		return getResourceId(name, "drawable");
	}

	public static int getResourceIdForID(String name) {
		return getResourceId(name, "id");
	}

	public static int getResourceIdForLayout(String name) {
		return getResourceId(name, "layout");
	}

	public static int getResourceIdForRaw(String name) {
		return getResourceId(name, "raw");
	}

	private static int getResourceId(String name, String type) {
		// Returns -1 before init or for an empty name; getIdentifier itself returns 0 when no
		// resource matches, so callers face two failure values.
		if (mContext == null || StringUtils.isEmpty(name)) {
			return -1;
		}
		return mContext.getResources().getIdentifier(name, type, mPackageName);
	}
}
