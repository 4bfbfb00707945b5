/*
 * Static helpers for null and emptiness tests, lenient parsing with defaults, URL encoding and
 * decoding, and size or percent formatting. The to* parsers return the given default on null or
 * bad text instead of throwing.
 */
package org.velreren.android.corejar.utils;

import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * 字符串及空值判断工具
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmptyStr(String str) {
		// Unlike isEmpty, text made only of spaces, such as "  ", counts as empty.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmptyArray(Object array) {
		return isEmptyArray(array, 1);
	}

	/**
	 * 数组（或 JSONArray）为空或长度小于 n；其他对象只判断 null
	 */
	public static boolean isEmptyArray(Object array, int n) {
		if (array == null) {
			return true;
		}
		if (array instanceof JSONArray) {
			return ((JSONArray) array).length() < n;
		}
		// A non-null object that is neither an array nor a JSONArray, such as a String, is never
		// empty here.
		return array.getClass().isArray() && Array.getLength(array) < n;
	}

	public static boolean isEmptyList(List<?> list) {
		return isEmptyList(list, 1);
	}

	/**
	 * 列表为空或长度小于 n
	 */
	public static boolean isEmptyList(List<?> list, int n) {
		return list == null || list.size() < n;
	}

	public static boolean isEmptyMap(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static String toStr(Object obj, String defaultValue) {
		return obj == null ? defaultValue : String.valueOf(obj);
	}

	public static int toInt(Object obj, int defaultValue) {
		try {
			// Surrounding spaces are trimmed, so " 12 " gives 12, while "1.5" or a value outside
			// int range gives the default.
			return obj == null ? defaultValue : Integer.parseInt(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static long toLong(Object obj, long defaultValue) {
		try {
			return obj == null ? defaultValue : Long.parseLong(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static float toFloat(String str, float defaultValue) {
		try {
			return str == null ? defaultValue : Float.parseFloat(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int getInt(String str, int defaultValue) {
		return toInt(str, defaultValue);
	}

	/**
	 * null 及 "null" 文本都变为 ""
	 */
	public static String maskNull(String str) {
		// Case is ignored, so "NULL" and "Null" also become "".
		return str == null || "null".equalsIgnoreCase(str) ? "" : str;
	}

	/**
	 * URL 编码，用于拼接请求参数
	 */
	public static String encoding(String str) {
		if (str == null) {
			return "";
		}
		try {
			// Form encoding: a space becomes "+" and "&" becomes "%26".
			return URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}

	public static String decoding(String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			// Malformed escapes, such as a lone "%", throw, and the input is then returned
			// unchanged.
			return str;
		}
	}

	/**
	 * 字节数转为 B/KB/MB/GB 显示
	 */
	public static String byte2XB(long size) {
		// Uses the default locale's symbols, so the decimal separator can differ by locale; calXB
		// fixes Locale.US.
		DecimalFormat df = new DecimalFormat("0.00");
		// Thresholds are binary: 1536 gives "1.50KB" and 1023 gives "1023B"; a negative size also
		// takes this branch.
		if (size < 1024L) {
			return size + "B";
		} else if (size < 1048576L) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1073741824L) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}

	/**
	 * 百分比保留一位小数，不带 %
	 */
	public static String calXB(float percent) {
		// DecimalFormat rounds half-even by default, so 0.25 gives "0.2" and 12.345 gives "12.3".
		return new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(percent);
	}
}
