/*
 * Uploads one RC record to the uploadRc endpoint. getUrl carries only the key in the query string,
 * and isGet returns false. getNameValue flattens the RC fields, together with device, client and
 * login identifiers, into name-value pairs. paras accepts the reply only when the header respcode
 * is 0 and result.code equals "A00000", and then returns that code string; every other outcome
 * returns null.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceUploadRcTask extends BaseIfaceDataTask {

    @Override
    protected int getMethod() {
        return 4114;
    }

    @Override
    protected boolean isGet() {
        return false;
    }
    
    @Override
    protected List getNameValue(Context context, Object... data) {
        List params = new ArrayList();
        // An empty data array, or a first element that is not an RC, yields an empty list instead
        // of throwing.
        if (StringUtils.isEmptyArray(data) || !(data[0] instanceof RC)) {
            return params;
        }
        RC rcInfo = (RC) data[0];

        params.add(new BasicNameValuePair("key", QYVedioLib.param_mkey_phone));
        // 设备did
        params.add(new BasicNameValuePair("did", getDID()));
        params.add(new BasicNameValuePair("version", QYVedioLib.getClientVersion(context)));
        params.add(new BasicNameValuePair("tvId", String.valueOf(rcInfo.tvId)));
        params.add(new BasicNameValuePair("videoId", rcInfo.videoId));
        // Only videoName and albumName pass through StringUtils.encoding. videoId is added as is,
        // and the numeric fields are converted with String.valueOf.
        params.add(new BasicNameValuePair("videoName", StringUtils.encoding(rcInfo.videoName)));
        params.add(new BasicNameValuePair("videoPlayTime", String.valueOf(rcInfo.videoPlayTime)));
        params.add(new BasicNameValuePair("videoDuration", String.valueOf(rcInfo.videoDuration)));
        params.add(new BasicNameValuePair("albumId", String.valueOf(rcInfo.albumId)));
        params.add(new BasicNameValuePair("albumName", StringUtils.encoding(rcInfo.albumName)));
        params.add(new BasicNameValuePair("addtime", String.valueOf(rcInfo.addtime)));
        params.add(new BasicNameValuePair("terminalId", String.valueOf(rcInfo.terminalId)));
        params.add(new BasicNameValuePair("channelId", String.valueOf(rcInfo.channelId)));
        // 响应返回的数据格式 ，固定为 json
        params.add(new BasicNameValuePair("type", "json"));
        
        params.add(new BasicNameValuePair("udid", QYVedioLib.getOpenUDID()));
        params.add(new BasicNameValuePair("openudid", QYVedioLib.getOpenUDID()));
        params.add(new BasicNameValuePair("uniqid", Utility.getMacAddress(context)));

        // 已登录时带上cookie_qencry
        if (null != QYVedioLib.getUserInfo() && null != QYVedioLib.getUserInfo().getLoginResponse()) {
            params.add(new BasicNameValuePair("auth", QYVedioLib.getUserInfo()
                    .getLoginResponse().cookie_qencry));
        }
        return params;
    }

    @Override
    protected String getUrl(Context context, Object... data) {
        StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
        sb.append("uploadRc?");
        sb.append("key=").append(QYVedioLib.param_mkey_phone);
        return sb.toString();
    }

    @Override
    public Object paras(final Context context, Object httpResult) {
        if (null == httpResult || httpResult instanceof Integer) {
            return null;
        }

        String result = (String)httpResult;
        JSONObject root = null;
        JSONObject response = null;
        JSONObject header = null;
        JSONObject jsonResult = null;

        String code = null;
        try {
            root = new JSONObject(result);
            // getJSONObject throws JSONException when response or header is missing, and the catch
            // turns that into null.
            response = root.getJSONObject("response");
            header = response.getJSONObject("header");
            if (0 != readInt(header, "respcode")) {
                return null;
            }
            jsonResult = response.getJSONObject("result");
            if(null == jsonResult) return null;
            code = readString(jsonResult, "code");
            // For {"response":{"header":{"respcode":0},"result":{"code":"A00000"}}} this returns
            // "A00000". A respcode of 1, or any other code value, returns null.
            if(!"A00000".equals(code)) return null;
            
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return code;
    }
}
