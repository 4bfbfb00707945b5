/*
 * Builds the product recommendation request URL and parses its JSON reply into a single
 * ProductRecommend. It follows the same getUrl and paras pattern as the purchase request, but
 * needs both pid and aid up front and reads result as one object rather than an array. Parsing
 * gives null on an empty body, a failed header check or any exception.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.ProductRecommend;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceProductRecommend extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4194;
	}

	@Override
	protected String getUrl(Context context, Object... values) {
		// pid and aid are both required; if isEmptyArray reports fewer than two values, no URL is
		// built.
		if(StringUtils.isEmptyArray(values, 2)){
			return "";
		}
		final StringBuffer url = new StringBuffer(URLConstants.getIFACE_URI());
		// Optional values sit one index later than in the purchase request: P00001 is values[2],
		// album_id values[3], uid values[4] and fc values[5]. Each becomes blank when
		// isEmptyArray(values, index + 1) reports true.
		url.append("productRecommend?").append("pid").append("=").append(values[0]).append("&").append("aid").append("=").append(values[1])
		.append("&").append("version").append("=").append(QYVedioLib.getClientVersion(context)).append("&")
		.append("platform").append("=").append("bb136ff4276771f3").append("&").append("P00001").append("=")
		.append(StringUtils.isEmptyArray(values, 3)?"":values[2]).append("&").append("type").append("=").append("json")
		.append("&").append("key").append("=").append(QYVedioLib.param_mkey_phone).append("&")
		.append("id").append("=").append(StringUtils.encoding(Utility.getIMEI(context))).append("&")
		.append("album_id").append("=").append(StringUtils.isEmptyArray(values, 4)?"":values[3]).append("&")
		.append("uid").append("=").append(StringUtils.isEmptyArray(values, 5)?"":values[4]).append("&")
		.append("fc").append("=").append(StringUtils.isEmptyArray(values, 6)?"":values[5]).append("&")
		.append("openudid").append("=").append(QYVedioLib.getOpenUDID()).append("&")
		.append("uniqid").append("=").append(Utility.getMacAddress(context)).append("&")
		.append("api_platform").append("=")
		.append(QYVedioLib.getInstance().getPlatformType() == Constants.PLATFORM_TYPE.GPHONE ? "GPhone_sdk_xiaomi":"GPad").append("&")
		.append("zhifutype").append("=0");
		DebugLog.log("ad_log", "IfaceProductRecommend", "requestUrl = " + url.toString());
		return url.toString();
	}
	@Override
	public Object paras(Context context, Object data) {
		final String json = (String) data;
		DebugLog.log("ad_log", "IfaceProductRecommend", "result = " + json);
		if(StringUtils.isEmpty(json)){
			return null;
		}
		JSONObject jobj = null;
		JSONObject response = null;
		JSONObject result = null;
		JSONObject header = null;
		try {
			jobj = new JSONObject(json);
			response = readObj(jobj,"response");
			header = readObj(response,"header");
			ProductRecommend prodRec = new ProductRecommend();
			prodRec.respcode = readString(header, "respcode", "");
			prodRec.reason = readString(header, "reason", "");
			response = readObj(jobj,"response");
			// The header must carry respcode "0" and reason "A00000"; any other pair discards the
			// reply.
			if(!String.valueOf(0).equals(prodRec.respcode) || !"A00000".equals(prodRec.reason)){
				return null;
			}
			// A missing result object is tolerated, and the ProductRecommend comes back with only
			// respcode and reason set by this method.
			if((result = readObj(response,"result")) != null) {
				// Absent numeric fields fall back to -1 and text fields to "", so a missing price
				// reads as -1 rather than 0.
				prodRec.amount = readInt(result, "amount", -1);
				prodRec.content = readString(result, "content", "");
				prodRec.title = readString(result, "title", "");
				prodRec.originPrice = readInt(result, "originPrice", -1);
				prodRec.payType = readInt(result, "payType", -1);
				prodRec.pid = readString(result, "pid", "");
				prodRec.price = readInt(result, "price", -1);
				prodRec.unit = readInt(result, "unit", -1);
				prodRec.promotion = readString(result, "promotion", "");
			}
			return prodRec;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
