/*
 * Requests music search suggestions from the iface34 endpoint and returns the reply's
 * result.suggests value as a raw string, leaving it unparsed for the caller. The URL adds the
 * device model and a fixed client_type but sends no ppid. getMethod reports 4137.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 音乐搜索提示数据色接口
 */
public class IfaceSearchSuggestTaskForMusic extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4137;
	}

	@Override
	protected String getUrl(Context context, Object... obj) {
		// Needs the keyword at obj[0] and the page size at obj[1]; otherwise null is returned
		// instead of a URL.
		if(StringUtils.isEmptyArray(obj, 2)){
			return null;
		}
		StringBuffer uri = new StringBuffer(URLConstants.getIFACE_URI());
		uri.append("iface34");
		uri.append("?key=").append(QYVedioLib.param_mkey_phone);
		uri.append("&version=").append(QYVedioLib.getClientVersion(context));
		uri.append("&did=").append(getDID());
		uri.append("&client_type=").append("7");
		uri.append("&platform=").append("33");
		// The device model from Utility.getMobileModel is sent as ua.
		uri.append("&ua=").append(Utility.getMobileModel());
		uri.append("&keyword=").append(obj[0]);			
		uri.append("&page_size=").append(obj[1]);
		uri.append("&type=").append("json");		
		uri.append("&").append("udid").append("=").append(QYVedioLib.getOpenUDID());
		uri.append("&").append("openudid").append("=").append(QYVedioLib.getOpenUDID());
		uri.append("&").append("uniqid").append("=").append(Utility.getMacAddress(context));		


		return uri.toString();
	}
	
	@Override
	public Object paras(Context mContext, Object jsonData) {
		JSONObject bodyjson = null;
		JSONObject outjson = null;
		JSONObject resultjson = null;
		String suggestjson = null;

		// Null or Integer input is not reply text, so it gives null.
		if(jsonData == null  || jsonData instanceof Integer){
			return null;
		}
		String jsonStr = (String) jsonData;
		try {
			bodyjson = new JSONObject(jsonStr);
			outjson = bodyjson.getJSONObject("response");
			// A respcode other than 0 ends parsing with null.
			int errorcode = readInt(outjson.getJSONObject("header"),"respcode");
			if (errorcode != 0) {
				return null;
			}
			resultjson = outjson.getJSONObject("result");
			if(resultjson == null){
				return null;
			}

			// suggests is read as a string, not an object or array, so its contents pass through
			// unchanged.
			suggestjson = readString(resultjson, "suggests");
			
			// An empty suggests value gives null, so callers never receive an empty string.
			if(StringUtils.isEmpty(suggestjson)){
				return null;
			}

			return suggestjson;
		} catch (Exception e) {
			return null;
		} finally {
			bodyjson = null;
			outjson = null;
			resultjson = null;
			jsonStr = null;
		}
	}
}
