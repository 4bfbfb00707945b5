/*
 * Serializable description of a single video entry, with some fields filled from the current row
 * of a Cursor by cursor2_T. Several int fields start at -1, and area, year and ad_str start as
 * empty strings. A field keeps that starting value unless a matching column is present. The "_R"
 * column holds a serialized object that is turned back into the res list.
 */
package hessian;

import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class _T implements Serializable {
	/**
	 * Copied from the cursor without the StringUtils.toStr wrapper, so it holds whatever getString
	 * returns, null included.
	 */
	public String _id; 
	//专辑id
	public String albumid;
	//专辑顺序
	public int _od = -1;
	//时长
	public int len = -1;
	//默认清晰度
	public int _res = -1;
	//名称
	public String _n;
	//描述
	public String desc;
	//显示名称
	public String _dn;
	//列表中的播放开始时间
	public String s_t;
	//列表中的播放截止时间
	public String e_t;
	//专辑地址
	public String url;
	//专辑Vid
	public String vid;
	/**
	 * Not read by cursor2_T.
	 */
	public String _img;
	//类型id
	public int _cid = -1;
	/**
	 * Starts as an empty string rather than null, and cursor2_T never overwrites it.
	 */
	public String area = "";
	//年份
	public String year = "";
	//是否支持下载
	public boolean canDownload = false;
	//清晰度
	public List res;
	//清晰度
	public List ts_res;
	//资源类型
	public String resType;
	//字幕
	public String subtitle;
	//广告日志
	public String ad_str= "";
	
	/**
	 * Leaves every field at its declared starting value.
	 */
	public _T(){
	}
	
	/**
	 * Returns an empty string unless debug logging is on.
	 */
	public String toString() {
        if (DebugLog.isDebug())
		return new StringBuffer("_T <")
				.append("_id:").append(_id)
				.append(", albumid:").append(albumid)
				.append(",_od:").append(_od)
				.append(", len:").append(len)
				.append(", _n:").append(_n)
				.append(", desc:").append(desc)
				.append(", _dn:").append(_dn)
				.append(", s_t:").append(s_t)
				.append(", e_t:").append(e_t)
				.append(", vid:").append(vid)
				.append(", url:").append(url)
				.append(", _img:").append(_img)
				.append(", _res:").append(_res)
				.append(", res:").append(res)
				.append(", ts_res:").append(ts_res)
				.append(", subtitle:").append(subtitle)
				.append(">").toString();
        else 
            return "";
	}
	
	/**
	 * A null cursor or an empty column list returns a _T with its starting values, so _od, len and
	 * _res stay -1. For example, a row with a "len" column of 120 and no "_od" column gives len
	 * 120 and _od -1.
	 */
	public static _T cursor2_T(Cursor cursor) {
		_T t = new _T();
		if (cursor == null)
			return t;

		String[] names = cursor.getColumnNames();
		if (StringUtils.isEmptyArray(names))
			return t;

		// Only the columns named in this loop are read. albumid, _img, _cid and ts_res are left as
		// they were.
		for (String column : names) {
			// The int columns go through StringUtils.toInt with 0 as the fallback argument, which
			// replaces the -1 starting value once the column exists.
			if ("_id".equals(column))
				t._id = cursor.getString(cursor.getColumnIndex(column));
			else if ("_od".equals(column))
				t._od = StringUtils.toInt(
						cursor.getInt(cursor.getColumnIndex(column)), 0);
			else if ("len".equals(column))
				t.len = StringUtils.toInt(
						cursor.getInt(cursor.getColumnIndex(column)), 0);
			else if ("_res".equals(column))
				t._res = StringUtils.toInt(
						cursor.getInt(cursor.getColumnIndex(column)), 0);
			else if ("_n".equals(column))
				t._n = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("desc".equals(column))
				t.desc = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("_dn".equals(column))
				t._dn = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("s_t".equals(column))
				t.s_t =StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("e_t".equals(column))
				t.e_t =StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("vid".equals(column))
				t.vid = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("url".equals(column))
				t.url = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("_R".equals(column)){
				// The blob is handed to Utility.byteArray2Object and the result is cast to List. A
				// null blob sets res to null.
				byte[] data = cursor.getBlob(cursor.getColumnIndex(column));
				t.res = (data == null) ? null : (List) Utility
						.byteArray2Object(data);
			}
		}

		return t;
	}
}
