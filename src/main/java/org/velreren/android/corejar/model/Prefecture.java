/*
 * Describes a display section with type, icon, paging and ad image settings. mPrefecture lets one
 * section nest another of the same type. pro is an int, so 01 arrives as 1. For 11, pro / 10 gives
 * 1 and pro % 10 gives 1, while for 2 they give 0 and 2.
 */
package org.velreren.android.corejar.model;

import java.util.List;

public class Prefecture {

    public String id;
    public String vote_addr;
    public int from_subtype;
    public int from_type;
    public String name;
    public int type;
    public String event;
    public String event_id;
    public String _pos;
    public String ad_str;
    public String icons;
    public String show_type_icon;
    public int icon_type;
    public int slot_id;
    /**
     * pro的值取值范围01，02或11，取值后两位，即1为特权，取值十位1为飞机票，0为普通的召唤ico
     */
    public int pro;
    public int pron;
    public int show_type;

    //判断真实左上角标色值
    public int subshow_type;
    public int has_banner;
    public int has_more;
    public String more_path;
    public int has_next;
    public String next_path;
    public int lines;

    public int adimg_w = 0;
    public int adimg_h = 0;
    public List albumIdList;
    public List albumIdSubList;
    public Prefecture mPrefecture;
    public int recommend = 1;

    /**
     * cardId
     */
    public String card_id;
}
