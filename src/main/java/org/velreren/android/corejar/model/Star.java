package org.velreren.android.corejar.model;

public class Star {
	/**
	 * id and _id are separate fields. _id is the one documented as the star id.
	 */
	public String id;
	/** 明星姓名 **/
	public String name;
	/** 明星头像 **/
	public String avatar;
	/** 关注数量 **/
	public int like;
	/** 明星id **/
	public String _id;
	/** 用户id，关注时需要传递此id**/
	public String uid;
	/** 生日 **/
	public String birthday;
	/** 性别 **/
	public String gender;
	/** 星座 **/
	public String constellation;
	/** 血型 **/
	public String blood_type;
	/** 爱好 **/
	public String hobby;
	/** 描述信息 **/
	public String description;

}
