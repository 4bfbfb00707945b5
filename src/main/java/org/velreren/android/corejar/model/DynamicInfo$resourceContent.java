/*
 * Groups one feed item's resource: a type string, a target user, an album, a comment and an
 * untyped video list.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

/**
 * 动态资源的实体类
 */
public class DynamicInfo$resourceContent{
    public String type;
    public ActiviteUserInfo targetUserInfo;
    public DynamicInfo$albumInfo mAlbumInfo;
    public DynamicInfo$commentInfo mCommentInfo;
    public ArrayList videoInfos;

}
