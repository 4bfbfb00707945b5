/*
 * Holds one social-network binding: binding state, access token, open user id, expiry and user
 * name. The fields are private and reached only through matching getters and setters.
 */
package org.velreren.android.corejar.model;

public class SNSBindInfo {
	/**0:表示没有绑定，1：表示已经绑定**/
	private int snstype;
	private String atoken;
	private String ouid;
	/**
	 * Expiry is kept as text; nothing here parses it.
	 */
	private String expire;
	private String uname;
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getAtoken() {
		return atoken;
	}
	public void setAtoken(String atoken) {
		this.atoken = atoken;
	}
	public int getSnstype() {
		return snstype;
	}
	public void setSnstype(int snstype) {
		this.snstype = snstype;
	}
	public String getOuid() {
		return ouid;
	}
	public void setOuid(String ouid) {
		this.ouid = ouid;
	}
	public String getExpire() {
		return expire;
	}
	public void setExpire(String expire) {
		this.expire = expire;
	}
	
}
