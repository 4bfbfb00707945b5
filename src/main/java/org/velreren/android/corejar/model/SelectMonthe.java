package org.velreren.android.corejar.model;

public class SelectMonthe {
	/** 包月规则 **/
	/** 规则id **/
	public int  sort;
	/** 规则的金额   单位 分**/
	public int amount;
	/** 包月单位 30:1个月  90: 3个月**/
	public int unit;
	/** 实际价格**/
	public int price;
	/** 原价，未使用的 **/
	public int originPrice;
	/** 是否推荐：1表示推荐规则，0 表示普通规则**/
	public String recommend;
}
