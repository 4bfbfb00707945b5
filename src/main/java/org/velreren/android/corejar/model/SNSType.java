/*
 * Names the social networks used for account binding and for login, with the enum order noted
 * beside each constant, plus int fields for the chosen types and app and share names. The two
 * enums order the networks differently, BAIDU being 6 for binding but 1 for login, so the ordinal
 * from one enum does not index the other.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class SNSType implements Serializable {
	public enum SNSBIND_TYPE {
		QIYI, /* 0 */
		SINA, /* 1 */
		QZONE, /* 2 */
		QWEIBO, /* 3 */
		RENREN, /* 4 */
		KAIXIN, /* 5 */
		BAIDU /* 6 */
	}

	/**登录时候用的类型**/
	public static enum SNSLOGIN_TYPE{
		QIYI,/* 0 */
		BAIDU, /* 1 */
		SINA, /* 2 */
		RENREN, /* 3 */
		QQ, /* 4 */
		ZHIFUBAO, /* 5 */
		KAIXIN /* 6 */
	}
	/**
	 * Plain ints; nothing here converts them to or from the enums.
	 */
	public int bind_type;
	/** 登陆应用的名字 **/
	public String config_name;
	public int login_type;
	public String share_name;


}
