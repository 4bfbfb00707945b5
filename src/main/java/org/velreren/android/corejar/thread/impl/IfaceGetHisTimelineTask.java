/*
 * Builds the getUserOtherInfo request for another user's timeline and turns the JSON reply into a
 * FeedListAndRecomendVideoListAndRecomendListWrap. getUrl appends client and device fields taken
 * from QYVedioLib, Utility and StringUtils. It then adds ppuid and recommend from an
 * OtherUserFeedRequestParamWarp passed as the first argument. paras works in two passes. The first
 * copies each albumIdList entry into a map and keeps its idlist as strings. The second uses those
 * ids as keys into the albumArray object and turns entries whose id starts with "t" into
 * DynamicInfo items through JSonUtilCard.cover2t. The second pass needs the first, since it reads
 * wrap.albumIdList.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.DynamicInfo;
import org.velreren.android.corejar.model.FeedListAndRecomendVideoListAndRecomendListWrap;
import org.velreren.android.corejar.model.OtherUserFeedRequestParamWarp;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetHisTimelineTask extends BaseIfaceDataTask{

	@Override
	protected int getMethod() {
		return 4201;
	}

	@Override
	protected boolean isGet() {
		return true;
	}

	@Override
	protected String getUrl(Context _context, Object... params) {
		StringBuffer buffer = new StringBuffer(URLConstants.getIFACE_URI())
		.append("getUserOtherInfo?")
		.append("&key").append("=").append(QYVedioLib.param_mkey_phone)
		.append("&version").append("=").append(QYVedioLib.getClientVersion(_context))
		.append("&id").append("=").append(StringUtils.encoding(Utility.getIMEI(_context)))
		.append("&os").append("=").append(Utility.getOSVersionInfo())
		.append("&ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()))
		.append("&type").append("=").append("json")
		.append("&timeline_type").append("=").append("ugc");
		
		// The first vararg must be an OtherUserFeedRequestParamWarp; a null one makes the whole
		// URL null instead of a request without user fields.
		OtherUserFeedRequestParamWarp param = (OtherUserFeedRequestParamWarp) params[0];
		if(null == param) return null;
		
		// ppuid is added only when it is non-null and non-empty, so otherwise the URL carries no
		// ppuid key at all rather than an empty one.
		if(null != param.ppuid && !StringUtils.isEmptyStr(param.ppuid)){
			buffer.append("&ppuid").append("=").append(param.ppuid);
		}
		
		// recommend is appended whatever its value, unlike ppuid.
		buffer.append("&recommend").append("=").append(param.recommend);
		
		DebugLog.log("IfaceGetMyFeedTask", "dbg",  "dbg==" + buffer.toString());
		return buffer.toString();
	}

	@Override
	public Object paras(Context _context, Object _data) {
		// A null reply or an Integer reply gives no result; anything else is cast to String before
		// parsing.
		if (null == _data || _data instanceof Integer) {
			return null;
		}
		
		String result = (String) _data;
		DebugLog.log(TAG, "dbg", "result = " + result);
		JSONObject jsonObject = null;
		
		// Any exception in this block, such as malformed JSON or a failed cast, is swallowed and
		// the method returns null.
		try {
			jsonObject = new JSONObject(result);
			FeedListAndRecomendVideoListAndRecomendListWrap wrap = new FeedListAndRecomendVideoListAndRecomendListWrap();
			
			JSONArray albumIdListJsonArray = null;
			JSONObject albumArrayObj = null;
			JSONObject eachObj = null;
			
			// Nothing is parsed unless albumIdList is present; without it the wrap comes back
			// empty, with status and code never read.
			if(jsonObject.has("albumIdList")){
				if (jsonObject.has("albumIdList")) {
					albumIdListJsonArray = jsonObject.getJSONArray("albumIdList");
					
					if(null != albumIdListJsonArray){
						List<Map<String, Object>> albumIdList = new ArrayList<Map<String,Object>>();
						
						for (int i = 0; i < albumIdListJsonArray.length(); i++) {
							Map<String, Object> eachAlbumIdMap = new HashMap<String, Object>();
							
							eachObj = readObj(albumIdListJsonArray, i);
							
							// Each map holds only the keys the entry really has, so a reader must
							// allow for absent keys rather than expect defaults.
							if(null != eachObj){
								if(eachObj.has("_pos")){
									eachAlbumIdMap.put("_pos", readString(eachObj, "_pos", ""));
								}
								if(eachObj.has("type")){
									eachAlbumIdMap.put("type", readInt(eachObj, "type", -1));
								}
								if(eachObj.has("event")){
									eachAlbumIdMap.put("event", readString(eachObj, "event", ""));
								}
								if(eachObj.has("name")){
									eachAlbumIdMap.put("name", readString(eachObj, "name", ""));
								}
								if(eachObj.has("totalidnum")){
									eachAlbumIdMap.put("totalidnum", readString(eachObj, "totalidnum", ""));
								}
								if(eachObj.has("icon_type")){
									eachAlbumIdMap.put("icon_type", readInt(eachObj, "icon_type", -1));
								}
								if(eachObj.has("icons")){
									eachAlbumIdMap.put("icons", readString(eachObj, "icons", ""));
								}
								if(eachObj.has("programme")){
									eachAlbumIdMap.put("programme", readString(eachObj, "programme", ""));
								}
								if(eachObj.has("programmeNum")){
									eachAlbumIdMap.put("programmeNum", readInt(eachObj, "programmeNum", 0));
								}
								if(eachObj.has("show_type")){
									eachAlbumIdMap.put("show_type", readInt(eachObj, "show_type", 0));
								}
								if(eachObj.has("show_type_ico")){
									eachAlbumIdMap.put("show_type_ico", readString(eachObj, "show_type_ico", ""));
								}
								if(eachObj.has("subshow_type")){
									eachAlbumIdMap.put("subshow_type", readInt(eachObj, "subshow_type", -1));
								}
								if(eachObj.has("_id")){
									eachAlbumIdMap.put("_id", readString(eachObj, "_id", ""));
								}
								if(eachObj.has("has_more")){
									eachAlbumIdMap.put("has_more", readInt(eachObj, "has_more", -1));
								}
								if(eachObj.has("more_path")){
									eachAlbumIdMap.put("more_path", readString(eachObj, "more_path", ""));
								}
								if(eachObj.has("from_rec")){
									eachAlbumIdMap.put("from_rec", readInt(eachObj, "from_rec", -1));
								}
								if(eachObj.has("lines")){
									eachAlbumIdMap.put("lines", readInt(eachObj, "lines", -1));
								}
								// Once the key exists, idlist is always stored, possibly as an
								// empty list when getJSONArray fails. String.valueOf turns a
								// numeric id 123 into "123", which matches the string keys used in
								// albumArray.
								if(eachObj.has("idlist")){
									JSONArray idsArr = null;
									try {
										idsArr = eachObj.getJSONArray("idlist");
									} catch (Exception e) {
									}
									List<String> ids = new ArrayList<String>();
									if(null != idsArr){
										for (int j = 0; j < idsArr.length(); j++) {
											ids.add(String.valueOf(idsArr.get(j)));
										}
									}
									eachAlbumIdMap.put("idlist", ids);
								}
								
								if(eachObj.has("ad_str")){
									eachAlbumIdMap.put("ad_str", readString(eachObj, "ad_str", ""));
								}
								
								// Entries that readObj did not return as objects are left out, so
								// map positions may not line up with JSON array positions.
								albumIdList.add(eachAlbumIdMap);
							}
						}
						
						wrap.albumIdList = albumIdList;
					}
				}
				
				// status and code are read only when albumArray exists as well as albumIdList.
				if(jsonObject.has("albumArray")){
					albumArrayObj = readObj(jsonObject, "albumArray");
					
					if(null != albumArrayObj){
						List<DynamicInfo> feedBeanList = new ArrayList<DynamicInfo>();
						
						// Feeds come out in albumIdList order and then idlist order, not in the
						// key order of albumArray.
						if(null != wrap.albumIdList){
							for (int i = 0; i < wrap.albumIdList.size(); i++) {
								Map<String, Object> eachMap = (Map<String, Object>) wrap.albumIdList.get(i);
								
								List<String> idlistObj = (ArrayList<String>)eachMap.get("idlist");
								
								// The null check in the loop condition skips entries that had no
								// idlist.
								for (int j = 0; null != idlistObj && j < idlistObj.size(); j++) {
									String tid = String.valueOf(idlistObj.get(j));

									JSONObject eachFeedObj = null;
									
									if(!StringUtils.isEmpty(tid))
										eachFeedObj = readObj(albumArrayObj, tid);
									
									// Only ids starting with "t" are kept. For idlist ["t12","v7"]
									// with both keys in albumArray, one DynamicInfo from "t12" is
									// added. An id whose lookup gives null is skipped.
									if(null != eachFeedObj && tid.startsWith("t"))
										feedBeanList.add((DynamicInfo) JSonUtilCard.cover2t(eachFeedObj));
								}
							}
							// feedBeanList is set only when albumIdList was parsed; it may then be
							// empty but is not null.
							wrap.feedBeanList = feedBeanList;
						}
					}
					
					wrap.status = readInt(jsonObject, "status");
					wrap.code = readInt(jsonObject, "code");
				}
			}
			
			return wrap;
		} catch (Exception e) {
		}
		
		return null;
	}

}
