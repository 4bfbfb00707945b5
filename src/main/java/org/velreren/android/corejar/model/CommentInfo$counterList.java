package org.velreren.android.corejar.model;

/**
 * Counters for one comment. Each is 0 until set.
 */
public class CommentInfo$counterList {
	public int replies;//评论数
	public int forwards;//分享数
	public int likes ;//赞数
	public int downs;//踩数
}
