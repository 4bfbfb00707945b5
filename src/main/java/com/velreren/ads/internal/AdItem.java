/*
 * Parses one ad entry from a JSON object into fields that are read back through getters. Each key
 * is copied only when present, so absent keys leave 0 or null. The nested tracking objects become
 * TrackingInfo, and the creative and extras objects become maps via JsonMapUtils.toMap. The
 * impression URL is then taken from the impression tracking.
 */
package com.velreren.ads.internal;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdItem {
	private int order;
	private long orderItemId;
	private int duration;
	private String clickThroughUrl;
	private String clickThroughType;
	private String impressionUrl;
	private TrackingInfo impressionTracking;
	private TrackingInfo clickTracking;
	private String creativeType;
	private Map creativeObject;
	private String creativeUrl;
	private Map adExtras;

	public AdItem(JSONObject jsonAdItem) throws JSONException {
		// Each has() guard only skips missing keys. A present key with a non-numeric value makes
		// getInt throw JSONException, which aborts construction for the caller.
		if (jsonAdItem.has("order")) order = jsonAdItem.getInt("order");
		if (jsonAdItem.has("orderItemId")) orderItemId = jsonAdItem.getLong("orderItemId");
		if (jsonAdItem.has("duration")) duration = jsonAdItem.getInt("duration");
		if (jsonAdItem.has("clickThroughUrl")) clickThroughUrl = jsonAdItem.getString("clickThroughUrl");
		// the click-through type is delivered as a string; "0" when absent
		clickThroughType = jsonAdItem.optString("clickThroughType","0"); 
		if (jsonAdItem.has("impressionTracking")) impressionTracking = new TrackingInfo(jsonAdItem.getJSONObject("impressionTracking"));
		if (jsonAdItem.has("clickTracking")) clickTracking = new TrackingInfo(jsonAdItem.getJSONObject("clickTracking"));
		if (jsonAdItem.has("creativeType")) creativeType = jsonAdItem.getString("creativeType");
		if (jsonAdItem.has("creativeObject")) creativeObject = JsonMapUtils.toMap(jsonAdItem.getJSONObject("creativeObject"));
		if (jsonAdItem.has("creativeUrl")) creativeUrl = jsonAdItem.getString("creativeUrl");
		if (jsonAdItem.has("adExtras")) adExtras = JsonMapUtils.toMap(jsonAdItem.getJSONObject("adExtras"));
		
		// This runs after impressionTracking is built, so impressionUrl stays null when that key
		// is absent; it comes from TrackingInfo, not from a top-level key.
		if(null != impressionTracking) {
			impressionUrl = impressionTracking.getUrl();
		}
	}

	public int getOrder() {
		return order;
	}

	public long getOrderItemId() {
		return orderItemId;
	}

	public int getDuration() {
		return duration;
	}

	public String getClickThroughUrl() {
		return clickThroughUrl;
	}

	public String getClickThroughType() {
		return clickThroughType;
	}
	public String getImpressionUrl() {
		return impressionUrl;
	}

	public TrackingInfo getImpressionTracking() {
		return impressionTracking;
	}


	public TrackingInfo getClickTracking() {
		return clickTracking;
	}

	public String getCreativeType() {
		return creativeType;
	}

	/**
	 * Holds the values as org.json returned them, so nested objects inside are not converted.
	 */
	public Map getCreativeObject() {
		return creativeObject;
	}

	public String getCreativeUrl() {
		return creativeUrl;
	}

	public Map getAdExtras() {
		return adExtras;
	}
}
