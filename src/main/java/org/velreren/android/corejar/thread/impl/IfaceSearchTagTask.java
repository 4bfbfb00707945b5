/*
 * Fetches a list of search tags from the music host for one user and turns the reply into
 * SearchTag items. getUrl puts the ppuid from obj[0] into a tlist query with fixed area, cid and
 * platform values, and writes the finished URL to DebugLog. paras logs the raw reply, reads its
 * top-level data array and keeps each element's tagname and tagid. getMethod reports 4134.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.SearchTag;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/** 
 * 搜索的标签数据接口
 */
public class IfaceSearchTagTask extends BaseIfaceDataTask{

	@Override
	protected int getMethod() {
		return 4134;
	}

	@Override
	protected String getUrl(Context context, Object... obj) {
		// Only obj[0], the ppuid, is needed; when the argument check fails, no URL is built.
		if(StringUtils.isEmptyArray(obj, 1)){
			return null;
		}
		StringBuffer uri = new StringBuffer(URLConstants.getMusicHost_URI());
		uri.append("?ii=tlist&key=").append(QYVedioLib.param_mkey_phone);
		uri.append("&version=").append(QYVedioLib.getClientVersion(context));
		uri.append("&did=").append(getDID());
		uri.append("&area=mv01");
		uri.append("&ppuid=").append(obj[0]);
		uri.append("&platform=").append("33");
		uri.append("&ua=").append(Utility.getMobileModel());
		// The IMEI is passed through StringUtils.encoding before being sent as uid.
		uri.append("&uid=").append(StringUtils.encoding(
				Utility.getIMEI(context)));
		uri.append("&cid=").append("5");
		uri.append("&type=").append("json");
		uri.append("&").append("udid").append("=").append(QYVedioLib.getOpenUDID());
		// An empty ppid is sent when no login response exists.
		uri.append("&").append("ppid").append("=").append((QYVedioLib.getUserInfo().getLoginResponse()==null)?"":QYVedioLib.getUserInfo().getLoginResponse().getUserId());
		uri.append("&").append("openudid").append("=").append(QYVedioLib.getOpenUDID());
		uri.append("&").append("uniqid").append("=").append(Utility.getMacAddress(context));
		
		DebugLog.log("IfaceSearchTagTask", "uri.toString():"+uri.toString());
		return uri.toString();
	}
	
	@Override
	public Object paras(Context mContext, Object jsonData) {
		JSONObject bodyjson = null;
		JSONArray list_jsons = null;
		List<SearchTag> list = null;
		Object res = null;		
		
		// Null or Integer input gives null without parsing.
		if(jsonData == null || jsonData instanceof  Integer){
			return null;
		}
		String jsonStr = (String) jsonData;
		DebugLog.log("IfaceSearchTagTask"," paras result:"+jsonStr);
		try {
			bodyjson = new JSONObject(jsonStr);
			// Unlike the suggestion tasks, this reply has no response or header wrapper; data sits
			// at the top level.
			list_jsons = readArr(bodyjson,"data");
			
			// A missing or empty data array gives null rather than an empty list, so callers must
			// treat null as no tags.
			if (list_jsons == null || list_jsons.length() == 0) { 
					return null;// json数组为空，直接返回标签页空。
			}
			list = new ArrayList<SearchTag>();
			for (int i = 0; i < list_jsons.length(); i++) {
				JSONObject obj = list_jsons.getJSONObject(i);
				if (obj == null) {
					continue;
				}
				SearchTag categorysub = new SearchTag();
				// Example: an element {"tagname":"pop","tagid":"12"} becomes a SearchTag with
				// tagname pop and tagid 12.
				categorysub.tagname = readString(obj, "tagname");
				categorysub.tagid = readString(obj, "tagid");
				list.add(categorysub);
			}
			// res is assigned only after the whole loop succeeds, so an exception partway through
			// returns null, never a partial list.
			res = list;
		} catch (Exception e) {
			
		} finally {
			list_jsons = null;
			bodyjson = null;
		}

		return res;
	}

}
