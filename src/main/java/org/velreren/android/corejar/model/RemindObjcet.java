/*
 * Holds the data for one update reminder: ids, play links, charge type, episode names, pictures
 * and update time.
 */
package org.velreren.android.corejar.model;

public class RemindObjcet {
	public String uniqId;
	public int mpd;
	public String vurl;
	public String purl;
	public int chargeTime;// 1:包月付费，2:单点付费
	public int rcTvid;
	
	public int tvId;
	public int albumId;
	public int cid;
	public String remind_words;
	public String tvFocus;
	/**
	 * Update time is kept twice, as a long here and as an int in uptimeInt.
	 */
	public long uptime;
	public String tvName;
	public String albumPic;
	public int uptimeInt;
	public String tvPic;

}
