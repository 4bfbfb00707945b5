/*
 * Holds a fixed set of shared Category constants, each built from an int id turned into a string
 * plus a display name, and a group of static lookup tables built once when the class is first
 * initialized. The static block registers every constant in a String-keyed table used by
 * getCategoryById, then fills seven Integer-keyed tables that map a category id to a drawable
 * resource id resolved by name through ResourcesTool. Callers pass a category id to the matching
 * getter and get back that resource id, or -1 when that table has no entry for the id. clone and
 * cloneAll build new Category objects from an existing one. Nothing writes any table after the
 * static block, so the getters only ever read them.
 */
package org.velreren.android.corejar.factory;

import java.util.Hashtable;

import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * 分类结构的工厂。
 */
public class CategoryFactory {
    /**
     * Computed per instance from the runtime class, so it reads CategoryFactory here or a
     * subclass's simple name; every method below is static and none of them reads it.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Each constant's id is the decimal string of the int given, e.g. String.valueOf(1) gives "1";
     * that exact string is the key getCategoryById matches, so the text "01" would not find this
     * entry.
     */
    public static final Category MOIVE = new Category(String.valueOf(1), "电影");

    public static final Category TV = new Category(String.valueOf(2), "电视剧");

    /**
     * Negative id: String.valueOf(-2) gives "-2", which is registered for lookup by id but has no
     * entry in any of the seven image tables, so every image getter returns -1 for it.
     */
    public static final Category SUPERHD = new Category(String.valueOf(-2), "超清");
    public static final Category COMIC = new Category(String.valueOf(4), "动漫");
    public static final Category MUSIC = new Category(String.valueOf(5), "音乐");
    public static final Category DOCUMENTARY = new Category(String.valueOf(3), "纪录片");
    public static final Category VARIETY = new Category(String.valueOf(6), "综艺");
    public static final Category ENT = new Category(String.valueOf(7), "娱乐");
    /**
     * Id 8 has entries only in the two top-filter tables, and it is one of the two ids for which
     * getImageByLocal returns true.
     */
    public static final Category GAME = new Category(String.valueOf(8), "游戏");
    public static final Category TRAVEL = new Category(String.valueOf(9), "旅游");
    public static final Category OPENCOURSES = new Category(String.valueOf(11), "公开课");
    public static final Category TRAILERS = new Category(String.valueOf(10), "片花");
    /**
     * Id 102 appears in the top-filter, top-filter-select, pad navigation and pad
     * navigation-select tables, but not in any of the three search tables.
     */
    public static final Category QIYI = new Category(String.valueOf(102), "示例出品");

    public static final Category FASHION = new Category(String.valueOf(13), "时尚");
    public static final Category LIFE = new Category(String.valueOf(21), "生活");
    public static final Category FUNNY = new Category(String.valueOf(22), "搞笑");
    public static final Category SPORTS = new Category(String.valueOf(17), "体育");

    public static final Category AD = new Category(String.valueOf(20), "广告");

    public static final Category EDUCATION = new Category(String.valueOf(12), "教育");
    public static final Category ECONOMIC = new Category(String.valueOf(24), "财经");
    public static final Category INFORMATION = new Category(String.valueOf(25), "资讯");
    public static final Category CHILD = new Category(String.valueOf(15), "少儿");
    public static final Category CAR = new Category(String.valueOf(26), "汽车");
    /**
     * Id 27, like 8, is mapped only by the two top-filter tables and makes getImageByLocal return
     * true.
     */
    public static final Category ORIGINAL = new Category(String.valueOf(27), "原创");

    /**
     * Ids 0, 99 and 97 are registered for lookup by id but appear in no image table, so all image
     * getters give -1 for them.
     */
    public static final Category INDEX = new Category(String.valueOf(0), "首页");
    public static final Category TEST = new Category(String.valueOf(99), "测试");
    public static final Category OTHER = new Category(String.valueOf(97), "其它");

	/**
	 * Id 4998 has no image entries either; apart from this public field, its only table entry is
	 * in categoriesById.
	 */
	public static final Category NEW = new Category(String.valueOf(4998), "最新");
	
    public static final Category MICROFILM = new Category(String.valueOf(16), "微电影");

    /**
     * Id 18 is likewise present only in categoriesById and in no image table.
     */
    public static final Category OLYMPUS = new Category(String.valueOf(18), "奥运");

    /** 根据Id缓存<Id, Category> */
    private static final Hashtable categoriesById = new Hashtable<String, Category>();

    /**
     * Seven image tables, each keyed by Integer category id and holding an Integer drawable id;
     * they are final but assigned only inside the static block, which Java allows for static
     * finals because each is assigned exactly once there. They are declared as raw Hashtable, so
     * the getters cast the Object from get back to Integer.
     */
    private static final Hashtable searchSuggestImageIds;
    /**
     * Top-filter pair: both tables hold the same 24 keys, including 8 and 27, which no other image
     * table has, so a normal and a selected background exist for exactly the same ids.
     */
    private static final Hashtable topFilterImageIds;
    private static final Hashtable topFilterSelectImageIds;
    /**
     * Pad navigation pair: both tables hold the same 22 keys, which is the top-filter key set
     * minus 8 and 27.
     */
    private static final Hashtable padNaviImageIds;
    private static final Hashtable padNaviSelectImageIds;
    /**
     * The two pad search tables and searchSuggestImageIds share one set of 21 keys: the pad
     * navigation set without 102.
     */
    private static final Hashtable padSearchImageIds;
    private static final Hashtable padSearchSuggestImageIds;

    static {
    	// Runs after all the field initializers above because Java initializes statics in text
    	// order, and this block depends on the Category constants and categoriesById already being
    	// assigned. Keys are the String ids, so a second put with an id already present would
    	// replace the earlier Category; all 30 constants here carry distinct ids, so each stays
    	// reachable.
    	categoriesById.put(EDUCATION.mCategoryId, EDUCATION);
        categoriesById.put(INDEX.mCategoryId, INDEX);
        categoriesById.put(MOIVE.mCategoryId, MOIVE);
        categoriesById.put(TV.mCategoryId, TV);
        categoriesById.put(DOCUMENTARY.mCategoryId, DOCUMENTARY);
        categoriesById.put(COMIC.mCategoryId, COMIC);
        categoriesById.put(MUSIC.mCategoryId, MUSIC);
        categoriesById.put(VARIETY.mCategoryId, VARIETY);
        categoriesById.put(ENT.mCategoryId, ENT);
        categoriesById.put(TEST.mCategoryId, TEST);
        categoriesById.put(GAME.mCategoryId, GAME);
        categoriesById.put(OTHER.mCategoryId, OTHER);
        categoriesById.put(TRAVEL.mCategoryId, TRAVEL);
        categoriesById.put(OPENCOURSES.mCategoryId, OPENCOURSES);
        categoriesById.put(TRAILERS.mCategoryId, TRAILERS);
        categoriesById.put(SUPERHD.mCategoryId, SUPERHD);
        categoriesById.put(QIYI.mCategoryId, QIYI);
        
        categoriesById.put(FASHION.mCategoryId, FASHION);
        categoriesById.put(LIFE.mCategoryId, LIFE);
        categoriesById.put(FUNNY.mCategoryId, FUNNY);
        categoriesById.put(SPORTS.mCategoryId, SPORTS);

        categoriesById.put(AD.mCategoryId, AD);

        categoriesById.put(NEW.mCategoryId, NEW);
        
        categoriesById.put(MICROFILM.mCategoryId, MICROFILM);
        categoriesById.put(OLYMPUS.mCategoryId, OLYMPUS);
        
        categoriesById.put(ECONOMIC.mCategoryId, ECONOMIC);
        categoriesById.put(INFORMATION.mCategoryId, INFORMATION);
        categoriesById.put(CHILD.mCategoryId, CHILD);
        categoriesById.put(CAR.mCategoryId, CAR);
        categoriesById.put(ORIGINAL.mCategoryId, ORIGINAL);
        
	  	// Every drawable id comes from ResourcesTool.getResourceIdForDrawable, called with a
	  	// resource name during class initialization, so the first use of any member of this class
	  	// performs all these lookups; an exception thrown here surfaces as
	  	// ExceptionInInitializerError, and later uses of the class then fail with
	  	// NoClassDefFoundError.
	  	searchSuggestImageIds = new Hashtable<Integer, Integer>();
	  	// Keys are int literals autoboxed to Integer and Hashtable matches keys with equals, so a
	  	// lookup must use an Integer of the same value; a String such as "1" or a Long never
	  	// matches.
	  	searchSuggestImageIds.put(1, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_movie"));
	  	searchSuggestImageIds.put(2, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_tv"));
	  	searchSuggestImageIds.put(4, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_comic"));
	  	searchSuggestImageIds.put(7, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_ent"));
	  	searchSuggestImageIds.put(10, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_trailers"));
	  	searchSuggestImageIds.put(5, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_music"));
	  	searchSuggestImageIds.put(3, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_document"));
	  	searchSuggestImageIds.put(9, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_travel"));
	  	searchSuggestImageIds.put(11, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_open"));
	  	searchSuggestImageIds.put(6, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_variety"));
	  	searchSuggestImageIds.put(16, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_microfilm"));
	  	searchSuggestImageIds.put(13, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_fashion"));
	  	searchSuggestImageIds.put(21, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_life"));
	  	searchSuggestImageIds.put(22, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_funny"));
	  	searchSuggestImageIds.put(17, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_sport"));
	  	searchSuggestImageIds.put(20, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_ad"));
	  	searchSuggestImageIds.put(12, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_edu"));
	  	searchSuggestImageIds.put(24, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_economic"));
	  	searchSuggestImageIds.put(25, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_information"));
	  	searchSuggestImageIds.put(15, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_child"));
	  	searchSuggestImageIds.put(26, ResourcesTool.getResourceIdForDrawable("phone_search_suggest_car"));
	  	
    	// This table and topFilterSelectImageIds are the only ones holding 102, 8 and 27 together.
    	topFilterImageIds = new Hashtable<Integer, Integer>();
    	topFilterImageIds.put(1, ResourcesTool.getResourceIdForDrawable("phone_top_filter_movie_bg"));
    	topFilterImageIds.put(2, ResourcesTool.getResourceIdForDrawable("phone_top_filter_tv_bg"));
    	topFilterImageIds.put(4, ResourcesTool.getResourceIdForDrawable("phone_top_filter_comic_bg"));
    	topFilterImageIds.put(7, ResourcesTool.getResourceIdForDrawable("phone_top_filter_ent_bg"));
    	topFilterImageIds.put(10, ResourcesTool.getResourceIdForDrawable("phone_top_filter_trailers_bg"));
    	topFilterImageIds.put(5, ResourcesTool.getResourceIdForDrawable("phone_top_filter_music_bg"));
    	topFilterImageIds.put(102, ResourcesTool.getResourceIdForDrawable("phone_top_filter_qiyi_bg"));
    	topFilterImageIds.put(3, ResourcesTool.getResourceIdForDrawable("phone_top_filter_documentary_bg"));
    	topFilterImageIds.put(9, ResourcesTool.getResourceIdForDrawable("phone_top_filter_travel_bg"));
    	topFilterImageIds.put(11, ResourcesTool.getResourceIdForDrawable("phone_top_filter_opencourses_bg"));
    	topFilterImageIds.put(6, ResourcesTool.getResourceIdForDrawable("phone_top_filter_variety_bg"));
    	topFilterImageIds.put(16, ResourcesTool.getResourceIdForDrawable("phone_top_filter_microfilm_bg"));
    	topFilterImageIds.put(13, ResourcesTool.getResourceIdForDrawable("phone_top_filter_fashion_bg"));
    	topFilterImageIds.put(21, ResourcesTool.getResourceIdForDrawable("phone_top_filter_life_bg"));
    	topFilterImageIds.put(22, ResourcesTool.getResourceIdForDrawable("phone_top_filter_funny_bg"));
    	topFilterImageIds.put(17, ResourcesTool.getResourceIdForDrawable("phone_top_filter_sport_bg"));
    	topFilterImageIds.put(20, ResourcesTool.getResourceIdForDrawable("phone_top_filter_ad_bg"));
    	topFilterImageIds.put(12, ResourcesTool.getResourceIdForDrawable("phone_top_filter_edu_bg"));
    	topFilterImageIds.put(24, ResourcesTool.getResourceIdForDrawable("phone_top_filter_economic_bg"));
    	topFilterImageIds.put(25, ResourcesTool.getResourceIdForDrawable("phone_top_filter_information_bg"));
    	topFilterImageIds.put(15, ResourcesTool.getResourceIdForDrawable("phone_top_filter_child_bg"));
    	topFilterImageIds.put(26, ResourcesTool.getResourceIdForDrawable("phone_top_filter_car_bg"));
    	// Ids 8 and 27 are the same two that getImageByLocal reports true for, and only the two
    	// top-filter tables map them to a drawable.
    	topFilterImageIds.put(8, ResourcesTool.getResourceIdForDrawable("phone_top_filter_game_bg"));
    	topFilterImageIds.put(27, ResourcesTool.getResourceIdForDrawable("phone_top_filter_original_bg"));
    	
    	// Entries are paired one for one with topFilterImageIds above; adding an id to one table
    	// without the other would make the normal and selected getters disagree for that id.
    	topFilterSelectImageIds = new Hashtable<Integer, Integer>();
    	topFilterSelectImageIds.put(1, ResourcesTool.getResourceIdForDrawable("phone_top_filter_movie_select_bg"));
    	topFilterSelectImageIds.put(2, ResourcesTool.getResourceIdForDrawable("phone_top_filter_tv_select_bg"));
    	topFilterSelectImageIds.put(4, ResourcesTool.getResourceIdForDrawable("phone_top_filter_comic_select_bg"));
    	topFilterSelectImageIds.put(7, ResourcesTool.getResourceIdForDrawable("phone_top_filter_ent_select_bg"));
    	topFilterSelectImageIds.put(10, ResourcesTool.getResourceIdForDrawable("phone_top_filter_trailers_select_bg"));
    	topFilterSelectImageIds.put(5, ResourcesTool.getResourceIdForDrawable("phone_top_filter_music_select_bg"));
    	topFilterSelectImageIds.put(102, ResourcesTool.getResourceIdForDrawable("phone_top_filter_qiyi_select_bg"));
    	topFilterSelectImageIds.put(3, ResourcesTool.getResourceIdForDrawable("phone_top_filter_documentary_select_bg"));
    	topFilterSelectImageIds.put(9, ResourcesTool.getResourceIdForDrawable("phone_top_filter_travel_select_bg"));
    	topFilterSelectImageIds.put(11, ResourcesTool.getResourceIdForDrawable("phone_top_filter_opencourses_select_bg"));
    	topFilterSelectImageIds.put(6, ResourcesTool.getResourceIdForDrawable("phone_top_filter_variety_select_bg"));
    	topFilterSelectImageIds.put(16, ResourcesTool.getResourceIdForDrawable("phone_top_filter_microfilm_select_bg"));
    	topFilterSelectImageIds.put(13, ResourcesTool.getResourceIdForDrawable("phone_top_filter_fashion_select_bg"));
    	topFilterSelectImageIds.put(21, ResourcesTool.getResourceIdForDrawable("phone_top_filter_life_select_bg"));
    	topFilterSelectImageIds.put(22, ResourcesTool.getResourceIdForDrawable("phone_top_filter_funny_select_bg"));
    	topFilterSelectImageIds.put(17, ResourcesTool.getResourceIdForDrawable("phone_top_filter_sport_select_bg"));
    	topFilterSelectImageIds.put(20, ResourcesTool.getResourceIdForDrawable("phone_top_filter_ad_select_bg"));
    	topFilterSelectImageIds.put(12, ResourcesTool.getResourceIdForDrawable("phone_top_filter_edu_select_bg"));
    	topFilterSelectImageIds.put(24, ResourcesTool.getResourceIdForDrawable("phone_top_filter_economic_select_bg"));
    	topFilterSelectImageIds.put(25, ResourcesTool.getResourceIdForDrawable("phone_top_filter_information_select_bg"));
    	topFilterSelectImageIds.put(15, ResourcesTool.getResourceIdForDrawable("phone_top_filter_child_select_bg"));
    	topFilterSelectImageIds.put(26, ResourcesTool.getResourceIdForDrawable("phone_top_filter_car_select_bg"));
    	topFilterSelectImageIds.put(8, ResourcesTool.getResourceIdForDrawable("phone_top_filter_game_select_bg"));
    	topFilterSelectImageIds.put(27, ResourcesTool.getResourceIdForDrawable("phone_top_filter_original_select_bg"));
    	
    	// Same ids as the top-filter tables minus 8 and 27, so on the pad navigation getters those
    	// two ids return -1.
    	padNaviImageIds = new Hashtable<Integer, Integer>();
    	padNaviImageIds.put(1, ResourcesTool.getResourceIdForDrawable("pad_navi_movie"));
    	padNaviImageIds.put(2, ResourcesTool.getResourceIdForDrawable("pad_navi_tv"));
    	padNaviImageIds.put(4, ResourcesTool.getResourceIdForDrawable("pad_navi_comic"));
    	padNaviImageIds.put(7, ResourcesTool.getResourceIdForDrawable("pad_navi_ent"));
    	padNaviImageIds.put(10, ResourcesTool.getResourceIdForDrawable("pad_navi_trailers"));
    	padNaviImageIds.put(5, ResourcesTool.getResourceIdForDrawable("pad_navi_music"));
    	padNaviImageIds.put(102, ResourcesTool.getResourceIdForDrawable("pad_navi_qiyi"));
    	padNaviImageIds.put(3, ResourcesTool.getResourceIdForDrawable("pad_navi_documentary"));
    	padNaviImageIds.put(9, ResourcesTool.getResourceIdForDrawable("pad_navi_travel"));
    	padNaviImageIds.put(11, ResourcesTool.getResourceIdForDrawable("pad_navi_opencourses"));
    	padNaviImageIds.put(6, ResourcesTool.getResourceIdForDrawable("pad_navi_variety"));
    	padNaviImageIds.put(16, ResourcesTool.getResourceIdForDrawable("pad_navi_microfilm"));
    	padNaviImageIds.put(13, ResourcesTool.getResourceIdForDrawable("pad_navi_fashion"));
    	padNaviImageIds.put(21, ResourcesTool.getResourceIdForDrawable("pad_navi_life"));
    	padNaviImageIds.put(22, ResourcesTool.getResourceIdForDrawable("pad_navi_funny"));
    	padNaviImageIds.put(17, ResourcesTool.getResourceIdForDrawable("pad_navi_sport"));
    	padNaviImageIds.put(20, ResourcesTool.getResourceIdForDrawable("pad_navi_ad"));
    	padNaviImageIds.put(12, ResourcesTool.getResourceIdForDrawable("pad_navi_edu"));
    	padNaviImageIds.put(24, ResourcesTool.getResourceIdForDrawable("pad_navi_economic"));
    	padNaviImageIds.put(25, ResourcesTool.getResourceIdForDrawable("pad_navi_information"));
    	padNaviImageIds.put(15, ResourcesTool.getResourceIdForDrawable("pad_navi_child"));
    	padNaviImageIds.put(26, ResourcesTool.getResourceIdForDrawable("pad_navi_car"));
    	
    	// Mirrors padNaviImageIds key for key, giving the selected-state drawable for each
    	// navigation entry.
    	padNaviSelectImageIds = new Hashtable<Integer, Integer>();
    	padNaviSelectImageIds.put(1, ResourcesTool.getResourceIdForDrawable("pad_navi_movie_selected"));
    	padNaviSelectImageIds.put(2, ResourcesTool.getResourceIdForDrawable("pad_navi_tv_selected"));
    	padNaviSelectImageIds.put(4, ResourcesTool.getResourceIdForDrawable("pad_navi_comic_selected"));
    	padNaviSelectImageIds.put(7, ResourcesTool.getResourceIdForDrawable("pad_navi_ent_selected"));
    	padNaviSelectImageIds.put(10, ResourcesTool.getResourceIdForDrawable("pad_navi_trailers_selected"));
    	padNaviSelectImageIds.put(5, ResourcesTool.getResourceIdForDrawable("pad_navi_music_selected"));
    	padNaviSelectImageIds.put(102, ResourcesTool.getResourceIdForDrawable("pad_navi_qiyi_selected"));
    	padNaviSelectImageIds.put(3, ResourcesTool.getResourceIdForDrawable("pad_navi_documentary_selected"));
    	padNaviSelectImageIds.put(9, ResourcesTool.getResourceIdForDrawable("pad_navi_travel_selected"));
    	padNaviSelectImageIds.put(11, ResourcesTool.getResourceIdForDrawable("pad_navi_opencourses_selected"));
    	padNaviSelectImageIds.put(6, ResourcesTool.getResourceIdForDrawable("pad_navi_variety_selected"));
    	padNaviSelectImageIds.put(16, ResourcesTool.getResourceIdForDrawable("pad_navi_microfilm_selected"));
    	padNaviSelectImageIds.put(13, ResourcesTool.getResourceIdForDrawable("pad_navi_fashion_selected"));
    	padNaviSelectImageIds.put(21, ResourcesTool.getResourceIdForDrawable("pad_navi_life_selected"));
    	padNaviSelectImageIds.put(22, ResourcesTool.getResourceIdForDrawable("pad_navi_funny_selected"));
    	padNaviSelectImageIds.put(17, ResourcesTool.getResourceIdForDrawable("pad_navi_sport_selected"));
    	padNaviSelectImageIds.put(20, ResourcesTool.getResourceIdForDrawable("pad_navi_ad_selected"));
    	padNaviSelectImageIds.put(12, ResourcesTool.getResourceIdForDrawable("pad_navi_edu_selected"));
    	padNaviSelectImageIds.put(24, ResourcesTool.getResourceIdForDrawable("pad_navi_economic_selected"));
    	padNaviSelectImageIds.put(25, ResourcesTool.getResourceIdForDrawable("pad_navi_information_selected"));
    	padNaviSelectImageIds.put(15, ResourcesTool.getResourceIdForDrawable("pad_navi_child_selected"));
    	padNaviSelectImageIds.put(26, ResourcesTool.getResourceIdForDrawable("pad_navi_car_selected"));
    	
    	// Leaves out 102 as well as 8 and 27, so pad search lookups cover 21 ids.
    	padSearchImageIds = new Hashtable<Integer, Integer>();
    	padSearchImageIds.put(1, ResourcesTool.getResourceIdForDrawable("pad_phone_search_movie_bg"));
    	padSearchImageIds.put(2, ResourcesTool.getResourceIdForDrawable("pad_phone_search_tv_bg"));
    	padSearchImageIds.put(4, ResourcesTool.getResourceIdForDrawable("pad_phone_search_comic_bg"));
    	padSearchImageIds.put(7, ResourcesTool.getResourceIdForDrawable("pad_phone_search_ent_bg"));
    	padSearchImageIds.put(10, ResourcesTool.getResourceIdForDrawable("pad_phone_search_trailers_bg"));
    	padSearchImageIds.put(5, ResourcesTool.getResourceIdForDrawable("pad_phone_search_music_bg"));
    	padSearchImageIds.put(3, ResourcesTool.getResourceIdForDrawable("pad_phone_search_document_bg"));
    	padSearchImageIds.put(9, ResourcesTool.getResourceIdForDrawable("pad_phone_search_travel_bg"));
    	padSearchImageIds.put(11, ResourcesTool.getResourceIdForDrawable("pad_phone_search_opencourses_bg"));
    	padSearchImageIds.put(6, ResourcesTool.getResourceIdForDrawable("pad_phone_search_variety_bg"));
    	padSearchImageIds.put(16, ResourcesTool.getResourceIdForDrawable("pad_phone_search_microfilm_bg"));
    	padSearchImageIds.put(13, ResourcesTool.getResourceIdForDrawable("pad_phone_search_fashion_bg"));
    	padSearchImageIds.put(21, ResourcesTool.getResourceIdForDrawable("pad_phone_search_life_bg"));
    	padSearchImageIds.put(22, ResourcesTool.getResourceIdForDrawable("pad_phone_search_funny_bg"));
    	padSearchImageIds.put(17, ResourcesTool.getResourceIdForDrawable("pad_phone_search_sport_bg"));
    	padSearchImageIds.put(20, ResourcesTool.getResourceIdForDrawable("pad_phone_search_ad_bg"));
    	padSearchImageIds.put(12, ResourcesTool.getResourceIdForDrawable("pad_phone_search_edu_bg"));
    	padSearchImageIds.put(24, ResourcesTool.getResourceIdForDrawable("pad_phone_search_economic_bg"));
    	padSearchImageIds.put(25, ResourcesTool.getResourceIdForDrawable("pad_phone_search_information_bg"));
    	padSearchImageIds.put(15, ResourcesTool.getResourceIdForDrawable("pad_phone_search_child_bg"));
    	padSearchImageIds.put(26, ResourcesTool.getResourceIdForDrawable("pad_phone_search_car_bg"));
    	
    	// Key set is identical to padSearchImageIds, so a category has either both a pad search
    	// background and a pad suggestion icon, or neither.
    	padSearchSuggestImageIds = new Hashtable<Integer, Integer>();
    	padSearchSuggestImageIds.put(1, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_movie"));
    	padSearchSuggestImageIds.put(2, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_tv"));
    	padSearchSuggestImageIds.put(4, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_comic"));
    	padSearchSuggestImageIds.put(7, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_ent"));
    	padSearchSuggestImageIds.put(10, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_trailers"));
    	padSearchSuggestImageIds.put(5, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_music"));
    	padSearchSuggestImageIds.put(3, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_document"));
    	padSearchSuggestImageIds.put(9, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_travel"));
    	padSearchSuggestImageIds.put(11, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_open"));
    	padSearchSuggestImageIds.put(6, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_variety"));
    	padSearchSuggestImageIds.put(16, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_microfilm"));
    	padSearchSuggestImageIds.put(13, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_fashion"));
    	padSearchSuggestImageIds.put(21, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_life"));
    	padSearchSuggestImageIds.put(22, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_funny"));
    	padSearchSuggestImageIds.put(17, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_sport"));
    	padSearchSuggestImageIds.put(20, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_ad"));
    	padSearchSuggestImageIds.put(12, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_edu"));
    	padSearchSuggestImageIds.put(24, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_economic"));
    	padSearchSuggestImageIds.put(25, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_information"));
    	padSearchSuggestImageIds.put(15, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_child"));
    	padSearchSuggestImageIds.put(26, ResourcesTool.getResourceIdForDrawable("pad_phone_search_suggest_car"));
    }

    /**
     * 复制分类对象，但不复制子节点。
     */
    public static final Category clone(Category category) {
        // Copies the id, name, _id, page number and sort into a new Category through the
        // three-argument constructor, so the leaf-category list is left out; the returned object
        // is whatever the chained setSort call returns. A null argument throws
        // NullPointerException, because its fields are read directly.
        return new Category(category.mCategoryId, category.mCategoryName, category._id).setPageNo(
                category.mPageNo).setSort(category.mSort);
    }

    /**
     * 复制分类对象，并复制子节点。
     */
    public static final Category cloneAll(Category category) {
        // Differs from clone only in passing mLeafCategories to the four-argument constructor, so
        // the result carries the source's child categories as that constructor receives them.
        return new Category(category.mCategoryId, category.mCategoryName, category._id,
                category.mLeafCategories).setPageNo(category.mPageNo).setSort(category.mSort);
    }
    
    /**
     * 是否需要本地加载分类图片
     * @param id 频道id
     * @return true:本地加载
     */
    public static boolean getImageByLocal(String id) {
    	// Ids that StringUtils.isEmpty reports as empty return false before any parsing is tried.
    	if (StringUtils.isEmpty(id)) {
    		return false;
    	}
    	// Integer.parseInt does not trim and throws NumberFormatException for non-numeric text
    	// such as "abc" or " 8"; "8" and "27" return true, while "-2" or "102" parse fine but fall
    	// to the default case and return false.
    	switch (Integer.parseInt(id)) {
		case 8:
		case 27:
			return true;

		default:
			return false;
		}
    }

    /**
     * Unlike the other image getters this one returns a boxed Integer, so -1 is boxed too; e.g.
     * 102 finds an entry here, while 8 gives -1. Hashtable.containsKey throws NullPointerException
     * for a null id, so the id must be non-null.
     */
    public static Integer getPadCategoryNaviImageID(Integer id) {
    	if(padNaviImageIds.containsKey(id)) {
    		// The separate containsKey and get calls cannot disagree, because the table is never
    		// changed after the static block.
    		return (Integer) padNaviImageIds.get(id);
    	}
    	return -1;
    }
    
    /**
     * Same lookup against the selected pad navigation table, unboxed to int; e.g. 26 finds an
     * entry, while 27 returns -1.
     */
    public static int getPadCategoryNaviSelectImageID(Integer id) {
    	if(padNaviSelectImageIds.containsKey(id)) {
    		return (Integer) padNaviSelectImageIds.get(id);
    	}
    	return -1;
    }
    
    /**
     * Reads padSearchImageIds, whose keys exclude 102, so an id of 102 returns -1 here even though
     * both pad navigation getters find it.
     */
    public static int getPadCategorySearchImageID(Integer id) {
    	if(padSearchImageIds.containsKey(id)) {
    		return (Integer) padSearchImageIds.get(id);
    	}
    	return -1;
    }
    
    /**
     * Pairs with getPadCategorySearchImageID: both tables have the same 21 keys, so for a given id
     * either both return -1 or neither does.
     */
    public static int getPadCategorySearchSuggestImageID(Integer id) {
    	if(padSearchSuggestImageIds.containsKey(id)) {
    		return (Integer) padSearchSuggestImageIds.get(id);
    	}
    	return -1;
    }
    
    /**
     * 根据分类ID取分类
     * 
     * @param id 分类id
     */
    public static Category getCategoryById(String id) {
        // Keys are the String ids, so the match is on exact text: "5" finds MUSIC, while "05" or
        // "5 " return null. A null id throws NullPointerException from Hashtable.containsKey
        // rather than returning null. The result is the shared constant itself, not a copy; use
        // clone or cloneAll to get a new Category object.
        if (categoriesById.containsKey(id))
            return (Category) categoriesById.get(id);
        // Null means the id is not one of the 30 registered in the static block.
        return null;
    }
    
    /**
     * Int-returning lookup over the largest image table; e.g. 8 returns the game background here,
     * while getCategorySearchSuggestImageID(8) returns -1.
     */
    public static int getCategoryTopFilterImageID(Integer id) {
    	if(topFilterImageIds.containsKey(id)) {
    		return (Integer) topFilterImageIds.get(id);
    	}
    	return -1;
    }
    
    /**
     * Selected variant of the top-filter background; its key set matches topFilterImageIds, so for
     * a given id either both getters return -1 or neither does.
     */
    public static int getCategoryTopFilterSelectImageID(Integer id) {
    	if(topFilterSelectImageIds.containsKey(id)) {
    		return (Integer) topFilterSelectImageIds.get(id);
    	}
    	return -1;
    }
    
    /**
     * Phone search-suggestion icon table; ids 102, 8, 27, -2, 0 and any other id outside its 21
     * keys give -1.
     */
    public static int getCategorySearchSuggestImageID(Integer id) {
    	if(searchSuggestImageIds.containsKey(id)) {
    		return (Integer) searchSuggestImageIds.get(id);
    	}
    	// -1 is the not-found value used by every image getter in this class, and a caller has to
    	// test for it before using the result as a drawable id.
    	return -1;
    }
}
