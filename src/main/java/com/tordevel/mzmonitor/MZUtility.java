/*
 * Small static helpers: whole-second Unix time from the millisecond clock, and an MD5 hex digest
 * taken over the text's UTF-8 bytes.
 */
package com.tordevel.mzmonitor;

import java.security.MessageDigest;

final class MZUtility {

    /**
     * 当前时间，单位秒
     */
    public static long currentUnixTimestamp() {
        // Integer division drops the fraction, so a clock reading of 1999 ms gives 1 and 2000 ms
        // gives 2.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * md5，32 位小写十六进制；出错时返回 ""
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 before formatting, so a byte of -1
                // prints as ff and each byte gives exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null text also ends here, because getBytes throws a NullPointerException that this
            // catch takes, so the caller gets "".
            e.printStackTrace();
            return "";
        }
    }
}
