/*
 * Feed list item built on ItemBean that keeps album, comment and user data as flat fields rather
 * than nested objects. Of its reference fields, only ugcVideoList starts as a non-null, empty
 * list.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

public class FeedBean extends ItemBean{

    /**
     * 专辑海报
     */
    public String posterLink;

    public int status;

    /**
     * 专辑id
     */
    public String albumId;

    /**
     * 视频总集数
     */
    public int videoCount;

    /**
     * 评论信息
     */
    public String commentText;
    
    /**
     * 专辑名称
     */
    public String albumTitle;

    /**
     * feedId
     */
    public String feedId;


    /**
     * 资源类型 0评论1转赞2专辑动态
     */
    public int resourcetype;
    
    public int feedtype;
    
    /**
     * A separate field from resourcetype above, because Java names are case-sensitive. Setting one
     * leaves the other at 0.
     */
    public int resourceType;

    public String albumInfo;
    
    /**
     * 用户信息
     */
    public SubUserInfo userInfo;
    
    /**
     * 目标用户信息
     */
    public SubUserInfo targetUserInfo;
    
    /**
     * 动态创建时间
     */
    public String feedCreateTime;

    /**
     * 视频列表
     */
    public ArrayList ugcVideoList=new ArrayList();
}
