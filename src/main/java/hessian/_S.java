/*
 * Builds a serializable record of ad and role text fields from the row a Cursor currently points
 * at. cursor2_S first fills the nested _a from the same cursor through _A.cursor2_A. It then walks
 * the cursor's column names and copies each column whose name exactly matches a field. Columns it
 * does not know are ignored, and fields with no matching column keep their Java defaults. toString
 * prints the fields only in debug builds.
 */
package hessian;

import android.database.Cursor;

import java.io.Serializable;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;

public class _S implements Serializable {

	/**
	 * Filled by _A.cursor2_A from the same cursor row, before any column of this record is read.
	 */
	public _A _a;
	public String ad_str;
	public String ad;
	public String f_p;
	public String f_t;
	public String f_d;
	public String role_p;
	public String role_desc;
	public String role_title;
	public String role_icourl;
	public String source;
	public String role_tvid;
	/**
	 * Read with a plain getInt, not through StringUtils.toInt as no_click is.
	 */
	public int f_pos;
	public String f_p_s;
	public String f_t_s;
	public String f_d_s;
	public String role_p_s;
	public String role_desc_s;
	public String role_title_s;
	public String role_icourl_s;
	public String source_s;
	public String role_tvid_s;
	public int no_click;
	public String zone_id;
	/**
	 * Neither cursor2_S nor toString touches this field, so callers must set it themselves.
	 */
	public int adClickThroughType;

	public _S() {
	}

	public String toString() {
		// Outside debug mode this returns an empty string, so log lines built from it carry no
		// field values. no_click and adClickThroughType are not printed even in debug mode.
		if (DebugLog.isDebug())
			return new StringBuffer("_S <")
					.append("_a=").append(_a)
					.append(", ad:").append(ad)
					.append(", f_p:").append(f_p)
					.append(", f_t:").append(f_t)
					.append(", f_d:").append(f_d)
					.append(", role_p:").append(role_p)
					.append(", role_desc:").append(role_desc)
					.append(", role_title:").append(role_title)
					.append(", role_icourl:").append(role_icourl)
					.append(", source:").append(source)
					.append(", role_tvid:").append(role_tvid)

					.append(", f_p_s:").append(f_p_s)
					.append(", f_t_s:").append(f_t_s)
					.append(", f_d_s:").append(f_d_s)
					.append(", role_p_s:").append(role_p_s)
					.append(", role_desc_s:").append(role_desc_s)
					.append(", role_title_s:").append(role_title_s)
					.append(", role_icourl_s:").append(role_icourl_s)
					.append(", source_s:").append(source_s)
					.append(", role_tvid_s:").append(role_tvid_s)
					.append(", f_pos:").append(f_pos)
					.append(", zone_id:").append(zone_id)
					.append(", ad_str:").append(ad_str)
					.append(">").toString();
		else
			return "";
	}

	/**
	 * Reads only the row the cursor is already on and never moves it, so the caller must position
	 * the cursor first. A null cursor gives a fresh _S with every field at its default.
	 */
	public static _S cursor2_S(Cursor cursor) {
		_S s = new _S();
		if (cursor == null)
			return s;
		// Runs before the column-name check, so _a is filled even when the column list turns out
		// to be empty.
		s._a = _A.cursor2_A(cursor);
		String[] names = cursor.getColumnNames();
		// With no column names there is nothing to match, and the record is returned holding only
		// _a.
		if (StringUtils.isEmptyArray(names))
			return s;

		// Names are compared with case-sensitive equals, so a column named "AD" would not fill ad.
		// Each match looks up its column index again by name.
		for (String column : names) {

			// Every text column goes through StringUtils.toStr with "" as the fallback argument,
			// which is how missing text is meant to come out as an empty string.
			if ("ad".equals(column))
				s.ad = StringUtils
						.toStr(cursor.getString(cursor.getColumnIndex(column)),
								"");
			else if ("f_p".equals(column))
				s.f_p = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("f_t".equals(column))
				s.f_t = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
	
			else if ("f_d".equals(column))
				s.f_d = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("role_p".equals(column))
				s.role_p = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("role_desc".equals(column))
				s.role_desc = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("role_title".equals(column))
				s.role_title = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("role_icourl".equals(column))
				s.role_icourl = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("source".equals(column))
				s.source = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("role_tvid".equals(column))
				s.role_tvid = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");

			else if ("f_p_s".equals(column))
				s.f_p_s = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("f_t_s".equals(column))
				s.f_t_s = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("f_d_s".equals(column))
				s.f_d_s = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("role_p_s".equals(column))
				s.role_p_s = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("role_desc_s".equals(column))
				s.role_desc_s = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("role_title_s".equals(column))
				s.role_title_s = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("role_icourl_s".equals(column))
				s.role_icourl_s = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("source_s".equals(column))
				s.source_s = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("role_tvid_s".equals(column))
				s.role_tvid_s = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("f_pos".equals(column))
				s.f_pos = cursor.getInt(cursor.getColumnIndex(column));
			else if ("zone_id".equals(column))
				s.zone_id = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");
			else if ("ad_str".equals(column))
				s.ad_str = StringUtils.toStr(
						cursor.getString(cursor.getColumnIndex(column)), "");	
			else if ("no_click".equals(column))
				s.no_click = StringUtils.toInt(
						cursor.getInt(cursor.getColumnIndex(column)), 0);	
		}

		// A column that appears twice in the cursor is assigned twice, and the later occurrence
		// wins.
		return s;
	}
}
