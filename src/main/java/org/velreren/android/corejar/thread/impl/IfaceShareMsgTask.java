/*
 * Posts a share message for a video to the interface server and parses the per-platform result
 * codes it sends back. getUrl puts the device and client identifiers plus share_type=1 into the
 * query string. getNameValue turns the caller's positional data array into name-value pairs: the
 * message, the video id, the two user ids, the login cookie, the follow flag and any platform
 * tokens or ids. paras then reads the JSON reply into a ShareMessage. Its header code and reason
 * come from response.header, and its sina, renren, qzone and qweibo codes come from
 * response.result.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.ShareMessage;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceShareMsgTask extends BaseIfaceDataTask {

    @Override
    protected int getMethod() {
        return 4131;
    }

    @Override
    protected boolean ifLoadMarkor() {
        return true;
    }

    @Override
    protected String getUrl(Context context, Object... data) {
        StringBuffer urlbuff = new StringBuffer();
        urlbuff.append(URLConstants.getIFACE_URI());
        urlbuff.append("sharemsg?");
        urlbuff.append("key=").append(QYVedioLib.param_mkey_phone);
        urlbuff.append("&did").append("=").append(getDID());
        urlbuff.append("&version").append("=").append(QYVedioLib.getClientVersion(context));
        // 设备ID
        urlbuff.append("&id").append("=").append(StringUtils.encoding((Utility.getIMEI(context))));
        // 设备名称
        urlbuff.append("&ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()));
        urlbuff.append("&type=json");
        // 分享类型
        urlbuff.append("&share_type=1");

        // udid and openudid both carry the same getOpenUDID value, while uniqid carries the MAC
        // address from Utility.
        urlbuff.append("&udid").append("=").append(QYVedioLib.getOpenUDID());
        urlbuff.append("&openudid").append("=").append(QYVedioLib.getOpenUDID());
        urlbuff.append("&uniqid").append("=").append(Utility.getMacAddress(context));
        String url = urlbuff.toString();
        DebugLog.log("IfaceShareMsgTask" , "IfaceShareMsgTask", "requestUrl = " + url);
        return url;
    }

    @Override
    protected boolean isGet() {
        return false;
    }

    @Override
    protected List getNameValue(Context context, Object... data) {
        List para = new ArrayList();
        // data must hold at least five entries, read without a length check: indexes 0 to 3 are
        // cast to String and index 4 is unboxed from Boolean. A shorter array throws
        // ArrayIndexOutOfBoundsException, a non-String value throws ClassCastException, and a null
        // at index 4 throws NullPointerException.
        para.add(new BasicNameValuePair("msg", (String)data[0]));
        para.add(new BasicNameValuePair("tv_id", (String)data[1]));
        // 用户qiyiID
        para.add(new BasicNameValuePair("localuid", (String)data[2]));
        // 被分享人的qiyiID
        para.add(new BasicNameValuePair("atteuid", (String)data[3]));
        // 登录后的cookie_qencry
        para.add(new BasicNameValuePair("auth", QYVedioLib.getUserInfo().getLoginResponse() == null ? ""
                : QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry));
        // 是否有关注彼此
        if ((Boolean)data[4]) {
            para.add(new BasicNameValuePair("isattention", "1"));
        } else {
            para.add(new BasicNameValuePair("isattention", "0"));
        }
        
        // 分享到新浪微博必传
        if (!StringUtils.isEmptyArray(data, 6)) {
            // Each optional check passes a count one above the index it then reads, for example
            // count 6 before data[5], so every token or id pair is added independently of the
            // others.
            para.add(new BasicNameValuePair("sinatoken", (String)data[5]));
            DebugLog.log("IfaceShareMsgTask", "sinatoken set");
        }
        
        // 分享到qq 微薄必传
        if (!StringUtils.isEmptyArray(data, 7)) {
            para.add(new BasicNameValuePair("qweibotk", (String)data[6]));
            DebugLog.log("IfaceShareMsgTask", "qweibotk set");
        }
        
        // 分享到qqzone 必传
        if (!StringUtils.isEmptyArray(data, 8)) {
            para.add(new BasicNameValuePair("qzonetk", (String)data[7]));
            DebugLog.log("IfaceShareMsgTask", "qzonetk set");
        }
        
        // 分享到人人必传
        if (!StringUtils.isEmptyArray(data, 9)) {
            para.add(new BasicNameValuePair("renrentk", (String)data[8]));
            DebugLog.log("IfaceShareMsgTask", "renrentk set");
        }
        
        // 分享到微信 - 朋友圈必传
        if (!StringUtils.isEmptyArray(data, 10)) {
            // Unlike the token pairs above, which only log that they were set, the wouid, qouid
            // and rouid pairs log their actual values.
            para.add(new BasicNameValuePair("wouid", (String)data[9]));
            DebugLog.log("IfaceShareMsgTask", "wouid "+(String)data[9]);
        }
        
        // 分享到qq 好友 - qq空间 必传
        if (!StringUtils.isEmptyArray(data, 11)) {
            para.add(new BasicNameValuePair("qouid", (String)data[10]));
            DebugLog.log("IfaceShareMsgTask", "qouid "+(String)data[10]);
        }
        
        // 分享到renren 必传
        if (!StringUtils.isEmptyArray(data, 12)) {
            para.add(new BasicNameValuePair("rouid", (String)data[11]));
            DebugLog.log("IfaceShareMsgTask", "rouid "+(String)data[11]);
        }

        DebugLog.log("IfaceShareMsgTask",
                "msg=" + (String)data[0] + " tv_id" + (String)data[1] + " localuid=" + (String)data[2] + " atteuid=" + (String)data[3]);
        return para;
    }

    @Override
    public Object paras(final Context context, Object httpResult) {
        // Null and Integer results return null before any parsing. Any other type is cast to
        // String outside the try block, so it would throw ClassCastException instead of returning
        // null.
        if (httpResult == null || (httpResult instanceof Integer)) {
            return null;
        }
        String result = (String)httpResult;
        ShareMessage bean = null;
        DebugLog.log("IfaceShareMsgTask" , "IfaceShareMsgTask", "result = " + result);
        JSONObject root = null;
        JSONObject response = null;
        JSONObject header = null;
        JSONObject jsonBody = null;
        try {
            root = new JSONObject(result);
            response = readObj(root, "response");
            header = readObj(response, "header");

            bean = new ShareMessage();
            bean.respcode = readInt(header, "respcode");
            bean.reason = readString(header, "reason");
            // A reply without response.result yields null even though respcode and reason were
            // already read, so the caller loses the header in that case.
            if (null == (jsonBody = readObj(response, "result"))) {
                return null;
            }

            // Each platform code falls back to -1 when absent, so a caller can tell an unreported
            // platform from a reported code.
            bean.sina = readIntForceDefaultValue(jsonBody, "sina", -1) ;
            bean.renren = readIntForceDefaultValue(jsonBody, "renren", -1) ;
            bean.qzone = readIntForceDefaultValue(jsonBody, "qzone", -1) ;
            bean.qweibo = readIntForceDefaultValue(jsonBody, "qweibo", -1) ;
            
        } catch (Exception e) {
            // Any JSON or reading failure discards the partly filled bean and returns null.
            e.printStackTrace();
            return null;
        }
        return bean;
    }
}
