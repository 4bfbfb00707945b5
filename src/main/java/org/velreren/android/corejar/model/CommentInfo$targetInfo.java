/*
 * Plain holder of a comment target's text, video URL and title.
 */
package org.velreren.android.corejar.model;

public class CommentInfo$targetInfo {
	public String text;
	public String videoUrl;
	public String title;
}
