/*
 * Requests the discover menu from the interface server and turns its JSON reply into a
 * DiscoverInfo. getUrl builds the query from the library key, device model, logged-in user id, OS
 * and client version. paras reads the reply in two passes. The first pass collects each group's id
 * and order from data.group_ids. The second fills each group's entries from data.groups. Parse
 * failures are swallowed, so paras can hand back a partly filled DiscoverInfo.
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
import org.velreren.android.corejar.model.DiscoverInfo;
import org.velreren.android.corejar.model.DiscoverObject;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetDiscoverInfo extends BaseIfaceDataTask {
	@Override
	protected String getUrl(Context context, Object... arrayOfObject) {
		String requestUrl = null;
		// ppid falls back to an empty string when there is no login response, so a signed-out user
		// still gets a well-formed query.
		requestUrl = new StringBuffer(URLConstants.getIFACE_URI()).append("getDiscover?").append("key=").append(QYVedioLib.param_mkey_phone)
				.append("&ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()))
				.append("&ppid").append("=").append(QYVedioLib.getUserInfo().getLoginResponse()==null?"":QYVedioLib.getUserInfo().getLoginResponse().getUserId())
				.append("&os").append("=").append(Utility.getOSVersionInfo())
				.append("&version").append("=").append(QYVedioLib.getClientVersion(context)).toString();
		DebugLog.log("IfaceGetdInfo", "requestUrl = " + requestUrl);
		return requestUrl;
	}

	@Override
	public Object paras(Context context, Object result) {
		// A null or Integer result has no JSON text to read, so null is returned before the cast
		// to String.
		if(result==null || result instanceof Integer)
			return null;
		
		String jsonData = (String)result;
		JSONObject jsonResponse = null;
		JSONArray jsonHead = null;
		JSONArray jsonContent = null;
		DiscoverInfo groupInfo = new DiscoverInfo();
		
		try {
			jsonResponse = new JSONObject(jsonData);
			String Code = readString(jsonResponse, "code");
			// Any code other than A00000 yields null, not an empty DiscoverInfo.
			if (!"A00000".equals(Code)){
				return null;
			}
			JSONObject data = readObj(jsonResponse, "data");
			jsonHead = readArr(data, "group_ids");
			final int len = jsonHead.length();
			
			JSONObject groups = readObj(data, "groups");

			for (int i = 0; i < len; i++) 
			{
				DiscoverObject obj = new DiscoverObject();
				JSONObject subObj = jsonHead.getJSONObject(i);
				int group_id = readInt(subObj, "group_id");
				int order_id = readInt(subObj, "order_id");
				obj.group_id = group_id;
				obj.order_id = order_id;
				groupInfo.discoverGroup.add(obj);
			}
			
			int countLen = groupInfo.discoverGroup.size();
			for (int i = 0; i < countLen; i++) 
			{
				int group_id =groupInfo.discoverGroup.get(i).group_id;
				int order_id =groupInfo.discoverGroup.get(i).order_id;
				// Groups are keyed by the group id as text, so group_id 3 is looked up as
				// groups["3"].
				jsonContent = readArr(groups, group_id+"");
				
				ArrayList<DiscoverObject> discoverObjectList = new ArrayList<DiscoverObject>();
				// A missing or empty array for the group ends the loop at once, and the group
				// still gets an empty list in discoverGroupInfo below.
				for(int j = 0; !StringUtils.isEmptyArray(jsonContent)  && j < jsonContent.length(); j++)
				{
					DiscoverObject obj = new DiscoverObject();
					JSONObject subObj = jsonContent.getJSONObject(j);
					int id = readInt(subObj, "id");
					int menu_type = readInt(subObj, "menu_type");
					// Entries whose menu_type is above 17 are dropped, so 17 is kept and 18 is
					// skipped.
					if(menu_type > 17){
						continue;
					}
					int urlOpenType = readInt(subObj, "url_open_type");
					String menu_name = readString(subObj, "menu_name");
					String ico_url = readString(subObj, "ico_url");
					String url = readString(subObj, "url");
					
					obj.id = id;
					obj.menu_type = menu_type;
					obj.menu_name = menu_name;
					obj.icon_url = ico_url;
					obj.group_id = group_id;
					obj.order_id = order_id;
					obj.discover_url = url;
					obj.url_open_type = urlOpenType;
					
					discoverObjectList.add(obj);
				}
				groupInfo.discoverGroupInfo.put(group_id, discoverObjectList);
			}
		} catch (Exception e) {
		}

		// Because the catch above is empty, a failure midway returns the groups parsed so far
		// rather than null.
		return groupInfo;
	}

	@Override
	protected int getMethod() {
		return 0;
	}

}
