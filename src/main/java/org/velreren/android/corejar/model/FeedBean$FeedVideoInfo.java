/*
 * Video entry of a feed bean. Every field except videoType is a String, so counts and the duration
 * in seconds must be parsed before any arithmetic.
 */
package org.velreren.android.corejar.model;

public class FeedBean$FeedVideoInfo {

    /**
     * 是否是专辑,0单视频 1专辑
     */
    public int videoType;

    public String title;     //标题

    public String videoLink; //该视频的接口地址

    public String imageLink; //该视频横图图片的接口地址

    /**
     * 上传时间
     */
    public String uploadTime;

    public String playTimes;
    
    public String shareTimes;
    
    public String commentsCount;

    public String tvId;

    public String videoDuration;//单位秒(s)
}
