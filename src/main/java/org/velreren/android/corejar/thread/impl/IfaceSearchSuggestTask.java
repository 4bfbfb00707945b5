/*
 * Builds the suggestIface request for a typed keyword and turns the JSON reply into a list of
 * SearchSuggest items. getUrl takes the keyword and page size, paras takes the reply text, and
 * getMethod reports the fixed id 4100. A nonzero response code or any JSON error yields null
 * instead of a list.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.model.SearchSuggest;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 搜索提示数据接口
 */
public class IfaceSearchSuggestTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4100;
	}

	@Override
	protected String getUrl(Context context, Object... obj) {
		// Needs the keyword at obj[0] and the page size at obj[1]; when StringUtils.isEmptyArray
		// rejects the arguments for a size of 2, no URL is built.
		if(StringUtils.isEmptyArray(obj, 2)){
			return null;
		}
		
		StringBuffer uri = new StringBuffer(URLConstants.getIFACE_URI());
		uri.append("suggestIface");
		uri.append("?key=").append(QYVedioLib.param_mkey_phone);
		uri.append("&version=").append(QYVedioLib.getClientVersion(context));
		uri.append("&did=").append(getDID());
		// Appended as given, so obj = {"abc", 10} adds &keyword=abc&page_size=10.
		uri.append("&keyword=").append(obj[0]);
		uri.append("&page_size=").append(obj[1]);
		uri.append("&ugc=").append("1");
		uri.append("&type=").append("json");
		uri.append("&").append("platform").append("=").append("33");
		uri.append("&").append("udid").append("=").append(QYVedioLib.getOpenUDID());
		// ppid is left empty when there is no login response, so the request is still built for a
		// user who is not logged in.
		uri.append("&").append("ppid").append("=").append((QYVedioLib.getUserInfo().getLoginResponse()==null)?"":QYVedioLib.getUserInfo().getLoginResponse().getUserId());
		uri.append("&").append("openudid").append("=").append(QYVedioLib.getOpenUDID());
		uri.append("&").append("uniqid").append("=").append(Utility.getMacAddress(context));
		return uri.toString();
	}
	
	@Override
	public Object paras(Context mContext, Object jsonData) {
		JSONObject bodyjson = null;
		JSONObject outjson = null;
		JSONObject resultjson = null;
		JSONObject suggestsjson = null;
		JSONArray suggestjson = null;
		Object res = null;
		// A null or Integer input is not reply text, so nothing is parsed.
		if(jsonData == null || jsonData instanceof Integer ){
			return null;
		}
		String jsonStr = (String) jsonData;
		List<SearchSuggest> list = new ArrayList<SearchSuggest>();
		try {
			bodyjson = new JSONObject(jsonStr);
			outjson = bodyjson.getJSONObject("response");
			// Reads response.header.respcode; any value other than 0 ends parsing with null.
			int errorcode = readInt(outjson.getJSONObject("header"),"respcode");
			if (errorcode != 0) {
				return null;
			}
			resultjson = outjson.getJSONObject("result");
			if(resultjson == null){
				return null;
			}
			
			suggestsjson = resultjson.getJSONObject("suggests");
			// event_id is read once from result and copied into every item, so all suggestions
			// from one reply share it.
			final String event_id = readString(resultjson,"event_id");

			if(suggestsjson == null){
				return null;
			}
			suggestjson = suggestsjson.getJSONArray("suggest");
			if(suggestjson == null){
				return null;
			}
			// Two objects in response.result.suggests.suggest give two SearchSuggest entries in
			// the same order, each filled from its own object.
			for (int i = 0; i < suggestjson.length(); i++) {
				JSONObject obj = suggestjson.getJSONObject(i);
				if(obj == null){
					continue;
				}
				SearchSuggest menu = new SearchSuggest();
				menu.setRecentAid(readInt(obj, "recentAid"));
				menu.setAid(readString(obj, "aid"));
				menu.setCname(readString(obj, "cname"));
				menu.setAname(readString(obj, "aname"));
				menu.setEvent_id(event_id);
				menu.setPurchase(readInt(obj, "purchase"));

				list.add(menu);
			}
			res = list;
		} catch (Exception e) {
			res = null;
		} finally {
			bodyjson = null;
			outjson = null;
			resultjson = null;
			suggestsjson = null;
			suggestjson = null;
			list = null;
			jsonStr = null;
		}
		return res;
	}
}
