/*
 * Carries public result fields whose ints start at -1, so an unset value differs from 0. toString
 * dumps every field, but only when DebugLog reports debug mode.
 */
package hessian;

import java.io.Serializable;

import org.velreren.android.corejar.debug.DebugLog;

public class _R implements Serializable {
    public int s = -1;
    public int r_t = -1;
    public int rt = -1;
    public int len = -1;
    public String t;
    public String _v;
    public String url;
    public String vid;
    public String ad_str;
    public int auth = -1;
    public String msg;
    public String fid;
    public String pps;
    @Override
    public String toString() {
        if (!DebugLog.isDebug()) {
            return "";
        }
		// Prints each field in declaration order under its own name, separated by a comma and a
		// space, so the output matches the fields one to one.
		StringBuffer buf = new StringBuffer("_R <");
        buf.append("s").append(":").append(s).append(", ")
                .append("r_t").append(":").append(r_t).append(", ")
                .append("rt").append(":").append(rt).append(", ")
                .append("len").append(":").append(len).append(", ")
                .append("t").append(":").append(t).append(", ")
                .append("_v").append(":").append(_v).append(", ")
                .append("url").append(":").append(url).append(", ")
                .append("vid").append(":").append(vid).append(", ")
                .append("ad_str").append(":").append(ad_str).append(", ")
                .append("auth").append(":").append(auth).append(", ")
                .append("msg").append(":").append(msg).append(", ")
                .append("fid").append(":").append(fid).append(", ")
                .append("pps").append(":").append(pps)
                .append(">");
        return buf.toString();
    }
}
