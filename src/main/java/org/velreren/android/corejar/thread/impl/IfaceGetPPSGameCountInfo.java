/*
 * Fetches a game count from the PPS game count host with the fixed query action=ngns and
 * platform=5, then reads num_game_num from the JSON reply. paras stores the count in the static
 * QYVedioLib.isPPSGameCount before returning it boxed as an Integer, so other code can read the
 * count without this task.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;

public class IfaceGetPPSGameCountInfo extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4169;
	}

	@Override
	protected String getUrl(Context context, Object... params) {

		StringBuffer urlBuffer = new StringBuffer(
				URLConstants.getPPSGameCountHost()).append("?")
				.append("action").append("=").append("ngns").append("&platform")
				.append("=").append("5");

		String requestUrl = urlBuffer.toString();

		DebugLog.log("IfaceGetPPSGameCountInfo", "IfaceGetPPSGameCountInfo", "requestUrl = " + requestUrl);
		return requestUrl;
	}

	@Override
	public Object paras(Context context, Object result) {
		// Only null is checked here before the String cast.
		if (result == null) {
			return null;
		}

		String json = (String) result;
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(json);
			int num = readInt(jsonObj, "num_game_num");
			QYVedioLib.isPPSGameCount = num;
			return num;
		} catch (Exception e) {
			// On a parse failure the shared count is left unchanged and null is returned.
			e.printStackTrace();
		}
		return null;
	}

}
