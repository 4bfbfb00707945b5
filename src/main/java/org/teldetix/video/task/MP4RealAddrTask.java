package org.teldetix.video.task;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.android.corejar.utils.StringUtils;

public class MP4RealAddrTask extends BaseIfaceDataTask {

    public MP4RealAddrTask()
    {
        pattern = Pattern.compile("http://[0-9a-zA-Z|.|/|?|=|&|:|_|%|-]+");
    }

    protected int getMethod()
    {
        return 4098;
    }

    protected String getUrl(Context context, Object aobj[])
    {
        // Returns null, not "", when no arguments are given.
        if(StringUtils.isEmptyArray(aobj))
            return null;
        else
            return (String)aobj[0];
    }

    public Object paras(Context context, Object obj)
    {
        if(obj == null)
            return null;
        String s = null;
        // A non-String response also gives null.
        if(obj instanceof String)
        {
            Matcher matcher = pattern.matcher((String)obj);
            s = null;
            // Only the first match is used; no match gives null.
            if(matcher.find())
                s = matcher.group();
        }
        return s;
    }

    protected final Pattern pattern;
}
