package org.teldetix.video.task;

import android.content.Context;

import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.android.corejar.utils.StringUtils;

public class GetVipPlayAddrTask extends BaseIfaceDataTask {

    public GetVipPlayAddrTask()
    {
    }

    protected int getMethod()
    {
        return 4162;
    }

    protected String getUrl(Context context, Object aobj[])
    {
        // With no first argument, the request URL is an empty string.
        if(StringUtils.isEmptyArray(aobj, 1))
            return "";
        else
            return (String)aobj[0];
    }

    public Object paras(Context context, Object obj)
    {
        if(obj == null)
            return null;
        if(obj instanceof String)
            return ((String)obj).startsWith("http://") ? obj : null;
        else
            return null;
    }
}
