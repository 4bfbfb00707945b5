/*
 * Reports the current display width or height in pixels for an Activity; each call fills a new
 * DisplayMetrics from the window's default display, and a null Activity throws.
 */
package org.velreren.android.corejar.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenTools {

	public static int getWidth(Activity activity) {
		return getMetrics(activity).widthPixels;
	}

	public static int getHeight(Activity activity) {
		return getMetrics(activity).heightPixels;
	}

	private static DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
