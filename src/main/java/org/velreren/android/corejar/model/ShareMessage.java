/*
 * Holds a share reply: an overall code and failure reason plus one field per social network. Some
 * of those fields are ints and some are strings.
 */
package org.velreren.android.corejar.model;

import org.velreren.android.corejar.thread.IfaceResultCode;

public class ShareMessage implements IfaceResultCode {

	/** 分享结果**/
	public int respcode;
	/** 失败原因*/
	public String reason;
	public String qq;
	public int renren;
	public int sina;
	public int qzone;
	public int qweibo;
	public String rr;
}
