/*
 * Describes one video resource in a feed item and links to its publisher through mUserInfo. Time
 * fields use mixed types: uploadTime is an int while addToAlbumTime is a String. channelId is a
 * String here, though the album entity holds it as an int.
 */
package org.velreren.android.corejar.model;

/**
 * 动态中的视频资源类型的实体类
 */
public class DynamicInfo$videoInfo{
    
    public String summary;
    
    public int videoDuration;              //单位秒(s)
    
    public String v2img;                   //该视频横图图片的接口地址

    public String addToAlbumTime;          //添加到专辑的时间

    public int uploadTime;                 //上传时间

    public int commentsCount;

    public int shareTimes;

    public String playTimes;
    
    public String title;                   //标题
    
    public String tvId;
    
    public String albumId;
    
    public String channelId;
    
    public String videoType;
    
    public String imageLink;               //该视频横图图片的接口地址
    
    public String videoLink;               //该视频的接口地址
    
    public DynamicInfo$userInfo mUserInfo;

}
