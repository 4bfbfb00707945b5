/*
 * Describes a recommended uploader: id, name, avatar, counts and a verified flag that starts
 * false.
 */
package org.velreren.android.corejar.model;

public class UgcRecommendInfo extends ItemBean{
	public String uid;
	public int followed_count;
	public int friendsType;
	public String uname;
	public String avatar;
	public int videoCount;
	public boolean isVerified=false;
}
