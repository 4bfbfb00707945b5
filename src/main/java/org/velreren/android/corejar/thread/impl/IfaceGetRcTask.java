/*
 * Fetches a list of playback records and turns the JSON reply into a list of RC objects. The
 * request URL carries only the key. isGet returns false, and getNameValue supplies the key again
 * along with device, client, network, login and limit values as name/value pairs. paras accepts
 * the reply only when response.header.respcode is 0, response.result.code is "A00000" and the data
 * array is not empty; otherwise it returns null.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.TerminalFactory;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 
 * 获取接续戳信息
 *
 */
public class IfaceGetRcTask extends BaseIfaceDataTask {
	@Override
	protected int getMethod() {
		return 4113;
	}
	
	@Override
	protected boolean isGet(){
		return false;
	}

	@Override
	protected boolean ifLoadMarkor() {
		return true;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		StringBuffer getRCUrlStringBuffer = new StringBuffer(URLConstants.getIFACE_URI());
		
		// The key is the only query parameter; every other value travels in the name/value pairs
		// from getNameValue.
		getRCUrlStringBuffer	.append("getRc")
						.append("?")
						.append("key=").append(QYVedioLib.param_mkey_phone);
		return getRCUrlStringBuffer.toString();
		
	}

	@Override
	protected List getNameValue(Context context, Object... parama) {
		List list = new ArrayList();
		list.add(new BasicNameValuePair("key", QYVedioLib.param_mkey_phone));
		list.add(new BasicNameValuePair("did", getDID()));
		list.add(new BasicNameValuePair("version", QYVedioLib.getClientVersion(context)));
		list.add(new BasicNameValuePair("ua", Utility.getMobileModel()));
		list.add(new BasicNameValuePair("network", NetWorkTypeUtils.getNetWorkType(context)));
		list.add(new BasicNameValuePair("os", Utility.getOSVersionInfo()));
		// Asks for at most 50 records, a fixed value that no caller can change.
		list.add(new BasicNameValuePair("limit", String.valueOf(50)));
		list.add(new BasicNameValuePair("type", "json"));
		// The auth pair is added only when both the user info and its login response exist;
		// otherwise it is left out rather than sent empty.
		if (QYVedioLib.getUserInfo() != null && QYVedioLib.getUserInfo().getLoginResponse() != null) {
			list.add(new BasicNameValuePair("auth", QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry));
		}
		// udid and openudid carry the same value.
		list.add(new BasicNameValuePair("udid", QYVedioLib.getOpenUDID()));
		list.add(new BasicNameValuePair("openudid", QYVedioLib.getOpenUDID()));
		list.add(new BasicNameValuePair("uniqid", Utility.getMacAddress(context)));
		return list;
	}

	@Override
	public Object paras(Context context, Object o) {
		// A null or Integer reply is treated as no data before the String cast.
		if (o==null || o instanceof Integer) {
			return null;
		}
		String result = (String) o;
		DebugLog.log("IfaceGetRcTask", "result = " + result);
		List<RC> rcList = null;
		try {
			JSONObject root = new JSONObject(result);
			JSONObject response = readObj(root, "response");
			
			int respcode = readInt(readObj(response, "header"), "respcode");
			// Any non-zero respcode ends parsing with null.
			if (respcode != 0) {
				return null;
			}
			JSONObject resultobject = readObj(response, "result");
			// A missing result object, or any code other than "A00000", also yields null.
			if (resultobject == null || !"A00000".equals(readString(resultobject, "code"))) {
				return null;
			}
			
			JSONArray datas = readArr(resultobject, "data");
			// A missing or empty data array returns null, not an empty list, so callers get null
			// both for failure and for no records.
			if (datas == null || datas.length() == 0) {
				return null;
			}
			
			rcList = new ArrayList<RC>();
			for (int i = 0; i < datas.length(); i++) {
				RC rc = null;
				// Each element is parsed in its own try, so one bad entry is logged and skipped
				// while the rest are still added.
				try {
					JSONObject data = datas.getJSONObject(i);
					if (data != null) {
						rc = new RC();
						rc.tvId = readString(data, "tvId");
						rc.videoId = readString(data, "videoId");
						rc.videoName = readString(data, "videoName");
						rc.videoPlayTime = readLong(data, "videoPlayTime");
						rc.videoDuration = readLong(data, "videoDuration");
						rc.albumId = readString(data, "albumId");
						rc.albumName = readString(data, "albumName");
						rc.addtime = readLong(data, "addtime");
						// nextVideoUrl defaults to "" when absent, and terminalId below defaults
						// to TerminalFactory.PC.id.
						rc.nextVideoUrl = readString(data, "nextVideoUrl", "");
						rc.allSet = readInt(data, "allSet");
						rc.nextTvid = readString(data, "nextTvid");
						rc.terminalId = readInt(data, "terminalId", TerminalFactory.PC.id);
						rc.channelId = readInt(data, "channelId");
						rc.userId = readString(data, "userId");
						// keyType is 1 only for channelId 3, 9 or 11. For example, channelId 9
						// gives 1 and channelId 2 gives 0.
						if(rc.channelId==9||rc.channelId==3||rc.channelId==11){
							rc.keyType = 1;
						}else{
							rc.keyType = 0;
						}
						rc._pc=readInt(data, "purchase");
						rc.t_pc=readInt(data, "purchase_type");
						rcList.add(rc);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			// If an exception happens after rcList is created, the records parsed so far are
			// returned. If it happens earlier, rcList is still null.
			e.printStackTrace();
		}
		return rcList;
	}
}
