/*
 * Holds one user-uploaded video: file facts, ids, links, uploader, tags and counters. Counts and
 * sizes mix types, for example fileSize is a String while playCount and duration are longs.
 */
package org.velreren.android.corejar.model;

public class UgcVideoInfo extends ItemBean{
	public String fileId;
	public String fileName;
	public String fileType; 
	public String fileSize; 
	public String fileStatus;
	public String description;
	public String uid;
	public long videoCount;
	public String createTime;
	public String vid;
	public String tvid;
	/**
	 * flashUrl 视频播放路径
	 */
	public String flashUrl;
	public String img;
	/**100%播放的次数**/
	public long playCount;
	public String pageUrl;
	/**上传者**/
	public String uploader;
	/**标签**/
	public String tags;
	public String albumId;
	public String source;
	public int followerCount;
	public int followingCount;
	public int shareNum;
	public int commentNum;
	public int upCount;
	public int downCount; 
	public int vvNum;
	public long duration;
	
}
