/*
 * Fetches a credit balance using an auth token and a cb value taken from params[0] and params[1],
 * and returns creditRest as an Integer. The request URL is logged with the token masked. A reply
 * counts only when its code is A00000, and every failure path returns null.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;

public class IfaceGetQiyiPointTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4184;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		// params[0] and params[1] are read without checks, so fewer than two parameters throw
		// ArrayIndexOutOfBoundsException.
		StringBuffer urlBuffer = new StringBuffer("https://api.credit.example/services/credit/brief?")
				.append("authtoken").append("=").append(params[0])
				.append("&cb")
				.append("=").append(params[1]);

		String url = urlBuffer.toString();

		// keep the auth token out of the log
		DebugLog.log("vip_log", TAG, "url = " + url.replace("authtoken=" + params[0], "authtoken=***"));
		return url;
	}

	@Override
	public Object paras(Context context, Object result) {
		if (result == null || result instanceof Integer)
			return null;
		String code = null;
		String json = null;
		JSONObject jsonObj = null;
		JSONObject data = null;
		int creditRest = 0;
		try {
			json = (String)result;
			DebugLog.log(TAG, json);
			jsonObj = new JSONObject(json);
			code = readString(jsonObj, "code", "");
			if(!"A00000".equals(code) || StringUtils.isEmpty(code)){
				return null;
			}
			data = readObj(jsonObj, "data");
			// 0 is passed as the readInt default, so a success reply without creditRest returns 0
			// rather than null.
			creditRest = readInt(data, "creditRest", 0);
		} catch (Exception e) {
			// A parse failure returns null, the same as any other failed request.
			return null;
		}
		// The int is autoboxed, so callers receive an Integer.
		return creditRest;
	}

}
