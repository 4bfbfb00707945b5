/*
 * Holds integer codes for where a playback came from. FROM_TYPE_* values name a source, and
 * *_SUBTYPE_* values refine one source, reusing small numbers that are also source codes. As
 * interface fields they are implicitly public static final, and VVStatSubType inherits them.
 */
package org.velreren.android.corejar.vvstatparam;

public interface VVStatParam
{

    /**
     * This first block uses 41 to 52. The block below uses 1 to 40 plus 99, so a new code has to
     * be checked against both blocks.
     */
    public static final int FROM_TYPE_SHARE = 46;
    public static final int FROM_TYPE_PHONEUNDERLOGIN_VIP=42;
    public static final int FROM_TYPE_STAR_RECOMMEND = 44;
    public static final int FROM_TYPE_STAR_PROGRAMLIST = 45;
    public static final int FROM_TYPE_SVOD = 48;
    public static final int FROM_TYPE_TIPS = 41;
    public static final int FROM_TYPE_CARTOON_MY_POPULAR_HITS = 43;
    public static final int FROM_TYPE_PERSONAL_MAINPAGE = 50;
    public static final int FROM_TYPE_FEED = 51;
    public static final int FROM_TYPE_MESSAGE = 52;

    public static final int FROM_TYPE_AUTO_RECMD = 7;
    public static final int FROM_TYPE_BASELINE_TO_MINI = 25;
    public static final int FROM_TYPE_CATEGORY = 3;
    public static final int FROM_TYPE_CATEGORY_SUBTYPE_ALBUM = 4;
    /**
     * Subtypes of FROM_TYPE_CATEGORY (3) take values 1 to 4, which match FROM_TYPE_FOCUS,
     * FROM_TYPE_SPECIAL, FROM_TYPE_CATEGORY and FROM_TYPE_SEARCH, so they only mean something when
     * read together with the source type.
     */
    public static final int FROM_TYPE_CATEGORY_SUBTYPE_FOCUS = 1;
    public static final int FROM_TYPE_CATEGORY_SUBTYPE_QYPRODUCE = 2;
    public static final int FROM_TYPE_CATEGORY_SUBTYPE_SPECIAL = 3;
    public static final int FROM_TYPE_CHARTS = 22;
    public static final int FROM_TYPE_CHASE = 21;
    public static final int FROM_TYPE_CHASE_PUSH_MSG = 20;
    public static final int FROM_TYPE_CONTINUE = 13;
    public static final int FROM_TYPE_DOWNLOAD = 12;
    public static final int FROM_TYPE_FAVOR = 8;
    public static final int FROM_TYPE_FOCUS = 1;
    public static final int FROM_TYPE_GPS_START = 28;
    public static final int FROM_TYPE_INDEX_MY = 99;
    public static final int FROM_TYPE_LOCATION_INDEX_TOP_AD = 40;
    public static final int FROM_TYPE_MINI = 23;
    public static final int FROM_TYPE_MINI_TO_BASELINE = 26;
    public static final int FROM_TYPE_WEIXIN = 27;
    public static final int FROM_TYPE_NEXT = 18;
    public static final int FROM_TYPE_PLAY_EPISODE = 6;
    public static final int FROM_TYPE_PUSH_MSG = 19;
    /**
     * This is the only String constant here, so this push-message subtype is compared as text
     * rather than as an int.
     */
    public static final String FROM_TYPE_PUSH_MSG_SUBTYPE_PLAY = "1";
    public static final int FROM_TYPE_QISHEGN = 29;
    public static final int FROM_TYPE_QIMO = 30;
    public static final int FROM_TYPE_VOICE_SEARCH = 33;
    public static final int FROM_TYPE_SVOD_SXK = 34;
    public static final int FROM_TYPE_SVOD_ZTH = 35;
    public static final int FROM_TYPE_SVOD_OFFLINE = 36;
    public static final int FROM_TYPE_SVOD_PLAYBACK = 37;
    public static final int FROM_TYPE_SVOD_PASTRIES = 38;
    public static final int FROM_TYPE_RECOMMENT = 14;
    public static final int FROM_TYPE_RECORD = 5;
    public static final int FROM_TYPE_SEARCH = 4;
    public static final int FROM_TYPE_BAIDU_SEARCH_APP = 10;
    public static final int FROM_TYPE_SEARCH_SUGGEST = 9;
    public static final int FROM_TYPE_SPECIAL = 2;
    public static final int FROM_TYPE_SPECIAL_A = 17;
    /**
     * These are subtypes of FROM_TYPE_STAR_RECOMMEND (44); they reuse 1 and 2, which are also
     * source codes.
     */
    public static final int FROM_TYPE_STAR_RECOMMEND_SUBTYPE_HOT = 2;
    public static final int FROM_TYPE_STAR_RECOMMEND_SUBTYPE_NEW = 1;
    public static final int FROM_TYPE_TOP = 11;
    /**
     * Holds 27, the same value as FROM_TYPE_WEIXIN.
     */
    public static final int FROM_TYPE_BAIDU_INAPPSEARCH = 27;
    /**
     * This subtype value 9 is also the value of FROM_TYPE_SEARCH_SUGGEST as a source code.
     */
    public static final int FROM_TYPE_SUBTYPE_BAIDU_INAPPSEARCH = 9;
}
