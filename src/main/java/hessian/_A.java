/*
 * Holds one item as a flat set of public fields and can rebuild such an item from a database row.
 * cursor2_A walks the cursor's column names and copies each recognized column from the current row
 * into the matching field. Every other field keeps its declared default, and toString dumps most
 * fields for debug logging only. Many int fields are declared -1 but read with a fallback of 0, so
 * the initial values here and the fallbacks in cursor2_A work as a pair. Together they decide what
 * a missing column and an unreadable value look like.
 */
package hessian;

import android.database.Cursor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;

public class _A implements Serializable {
    public String _id;
    /**
     * Stays -1 when the row has no _cid column. cursor2_A also uses -1 as the fallback for a value
     * it cannot parse, so here both cases give the same result.
     */
    public int _cid = -1;
    /**
     * Declared as "", but cursor2_A falls back to "0" for this column, so the default differs
     * between an item built with new and one read from a row.
     */
    public String ctype = "";
    public String weburl;
    public String v2_img;
    public String v3_img;
    public String h1_img;
    public String h2_img;
    public String upderid = "";
    /**
     * Same split as ctype: "" when built with new, "0" as the fallback in cursor2_A.
     */
    public String open_type = "";
    public int is_ad;
    public String ad_title;
    public String ad_imgh;
    public String ad_imgv;
    public String pingbackData;

    public String f_p;
    public String f_t;
    public String f_d;
    public String role_p;
    public String role_desc;
    public String role_title;
    public String role_icourl;
    public String source;
    public String role_tvid;
    public String upcl;
    public String vv;

    public String _t;
    public String _img;
    public String vedio_url;
    public String _da;
    public _T mT;

    public Map tv;
    public String site_id;
    public String site_name;

    public String f_p_s;
    public String f_t_s;
    public String f_d_s;
    public String role_p_s;
    public String role_desc_s;
    public String role_title_s;
    public String role_icourl_s;
    public String source_s;
    public String role_tvid_s;

    /**
     * Declared -1, but cursor2_A's fallback is 0. A row without a _vt column leaves -1, while a
     * _vt value such as "abc" that does not parse yields 0. A check for -1 therefore only catches
     * the missing column.
     */
    public int _vt = -1;
    public int up = 0;
    public int down = 0;
    public int sort;
    //上传者信息
    public String upder_name;
    public String upder_head;
    public int upder_num_play;
    public String tv_id = "";
    public String _ma;
    public String _as;
    public String _ct;
    public String clm;
    public String year;
    public String qt_id;
    public String target;
    public String z_img;

    public String up2 = "";
    public String down2 = "";
    public String _dn;
    public String tag;
    public String tvfcs;
    /**
     * p_av and m_av are read with getInt, not getString, and passed to StringUtils.toInt with
     * fallback 0, while their declared value is -1.
     */
    public int p_av = -1;
    public int m_av = -1;
    public String _sc;
    public int force_app;
    public String event;
    public String ad;
    public int pos;
    public String desc;
    public String k_word;
    public String _cname;
    public String vv2;
    /**
     * Same declared -1 and fallback 0 split as _vt. _pc, _dl and t_pc below follow it too.
     */
    public int _ip = -1;
    public int p_s = -1;
    public List cmt;

    public int is_k;
    public String cn_year;
    public String qiyi_year;
    public String fst_time;
    public String a_pro;
    public String tv_pro;
    public String tv_ss;
    public String tv_pha;
    public String first_issue_time;

    /**
     * is_h, is_n and isfirstshow start at -1. cursor2_A reads them with getInt and a fallback of
     * 0. is_n2 is not read from the cursor at all, so it keeps -1 on items built from a row.
     */
    public int is_h = -1;
    public int is_n = -1;
    public int isfirstshow = -1;
    public int _tvs = 0;
    public int _pc = -1;
    public int _dl = -1;
    public int t_pc = -1;
    public int _blk;

    public int is_n2 = -1;
    public String songname;
    public int wt_count = -1;

    /**
     * cursor2_A reads none of the fields from open_p2p through subtitle, so items built from a row
     * keep these defaults. toString prints the four int p2p flags and subtitle, but not p2p_pa2,
     * p2p_pa, p2pargs, ts or tsh.
     */
    public int open_p2p = 0;
    public int open_p2p_down = 0;
    public int pps_p2p = 0;
    public int pps_p2p_down = 0;
    public int p2p_pa2 = 0;
    public String p2p_pa = "";
    public String p2pargs = "";
    public String ts = "";
    public String tsh = "";
    public String subtitle;

    public int downloadApkType;
    public String downloadApkUrl;

    /**
     * Neither cursor2_A nor toString touches this field; it stays 0 unless callers set it.
     */
    public int fromType = 0;
    /**
     * Builds an item from the cursor's current row and never returns null. A null cursor, or one
     * that reports no column names, yields an item holding only its declared defaults. The method
     * does not move the cursor, so the caller must position it on a row first. Android cursor
     * getters throw if the cursor sits before the first row or after the last.
     */
    public static _A cursor2_A(Cursor c) {
        _A item = new _A();
        if (c == null) {
            return item;
        }
        // The loop iterates the column names the cursor reports rather than looking up each field.
        // Columns the row lacks are therefore skipped and their fields keep their defaults. A
        // column whose name matches no branch is ignored.
        String[] names = c.getColumnNames();
        if (StringUtils.isEmptyArray(names)) {
            return item;
        }
        // Each matching branch ends in continue, so each column sets at most one field, and the
        // order of the branches does not change the result. A new column needs its own branch
        // here; a field declared without one is never filled from a row.
        for (String name : names) {
            if ("_id".equals(name)) {
                // String columns are read as text and passed through StringUtils.toStr, mostly
                // with "" as the fallback. ctype and open_type use "0" instead.
                item._id = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("_cid".equals(name)) {
                // _cid is read from text with a fallback of -1, which matches its declared value.
                // For example, "12" gives 12, and text that does not parse gives -1, the same as a
                // missing column.
                item._cid = StringUtils.toInt(c.getString(c.getColumnIndex(name)), -1);
                continue;
            }
            if ("_t".equals(name)) {
                item._t = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("_img".equals(name)) {
                item._img = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("v2_img".equals(name)) {
                item.v2_img = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("v3_img".equals(name)) {
                item.v3_img = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("_sc".equals(name)) {
                item._sc = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("_dn".equals(name)) {
                item._dn = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("p_s".equals(name)) {
                // p_s, _tvs, is_n and is_h are read with getInt instead of getString, so the
                // cursor converts the value to int before StringUtils.toInt sees it. Once the
                // column exists, the declared value is always overwritten by the result.
                item.p_s = StringUtils.toInt(c.getInt(c.getColumnIndex(name)), 0);
                continue;
            }

            if ("_tvs".equals(name)) {
                item._tvs = StringUtils.toInt(c.getInt(c.getColumnIndex(name)), 0);
                continue;
            }
            if ("is_n".equals(name)) {
                item.is_n = StringUtils.toInt(c.getInt(c.getColumnIndex(name)), 0);
                continue;
            }
            if ("is_h".equals(name)) {
                item.is_h = StringUtils.toInt(c.getInt(c.getColumnIndex(name)), 0);
                continue;
            }
            if ("tvfcs".equals(name)) {
                item.tvfcs = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("_da".equals(name)) {
                item._da = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("_ma".equals(name)) {
                item._ma = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("year".equals(name)) {
                item.year = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("tag".equals(name)) {
                item.tag = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("clm".equals(name)) {
                item.clm = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("cn_year".equals(name)) {
                item.cn_year = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("qiyi_year".equals(name)) {
                item.qiyi_year = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("fst_time".equals(name)) {
                item.fst_time = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("a_pro".equals(name)) {
                item.a_pro = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("tv_pro".equals(name)) {
                item.tv_pro = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("tv_ss".equals(name)) {
                item.tv_ss = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("tv_pha".equals(name)) {
                item.tv_pha = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("_vt".equals(name)) {
                // From _vt through t_pc each value is parsed from text with a fallback of 0. up
                // and down already start at 0, but _vt, _ip, _pc, _dl and t_pc start at -1. For
                // those five, a present but unparseable value reads as 0 while an absent column
                // stays -1.
                item._vt = StringUtils.toInt(c.getString(c.getColumnIndex(name)), 0);
                continue;
            }
            if ("up".equals(name)) {
                item.up = StringUtils.toInt(c.getString(c.getColumnIndex(name)), 0);
                continue;
            }

            if ("down".equals(name)) {
                item.down = StringUtils.toInt(c.getString(c.getColumnIndex(name)), 0);
                continue;
            }

            if ("_ip".equals(name)) {
                item._ip = StringUtils.toInt(c.getString(c.getColumnIndex(name)), 0);
                continue;
            }
            if ("_pc".equals(name)) {
                item._pc = StringUtils.toInt(c.getString(c.getColumnIndex(name)), 0);
                continue;
            }

            if ("_dl".equals(name)) {
                item._dl = StringUtils.toInt(c.getString(c.getColumnIndex(name)), 0);
                continue;
            }

            if ("t_pc".equals(name)) {
                item.t_pc = StringUtils.toInt(c.getString(c.getColumnIndex(name)), 0);
                continue;
            }
            if ("_as".equals(name)) {
                item._as = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("_ct".equals(name)) {
                item._ct = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("desc".equals(name)) {
                item.desc = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("k_word".equals(name)) {
                item.k_word = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("p_av".equals(name)) {
                item.p_av = StringUtils.toInt(c.getInt(c.getColumnIndex(name)), 0);
                continue;
            }
            if ("m_av".equals(name)) {
                item.m_av = StringUtils.toInt(c.getInt(c.getColumnIndex(name)), 0);
                continue;
            }
            if ("isfirstshow".equals(name)) {
                item.isfirstshow = StringUtils.toInt(c.getInt(c.getColumnIndex(name)), 0);
                continue;
            }

            if ("_cname".equals(name)) {
                item._cname = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("ad".equals(name)) {
                item.ad = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("f_t".equals(name)) {
                item.f_t = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("f_d".equals(name)) {
                item.f_d = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("f_p".equals(name)) {
                item.f_p = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("role_p".equals(name)) {
                item.role_p = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("role_desc".equals(name)) {
                item.role_desc = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("role_title".equals(name)) {
                item.role_title = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("role_icourl".equals(name)) {
                item.role_icourl = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("source".equals(name)) {
                item.source = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("role_tvid".equals(name)) {
                item.role_tvid = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("upcl".equals(name)) {
                item.upcl = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("vv".equals(name)) {
                item.vv = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("h1_img".equals(name)) {
                item.h1_img = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("f_p_s".equals(name)) {
                item.f_p_s = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("f_t_s".equals(name)) {
                item.f_t_s = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("f_d_s".equals(name)) {
                item.f_d_s = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("role_p_s".equals(name)) {
                item.role_p_s = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("role_desc_s".equals(name)) {
                item.role_desc_s = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("role_title_s".equals(name)) {
                item.role_title_s = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }
            if ("role_icourl_s".equals(name)) {
                item.role_icourl_s = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("source_s".equals(name)) {
                item.source_s = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("role_tvid_s".equals(name)) {
                item.role_tvid_s = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("f_pos".equals(name)) {
                // f_pos is parsed from text with fallback 0, which equals its initial value.
                item.f_pos = StringUtils.toInt(c.getString(c.getColumnIndex(name)), 0);
                continue;
            }

            if ("ctype".equals(name)) {
                // Unlike the other string columns, ctype and open_type fall back to "0" rather
                // than "".
                item.ctype = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "0");
                continue;
            }

            if ("z_img".equals(name)) {
                item.z_img = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "");
                continue;
            }

            if ("open_type".equals(name)) {
                item.open_type = StringUtils.toStr(c.getString(c.getColumnIndex(name)), "0");
                continue;
            }

            // album_id and is_zb are declared after this method and start at 0, the same as their
            // fallback. For them a missing column and an unparseable value look alike.
            if ("album_id".equals(name)) {
                item.album_id = StringUtils.toInt(c.getString(c.getColumnIndex(name)), 0);
                continue;
            }

            if ("is_zb".equals(name)) {
                item.is_zb = StringUtils.toInt(c.getString(c.getColumnIndex(name)), 0);
                continue;
            }
        }
        // Returned even when no column matched; in that case it equals a freshly constructed item.
        return item;
    }

    public int f_pos;
    public int album_id;
    public int is_zb;
    /**
     * cursor2_A does not read this field; it appears only at the end of toString.
     */
    public String need_juhe;

    /**
     * Returns an empty string unless DebugLog reports debug mode, so the long dump is built only
     * when it can be logged.
     */
    @Override
    public String toString() {
        if (!DebugLog.isDebug()) {
            return "";
        }
        // Prints every column cursor2_A reads except k_word, _cname and isfirstshow. It also
        // prints the four int p2p flags, is_n2, songname, tv, subtitle and need_juhe. _vt is
        // labelled vt, and from f_pos on the separators have no trailing space. Fields such as
        // weburl, the ad_ and upder_ fields, pingbackData and fromType are not printed.
        StringBuffer buf = new StringBuffer("_A <");
        buf.append("_id").append(":").append(_id).append(", ")
                .append("v2_img").append(":").append(v2_img).append(", ")
                .append("v3_img").append(":").append(v3_img).append(", ")
                .append("_cid").append(":").append(_cid).append(", ")
                .append("open_p2p").append(":").append(open_p2p).append(", ")
                .append("open_p2p_down").append(":").append(open_p2p_down).append(", ")
                .append("pps_p2p").append(":").append(pps_p2p).append(", ")
                .append("pps_p2p_down").append(":").append(pps_p2p_down).append(", ")
                .append("vt").append(":").append(_vt).append(", ")
                .append("up").append(":").append(up).append(", ")
                .append("down").append(":").append(down).append(", ")
                .append("_ip").append(":").append(_ip).append(", ")
                .append("_tvs").append(":").append(_tvs).append(", ")
                .append("_pc").append(":").append(_pc).append(", ")
                .append("_dl").append(":").append(_dl).append(", ")
                .append("t_pc").append(":").append(t_pc).append(", ")
                .append("is_h").append(":").append(is_h).append(", ")
                .append("is_n").append(":").append(is_n).append(", ")
                .append("is_n2").append(":").append(is_n2).append(", ")
                .append("songname").append(":").append(songname).append(", ")
                .append("p_s").append(":").append(p_s).append(", ")
                .append("tvfcs").append(":").append(tvfcs).append(", ")
                .append("_t").append(":").append(_t).append(", ")
                .append("_img").append(":").append(_img).append(", ")
                .append("_sc").append(":").append(_sc).append(", ")
                .append("tag").append(":").append(tag).append(", ")
                .append("_dn").append(":").append(_dn).append(", ")
                .append("_da").append(":").append(_da).append(", ")
                .append("_ma").append(":").append(_ma).append(", ")
                .append("_as").append(":").append(_as).append(", ")
                .append("_ct").append(":").append(_ct).append(", ")
                .append("year").append(":").append(year).append(", ")
                .append("desc").append(":").append(desc).append(", ")
                .append("clm").append(":").append(clm).append(", ")
                .append("cn_year").append(":").append(cn_year).append(", ")
                .append("qiyi_year").append(":").append(qiyi_year).append(", ")
                .append("fst_time").append(":").append(fst_time).append(", ")
                .append("a_pro").append(":").append(a_pro).append(", ")
                .append("tv_pro").append(":").append(tv_pro).append(", ")
                .append("tv_ss").append(":").append(tv_ss).append(", ")
                .append("tv_pha").append(":").append(tv_pha).append(", ")
                .append("tv").append(":").append(tv).append(", ")
                .append("p_av").append(":").append(p_av).append(", ")
                .append("m_av").append(":").append(m_av).append(", ")
                .append("ad").append(":").append(ad).append(", ")
                .append("f_p").append(":").append(f_p).append(", ")
                .append("f_t").append(":").append(f_t).append(", ")
                .append("f_d").append(":").append(f_d).append(", ")
                .append("role_p").append(":").append(role_p).append(", ")
                .append("role_desc").append(":").append(role_desc).append(", ")
                .append("role_title").append(":").append(role_title).append(", ")
                .append("role_icourl").append(":").append(role_icourl).append(", ")
                .append("source").append(":").append(source).append(", ")
                .append("role_tvid").append(":").append(role_tvid).append(", ")
                .append("upcl").append(":").append(upcl).append(", ")
                .append("vv").append(":").append(vv).append(", ")
                .append("h1_img").append(":").append(h1_img).append(", ")
                .append("f_p_s").append(":").append(f_p_s).append(", ")
                .append("f_t_s").append(":").append(f_t_s).append(", ")
                .append("f_d_s").append(":").append(f_d_s).append(", ")
                .append("role_p_s").append(":").append(role_p_s).append(", ")
                .append("role_desc_s").append(":").append(role_desc_s).append(", ")
                .append("role_title_s").append(":").append(role_title_s).append(", ")
                .append("role_icourl_s").append(":").append(role_icourl_s).append(", ")
                .append("source_s").append(":").append(source_s).append(", ")
                .append("role_tvid_s").append(":").append(role_tvid_s).append(", ")
                .append("f_pos").append(":").append(f_pos).append(",")
                .append("subtitle").append(":").append(subtitle).append(",")
                .append("ctype").append(":").append(ctype).append(",")
                .append("z_img").append(":").append(z_img).append(",")
                .append("open_type").append(":").append(open_type).append(",")
                .append("album_id").append(":").append(album_id).append(",")
                .append("is_zb").append(":").append(is_zb).append(",")
                .append("need_juhe").append(":").append(need_juhe)
                .append(">");
        return buf.toString();
    }

}
