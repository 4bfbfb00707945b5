/*
 * Stores one viewing-history record: album and episode ids and names, play position and length,
 * upload state and next-episode hints. getID returns the record's key, which is either the album
 * id or the tv id depending on keyType.
 */
package org.velreren.android.corejar.model;

/**
 * 观看记录
 */
public class RC implements BaseData{
	/**
	 * Values for isUpload: 0 means not yet uploaded, 1 means uploaded.
	 */
	public static final int UPLOAD_UNDO = 0;
	public static final int UPLOAD_DONE = 1;
	/**
	 * Values for keyType, which chooses which id getID returns.
	 */
	public static final int KEY_TYPE_ALBUM_ID = 0;
	public static final int KEY_TYPE_TV_ID = 1;
	public String id;
	public long addtime;
	public String albumId;
	public String albumName;
	public String videoName;//tv_name
	/**当前观看的播放时刻，当前观看视频的开始时间，毫秒为单位**/
	public long videoPlayTime;
	/**当前观看的视频时长**/
	public long videoDuration;
	/**当前观看视频的剧集**/
	public String videoOrder;
	public String videoId;
	/**当前视频的视频来源**/
	public int terminalId;
	public int channelId;
	public String tvId;
	public String userId;
	/**
	 * New records start as not uploaded.
	 */
	public int isUpload = UPLOAD_UNDO;
	/**专辑剧集状态 -1代表有更新， 0代表连载中， 1代表已完结</p>1：正片只有一集，-1:正片最新发布，但是目前还在等待更新此剧集播放状态 **/
	public String _sc;
	public String _img;
	public int allSet;
	/**表示看到第几集，-1表示没有看选，0 表示看到第一集的前面，1表示看到了第一集的后面；现在用cid了**/
	public String tvfcs;
	/**当前观看的集数**/
	public int _pc = -1;
	/**当前观看的节目在当前集的播放位置，毫秒为单位**/
	public int t_pc = -1;
	/**评论**/
	public int com = 1;
	/**下载节目时，获取的pps url**/
	public String pps_url;
	/**下一次播放的tvid**/
	public String nextTvid;
	/**下一次的播放的tv url**/
	public String nextVideoUrl;
	public int keyType;
	/**来源名称（综艺为专辑名或栏目名）**/
	public String sourceName;
	/**节目年份**/
	public String tvYear;

	@Override
	public String getID() {
		// With keyType 1 this returns tvId; 0 and any other value fall back to albumId. A null id
		// comes back as the text "null", because String.valueOf is given an Object.
		switch (keyType) {
		case KEY_TYPE_ALBUM_ID:
			return String.valueOf(albumId);
			
		case KEY_TYPE_TV_ID:
			return String.valueOf(tvId);
		}
		return String.valueOf(albumId);
		
	}
}
