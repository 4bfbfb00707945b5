package com.velreren.ads.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tracking entry of an ad item: {"url": "..."}. Without the key the url stays null.
 */
public class TrackingInfo {
	private String url;

	public TrackingInfo(JSONObject trackingInfo) throws JSONException {
		if (trackingInfo.has("url")) url = trackingInfo.getString("url");
	}

	public String getUrl() {
		return url;
	}
}
