/*
 * Describes one point activity: title, description, start and end times, id, status and links.
 * Unset strings are "" and unset numbers are -1; urlMain, enterText and img start null.
 */
package org.velreren.android.corejar.model;

public class QiyiPointInfo {
	public String title = "";
	public String descp = "";
	public String s_time = "";
	public String e_time = "";
	public int activity_id = -1;
	public int status = -1;
	public String url = "";
	/**立即参与 -- 跳转的链接url**/
	public String urlMain;
	/**进入活动页面 --  活动页面标示enterText**/
	public String enterText;
	public String img;
}
