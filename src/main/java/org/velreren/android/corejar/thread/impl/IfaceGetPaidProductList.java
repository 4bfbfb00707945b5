/*
 * Requests a user's paid product list and parses it into a ProductResult. getUrl needs at least
 * six parameters, used in order as uid, ptype, subtype, cid, payversion and from_type, plus an
 * optional seventh sent as zhifutype. paras keeps the header's reason and respcode. It reads the
 * product array only when respcode is 0 and reason is A00000.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants.PLATFORM_TYPE;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.ProductResult;
import org.velreren.android.corejar.model.ProductResult.Product;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetPaidProductList extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4145;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		// When StringUtils.isEmptyArray(params, 6) is true no URL is built; otherwise params[0] to
		// params[5] are read directly.
		if (StringUtils.isEmptyArray(params, 6)) {
			return null;
		}

		// api_platform depends on the platform type: GPHONE sends a fixed phone value and every
		// other type sends GPad. zhifutype is params[6], or empty when the seventh parameter is
		// absent.
		StringBuffer urlBuffer = new StringBuffer(
				URLConstants.getIFACE_URI()).append("iface44?")
				.append("key").append("=").append(QYVedioLib.param_mkey_phone)
				.append("&version")
				.append("=").append(QYVedioLib.getClientVersion(context))
				.append("&did").append("=").append(getDID())
				.append("&id").append("=")
				.append(StringUtils.encoding(Utility.getIMEI(context)))
				.append("&ua").append("=")
				.append(StringUtils.encoding(Utility.getMobileModel()))
				.append("&uid").append("=")
				.append(params[0])
				.append("&ptype").append("=")
				.append(params[1])
				.append("&platform").append("=")
				.append("YOUR_PLATFORM_ID")
                .append("&api_platform").append("=")
                .append(QYVedioLib.getInstance().getPlatformType() == PLATFORM_TYPE.GPHONE?"GPhone_sdk_xiaomi":"GPad")
				.append("&subtype")
				.append("=").append(params[2])
				.append("&type=json")
				.append("&cid").append("=")
				.append(params[3])
                .append("&payversion").append("=")
                .append(params[4])
                .append("&from_type").append("=")
                .append(params[5])
                .append("&udid").append("=")
				.append(QYVedioLib.getOpenUDID())
				.append("&openudid").append("=")
				.append(QYVedioLib.getOpenUDID())
				.append("&uniqid").append("=")
				.append(Utility.getMacAddress(context))
				.append("&zhifutype").append("=")
				.append(StringUtils.isEmptyArray(params, 7) ? "" : params[6]);

		String url = urlBuffer.toString();

		DebugLog.log("vip_log", TAG, "url = " + url);
		return url;
	}

	@Override
	public Object paras(Context context, Object result) {
		// A null or Integer result is treated as a failed request and returns null.
		if (result == null || result instanceof Integer)
			return null;
		String json = (String) result;
		JSONObject jsonObj = null;
		JSONObject response = null;
		// Header
		JSONObject header = null;
		int respcode;
		JSONArray productArray = null;
		JSONObject responseResult = null;
		JSONObject pObj = null;
		Product product = null;
		ProductResult productResult = null;
		try {
			DebugLog.log(TAG, json);
			DebugLog.log("vip_log", TAG, "result = " + json);
			jsonObj = new JSONObject(json);
			response = readObj(jsonObj, "response");
			header = readObj(response, "header");
			// The result is created before the checks, so a failed header still returns its reason
			// and respcode to the caller.
			productResult = new ProductResult();
			productResult.setReason(readString(header, "reason"));
			productResult.setRespcode(readInt(header, "respcode"));
			respcode = readInt(header, "respcode");
			// Both conditions must hold; e.g. respcode 0 with a reason other than A00000 still
			// returns the header-only result.
			if (respcode != 0
					|| !"A00000".equals(productResult
							.getReason())) {
				return productResult;
			}
			responseResult = readObj(response, "result");
			productArray = readArr(responseResult, "product");
			// A missing product array yields the result with no products.
			if (productArray == null) {
				return productResult;
			}
			for (int i = 0; i < productArray.length(); i++) {
				pObj = productArray.getJSONObject(i);
				product = new Product();
				product.pid = readString(pObj, "pid");
				// fee and mobile_fee pass -1 as the forced default, so a missing fee reads as -1
				// rather than 0.
				product.fee = readIntForceDefaultValue(pObj, "fee", -1);
                product.mobile_fee = readIntForceDefaultValue(pObj, "mobile_fee", -1);
				product.ptype = readString(pObj, "ptype");
				product.subtype = readString(pObj, "subtype");
				product.pname = readString(pObj, "pname");
				productResult.addProudct(product);
			}
		} catch (Exception e) {
			// Any exception returns null, dropping the products already added.
			return null;
		}
		return productResult;
	}

}
