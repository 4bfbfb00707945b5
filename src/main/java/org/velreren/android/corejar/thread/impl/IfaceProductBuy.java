/*
 * Builds the product purchase request URL and turns its JSON reply into a ProductBuyData that
 * holds payment products and their month options. The base task calls getUrl to form the request
 * and paras to parse the reply, and getMethod supplies the task's numeric code. The caller passes
 * pid first, then optional P00001, fr, album_id, uid and fc values, in that order. Parsing gives
 * null on an empty body, a failed header check or any exception.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.PayProduct;
import org.velreren.android.corejar.model.ProductBuyData;
import org.velreren.android.corejar.model.SelectMonthe;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceProductBuy extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4193;
	}

	@Override
	protected String getUrl(Context context, Object... values) {
		// When isEmptyArray reports no first value, an empty string is returned in place of a URL.
		if(StringUtils.isEmptyArray(values, 1)){
			return "";
		}
		final StringBuffer url = new StringBuffer(URLConstants.getIFACE_URI());
		// Each optional value at index n is guarded by isEmptyArray(values, n + 1) and becomes an
		// empty string when that reports true. IMEI, open UDID and MAC address are read from the
		// device on every call.
		url.append("productBuy?").append("pid").append("=").append(values[0]).append("&").append("version").append("=")
		.append(QYVedioLib.getClientVersion(context)).append("&").append("platform").append("=").append("bb136ff4276771f3")
		.append("&").append("P00001").append("=").append(StringUtils.isEmptyArray(values, 2)?"":values[1]).append("&")
		.append("type").append("=").append("json").append("&").append("fr").append("=")
		.append(StringUtils.isEmptyArray(values, 3)?"":values[2]).append("&").append("key").append("=")
		.append(QYVedioLib.param_mkey_phone).append("&").append("id").append("=")
		.append(StringUtils.encoding(Utility.getIMEI(context))).append("&").append("album_id").append("=")
		.append(StringUtils.isEmptyArray(values, 4)?"":values[3]).append("&")
		.append("uid").append("=").append(StringUtils.isEmptyArray(values, 5)?"":values[4]).append("&").append("fc").append("=")
		.append(StringUtils.isEmptyArray(values, 6)?"":values[5]).append("&")
		.append("openudid").append("=").append(QYVedioLib.getOpenUDID()).append("&").append("uniqid").append("=")
		.append(Utility.getMacAddress(context)).append("&").append("api_platform").append("=")
		.append(QYVedioLib.getInstance().getPlatformType() == Constants.PLATFORM_TYPE.GPHONE ? "GPhone_sdk_xiaomi":"GPad"
				).append("&").append("zhifutype").append("=0");
		DebugLog.log("ad_log", "IfaceProductBuy", "requestUrl = " + url.toString());
		return url.toString();
	}

	@Override
	public Object paras(Context context, Object data) {
		final String json = (String)data;
		DebugLog.log("ad_log", "IfaceProductBuy", "result = " + json);
		if(StringUtils.isEmpty(json)){
			return null;
		}
		JSONObject jobj = null;
		JSONArray jsonArray = null;
		try {
			// The reply must nest a header object inside a top-level response object; a body that
			// is not JSON throws and ends in null through the catch below.
			JSONObject responseJson = readObj(new JSONObject(json), "response");
			JSONObject jobjHeader = readObj(responseJson, "header");
			ProductBuyData proBData = new ProductBuyData();
			proBData.respcode = readString(jobjHeader, "respcode", "");
			proBData.reason = readString(jobjHeader, "reason", "");
			// Both checks must pass, respcode equal to the string "0" and reason equal to
			// "A00000", or nothing is returned even if results are present.
			if(!String.valueOf(0).equals(proBData.respcode) || !"A00000".equals(proBData.reason)){
				return null;
			}
			if(responseJson != null) {
				// getJSONArray throws when result is missing, so such a reply yields null rather
				// than a ProductBuyData with no pays.
				jsonArray = responseJson.getJSONArray("result");
			}
			if(jsonArray != null){
				PayProduct pay = null;
				ArrayList<PayProduct> pays = new ArrayList<PayProduct>();
				// jobj is overwritten by the inner loop below, so each outer pass reads it afresh
				// before using it.
				for(int i = 0; i < jsonArray.length(); i++) {
					jobj = jsonArray.getJSONObject(i);
					if(jobj == null){
						continue;
					}
					pay = new PayProduct();
					// Missing numeric fields default to -1 and missing strings to "", here and in
					// the month options.
					pay.payType = readInt(jobj, "payType", -1);
					pay.recommend = readString(jobj, "recommend", "");
					// As with result, a product without selectMonthes throws, and the whole reply
					// is discarded.
					JSONArray selectArr = jobj.getJSONArray("selectMonthes");
					if(selectArr != null){
						SelectMonthe select = null;
						ArrayList<SelectMonthe> selects = new ArrayList<SelectMonthe>();
						for(int j = 0; j < selectArr.length(); j++){
							jobj = selectArr.getJSONObject(j);
							if(jobj == null){
								continue;
							}
							select = new SelectMonthe();
							select.amount = readInt(jobj, "amount", -1);
							select.unit = readInt(jobj, "unit", -1);
							select.sort = readInt(jobj, "sort", -1);
							select.price = readInt(jobj, "price", -1);
							select.originPrice = readInt(jobj, "originPrice", -1);
							select.recommend = readString(jobj, "recommend", "");
							selects.add(select);
						}
						pay.selectMonthes = selects;
					}
					pays.add(pay);
				}
				proBData.pays = pays;
			}
			return proBData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
