/*
 * Builds a request URL for a VIP free-check service from its host, three fixed path segments and
 * values for attr_guid (the encoded IMEI), varname (json) and an empty P00001. paras reads the
 * reply's json object but returns null on every path.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceVipCheck extends BaseIfaceDataTask
{

    @Override
    protected int getMethod()
    {
        return 4166;
    }

    @Override
    protected String getUrl(Context context, Object... data)
    {
        // An empty data array returns null with no URL; otherwise the contents of data are not
        // read.
        if(StringUtils.isEmptyArray(data))
            return null;
        String url = null;
        String prefixUrl = "PREFIX_ID_PLACEHOLDER";
        String vipUrl = "VIP_ID_PLACEHOLDER";
        String suffixUrl = "SUFFIX_ID_PLACEHOLDER";
        String nameValuePart_1 = StringUtils.encoding(Utility.getIMEI(context));
        String nameValuePart_2 = "json";
        String nameValuePart_3 = "";
        
        StringBuffer urlbuff = new StringBuffer();
        urlbuff.append(URLConstants.getVipFreeCheckHost()).append("/");
        urlbuff.append(prefixUrl).append("/");
        urlbuff.append(vipUrl).append("/");
        urlbuff.append(suffixUrl).append("?");
        urlbuff.append("attr_guid").append("=").append(nameValuePart_1);
        urlbuff.append("?varname").append("=").append(nameValuePart_2);
        urlbuff.append("?P00001").append("=").append(nameValuePart_3);
        
        url = urlbuff.toString();
        DebugLog.log("IfaceVipCheck" , "requestUrl = " + url);
        return url;
    }

    @Override
    public Object paras(final Context context, Object httpResult)
    {
        String result = null;
        // Null and Integer results return before any parsing.
        if (null == httpResult || httpResult instanceof Integer)
        {
            return null;
        }
        else
        {
            result = (String) httpResult;
        }
        JSONObject root = null;

        // Parse failures are swallowed, and the method falls through to the same null return as
        // success.
        try
        {
            root = new JSONObject(result);
            JSONObject dataObj = readObj(root, "json");
            readString(dataObj, "code");
            readString(dataObj, "msg");
            readObj(dataObj, "data");
        }
        catch (Exception e)
        {
            // 解析失败时忽略
        }
        return null;
      
    }
}
