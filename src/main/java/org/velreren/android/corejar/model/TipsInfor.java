/*
 * Holds one tip entry: ids, title, type, time texts, link and status. Unset numbers are -1 and
 * unset strings are "".
 */
package org.velreren.android.corejar.model;

public class TipsInfor {
	public int sid = -1;
	public int cid = -1;
	public String title = "";
	/**专辑类型 1专辑  3单独的频道   4 单独的频道第几季   2输入专辑ID（没有cid 的专辑）**/
	public int type = -1;
	public String s_time = "";
	public String e_time = "";
	public String c_time = "";
	public int tid = -1;
	public String tvId = "";
	public String albumId = "";
	public String url = "";
	// 0隐藏，1正式
	public int status = -1;
}
