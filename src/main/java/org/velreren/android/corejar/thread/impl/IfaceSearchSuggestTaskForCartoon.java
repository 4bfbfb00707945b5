/*
 * Requests keyword suggestions from suggestIface and keeps only those whose cname is exactly 动漫,
 * returning them as SearchSuggest items. The URL carries the same identity parameters as the
 * general suggestion request but no ugc flag, and getMethod reports 4137. Parsing walks
 * response.result.suggests.suggest, stamping each kept item with the reply's event_id.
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
 * 搜索提示数据色接口 - 动漫
 */
public class IfaceSearchSuggestTaskForCartoon extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4137;
	}

	@Override
	protected String getUrl(Context context, Object... obj) {
		// Needs the keyword at obj[0] and the page size at obj[1]; otherwise null is returned and
		// no URL exists.
		if(StringUtils.isEmptyArray(obj, 2)){
			return null;
		}
		
		StringBuffer uri = new StringBuffer(URLConstants.getIFACE_URI());
		uri.append("suggestIface");
		uri.append("?key=").append(QYVedioLib.param_mkey_phone);
		uri.append("&version=").append(QYVedioLib.getClientVersion(context));
		uri.append("&did=").append(getDID());
		uri.append("&keyword=").append(obj[0]);
		// page_size limits what the server sends before filtering, so the final list can be
		// shorter than requested.
		uri.append("&page_size=").append(obj[1]);
		uri.append("&type=").append("json");
		uri.append("&").append("platform").append("=").append("33");
		uri.append("&").append("udid").append("=").append(QYVedioLib.getOpenUDID());
		// An empty ppid is sent when no login response exists.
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
		// Null or Integer input means there is no reply text to parse.
		if(jsonData == null  || jsonData instanceof Integer){
			return null;
		}
		String jsonStr = (String) jsonData;
		List<SearchSuggest> list = new ArrayList<SearchSuggest>();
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

			suggestsjson = resultjson.getJSONObject("suggests");
			// One event_id per reply, shared by every kept item.
			final String event_id = readString(resultjson,"event_id");
			if(suggestsjson == null){
				return null;
			}
			suggestjson = suggestsjson.getJSONArray("suggest");
			if(suggestjson == null){
				return null;
			}
			for (int i = 0; i < suggestjson.length(); i++) {
				JSONObject obj = suggestjson.getJSONObject(i);
				if(obj == null){
					continue;
				}

				//过滤掉非动漫的专辑和视频
				if(!readString(obj, "cname").equals("动漫")){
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
