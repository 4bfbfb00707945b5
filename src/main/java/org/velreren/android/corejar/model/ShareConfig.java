/*
 * Carries sharing configuration and an earlier result: app key and secret, per-network user ids,
 * stored Sina token and names, a default message, and a reply code and reason. It is Serializable
 * so it can be written out whole.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class ShareConfig implements Serializable{
	public String uid;
	public String nickname;//预留字段
	public String app_key;
	public String sercret;
	public String callback_url;//预留字段
	public String reason;
	public int respcode;
	public String wouid;
	public String rouid;
	public String qouid;
	public String mSinaToken;
	public String mSinaScreen_name;
	public String mSinaLocalUid;
	public String defmsg;
}
