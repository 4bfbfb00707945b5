/*
 * Carries a batch of view data as public fields that other code fills and reads directly. The
 * fields are raw List and Map collections plus scalar flags and strings. The class has no logic
 * besides a toString that dumps part of that data, and only in debug mode. Because it is
 * Serializable, its field names and types define its serialized shape, so renaming or retyping a
 * field changes what an existing stream reads back into.
 */
package hessian;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.SubUserInfo;
import org.velreren.android.corejar.utils.StringUtils;

public class ViewObject implements Serializable {
    public int code;
    public List albumIdList;
    public Map albumArray;
    public Map mArray;
    public Map vArray;
    public Map activiteUserInfoArray;
    public Map commentInfoArray;
    public Map dynamicInfoArray;

    public Map adArray;
    public Map changeAlbum;
    public List category;
    public String before;
    public String up_tm;
    public String name;
    public Map nav;
    public List rec_albums;
    /**
     * Starts at -1 rather than 0, so code that reads it can tell an unset value from an explicit
     * 0.
     */
    public int recommend = -1;//is recommend data
    public long exp_ts;
    public int status;
    public long now;
    public String lastfeed_timestamp;
    public String lastfeed_id;
    public Map preset_keys;
    public PlayExtraObject mCurrentObj;
    public int apkDownLoadWithAD;
    public int apkDownLoadWithPlay;
    public String apkDownLoadUrl;
    public int ugc_feed_code;
    public int ugc_feed_type;
    public String recommend_attach;
    public String bkt;
    public String event_id;
    public boolean isLand;
    public List prg_list;
    public int data;

    //独播
    public String jincaiTitle = "独播";
    //用户图标
    public String mUserIcon = "";
    public SubUserInfo mSubUserInfo;
    //是否是网络返回的数据
    public boolean fromNet ;
    @Override
    public String toString() {
        // When DebugLog reports that debug mode is off, the dump is skipped and an empty string is
        // returned, so logging this object prints no field values.
        if (!DebugLog.isDebug()) {
            return "";
        }
        // Only these fields are printed: code, data, albumIdList, albumArray, changeAlbum,
        // category, before, up_tm, nav, preset_keys and the two apk download flags. No other field
        // appears in the output.
        StringBuffer buf = new StringBuffer("ViewObject <");
        // Each collection contributes its own toString output. up_tm alone goes through
        // StringUtils.toStr with "" as the fallback.
        buf.append("code").append(":").append(code).append(", \n")
        		.append("data").append(":").append(data).append(", \n")
                .append("albumIdList").append(":").append(albumIdList).append(", \n")
                .append("albumArray").append(":").append(albumArray).append(", \n")
                .append("changeAlbum").append(":").append(changeAlbum).append(", \n")
                .append("category").append(":").append(category).append(", \n")
                .append("before").append(":").append(before).append(", \n")
                .append("up_tm").append(":").append(StringUtils.toStr(up_tm, "")).append(", \n")
                .append("nav").append(":").append(nav).append("preset_keys:").append(preset_keys)
                .append("ad_down:").append(apkDownLoadWithAD)
                .append("play_down:").append(apkDownLoadWithPlay)
                .append("\n>");
        return buf.toString();
    }
}
