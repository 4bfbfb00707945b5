/*
 * Public-field holder for a user's profile data, extending ItemBean. It keeps three separate
 * identifiers (id, uid, _id) plus counts of videos, followers and followings.
 */
package org.velreren.android.corejar.model;

public class ActiviteUserInfo extends ItemBean {
    public String id;
    public String uid;
    public String _id;
    public int verify_type;
    public String verified;
    public String verifiedReason;
    public String name;
    public String iconUrl;
    public String profileUrl;
    public int friendsType;
    public String fgtwUser;
    public String avatar;
    public int videoCount;
    public int followerCount;
    public int followingCount;
    public String vip;
}
