/*
 * Builds the getMyMenu request URL and turns its JSON reply into a MyMainMenuInfo holding the menu
 * groups and, for each group, its menu entries. getUrl appends the phone key, the encoded device
 * model, the logged-in user's id, the OS and the client version. paras first reads the group list
 * from data.group_ids into myMainMenuGroup. A second pass then looks up each group's entries in
 * data.groups, so that pass depends on the first one having filled the list.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.MyMainMenuInfo;
import org.velreren.android.corejar.model.MyMainMenuObject;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetMyMainMenuInfo extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4119;
	}

	@Override
	protected String getUrl(Context context, Object... params) {

		StringBuffer urlBuffer = new StringBuffer(
				URLConstants.getIFACE_URI()).append("getMyMenu?")
				.append("key").append("=")
				.append(QYVedioLib.param_mkey_phone)
				.append("&ua").append("=")
				.append(StringUtils.encoding(Utility.getMobileModel()))
				.append("&ppid").append("=")
				.append(QYVedioLib.getUserInfo().getLoginResponse() == null
						? "" : QYVedioLib.getUserInfo().getLoginResponse().getUserId())
				.append("&os").append("=")
				.append(Utility.getOSVersionInfo())
				.append("&version").append("=")
				.append(QYVedioLib.getClientVersion(context));

		String requestUrl = urlBuffer.toString();

		DebugLog.log("IfaceGetMyMainMenuInfo", "requestUrl = " + requestUrl);
		return requestUrl;
	}

	@Override
	public Object paras(Context context, Object result) {
		// A null or Integer result is treated as a failed request and yields null; only a String
		// body reaches the cast below.
		if (result == null || result instanceof Integer)
			return null;

		String json = (String) result;
		JSONObject jsonObj = null;
		MyMainMenuInfo mainMenuInfo = new MyMainMenuInfo();
		try {
			jsonObj = new JSONObject(json);			
			// Only code A00000 produces a result; any other code skips the parsing and falls
			// through to the final return null.
			if("A00000".equals(readString(jsonObj, "code"))){
				JSONObject dataObj = readObj(jsonObj, "data");
				JSONArray group_ids = readArr(dataObj, "group_ids");
				JSONObject groups = readObj(dataObj, "groups");
				// First pass: one MyMainMenuObject per group_ids entry, holding only group_id,
				// is_right and order_id, kept in server order.
				for(int i = 0; i < group_ids.length(); i++){
					MyMainMenuObject gourpGroup = new MyMainMenuObject();
					JSONObject group = group_ids.getJSONObject(i);
					int group_id = readInt(group, "group_id");
					String is_right = readString(group, "is_right");
					int order_id = readInt(group, "order_id");	
					gourpGroup.group_id = group_id;
					gourpGroup.is_right = is_right;
					gourpGroup.order_id = order_id;
					mainMenuInfo.myMainMenuGroup.add(gourpGroup);
				}
				int size = mainMenuInfo.myMainMenuGroup.size();
				for(int j = 0; j < size; j++){
					int group_id = mainMenuInfo.myMainMenuGroup.get(j).group_id;
					int order_id = mainMenuInfo.myMainMenuGroup.get(j).order_id;
					// Groups are keyed by the group id turned into a string, e.g. group_id 3 is
					// looked up under "3".
					JSONArray group = readArr(groups, group_id+"");
					ArrayList<MyMainMenuObject> groupInfo = new ArrayList<MyMainMenuObject>();
					// The emptiness check keeps a missing or empty group array from being indexed;
					// such a group still gets an empty list below.
					for(int p = 0; !StringUtils.isEmptyArray(group)&&p < group.length(); p++ ){
						MyMainMenuObject object = new MyMainMenuObject();
						JSONObject body = group.getJSONObject(p);
						String platform = readString(body, "platform");
						String creator_date = readString(body, "creator_date");
						String modify_date = readString(body, "modify_date");
						String ico_url = readString(body, "ico");
						int url_open_type = readInt(body, "url_open_type");
						int effective = readInt(body, "effective");
						int id = readInt(body, "id");
						int is_new = readInt(body, "is_new");
						String title = readString(body, "title");
						int menu_type = readInt(body, "menu_type");
						//过滤掉17以上的menu_type
						if(menu_type<=17){
							// client_type and url are read only for entries that pass the filter,
							// and each kept entry takes the group's order_id rather than a value
							// of its own.
							int client_type = readInt(body, "client_type");
							String discover_url = readString(body, "url");												
							object.platform = platform;
							object.creator_date = creator_date;
							object.modify_date = modify_date;
							object.group_id = group_id;
							object.ico_url = ico_url;
							object.url_open_type = url_open_type;
							object.order_id = order_id;
							object.effective = effective;
							object.id = id;
							object.is_new = is_new;
							object.title = title;
							object.menu_type = menu_type;
							object.client_type = client_type;
							object.discover_url = discover_url;
							groupInfo.add(object);
						}						
					}
					// Each group id is stored with its filtered entry list, which is empty when no
					// entry survived.
					mainMenuInfo.myMainMenuGroupInfo.put(group_id, groupInfo);
				}
				return mainMenuInfo;
			}
		} catch (Exception e) {
			// A parse failure returns the partly filled object, not null, so callers can receive
			// groups whose entry lists were never added.
			return mainMenuInfo;	
		}
		return null;
	}

}
