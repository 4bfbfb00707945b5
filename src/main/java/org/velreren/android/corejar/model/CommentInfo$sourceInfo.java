/*
 * Plain holder of a comment's source text, icon and link.
 */
package org.velreren.android.corejar.model;

public class CommentInfo$sourceInfo {
	public String text;
	public String icon;
	public String link;
}
