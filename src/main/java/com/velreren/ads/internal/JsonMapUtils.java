/*
 * Copies a JSON object's top-level keys into a new HashMap, leaving nested values unconverted. A
 * JSONException during the copy is printed and the partly filled map is returned.
 */
package com.velreren.ads.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapUtils {
	public static Map toMap(JSONObject jsonObject)  {
		Map map = new HashMap();
		try {
			Iterator keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				map.put(key, jsonObject.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
