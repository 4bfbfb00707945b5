package org.velreren.android.corejar.model;

/**
 * The flag ints default to 0, so an unfilled entry reads as not followed, not a fan and
 * unverified.
 */
public class SubUserInfo extends ItemBean {
	/**UserId**/
	public String uid;
	/**如果1-已关注 0-显示关注，我关注用户即显示已关注**/
	public int friendsFollow; 
	/**如果1-已粉 0-不显示关注，我是用户粉丝即显示已粉**/
	public int friendsFans;
	/**1. 我关注的 2. 我的粉丝**/
	public int friendsType;
	/**用户名**/
	public String uname;
	/**用户头像**/
	public String avatar;
	/**信任等级**/
	public String creditTotal;
	/**是否 V 认证，1-认证，0-未认证**/ 
	public int isVerify;
	
	/***
	 * 已投稿视频数
	 */
	public int publishVideoCount;	
	/** 用户V认证类型 0:普通认证。1:机构认证 **/
	public int verify_type;
}
