/*
 * Builds a search request against the iface URI and turns the JSON reply into a SearchResult. The
 * request fixes category_id at 5, page_size at 30 and sort at 6. getUrl and paras are the
 * BaseIfaceDataTask overrides that pair as request builder and response parser. Parsing reads
 * response.header for respcode and total, then response.result for weight and album lists, each
 * list in its own try. When the result carries "all", it also overwrites the static
 * QYVedioLib.mPassCopyright and stores the current time through
 * SharedPreferencesFactory.setQIYICOM.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import hessian._A;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.SearchResult;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceSearchTaskForMusic extends BaseIfaceDataTask {
    @Override
    protected boolean ifLoadMarkor() {
        return true;
    }

    @Override
    protected int getMethod() {
        return 4144;
    }

    @Override
    protected String getUrl(Context ctx, Object... args) {
        StringBuffer mSBuffer = null;
        // When the guard rejects args, mSBuffer stays null and getUrl returns null instead of a
        // URL. Only args[0] (the keyword) and args[2] (the page number) are read; args[1] is not
        // used in this request.
        if (!StringUtils.isEmptyArray(args, 3)) {
            // Only the IMEI and the keyword pass through StringUtils.encoding; the model, OS
            // string, page number, udid and MAC address are appended as they come. String.valueOf
            // turns a null keyword into the text "null" before encoding. ppid is empty when there
            // is no login response, and usertype falls back to -1 when SNS_LOGIN_TYPE was never
            // stored. For example, args[2] = 2 with no login gives "page_number=2&" and "ppid=&".
            mSBuffer = new StringBuffer(URLConstants.getIFACE_URI()).append("iface")
                    .append(33).append("?").append("key").append("=").append(QYVedioLib.param_mkey_phone)
                    .append("&").append("id").append("=").append(StringUtils.encoding(Utility.getIMEI(ctx))).append("&")
                    .append("version").append("=").append(QYVedioLib.getClientVersion(ctx)).append("&")
                    .append("all_episode").append("=").append("1").append("&")
                    .append("did").append("=").append(getDID()).append("&")
                    .append("need_video_img").append("=").append("0").append("&")
                    .append("keyword").append("=").append(StringUtils.encoding(String.valueOf(args[0]))).append("&")
                    .append("category_id").append("=").append("5").append("&type=")
                    .append("json").append("&").append("ua").append("=")
                    .append(Utility.getMobileModel()).append("&").append("network")
                    .append("=").append(NetWorkTypeUtils.getNetWorkType(ctx))
                    .append("&").append("os").append("=").append(Utility.getOSVersionInfo()).append("&")
                    .append("page_number").append("=").append(args[2]).append("&")
                    .append("page_size").append("=").append("30").append("&only_total=").append("0")
                    .append("&").append("platform").append("=").append("33").append("&").append("sort").append("=").append("6")
                    .append("&").append("client_type").append("=").append("7")
                    .append("&need_recommend=").append("1").append("&all_fields=").append("0").append("&")
                    .append("udid").append("=").append(QYVedioLib.getOpenUDID()).append("&").append("ppid")
                    .append("=").append(QYVedioLib.getUserInfo().getLoginResponse() == null ? "" : QYVedioLib.getUserInfo().getLoginResponse().getUserId()).append("&")
                    .append("openudid").append("=").append(QYVedioLib.getOpenUDID()).append("&")
                    .append("uniqid").append("=").append(Utility.getMacAddress(ctx)).append("&")
                    .append("usertype").append("=").append(SharedPreferencesFactory.get(QYVedioLib.s_globalContext, "SNS_LOGIN_TYPE", -1));
        }
        return (mSBuffer == null ? null : mSBuffer.toString());
    }

    @Override
    public Object paras(Context mContext, Object en) {
        // An Integer in place of the body string is handled like a missing response. The cast
        // below sits outside the try, so any other non-String type throws ClassCastException to
        // the caller.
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
            // Only respcode 0 and SEARCH_RESULT_COMMENDATORY go on to read total and the result
            // object. Any other code leaves mJSONObj null, so the method returns null;
            // isCommendatory is true just for the second case.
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


            // Without an "all" key, the static mPassCopyright keeps whatever an earlier call set,
            // and the log line below prints that older value. With the key present, an unreadable
            // value becomes 0.
            if (mJSONObj.has("all")) {
                QYVedioLib.mPassCopyright = readInt(mJSONObj, "all", 0);
                SharedPreferencesFactory.setQIYICOM(mContext, System.currentTimeMillis());

            }
            Log("alexdoe::mPassCopyright::" + QYVedioLib.mPassCopyright);
            // An exception in the empty catch drops the remaining weights silently and keeps those
            // already added; albums are still parsed afterwards.
            try {
                JSONObject weightObj = readObj(mJSONObj, "weights");
                JSONArray weightArr = readArr(weightObj, "weight");
                if (weightArr != null && weightArr.length() > 0) {
                    for (int i = 0; i < weightArr.length(); i++) {
                        JSONObject weightItem = readObj(weightArr, i);
                        SearchResult.Weight w = new SearchResult.Weight();
                        w.count = readInt(weightItem, "count");
                        w.category_id = readInt(weightItem, "category_id");
                        w.category_name = readString(weightItem, "category_name");
                        // Weights are skipped when wObjList is null, whereas albums below go into
                        // aObjList without such a check.
                        if (result.wObjList != null)
                            result.wObjList.add(w);
                    }
                }
            } catch (Exception e) {
            }
            // Each album becomes a fresh _A appended to aObjList in array order. An exception
            // prints its stack trace and ends the album loop.
            try {
                JSONObject albumsObj = readObj(mJSONObj, "albums");
                JSONArray albumArr = readArr(albumsObj, "album");
                if (albumArr != null && albumArr.length() > 0) {
                    for (int i = 0; i < albumArr.length(); i++) {
                        albumObj = readObj(albumArr, i);
                        _A album = new _A();
                        // Missing string fields take the given defaults: a missing duration
                        // becomes "00:00:00" and a missing score "0.0". img, tv_focus and v2_img
                        // are read with no default.
                        album._id = readString(albumObj, "album_id", "");
                        album._cid = readInt(albumObj, "category_id");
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
                        album.v2_img = readString(albumObj, "v2_img");
                        result.aObjList.add(album);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // malformed response: report it as a failure
            return null;
        }
        // A non-null result can still hold empty lists when the result object had no weights or
        // albums, with only total and isCommendatory set.
        return result;
    }
}
