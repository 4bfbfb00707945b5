/*
 * Reads a time slot's type and start time from JSON; missing keys leave 0, and non-integer values
 * throw JSONException.
 */
package com.velreren.ads.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTimeSlot {
	private int startTime;
	private int type;
	
	public AdTimeSlot(JSONObject adTimeSlot) throws JSONException {
		if (adTimeSlot.has("type")) type = adTimeSlot.getInt("type");
		if (adTimeSlot.has("startTime")) startTime = adTimeSlot.getInt("startTime");
	}

	public int getStartTime() {
		return startTime;
	}

	public int getType() {
		return type;
	}
}
