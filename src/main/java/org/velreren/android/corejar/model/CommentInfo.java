package org.velreren.android.corejar.model;

/**
 * Plain holder for one comment. The nested info objects are not created here and stay null until
 * set.
 */
public class CommentInfo {
	public String contentId;//评论ID
	public String title;//评论父项目标题
	public String content;//评论内容
	public String type;//评论类型
	public String location;//评论的IP地址
	/**
	 * addTime and playTime are ints, so they default to 0 when unset.
	 */
	public int addTime;//评论的时间戳
	public CommentInfo$sourceInfo mSourceInfo;//来源信息
	public CommentInfo$targetInfo mTargetInfo;//转评时用于存储转评的目标信息
	public CommentInfo$userInfo mUserInfo;//用户信息对象
	public CommentInfo$resourceInfo mResourceInfo;//资源信息
	public CommentInfo$counterList mCounterList;//计数对象
	public int playTime;//播放时间
	public String voteInfo;//投票信息
	public String customExt;//预留的扩展数据
	public String voiceUrl;//语音评论地址
	public String status;//评论状态
	public String ppsResourceInfo;//pps转评使用的评论信息
	public String ugcVideoInfo;//短视频内容
	public String _id;
}
