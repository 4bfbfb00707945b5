/*
 * Builds the URL for an experience-card payment on exp_pay.action and parses the JSON reply into a
 * DoPayAction. That result holds a DoPayAction$DataExp with order code, name and deadline.
 * Platform, cid, version and actCode come from the constants below, while caller values supply the
 * card, P00001, vd, aid and fc.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.DoPayAction;
import org.velreren.android.corejar.model.DoPayAction$DataExp;
import org.velreren.android.corejar.utils.StringUtils;

public class IfaceExpPayActionTask extends BaseIfaceDataTask {

	protected static final String ACTCODE = "mobile";

	protected static final String PLATFORM = "YOUR_PLATFORM_ID";

	protected static final String CID = "YOUR_CID";

	protected static final String VERSION = "1.1";

	public IfaceExpPayActionTask() {

	}

	@Override
	protected int getMethod() {
		return 4197;
	}
	/**
	 * Returns null when isEmptyArray(object, 2) holds. object[1] is sent twice, as both P00001 and
	 * QY00004, and payType is fixed at "6".
	 */
	@Override
	protected String getUrl(Context context, Object... object) {
		if(StringUtils.isEmptyArray(object, 2)){
			return null;
		}
		
		// base url
		StringBuffer baseUrl = new StringBuffer().append(URLConstants.getExpPayActionUrl()).append("exp_pay.action").append("?");

		StringBuffer strbuff2 = new StringBuffer().append("expCard").append(
				"=").append(object[0]).append("&P00001").append("=")
				.append(object[1]).append("&QY00004")
				.append("=").append(object[1]).append("&payType")
				.append("=").append("6")
				.append("&vd").append("=")
				.append(StringUtils.isEmptyArray(object, 3) ? "" : object[2]);
		// Optional entries become empty values when the array check for their count holds:
		// object[2] is vd, object[3] is aid and object[5] is fc. object[4] is never read.
		strbuff2.append("&aid").append("=")
				.append(StringUtils.isEmptyArray(object, 4) ? "" : object[3])
				.append("&platform").append("=").append(PLATFORM)
				.append("&cid").append("=").append(CID).append("&version")
				.append("=").append(VERSION)
				.append("&fc").append("=")
				.append(StringUtils.isEmptyArray(object, 6) ? "" : object[5])
				.append("&actCode").append("=").append(ACTCODE);

		String requestUrl = new StringBuffer().append(baseUrl).append(strbuff2.toString()).toString();
		DebugLog.log("IfaceExpPayActionTask", "requestUrl = " + requestUrl);
		return requestUrl;
	}

	/**
	 * Returns null for a null or Integer result, and also for any parse failure, since the catch
	 * drops the partly built object. The message is read from "msg", not "message" as in
	 * IfaceDoTenPayActionTask.
	 */
	@Override
	public Object paras(Context mContext, Object result) {
		if(result == null || result instanceof Integer)
			return null;
		String tempResult = (String) result;
		DebugLog.log("IfaceExpPayActionTask", "result = " + tempResult);
		DoPayAction doPayAction = null;
		try {
			JSONObject jObject = new JSONObject(tempResult);
			doPayAction = new DoPayAction();
			JSONObject jObj = null;
			doPayAction.setCode(readString(jObject, "code"));
			doPayAction.setMessage(readString(jObject, "msg"));
			jObj = readObj(jObject, "data");

			if (jObj != null) {
				DoPayAction$DataExp dataExp = new DoPayAction$DataExp();
				dataExp.orderCode = readString(jObj, "orderCode");
				dataExp.name = readString(jObj, "name");
				dataExp.deadline = readString(jObj, "deadline");
				doPayAction.setData(dataExp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return doPayAction;
	}

}
