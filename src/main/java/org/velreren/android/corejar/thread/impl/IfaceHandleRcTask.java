/*
 * Sends the handleRc request as a POST and parses the returned records into a list of RC objects.
 * getUrl gives only the base URI plus "handleRc", while getNameValue builds the form body from
 * device fields and from params read by position. params[0] set to "GET" chooses the flag variant
 * for remind and isdownload. params[1] set to "UPLOAD" sends params[2], either a list of maps or
 * one RC, as an importData JSON array. params[3] set to "DEL" sends params[4] as tvId. paras
 * returns records only when respcode is 0, download_result.code is "A00000" and data is non-empty.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.TerminalFactory;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 处理我的历史。站在RC.java的角度来说，是上传与下载。
 * 
 * 包含请求参数与响应数据的封装。请求参数可能为5个。
 */
public class IfaceHandleRcTask extends BaseIfaceDataTask {

    @Override
    protected boolean ifLoadMarkor() {
        return true;
    }

    @Override
    protected int getMethod() {
        // Fixed id that the base task reads through getMethod.
        return 4176;
    }

    /**
     * 使用POST请求
     */
    @Override
    protected boolean isGet() {
        // Returning false makes the request a POST, so its parameters come from getNameValue
        // rather than from the URL.
        return false;
    }

    /**
     * <p>通过原始的请求参数params，添加基础参数至参数列表。
     */
    @Override
    protected List getNameValue(Context context, Object... params) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("key", QYVedioLib.param_mkey_phone));
        nvps.add(new BasicNameValuePair("did", getDID()));
        nvps.add(new BasicNameValuePair("version", QYVedioLib.getClientVersion(context)));

        nvps.add(new BasicNameValuePair("platform", Utility.getPlatFormType()));
        nvps.add(new BasicNameValuePair("ua", Utility.getMobileModel()));
        nvps.add(new BasicNameValuePair("network", NetWorkTypeUtils.getNetWorkType(context)));

        nvps.add(new BasicNameValuePair("os", Utility.getOSVersionInfo()));
        // Sends a fixed limit of 50 on every request.
        nvps.add(new BasicNameValuePair("limit", String.valueOf(50)));
        nvps.add(new BasicNameValuePair("type", "json"));

        // auth is added only when both the user info and its login response are non-null;
        // otherwise the request goes without auth.
        boolean hasLogin = QYVedioLib.getUserInfo() != null && QYVedioLib.getUserInfo().getLoginResponse() != null;
        if (hasLogin) {
            nvps.add(new BasicNameValuePair("auth", QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry));
        }
        nvps.add(new BasicNameValuePair("udid", QYVedioLib.getOpenUDID()));
        nvps.add(new BasicNameValuePair("openudid", QYVedioLib.getOpenUDID()));
        nvps.add(new BasicNameValuePair("uniqid", Utility.getMacAddress(context)));
        nvps.add(new BasicNameValuePair("dp", "3"));

        // 不输出登录凭证本身
        DebugLog.log("IfaceGetRcTask", "cookie_qencry = " + (hasLogin ? "***" : null));

        // 历史记录操作参数：是否需要提醒、是否下载
        if (!StringUtils.isEmptyArray(params) && params[0] == "GET") {
            // The remind and isdownload values are read with the argument true when params[0] is
            // compared with == against "GET", and with false otherwise. toStr substitutes "1" when
            // the stored value is null.
            nvps.add(new BasicNameValuePair("remind", StringUtils.toStr(QYVedioLib.getRecordRemind(true), "1")));
            nvps.add(new BasicNameValuePair("isdownload", StringUtils.toStr(QYVedioLib.getRecordIsDownload(true), "1")));
        } else {
            nvps.add(new BasicNameValuePair("remind", StringUtils.toStr(QYVedioLib.getRecordRemind(false), "1")));
            nvps.add(new BasicNameValuePair("isdownload", StringUtils.toStr(QYVedioLib.getRecordIsDownload(false), "1")));
        }
        if (!StringUtils.isEmptyArray(params) && params[1] == "UPLOAD") {
            // Each map becomes one JSON object with every key copied as a string. For example,
            // [{tvId:"7",addtime:"9"}] gives importData=[{"tvId":"7","addtime":"9"}]. A
            // JSONException ends the loop, but the partly built array is still sent.
            if (!StringUtils.isEmptyArray(params) && !StringUtils.isEmptyArray(params[2]) && params[2] instanceof List) {

                // The list elements must be HashMap<String,String>. Only JSONException is caught,
                // so any other element type makes the iteration throw.
                List<HashMap<String, String>> rcData = (List<HashMap<String, String>>) params[2];

                JSONArray postarray = new JSONArray();
                try {
                    Iterator<HashMap<String, String>> it = rcData.iterator();
                    while (it.hasNext()) {
                        HashMap<String, String> temp = it.next();
                        JSONObject postbj = new JSONObject();
                        Iterator<String> itpostbj = temp.keySet().iterator();
                        while (itpostbj.hasNext()) {
                            String key = itpostbj.next();
                            String value = temp.get(key);
                            postbj.put(key, value);
                        }
                        postarray.put(postbj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                nvps.add(new BasicNameValuePair("importData", postarray.toString()));
            } else if (!StringUtils.isEmptyArray(params) && params[2] instanceof RC) {
                // 只上传一个rc数据

                RC rc = (RC) params[2];

                // A single record sends only terminalId, addtime, videoPlayTime and tvId as
                // strings. They are wrapped in a one-element array so the body has the same shape
                // as the list case.
                JSONArray postarray = new JSONArray();
                try {
                    JSONObject postbj = new JSONObject();
                    postbj.put("terminalId", StringUtils.toStr(rc.terminalId, ""));
                    postbj.put("addtime", StringUtils.toStr(rc.addtime, ""));
                    postbj.put("videoPlayTime", StringUtils.toStr(rc.videoPlayTime, ""));
                    postbj.put("tvId", StringUtils.toStr(rc.tvId, ""));

                    postarray.put(postbj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                nvps.add(new BasicNameValuePair("importData", postarray.toString()));
            }
        }

        // The delete branch casts params[4] to String and sends it as tvId.
        if (!StringUtils.isEmptyArray(params) && params[3] == "DEL" && params[4] != null) {
            nvps.add(new BasicNameValuePair("tvId", (String) params[4]));
        }

        return nvps;
    }

    /**
     * 获取请求URL
     * 
     * @return
     */
    @Override
    protected String getUrl(Context context, Object... params) {
        StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
        // No "?" or query string is added, because every parameter travels in the POST body.
        sb.append("handleRc");
        return sb.toString();
    }

    @Override
    public Object paras(Context context, Object obj) {
        if (obj == null) {
            return null;
        }
        
        // An Integer passed in place of a response string yields null, just like a null input.
        if(obj instanceof Integer){
        	return null;
        }

        String result = (String) obj;
        DebugLog.log("IfaceGetRcTask", "result = " + result);
        JSONObject rawResponse = null;

        int responseCode = 0;
        JSONObject downloadResult = null;

        String code = null;
        JSONArray data = null;
        JSONObject rcInfo = null;

        List<RC> listRc = null;

        try {
            JSONObject root = new JSONObject(result);
            rawResponse = readObj(root, "response");
            JSONObject header = readObj(rawResponse, "header");
            // Any respcode other than 0 returns null before download_result is read.
            responseCode = readInt(header, "respcode");

            if (responseCode != 0) return null;
            downloadResult = readObj(rawResponse, "download_result");

            if (downloadResult == null) return null;
            // 根据返回code，判别是否下载成功。

            code = readString(downloadResult, "code");
            // Only the code "A00000" with a non-empty data array produces records. Every other
            // case returns null, so a failure and an empty history look the same to the caller.
            if ("A00000".equals(code)) { // 下发成功
                data = readArr(downloadResult, "data"); // 返回data数据
                if (data == null || data.length() == 0) return null;

            } else {
                return null;
            }

            final int n = data.length();
            listRc = new ArrayList<RC>();

            // Each record is parsed inside its own try, so a bad element is skipped and the others
            // are kept.
            for (int i = 0; i < n; i++) {
                try {
                    rcInfo = data.getJSONObject(i);
                    if (rcInfo != null) {
                        RC rc = new RC();
                        rc.tvId = readString(rcInfo, "tvId");
                        rc.videoId = readString(rcInfo, "videoId");
                        rc.videoName = readString(rcInfo, "videoName");

                        rc.videoPlayTime = readLong(rcInfo, "videoPlayTime");
                        rc.videoDuration = readLong(rcInfo, "videoDuration");
                        rc.albumId = readString(rcInfo, "albumId");

                        rc.albumName = readString(rcInfo, "albumName");
                        rc.addtime = readLong(rcInfo, "addtime");
                        rc.nextVideoUrl = readString(rcInfo, "nextVideoUrl", "");
                        rc.allSet = readInt(rcInfo, "allSet");

                        rc.nextTvid = readString(rcInfo, "nextTvid");
                        // When terminalId is absent, it defaults to TerminalFactory.PC.id.
                        rc.terminalId = readInt(rcInfo, "terminalId", TerminalFactory.PC.id);

                        rc.channelId = readInt(rcInfo, "channelId");
                        rc.userId = readString(rcInfo, "userId");

                        // 用于区分视频类型：频道9、3、11为1，其他为0
                        if (rc.channelId == 9 || rc.channelId == 3 || rc.channelId == 11) {
                            rc.keyType = 1;
                        } else {
                            rc.keyType = 0;
                        }
						rc.tvYear = readString(rcInfo, "tvYear");
						rc.sourceName = readString(rcInfo, "sourceName");
						rc.videoOrder = readString(rcInfo, "videoOrder");
                        rc._pc = readInt(rcInfo, "purchase");
                        rc.t_pc = readInt(rcInfo, "purchase_type");
                        rc.com = readInt(rcInfo, "com");
						// pps_url is filled from the JSON key "videoUrl".
						rc.pps_url = readString(rcInfo, "videoUrl");

                        listRc.add(rc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // This can be an empty list if every record failed to parse.
        return listRc;
    }

}
