/*
 * Holds a feed comment's text and status, both null until set.
 */
package org.velreren.android.corejar.model;

/**
 * 动态中评论类型资源的实体类
 */
public class DynamicInfo$commentInfo{
    public String commentText;
    public String status;

}
