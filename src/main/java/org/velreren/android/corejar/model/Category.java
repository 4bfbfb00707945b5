/*
 * Models a video category whose id string is a base id, optionally followed by a comma and a
 * suffix of sub-category ids, such as "5,12~13". Each setCategoryId overload finds the existing
 * suffix with pattern p and replaces it, or appends a suffix when none is found. The _C[] overload
 * also records the bare leaf ids in mLeafCategories. Sort order and page number are kept as
 * strings and exported with the id by toStringArray.
 */
package org.velreren.android.corejar.model;

import hessian._C;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;

public class Category {

    public int _id;
    public String mCategoryName;
    public String mCategoryId;
    public String mLeafCategories = "";
    /**
     * find() takes the first run that starts at a comma. Because letters and digits are allowed,
     * in "5,12~13" it matches ",12~13", the whole suffix.
     */
    protected Pattern p = Pattern
            .compile(",[0-9a-zA-Z| |\\~|\\-]+"); // , 后跟数字、字母、空格、~、- 或 | 组成的后缀
    /**
     * Page and sort default to "1" and are passed on in that form by toStringArray.
     */
    public String mPageNo = "1";
    public String mSort = "1";
    /**
     * 原创
     */
    public static final int CATEGORY_INDEX_ORIGINAL = 27,
            CATEGORY_INDEX_CAR = 26,
            CATEGORY_INDEX_CHILD = 15,
            // 资讯
            CATEGORY_INDEX_INFORMATION = 25,
            CATEGORY_INDEX_ECONOMIC = 24,
            // 教育
            CATEGORY_INDEX_EDUCATION = 12,
            // 时尚
            CATEGORY_INDEX_FASHION = 13,
            CATEGORY_INDEX_FASHION_VARIETY = 14,
            // 搞笑
            CATEGORY_INDEX_FUNNY = 22,
            // 生活
            CATEGORY_INDEX_LIFE = 21,
            // 体育
            CATEGORY_INDEX_SPORTS = 17,
            // 广告
            CATEGORY_INDEX_AD = 20,
            CATEGORY_INDEX_OLYMPUS = 18,
            CATEGORY_INDEX_MICROFILM = 16,
            CATEGORY_INDEX_QIYI = 102,
            // 标识为超清频道
            CATEGORY_INDEX_SUPERHD = -2,
            // 预告片
            CATEGORY_INDEX_TRAILERS = 10,
            // 公开课
            CATEGORY_INDEX_OPENCOURSES = 11,
            // 旅游
            CATEGORY_INDEX_TRAVEL = 9,
            // 其他
            CATEGORY_INDEX_OTHER = 97,
            // 游戏
            CATEGORY_INDEX_GAME = 8,
            CATEGORY_INDEX_TEST = 99,
            // 娱乐
            CATEGORY_INDEX_ENT = 7,
            CATEGORY_INDEX_VARIETY = 6, CATEGORY_INDEX_MUSIC = 5,
            CATEGORY_INDEX_COMIC = 4, CATEGORY_INDEX_DOCUMENTARY = 3,
            CATEGORY_INDEX_TV = 2, CATEGORY_INDEX_MOIVE = 1, CATEGORY_INDEX_ID = 0,
            CATEGORY_INDEX_NEW = 4998;
    
    /**
     * Keeps categoryId as given, suffix included, and leaves mLeafCategories as the empty string.
     */
    public Category(String categoryId, String categoryName, int id) {
        this.mCategoryId = categoryId;
        this.mCategoryName = categoryName;
        this._id = id;
    }

    public Category(String categoryId, String categoryName, int id,
            String leafCategories) {
        this.mCategoryId = categoryId;
        this.mCategoryName = categoryName;
        this._id = id;
        this.mLeafCategories = leafCategories;
    }

    /**
     * Strips any suffix first, then derives _id from what remains via StringUtils.toInt with -1 as
     * the fallback, so "5,12" becomes mCategoryId "5" and _id 5. A null categoryId throws
     * NullPointerException in Pattern.matcher.
     */
    public Category(String categoryId, String categoryName) {
        this.mCategoryId = categoryId;
        this.mCategoryName = categoryName;
        setCategoryId(0);
        this._id = StringUtils.toInt(this.mCategoryId, -1);
    }
    /**
     * Returns this so the setters can be chained.
     */
    public Category setSort(String sort){
		this.mSort=sort;
		return this;
	}

	public Category setPageNo(String pageNo){
		this.mPageNo=pageNo;
		return this;
	}
    @Override
    public String toString() {
        return new StringBuffer("id::").append(_id)
                .append(", mCategoryId::").append(mCategoryId)
                .append(", name::").append(mCategoryName).toString();
    }

    /**
     * The order is id, sort, page, and the id keeps its suffix.
     */
    public String[] toStringArray() {
        return new String[] { mCategoryId, mSort, mPageNo };
    }

    /**
     * Builds a comma-joined suffix from the strings. With mCategoryId "5,7" and {"12","13"}, ",7"
     * is replaced by ",12,13", giving "5,12,13". An array that StringUtils.isEmptyArray reports
     * empty changes nothing.
     */
    public void setCategoryId(String[] cs) {
        if (StringUtils.isEmptyArray(cs)) {
            return;
        }
        DebugLog.log("dragon", "setCategoryId start 1 this.mCategoryId : " + this.mCategoryId);
        String idString = "";
        for (String ids : cs) {
            idString += "," + ids;
            DebugLog.log("dragon", "setCategoryId id : " + ids);
        }
        // 替换已有的后缀，没有则追加
        Matcher matcher = p.matcher(this.mCategoryId);
        if (matcher.find()) {
            mCategoryId = mCategoryId.replace(matcher.group(), idString);
        } else {
            mCategoryId += idString;
        }
        DebugLog.log("dragon", "setCategoryId end 1 this.mCategoryId : " + this.mCategoryId);
    }

    /**
     * 根据分类数组设置 mCategoryId 的后缀，mCategoryId 含有 "," 时同时更新 mLeafCategories
     */
    public void setCategoryId(_C[] cs) {
        if (StringUtils.isEmptyArray(cs)) {
            return;
        }
        String idString = "";
        String leafIdString = "";
        for (_C c : cs) {
            // Entries that are null or whose _id does not parse are skipped. If every entry is
            // invalid, idString stays empty and the old suffix is removed.
            if (c != null && StringUtils.toInt(c._id, -1) != -1) {
                idString += "~" + c._id;
            }
            if (c != null && StringUtils.toInt(c._id, -1) != -1) {
                leafIdString += "~" + c._id;
            }
        }
        // 首个 ~ 换成 ","，叶子分类则去掉首个 ~
        idString = idString.replaceFirst("[~]", ",");
        leafIdString = leafIdString.replaceFirst("[~]", "");
        // 替换已有的后缀，没有则追加
        Matcher matcher = p.matcher(this.mCategoryId);
        if (matcher.find()) {
            mCategoryId = mCategoryId.replace(matcher.group(), idString);
        } else {
            mCategoryId += idString;
        }
        // mLeafCategories changes only when mCategoryId still contains a comma after the rewrite.
        if (mCategoryId.indexOf(",") >= 0) {
            mLeafCategories = leafIdString;
        }
        DebugLog.log("dragon", "setCategoryId end 2 this.mCategoryId : " + this.mCategoryId);
        DebugLog.log("dragon", "setCategoryId end 2 this.mLeafCategories : " + mLeafCategories);
    }

    /**
     * 去掉当前后缀标签，添加新标签；传 0 则只去掉后缀
     */
    public void setCategoryId(int categoryid) {
        // Zero only removes the suffix, and any other value replaces it. For example, "5,12~13"
        // with 8 becomes "5,8", and "5" with 8 becomes "5,8".
        Matcher matcher = p.matcher(this.mCategoryId);
        if (matcher.find()) {
            mCategoryId = mCategoryId.replace(matcher.group(),
                    categoryid == 0 ? "" : "," + categoryid);
        } else {
            mCategoryId += categoryid == 0 ? "" : "," + categoryid;
        }
    }
}
