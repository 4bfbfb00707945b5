/*
 * Holds one search-suggestion row: album id, names, event id, a purchasable flag and recentAid.
 * The fields are private and reached only through getters and setters. The existing note says
 * recentAid decides between showing recent searches and search hints.
 */
package org.velreren.android.corejar.model;

public class SearchSuggest {
	
	/**
	 * An int defaulting to 0; nothing in this class interprets it.
	 */
	private int recentAid; // 根据该值判断显示“最近搜索” or "搜索提示"
	private String aid;
	private String cname = null;
	private String aname = null;
	private String event_id = null;
	/**
	 * Starts at 0, which the getter's note reads as not purchasable.
	 */
	private int purchase = 0;
	public int getRecentAid() {
		return recentAid;
	}
	public void setRecentAid(int recentAid) {
		this.recentAid = recentAid;
	}
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getAname() {
		return aname;
	}
	public void setAname(String aname) {
		this.aname = aname;
	}
	public String getEvent_id() {
		return event_id;
	}
	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}
	/** 是否可购买 1可，0不可 **/
	public int getPurchase() {
		return purchase;
	}
	public void setPurchase(int purchase) {
		this.purchase = purchase;
	}
}
