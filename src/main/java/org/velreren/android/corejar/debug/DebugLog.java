/*
 * Debug logging helpers: the static log methods write Android info logs only when the process-wide
 * isDebug flag is on, the tag is non-empty and the message non-null. Instance methods log under
 * the subclass's TAG. PrintViewObjet dumps a ViewObject's fields, categories and album groups,
 * gathers album ids into a list, then uses those ids as keys into albumArray. Print_Category walks
 * a category tree recursively.
 */
package org.velreren.android.corejar.debug;

import android.util.Log;

import hessian.ViewObject;
import hessian._A;
import hessian._C;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.utils.StringUtils;

public class DebugLog
{

    /**
     * getClass() is the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Static and false by default, so all output stays off until setIsDebug(true) is called.
     */
    private static boolean isDebug = false;
    
    public static void setIsDebug(boolean isDebug){
    	DebugLog.isDebug = isDebug;
    }
    
    public static boolean isDebug(){
    	return isDebug;
    }

    public static void log(String tag, Object msg)
    {
        if (!StringUtils.isEmpty(tag) && msg != null && isDebug)
        {
            Log.i(tag, "[INFO " + tag + "] " + String.valueOf(msg));
        }
    }

    /**
     * The bracketed prefix uses msg_info instead of tag; log("Net", "req", x) writes "[INFO req]
     * x" under tag "Net".
     */
    public static void log(String tag, String msg_info, Object msg)
    {
        if (!StringUtils.isEmpty(tag) && msg != null && isDebug)
        {
            Log.i(tag, "[INFO " + msg_info + "] " + String.valueOf(msg));
        }
    }

    /**
     * The message string is still built by callers even when debug is off; only the write is
     * skipped.
     */
    protected void Log(Object msg)
    {
        log(TAG, msg);
    }

    public void PrintViewObjet(ViewObject viewObj)
    {
        if (null != viewObj)
        {
            // Collects, group by group, the s1 album_id and id, then every idlist entry, all as
            // strings in that order.
            List playIdList = new ArrayList();
            Log("\nviewObj.code:" + viewObj.code);
            Log("viewObj.data:" + viewObj.data);
            Log("viewObj.before:" + viewObj.before);
            Log("viewObj.up_tm:" + viewObj.up_tm);
            if (null != viewObj.category)
            {
                Log("Print_Category begin");
                for (int i = 0; i < viewObj.category.size(); i++)
                {
                    Log("Category" + i + ":" + viewObj.category.get(i));
                }
                Log("Print_Category end");
            }
            if (null != viewObj.albumIdList)
            {
                Log("albumIdList begin");
                for (int i = 0; i < viewObj.albumIdList.size(); i++)
                {
                	Map map;
                    // Each albumIdList entry must be a Map with optional keys "name", "idlist" and
                    // "s1"; other types fail the cast.
                    String name = (String) ((Map) viewObj.albumIdList.get(i)).get("name");
                    if (null != name)
                    {
                        Log("name:" + name);
                    } else
                    {
                        Log("name: null");
                    }
                    List idlist = (List) ((Map) viewObj.albumIdList.get(i)).get("idlist");
                    if ((map = (Map) ((Map) viewObj.albumIdList.get(i)).get("s1")) != null) {
                        Object s1albumid = map.get("album_id");
                        Object s1id = map.get("id");
                        Log(" s1 albumid:" + s1albumid);
                        // StringBuilder.append turns a null value into the text "null" rather than
                        // throwing.
                        playIdList.add((new StringBuilder()).append(s1albumid).toString());
                        Log(" s1 id:" + s1id);
                        playIdList.add((new StringBuilder()).append(s1id).toString());
                    }
                    for (int j = 0; idlist != null && j < idlist.size(); j++)
                    {
                        Log(" albumIdList:" + j + ":" + idlist.get(j));
                        playIdList.add((new StringBuilder()).append(idlist.get(j)).toString());
                    }

                    Log("albumIdList end");
                }

                // All groups have been read by now, so the lookups below cover every collected id
                // across groups.
                int playIdListLenght = playIdList.size();
                Log("albumArray begin");
                for (int i = 0; i < playIdListLenght; i++)
                {
                    // Each string id is converted with -1 as the default passed to toInt; ids "12"
                    // and "34" look up Integer keys 12 and 34.
                    Log(" album " + i + ":" + 
                            String.valueOf(viewObj.albumArray.get(
                                    Integer.valueOf(StringUtils.toInt(playIdList.get(i), -1)))));
                }

                Log("albumArray end");
            }
        }
    }

    /**
     * Depth-first: each child's whole subtree is printed before its next sibling.
     */
    public void Print_Category(_C viewObj)
    {


        if (null != viewObj)
        {
            Log("viewObj.code:" + viewObj._id);
            Log("viewObj.data:" + viewObj._n);
            if (null != viewObj._c)
            {
                for (int i = 0; i < viewObj._c.size(); i++)
                {
                    _C children = (_C) viewObj._c.get(i);
                    Print_Category(children);
                }

            }
        }

    }

    /**
     * albumItem must be non-null because toString is called on it directly.
     */
    public void Print_Album(_A albumItem)
    {
        Log("viewObj.data:" + albumItem.toString());

    }

}
