/*
 * Fetches activity and tip announcements from the getNewActivity endpoint and turns the JSON reply
 * into a QiyiActivityInfo. getUrl builds a query of device, client and platform identifiers plus
 * an optional auth value taken from data[0]. paras checks the reply header, then fills two lists
 * using the two private per-entry parsers: QiyiPointInfo entries from result.acts.act and
 * TipsInfor entries from result.tips.tip. Each parser fills absent fields with fixed defaults
 * rather than failing.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.QiyiActivityInfo;
import org.velreren.android.corejar.model.QiyiPointInfo;
import org.velreren.android.corejar.model.TipsInfor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceTipsInfo extends BaseIfaceDataTask {

    @Override
    protected int getMethod() {
        return 4181;
    }

    @Override
    protected String getUrl(Context context,Object... data) {
        StringBuffer urlbuff = new StringBuffer();
        urlbuff.append(URLConstants.getIFACE_URI());
        urlbuff.append("getNewActivity?");
        urlbuff.append("key=").append(QYVedioLib.param_mkey_phone);
        // 设备ID
        urlbuff.append("&id").append("=").append(StringUtils.encoding(Utility.getIMEI(context)));
        // 设备did
        urlbuff.append("&did").append("=").append(getDID());
        // 客户端版本
        urlbuff.append("&version").append("=").append(QYVedioLib.getClientVersion(context));
        // 响应返回的数据格式 ，固定为 json
        urlbuff.append("&type=json");
        
        urlbuff.append("&udid").append("=").append(QYVedioLib.getOpenUDID());
        urlbuff.append("&openudid").append("=").append(QYVedioLib.getOpenUDID());
        urlbuff.append("&uniqid").append("=").append(Utility.getMacAddress(context));
        urlbuff.append("&platform").append("=").append(Utility.getPlatFormType());
        
        // auth is empty when no argument is given, and toStr falls back to "" when data[0] is null.
        urlbuff.append("&auth").append("=").append(StringUtils.isEmptyArray(data, 1)?"":StringUtils.toStr(data[0], ""));
        String url = urlbuff.toString();
        DebugLog.log("IfaceTipsInfo" , "requestUrl = " + url);
        return url;
    }

    @Override
    public Object paras(final Context context, Object httpResult) {
        // Anything other than a String is replaced by null before parsing.
        String result = httpResult instanceof String ? (String)httpResult : null;
        DebugLog.log("IfaceTipsInfo" , "result = " + result);
        JSONObject root = null;
        JSONObject response = null;
        JSONObject header = null;
        JSONArray tipsJsonArray = null;
        JSONArray pointJsonArray = null;
        JSONObject acts = null;
        try {
            root = new JSONObject(result);
            response = readObj(root, "response");
            header = readObj(response, "header");
            // A reply missing either response or header yields null rather than an empty activity
            // object.
            if (null == response || null == header) {
                return null;
            }

            // Only respcode 0 counts as success; any other code returns null with no partial data.
            if (0 != readInt(header, "respcode")) {
                return null;
            }
            
            JSONObject jsonBody = null;
            if (null == (jsonBody = readObj(response, "result"))) {
                return null;
            }

            QiyiActivityInfo actInfor = new QiyiActivityInfo();
            // Both lists are created before their sections are read. A reply lacking acts or tips
            // therefore still returns a QiyiActivityInfo with an empty, non-null list for that
            // section.
            actInfor.mQiyiPointInfoList = new ArrayList<QiyiPointInfo>();
            if(null != (acts = readObj(jsonBody, "acts")))
            {
                pointJsonArray = readArr(acts, "act");
                if(null != pointJsonArray)
                {
                    for(int i = 0; i < pointJsonArray.length(); i++)
                    {
                        // getJSONObject throws if an array element is not an object. That escapes
                        // to the outer catch and discards the whole result, whereas a null from
                        // the per-entry parser only skips that one entry.
                        QiyiPointInfo pointInfo = parsePointInfo(pointJsonArray.getJSONObject(i));
                        if(null != pointInfo)
                            actInfor.mQiyiPointInfoList.add(pointInfo);
                    }
                }
            }
            actInfor.mTipsList = new ArrayList<TipsInfor>();
            // The acts variable is reused here to hold the tips object.
            if (null != (acts = readObj(jsonBody, "tips"))) {
                tipsJsonArray = readArr(acts, "tip");
                if (null != tipsJsonArray) {
                    for (int i = 0; i < tipsJsonArray.length(); i++) {
                        TipsInfor tipsInfor = parseTipsInfor(tipsJsonArray.getJSONObject(i));
                        if (null != tipsInfor) {
                            actInfor.mTipsList.add(tipsInfor);
                        }
                    }
                }
            }
            return actInfor;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null object, or when any read throws, so one bad tip is dropped without
     * affecting the rest of the list. Absent numbers default to -1, tvId and albumId to empty
     * strings, and the other strings to placeholder text such as "default url".
     */
    private TipsInfor parseTipsInfor(JSONObject tipsJson) {
        if (null == tipsJson) {
            return null;
        }
        TipsInfor infor = null;
        try {
            infor = new TipsInfor();
            infor.sid = readInt(tipsJson, "sid", -1);
            infor.title = readString(tipsJson, "title", "default");
            infor.tvId = readString(tipsJson, "tvId", "");
            infor.albumId = readString(tipsJson, "albumId", "");
            infor.s_time = readString(tipsJson, "s_time", "default start time");
            infor.e_time = readString(tipsJson, "e_time", "default end time");
            infor.c_time = readString(tipsJson, "c_time", "default create time");
            infor.tid = readInt(tipsJson, "tid", -1);
            infor.type = readInt(tipsJson, "type", -1);
            infor.cid = readInt(tipsJson, "cid", -1);
            infor.url = readString(tipsJson, "url", "default url");
            infor.status = readInt(tipsJson, "status", -1);
        } catch (Exception e) {
            return null;
        }
        return infor;
    }
    
    /**
     * Reads the JSON keys start_date and end_date into s_time and e_time, so point entries use
     * different keys from tips for the same fields. Defaults follow the same pattern: -1 for
     * numbers, and empty strings for title, descp, img and urlMain.
     */
    private QiyiPointInfo parsePointInfo(JSONObject pointinfo) {

        QiyiPointInfo infor = null;
        if (null == pointinfo) {
            return null;
        }
        try {
            infor = new QiyiPointInfo();
            infor.title = readString(pointinfo, "title", "");
            infor.descp = readString(pointinfo, "descp", "");
            infor.s_time = readString(pointinfo, "start_date", "default start time");
            infor.e_time = readString(pointinfo, "end_date", "default end time");
            infor.status = readInt(pointinfo, "status", -1);
            infor.url = readString(pointinfo, "url", "default url");
            infor.activity_id = readInt(pointinfo, "activity_id", -1);
            infor.img = readString(pointinfo, "img", "");
            infor.urlMain = readString(pointinfo, "urlMain", "");
        } catch (Exception e) {
            return null;
        }
        return infor;
    }    
}
