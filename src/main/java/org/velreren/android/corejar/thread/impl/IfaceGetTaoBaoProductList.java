/*
 * Fetches a list of paid products and maps the reply to a ProductResult. The URL carries a pid
 * from URLConstants, fixed version and cb values, and device ids. paras strips a "var json="
 * wrapper, requires code "A00000", then adds one Product for each entry of data.selectMonths.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.ProductResult;
import org.velreren.android.corejar.model.ProductResult.Product;
import org.velreren.android.corejar.utils.Utility;

/**
 * 
 * 获取淘宝套餐列表接口
 *
 */
public class IfaceGetTaoBaoProductList extends BaseIfaceDataTask {
	
	@Override
	protected int getMethod() {
		return 4161;
	}
	
	@Override
	protected String getUrl(Context context, Object... params) {
		StringBuffer getProductsUrlStringBuffer = new StringBuffer(URLConstants.getALIPAY_PRODUCTS_HOST());
		getProductsUrlStringBuffer.append("?").append("pid").append("=").append(URLConstants.getALIPAY_PRODUCTS_PID());
		getProductsUrlStringBuffer.append("&").append("version").append("=").append("1.0");
		getProductsUrlStringBuffer.append("&").append("cb").append("=").append("json");
		getProductsUrlStringBuffer.append("&").append("openudid").append("=").append(QYVedioLib.getOpenUDID());
		getProductsUrlStringBuffer.append("&").append("uniqid").append("=").append(Utility.getMacAddress(context));
		String url = getProductsUrlStringBuffer.toString();
		DebugLog.log(TAG, TAG, "url = " + url);
		return url;
	}
	
	@Override
	public Object paras(Context context, Object o) {
		// A null or Integer reply is treated as no data before the String cast.
		if (o == null || o instanceof Integer) {
			return null;
		}
		ProductResult er = null;
		String result = (String) o;
		// Removes every "var json=" occurrence. For example, "var json={...}" becomes "{...}".
		String data = result.replace("var json=", "");
		JSONObject root = null;
		JSONObject datas = null;
		JSONArray products = null;
		try {
			DebugLog.log(TAG, data);
			root = new JSONObject(data);
			// A missing code defaults to "A00001", so a reply without a code counts as failure and
			// returns null.
			String code = readString(root, "code", "A00001");
			readString(root, "msg", "error");
			if (!code.equals("A00000")) {
				DebugLog.log(TAG, "A00000");
				return er;
			}
			
			// The result is created with reason set to the code and respcode 0 before products are
			// read, so a reply without selectMonths still returns it with no products.
			er = new ProductResult();
			er.setReason(code);
			er.setRespcode(0);

			datas = readObj(root, "data");
			products = readArr(datas, "selectMonths");
			if (products == null) {
				return er;
			}
			
			for (int i = 0; i < products.length(); i++) {
				JSONObject item = products.getJSONObject(i);
				Product p = new Product();
				p.amount = readInt(item, "amount");
				// Both prices fall back to -1 through readIntForceDefaultValue.
				p.fee = readIntForceDefaultValue(item, "originPrice", -1);// 标准价
				p.mobile_fee = readIntForceDefaultValue(item, "price", -1); // 会员价
				er.addProudct(p);
				p = null;
			}

		} catch (Exception e) {
			// Unlike a per-item catch, any exception, including one from a single bad element,
			// discards the whole result and returns null.
			DebugLog.log(TAG, "e : " + e);
			return null;
		}

		return er;
	}

}
