/*
 * Plain data holder for an album resource inside a feed item. Every field is public and starts at
 * null or zero until it is filled.
 */
package org.velreren.android.corejar.model;

/**
 * 动态中的专辑资源的实体类
 */
public class DynamicInfo$albumInfo{
    public String tvId;
    public String albumId;
    public int channelId;
    public String albumTitle;
    public String posterLink;
    public long addTime;
    public String summary;
    public String playTimes;
    public int videoCount;
    public int videoDuration;
    public String v3img;
    public String url;
    public int type;

}
