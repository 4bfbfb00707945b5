/*
 * Extends VVStatParam with more subtype codes, so an implementer sees both sets of constants.
 * Subtype numbers repeat across groups. For example, 1 is FROM_TYPE_QISHEGN_SUB_TYPE_PC,
 * FROM_TYPE_SUB_WEIXIN, SUBTYPE_MINI_RC and FROM_TYPE_SUB_BILEIZHEN, so a subtype is only
 * meaningful next to its source code.
 */
package org.velreren.android.corejar.vvstatparam;

public interface VVStatSubType extends VVStatParam
{

    public static final int FROM_TYPE_QISHEGN_SUB_TYPE_BACK = 3;
    public static final int FROM_TYPE_QISHEGN_SUB_TYPE_MOBILE = 2;
    public static final int FROM_TYPE_QISHEGN_SUB_TYPE_PC = 1;
    public static final int FROM_TYPE_SUB_WEIXIN = 1; // android微信
    public static final int FROM_TYPE_SUB_91TABLE_WIDGET = 7;//91桌面插件

    public static final int FROM_TYPE_SUB_TENCENT_SOSO = 6; // android  tencent soso
    /**
     * The SUBTYPE_MINI_* constants take each value from 1 to 7 exactly once, split across the
     * lines around the existing note.
     */
    public static final int SUBTYPE_MINI_CONTINUE_NEXT = 4;
    public static final int SUBTYPE_MINI_CONTINUE_RECOM = 5;
    //小窗功能vv细分户分析用的subtype
    public static final int SUBTYPE_MINI_DOWNLOAD = 2;
    public static final int SUBTYPE_MINI_QIYI = 3;
    public static final int SUBTYPE_MINI_RC = 1;
    public static final int SUBTYPE_MINI_REPLAY = 6;
    public static final int SUBTYPE_MINI_SPECIAL = 7;
    public static final int FROM_TYPE_SUB_HTML5 = 10;

    public static final int FROM_TYPE_SUB_YIXIN = 11; //yixin easysharing

    public static final int FROM_TYPE_SUB_COOLPAD = 8;//coolpad launchcher

    public static final int FROM_TYPE_SUB_BILEIZHEN = 1; //鼠标陪伴
    public static final int FROM_TYPE_SUB_91WEIGHT = 2; //91本地搜素 ：WIDGET
    public static final int FROM_TYPE_SUB_CATAGORY_REC = 6; // 分类专辑推荐
}
