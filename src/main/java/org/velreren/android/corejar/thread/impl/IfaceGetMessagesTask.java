/*
 * Fetches one fixed page of messages for a user from the getMessages endpoint and maps the JSON
 * reply into a QYMessage tree. getUrl takes the user id from the first argument and fixes the
 * paging and filter fields of the query. paras reads the top-level response object, then turns
 * each element of its data array into a MessageData. Each MessageData also gets the nested
 * related_videoinfo, related_users and related_albums arrays. The result is null for a null,
 * Integer or empty reply, for a missing response object, or for any JSONException.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.QYMessage;
import org.velreren.android.corejar.model.QYMessage.MessageData;
import org.velreren.android.corejar.model.QYMessage.MessageData.UserInfo;
import org.velreren.android.corejar.model.QYMessage.MessageData.related_videoinfo;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * isGet is not overridden, so the base class's default applies to this request.
 */
public class IfaceGetMessagesTask extends BaseIfaceDataTask{

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getUrl(Context _context, Object... params) {
		String uid = "";
		
		// The uid comes from the first argument through String.valueOf, so a null element becomes
		// the text "null". With no arguments the uid field is sent empty.
		if(null != params && params.length > 0)
			uid = String.valueOf(params[0]);
		
		StringBuffer buffer = new StringBuffer(URLConstants.getIFACE_URI())
		.append("getMessages?");
		
		// id and device_id both carry the encoded IMEI, and openudid and udid both carry
		// getOpenUDID(). The query always asks for page 0 with pagesize 50 and sends types, status
		// and prev_ids empty.
		buffer.append("key=").append(QYVedioLib.param_mkey_phone)
				 .append("&version").append("=").append(QYVedioLib.getClientVersion(_context))
				 .append("&ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()))
				 .append("&id").append("=").append(StringUtils.encoding(Utility.getIMEI(_context)))
				 .append("&openudid").append("=").append(QYVedioLib.getOpenUDID())
				 .append("&udid").append("=").append(QYVedioLib.getOpenUDID())
				 .append("&uid").append("=").append(uid)
				 .append("&device_id").append("=").append(StringUtils.encoding(Utility.getIMEI(_context)))
				 .append("&agent_type").append("=").append("21")
				 .append("&types").append("=").append("")
				 .append("&page").append("=").append("0")
				 .append("&pagesize").append("=").append("50")
				 .append("&status").append("=").append("")
				 .append("&prev_ids").append("=").append("")
				 .append("&type=json");
		String url = buffer.toString();
		DebugLog.log("IfaceGetMessagesTask", "requestUrl = " + url);
		
		return url;
	}

	@Override
	public Object paras(Context _context, Object _data) {
		if (null == _data || _data instanceof Integer) {
			return null;
		}
		
		String result = (String) _data;
		
		// An empty body is rejected here, before JSON parsing is tried.
		if(StringUtils.isEmpty(result)) return null;
		
		QYMessage msg = null;
		
		try 
		{
			JSONObject jsonObject = new JSONObject(result);
			
			JSONObject responseObject = readObj(jsonObject, "response");
			// Without a response object msg stays null, so the caller gets the same null as for a
			// parse failure.
			if(null != responseObject)
			{
				msg = new QYMessage();
				msg.code = readString(responseObject, "code", "");
				msg.msg = readString(responseObject, "msg", "");
				
				msg.total = readInt(responseObject, "total", -1);
				msg.now = readString(responseObject, "now", "");
				
				// messageDatas is assigned only when data is an array; otherwise the field keeps
				// its initial value.
				JSONArray datasArray = readArr(responseObject, "data");
				if(null != datasArray)
				{
					ArrayList<MessageData> datas = new ArrayList<MessageData>();
					
					JSONObject dataObject = null;
					for (int i = 0; i < datasArray.length(); i++) 
					{
						// Each element becomes one MessageData in array order, and every scalar
						// field is read with its own fallback argument.
						dataObject = readObj(datasArray, i);
						MessageData message = new MessageData();
						
						message.lastSendTime = readString(dataObject, "lastSendTime", "");
						message.status = readString(dataObject, "status", "");
						message.expire_time = readString(dataObject, "expire_time", "");
						message.type = readInt(dataObject, "type", 0);
						message.id = readString(dataObject, "id", "");
						message.content = readString(dataObject, "content", "");
						message.title = readString(dataObject, "title", "");
						message.send_time = readString(dataObject, "send_time", "");
						message.source = readString(dataObject, "source", "");
						message.update_time = readString(dataObject, "update_time", "");
						message.sub_type = readString(dataObject, "sub_type", "");
						message.callback_url = readString(dataObject, "callback_url", "");
						message.identifier = readString(dataObject, "identifier", "");
						
						// Each of the three nested arrays is optional. A missing one leaves the
						// matching list field unassigned rather than set to an empty list.
						JSONArray relatedVideoInfoArray = readArr(dataObject, "related_videoinfo");
						if(null != relatedVideoInfoArray)
						{
							ArrayList<related_videoinfo> relatedVideoInfos = new ArrayList<related_videoinfo>();
							
							for (int j = 0; j < relatedVideoInfoArray.length(); j++) 
							{
								JSONObject relatedVideoObject = readObj(relatedVideoInfoArray, j);
								// Elements of related_videoinfo and related_users that readObj
								// does not return as objects are skipped.
								if(null != relatedVideoObject)
								{
									related_videoinfo info = new related_videoinfo();
									info.duration = readInt(relatedVideoObject, "duration", -1);
									info.albumName = readString(relatedVideoObject, "albumName", "");
									info.tvId = readString(relatedVideoObject, "tvId", "");
									info.albumId = readString(relatedVideoObject, "albumId", "");
									info.order = readString(relatedVideoObject, "order", "");
									info.sourceName = readString(relatedVideoObject, "sourceName", "");
									info.videoUrl = readString(relatedVideoObject, "videoUrl", "");
									info.uptime = readString(relatedVideoObject, "uptime", "");
									info.tvYear = readString(relatedVideoObject, "tvYear", "");
									info.videoPic = readString(relatedVideoObject, "videoPic", "");
									info.videoName = readString(relatedVideoObject, "videoName", "");
									info.cid = readString(relatedVideoObject, "cid", "");
									info.allSets = readString(relatedVideoObject, "allSets", "");
									relatedVideoInfos.add(info);
								}
							}
							message.related_videoinfos = relatedVideoInfos;
						}
						
						JSONArray relatedUsersArray = readArr(dataObject, "related_users");
						if(null != relatedUsersArray)
						{
							ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
							JSONObject userObject = null;
							for (int j = 0; j < relatedUsersArray.length(); j++) 
							{
								userObject = readObj(relatedUsersArray, j);
								if(null != userObject)
								{
									UserInfo userInfo = new UserInfo();
									userInfo.uid = readString(userObject, "uid", "");
									userInfo.icon = readString(userObject, "icon", "");
									userInfo.nickname = readString(userObject, "nickname", "");
									userInfo.domain = readString(userObject, "domain", "");
									
									userInfos.add(userInfo);
								}
							}
							message.related_users = userInfos;
						}
						
						JSONArray relatedAlbumsArray = readArr(dataObject, "related_albums");
						if(null != relatedAlbumsArray)
						{
							ArrayList<String> relatedAlbums = new ArrayList<String>();
							
							for (int j = 0; j < relatedAlbumsArray.length(); j++) 
							{
								// Album entries are turned into strings, so the number 456 becomes
								// "456".
								relatedAlbums.add(String.valueOf(relatedAlbumsArray.get(j)));
							}
							message.related_albums = relatedAlbums;
						}
						
						datas.add(message);
					}
					msg.messageDatas = datas;
				}
			}
		} 
		catch (JSONException e) 
		{
			msg = null;
		}
		
		return msg;
	}

}
