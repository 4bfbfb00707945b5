/*
 * Holds public profile fields of a feed item's publisher. Counts default to zero and strings to
 * null.
 */
package org.velreren.android.corejar.model;

/**
 * 该动态的发布者的个人信息的实体类
 */
public class DynamicInfo$userInfo{
    public String uid;
    public int followingCount;
    public int videoCount;
    public String name;
    public String iconUrl;
    public String profileUrl;
    public int verifiedType;
    public String verified;

}
