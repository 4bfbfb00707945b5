/*
 * Top-level feed entry that inherits list-layout flags from ItemBean and nests publisher and
 * resource objects.
 */
package org.velreren.android.corejar.model;

/**
 *  动态信息的实体类
 */
public class DynamicInfo  extends ItemBean{
    public String _id;
    public String feedType;
    public int feedCreateTime;
    public String feedId;
    public DynamicInfo$userInfo mUserInfo;
    public DynamicInfo$resourceContent mResourceContent;
}
