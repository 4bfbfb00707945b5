/*
 * Plain data holder for one advertisement record, read and written only through public fields.
 */
package org.velreren.android.corejar.model;

public class AD {
    public int partner_id = 0;
    public int ad_id;
    public int type = 0;
    public int is_qiyi = 0;
    public int open_type = 0;
    public String ad_name = null;
    public String ad_desc = null;
    public String ad_link = null;
    public String app_details = null;
    public String app_dp = null;
    public String list_logo = null;
    public String b_icon;
    public String t_icon;
    public String banner_pic = null;
    public String popup_pic;
    public int t_icon_only;
    public String pack_name = null;
    public String pack_version = null;
    public int slotid = 0;
    public int page_number = 0;
    public String page_id;
    public String _id;
    /**
     * Four int fields are declared on one line. Like every int here they start at 0, and every
     * String starts at null whether or not it is assigned explicitly.
     */
    public int scolumn_id, album_id,adimg_w,adimg_h;
}
