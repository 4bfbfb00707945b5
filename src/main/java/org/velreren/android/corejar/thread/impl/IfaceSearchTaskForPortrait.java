/*
 * Builds a searchIface request whose category, page number, page size and search type come from
 * the caller, and parses the JSON reply into a SearchResult. getUrl and paras pair as request
 * builder and response parser for BaseIfaceDataTask. Parsing checks the header respcode and total,
 * then reads eventId and weights in one try and albums in another. When the result has "all", it
 * updates the static QYVedioLib.mPassCopyright and a setQIYICOM timestamp. For each album it also
 * builds a _T holding the tv_id, so tObjList and aObjList grow together.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import hessian._A;
import hessian._T;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.SearchResult;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceSearchTaskForPortrait extends BaseIfaceDataTask {
    @Override
    protected boolean ifLoadMarkor() {
        return true;
    }

    @Override
    protected int getMethod() {
        return 4102;
    }

    @Override
    protected String getUrl(Context ctx, Object... args) {
        StringBuffer mSBuffer = null;
        // Five arguments are read: args[0] keyword, args[1] category_id, args[2] page_number,
        // args[3] both page_size and tn, and args[4] search_type. When the guard rejects args,
        // mSBuffer stays null and the method returns null.
        if (!StringUtils.isEmptyArray(args, 5)) {
            // Apart from the keyword and IMEI, caller values are appended unencoded in their
            // string form. For example, args {"abc", 1, 2, 20, 0} yields "category_id=1",
            // "page_number=2", "page_size=20&tn=20" and "search_type=0", while all_episode is
            // fixed at -1. ppid is empty without a login response, and usertype defaults to -1
            // when SNS_LOGIN_TYPE is unset.
            mSBuffer = new StringBuffer(URLConstants.getIFACE_URI()).append("searchIface").append("?").append("key").append("=").append(QYVedioLib.param_mkey_phone).append("&").append("did").append("=").append(getDID()).append("&").append("id").append("=").append(StringUtils.encoding(Utility.getIMEI(ctx))).append("&")
                    .append("version").append("=").append(QYVedioLib.getClientVersion(ctx)).append("&").append("all_episode").append("=").append("-1").append("&")
                    .append("need_video_img").append("=").append("0").append("&")
                    .append("keyword").append("=").append(StringUtils.encoding(String.valueOf(args[0]))).append("&")
                    .append("category_id").append("=").append(args[1]).append("&type=").append("json").append("&").append("ua").append("=").append(Utility.getMobileModel()).append("&")
                    .append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(ctx))
                    .append("&").append("os").append("=").append(Utility.getOSVersionInfo()).append("&")
                    .append("page_number").append("=").append(args[2]).append("&")
                    .append("page_size").append("=").append(args[3]).append("&")
                    .append("tn").append("=").append(args[3]).append("&")
                    .append("usertype").append("=").append(SharedPreferencesFactory.get(QYVedioLib.s_globalContext, "SNS_LOGIN_TYPE", -1))
                    .append("&").append("sort").append("=").append("6")
                    .append("&").append("udid").append("=").append(QYVedioLib.getOpenUDID()).append("&").append("ppid")
                    .append("=").append(QYVedioLib.getUserInfo().getLoginResponse() == null ? "" : QYVedioLib.getUserInfo().getLoginResponse().getUserId()).append("&")
                    .append("openudid").append("=").append(QYVedioLib.getOpenUDID()).append("&")
                    .append("uniqid").append("=").append(Utility.getMacAddress(ctx)).append("&").append("search_type").append("=").append(args[4]);
        }
        return (mSBuffer == null ? null : mSBuffer.toString());
    }


    @Override
    public Object paras(Context mContext, Object en) {
        // An Integer instead of the body string counts as no response. The String cast below is
        // outside the try, so any other type throws ClassCastException to the caller.
        if (en == null || en instanceof Integer) {
            return null;
        }
        String info = (String) en;
        JSONObject mJSONObj = null;
        JSONObject headerObj = null;
        JSONObject albumObj = null;
        SearchResult result = new SearchResult();
        try {
            JSONObject obj = readObj(new JSONObject(info), "response");
            headerObj = readObj(obj, "header");
            int respcode = readInt(headerObj, "respcode");
            // Only respcode 0 or SEARCH_RESULT_COMMENDATORY reaches the result object; any other
            // code returns null. isCommendatory is set only for the second code.
            if (respcode == 0 || respcode == SearchResult.SEARCH_RESULT_COMMENDATORY) {
                result.isCommendatory = respcode == SearchResult.SEARCH_RESULT_COMMENDATORY;
                result.total = readInt(headerObj, "total");
                mJSONObj = readObj(obj, "result");
            } else {
                mJSONObj = null;
            }
            if (mJSONObj == null) {
                return null;
            }
            // The static mPassCopyright changes only when "all" is present, where an unreadable
            // value becomes 0. Otherwise the log below shows the value left by an earlier call.
            if (mJSONObj.has("all")) {
                QYVedioLib.mPassCopyright = readInt(mJSONObj, "all", 0);
                SharedPreferencesFactory.setQIYICOM(mContext, System.currentTimeMillis());

            }
            Log("alexdoe::mPassCopyright::" + QYVedioLib.mPassCopyright);
            try {
                // eventId is read inside the weights try, so an exception there also skips every
                // weight. A failure while reading weights leaves the eventId already set, and the
                // album parse still runs.
                result.eventId = readString(mJSONObj, "eventId");
                JSONObject weightObj = readObj(mJSONObj, "weights");
                JSONArray weightArr = readArr(weightObj, "weight");
                if (weightArr != null && weightArr.length() > 0) {
                    for (int i = 0; i < weightArr.length(); i++) {
                        JSONObject weightItem = readObj(weightArr, i);
                        SearchResult.Weight w = new SearchResult.Weight();
                        w.count = readInt(weightItem, "count");
                        w.category_id = readInt(weightItem, "category_id");
                        w.category_name = readString(weightItem, "category_name");
                        // Weights are added only when wObjList exists, whereas tObjList and
                        // aObjList below are used without a null check.
                        if (result.wObjList != null)
                            result.wObjList.add(w);
                    }
                }

            } catch (Exception e) {
            }
            try {
                JSONObject albumsObj = readObj(mJSONObj, "albums");
                JSONArray albumArr = readArr(albumsObj, "album");
                if (albumArr != null && albumArr.length() > 0) {
                    for (int i = 0; i < albumArr.length(); i++) {
                        albumObj = readObj(albumArr, i);
                        _A album = new _A();
                        // The _T receives only the album's tv_id, defaulting to "". It is added to
                        // tObjList just before the album goes into aObjList, so entry i of each
                        // list comes from the same JSON item.
                        _T vTrack = new _T();
                        album._id = readString(albumObj, "album_id", "");
                        // isfirstshow defaults to 0 when absent, and mobile_e and pad_e default to
                        // -1. purchase, episode_count and the other counts use readInt without an
                        // explicit default.
                        album.isfirstshow = readInt(albumObj, "isfirstshow", 0);
                        album._cid = readInt(albumObj, "category_id");
                        album._cname = readString(albumObj, "category_name", "");
                        album.p_s = readInt(albumObj, "episode_count");
                        album._tvs = readInt(albumObj, "tv_sets");
                        album._vt = readInt(albumObj, "voters");
                        album._dl = readInt(albumObj, "download");
                        album._dn = readString(albumObj, "duration", "00:00:00");
                        album._sc = readString(albumObj, "score", "0.0");
                        album._t = readString(albumObj, "title", "");
                        album._img = readString(albumObj, "img");
                        album.year = readString(albumObj, "year", "");
                        album.tag = readString(albumObj, "tag", "");
                        album._ma = readString(albumObj, "mainactors", "");
                        album._da = readString(albumObj, "directors", "");
                        album.tvfcs = readString(albumObj, "tv_focus");
                        album.cn_year = readString(albumObj, "cn_year", "");
                        album.qiyi_year = readString(albumObj, "qiyi_year", "");
                        album.fst_time = readString(albumObj, "first_issue_time", "");
                        album.clm = readString(albumObj, "column_name", "");
                        album._pc = readInt(albumObj, "purchase");
                        album.m_av = readInt(albumObj, "mobile_e", -1);
                        album.p_av = readInt(albumObj, "pad_e", -1);
                        album.site_id = readString(albumObj, "site_id", "");
                        album.site_name = readString(albumObj, "site_name", "");
                        album.vedio_url = readString(albumObj, "vedio_url", "");
                        vTrack._id = readString(albumObj, "tv_id", "");
                        result.tObjList.add(vTrack);
                        result.aObjList.add(album);
                    }
                }
            } catch (Exception e) {
                // The trace is printed and the albums and tracks added before the failing item are
                // kept in the returned result.
                e.printStackTrace();
            }
        } catch (Exception e) {
            // malformed response: report it as a failure
            return null;
        }
        // Invalid JSON yields null. A partial album failure yields
        // whatever was parsed before it.
        return result;
    }

}
