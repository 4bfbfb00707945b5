/*
 * Plain holder of a commenting user's ids, name, profile, icon and gender.
 */
package org.velreren.android.corejar.model;

public class CommentInfo$userInfo{
	public String uid;
	public String uname;
	public String profileUrl;
	public String icon;
	public String gender;
	public String suid;
	
}
