/*
 * Static string and number helpers for downloads: building file paths and names, pulling a host
 * out of a URL, and turning byte counts into a percentage.
 */
package org.velreren.android.corejar.utils;

public class SimpleUtils {
    public static final String DEFAULT_DOWNLOAD_FILE_SUFFIX = ".mp4";
    public static final String DEFAULT_IMAGE_CACHE_LABEL = "IMAGECACHE";
    public static final String DOWNLOAD_VIDEO_LABEL = "VIDEO";
    public static final String APP_FILE_LABEL = "selfadation";
    public static final String ROOT_FILE_PATH = "/";

    public static String getDownloadFilePath(String str, String str2) {
        return new StringBuilder(String.valueOf(str)).append("/").append(str2).toString();
    }

    public static String getHost(String str) {
        int indexOf = str.indexOf("://");
        if (indexOf < 0) {
            str = "http://" + str;
            indexOf = 4;
        }
        String substring = str.substring(indexOf + 3);
        indexOf = substring.indexOf("/");
        if (indexOf != -1) {
            substring = substring.substring(0, indexOf);
        }
        indexOf = substring.indexOf(":");
        if (indexOf != -1) {
            substring = substring.substring(0, indexOf);
        }
        return substring;
    }

    public static String getDownloadFileName(String str) {
        return new StringBuilder(String.valueOf(str)).append(DEFAULT_DOWNLOAD_FILE_SUFFIX).toString();
    }

    public static String getFileName(String str) {
        if (str == null || "".equals(str)) {
            return "";
        }
        int lastIndexOf = str.lastIndexOf("/");
        if (lastIndexOf == -1 || lastIndexOf == str.length() - 1) {
            return new StringBuilder("file__").append(System.currentTimeMillis()).toString();
        }
        str = str.substring(lastIndexOf + 1);
        lastIndexOf = str.indexOf("?");
        if (lastIndexOf >= 0) {
            str = str.substring(0, lastIndexOf);
        }
        return str;
    }

    /**
     * Float division: 25 of 200 gives 12.5, and a zero total gives Infinity or NaN rather than an
     * exception.
     */
    public static float calPercent(long j, long j2) {
        return (((float) j) * 100.0f) / ((float) j2);
    }

    public static String httpErrorPrompt(int i) {
        return "errorCode:" + i;
    }
}
