/*
 * Plain holder of string fields attached to a comment, such as a detail URL and related ids.
 */
package org.velreren.android.corejar.model;

public class CommentInfo$resourceInfo {
	public String mark;
	public String detailUrl;
	public String roleInfo;
	public String imageInfo;
	public String videoInfo;
	public String atUsers;
	public String qitanId;
	public String categoryId;
	public String tvId;
}
