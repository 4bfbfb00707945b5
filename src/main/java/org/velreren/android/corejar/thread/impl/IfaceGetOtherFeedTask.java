/*
 * Builds a GET request for another user's ugc timeline and hands the reply to JSonUtilCard.paras
 * for parsing. getUrl takes an OtherUserFeedRequestParamWarp as params[0]. It appends ppuid and
 * myuid only when they are non-empty, while recommend is always appended.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.OtherUserFeedRequestParamWarp;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetOtherFeedTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4201;
	}

	@Override
	protected boolean isGet() {
		// Returning true marks this request as a GET for the base task.
		return true;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		// Device fields come first: the IMEI and model pass through StringUtils.encoding, while
		// type=json and timeline_type=ugc are constant.
		StringBuffer urlBuffer = new StringBuffer(
				URLConstants.getIFACE_URI()).append("getUserOtherInfo?")
				.append("&key").append("=").append(
						QYVedioLib.param_mkey_phone).append(
						"&version").append("=").append(
						QYVedioLib.getClientVersion(context)).append(
						"&id").append("=").append(
						StringUtils.encoding(Utility.getIMEI(context))).append(
						"&os").append("=").append(
						Utility.getOSVersionInfo()).append(
								"&ua").append("=").append(
						StringUtils.encoding(Utility.getMobileModel())).append(
								"&type").append("=").append("json").append(
                                "&timeline_type").append("=").append("ugc");
		// params[0] is cast before the null check, so an empty params array throws, while a null
		// wrapper returns null.
		OtherUserFeedRequestParamWarp pm = (OtherUserFeedRequestParamWarp) params[0];
		if (pm == null) {
			return null;
		}
		// A null ppuid and an empty ppuid both leave the parameter out; myuid below follows the
		// same rule.
		if(pm.ppuid != null && !StringUtils.isEmptyStr(pm.ppuid)){
			urlBuffer.append("&ppuid").append("=").append(pm.ppuid);
		}
		if(pm.myuid != null && !StringUtils.isEmptyStr(pm.myuid)){
			urlBuffer.append("&myuid").append("=").append(pm.myuid);
		}
		// recommend is appended as it stands, with no check on its value.
		urlBuffer.append("&recommend").append("=").append(pm.recommend);

		DebugLog.log("IfaceGetMyFeedTask", "dev", "dev=="+urlBuffer.toString());
		return urlBuffer.toString();
	}

	@Override
	public Object paras(Context context, Object result) {
		// Parsing is handed entirely to JSonUtilCard.paras, including the handling of null or
		// failed results.
		return JSonUtilCard.paras(context, result);
	}
}
