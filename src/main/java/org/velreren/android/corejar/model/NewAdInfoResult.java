/*
 * Holds one ad slot's response: slot id, reason text, response code and the ads appended one at a
 * time through addAD.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个广告位的广告信息
 */
public class NewAdInfoResult {
	private int slotid;
	private String reason;
	private int respcode;
	private List<AD> ads = new ArrayList<AD>();

	public int getSlotid() {
		return slotid;
	}

	public void setSlotid(int slotid) {
		this.slotid = slotid;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getRespcode() {
		return respcode;
	}

	public void setRespcode(int respcode) {
		this.respcode = respcode;
	}

	public void addAD(AD ad) {
		ads.add(ad);
	}

	/**
	 * Returns the internal list itself, not a copy, so changes made through it show up here.
	 */
	public List<AD> getAds() {
		return ads;
	}
}
