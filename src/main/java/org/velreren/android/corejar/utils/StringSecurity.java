/*
 * Produces MD5-based request-signing headers from a timestamp, a caller string, a key pair and the
 * client version.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.QYVedioLib;

public class StringSecurity {
    public static final int GALAXY_SECRET_KEY_ONE = 1001479717;
    public static final String GALAXY_SECRET_KEY_TWO = "YOUR_GALAXY_SECRET_KEY";
    public static final int MORE_SECRET_KEY_ONE = 1100016699;
    public static final String MORE_SECRET_KEY_TWO = "YOUR_MORE_SECRET_KEY";
    public static final int NEXT_SECRET_KEY_ONE = 1770021100;
    public static final String NEXT_SECRET_KEY_TWO = "YOUR_NEXT_SECRET_KEY";

    public static String stringMD5(String str) {
        return Utility.md5(str);
    }

    /**
     * The t header carries the seconds timestamp XORed with i, while the sign hashes the plain
     * timestamp, str2, str and the client version, so a receiver needs i to recover the time. At
     * 1000 seconds with i = 5, t is "1005".
     */
    public static Hashtable getSignedHeader(Context context, String str, int i, String str2) {
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        long j = currentTimeMillis ^ ((long) i);
        String md5 = Utility.md5(new StringBuilder(String.valueOf(currentTimeMillis)).append(str2).append(str).append(QYVedioLib.getClientVersion(context)).toString());
        Hashtable hashtable = new Hashtable();
        hashtable.put("t", new StringBuilder().append(j).toString());
        hashtable.put("sign", md5);
        return hashtable;
    }

    /**
     * Signs with the first key-pair constants.
     */
    public static Hashtable getSignedHeader(Context context, String str) {
        return getSignedHeader(context, str, 1001479717, "YOUR_GALAXY_SECRET_KEY");
    }
}
