/*
 * Turns the JSON text of a card response into a ViewObject of top-level flags, an ordered list of
 * card descriptors and a set of id-keyed lookup maps. paras reads the root fields first, then
 * builds albumIdList from the "albumIdList" array, and only after that resolves every id in each
 * card's "idlist" against the "albumArray" dictionary. Each resolved entry goes to one of the
 * cover2* converters or to the album path (json2_A, optionally wrapped in _S), chosen by the first
 * letters of its key. Nested "tv" data is parsed through json2_A, then json2_T, then json2_R. The
 * read* helpers wrap org.json opt* lookups and catch their exceptions, so a null object, an empty
 * key or a wrongly typed value gives a default rather than an exception.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;

import hessian.ViewObject;
import hessian._A;
import hessian._R;
import hessian._S;
import hessian._T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.AD;
import org.velreren.android.corejar.model.ActiviteUserInfo;
import org.velreren.android.corejar.model.CommentInfo;
import org.velreren.android.corejar.model.CommentInfo$resourceInfo;
import org.velreren.android.corejar.model.CommentInfo$counterList;
import org.velreren.android.corejar.model.CommentInfo$sourceInfo;
import org.velreren.android.corejar.model.CommentInfo$targetInfo;
import org.velreren.android.corejar.model.CommentInfo$userInfo;
import org.velreren.android.corejar.model.DynamicInfo;
import org.velreren.android.corejar.model.DynamicInfo$commentInfo;
import org.velreren.android.corejar.model.DynamicInfo$videoInfo;
import org.velreren.android.corejar.model.DynamicInfo$albumInfo;
import org.velreren.android.corejar.model.DynamicInfo$resourceContent;
import org.velreren.android.corejar.model.DynamicInfo$userInfo;
import org.velreren.android.corejar.model.Star;
import org.velreren.android.corejar.model.UgcVideoInfo;
import org.velreren.android.corejar.model.Vote;

/**
 * 卡片接口返回的Json数据解析
 */
public class JSonUtilCard {

	/**
	 * Passes a null albumPath, so params stays empty and nothing from a path is added to
	 * more_path.
	 */
	public static Object paras(Context context, Object obj){
		return paras(context, obj, null);
	}
	
	/**
	 * 解析卡片Json，albumPath中"?"之后的参数会拼接到more_path后
	 */
	public static Object paras(Context context, Object obj, String albumPath){
			// ret stays null for a null or Integer obj and for an empty string; once the try block
			// starts it is non-null, so parse failures return a partly filled object instead of
			// null.
			ViewObject ret = null;
		// An Integer result is treated as "no response" and gives null; any other non-null obj is
		// cast to String.
		if(obj != null && !(obj instanceof Integer)) {
			String jsonResult = (String) obj;
			if(StringUtils.isEmpty(jsonResult))
				return null;
			try {
				// Created before the JSON is parsed, so even unparseable text yields a ViewObject
				// that holds only field defaults (the catch below swallows the parse error).
				ret = new ViewObject();
				
				String params = "";
				if(!StringUtils.isEmpty(albumPath)){
					int pos = albumPath.indexOf("?");
					// Keeps only a query part that is non-empty and follows a non-empty prefix:
					// "list?x=1" gives "x=1", while "?x=1" (pos 0) and "list?" (pos at the last
					// index) leave params as "".
					if(pos > 0 && (pos < albumPath.length() - 1)){
						params = albumPath.substring(pos + 1);					
					}
				}
				
				// Throws JSONException for malformed text; control then jumps to the outer catch
				// with every field still at its default.
				JSONObject root = new JSONObject(jsonResult);
				
				//下载广告所需信息
				ret.apkDownLoadWithAD = readInt(root, "ad_down", 0);
				ret.apkDownLoadWithPlay = readInt(root, "play_down", 0);
				ret.apkDownLoadUrl = readString(root, "ad_down_url", "");
				
				// code and ugc_feed_code below both come from the root "code" key with the same
				// default of -1, so they always hold the same value.
				ret.code = readInt(root, "code", -1);
				ret.data = readInt(root, "data", -1);
				ret.status = readInt(root, "status", 0);
				
				//专辑翻页信息
				ret.before = readString(root, "before", "");
				ret.up_tm = readString(root, "up_tm", "");
				
				//广告相关
				ret.recommend_attach = readString(root, "recommend_attach", "");
				ret.event_id = readString(root, "event_id", "");
				ret.bkt = readString(root, "bkt", "");
				ret.exp_ts = readLong(root, "exp_ts", 0);
				
				//ugc接口用到
				ret.recommend = readInt(root, "recommend", -1);
				// "type" here is the root-level key; each album entry and each resolved object has
				// its own separate "type".
				ret.ugc_feed_code = readInt(root, "code", -1);
				ret.ugc_feed_type = readInt(root, "type", -1);
				ret.now = readLong(root, "now", -1);
				ret.lastfeed_id = readString(root, "lastfeed_id", "");
				ret.lastfeed_timestamp = readString(root, "lastfeed_timestamp", "");
				
				ret.name = readString(root, "name", "");
				
				// readObj returns null both when "others" is absent and when it is not an object,
				// so jincaiTitle is only set for an "others" object that contains the key.
				JSONObject others = readObj(root, "others");
				if(others != null) {					
					if(others.has("jincaiTitle")){
						ret.jincaiTitle = readString(others, "jincaiTitle", "独播");
					}
				}
				
				// getJSONArray throws if "albumIdList" is present but not an array; that aborts
				// the rest of the parse through the outer catch, leaving albumIdList and
				// albumArray unset.
				if(root.has("albumIdList")){
					JSONArray albumIdListJson = root.getJSONArray("albumIdList");
					if(albumIdListJson != null){
						List<Map<String, Object>> albumIdList = new ArrayList<Map<String, Object>>();
						for(int i = 0; i < albumIdListJson.length(); i ++){
							Map<String, Object> album = new HashMap<String, Object>();														
							// Elements that are not objects come back as null and are skipped, so
							// albumIdList can be shorter than the JSON array.
							JSONObject albumJson = readObj(albumIdListJson, i);
							if(albumJson != null){
								// Every entry is a plain map; integer fields are boxed Integers
								// and string fields are Strings, so readers must cast by key.
								album.put("from_type", readInt(albumJson, "from_type", 0));
								album.put("from_subtype",readInt(albumJson, "from_subtype", 0));
								album.put("slot_id",readInt(albumJson, "slot_id", 0));
								album.put("adimg_w", readInt(albumJson, "adimg_w", 0));
								album.put("adimg_h", readInt(albumJson, "adimg_h", 0));
								album.put("_pos", readString(albumJson, "_pos", ""));
								album.put("type", readInt(albumJson, "type", -1));
								album.put("event", readString(albumJson, "event", ""));
								album.put("name", readString(albumJson, "name", ""));
								album.put("totalidnum", readString(albumJson, "totalidnum", ""));
								album.put("icon_type", readInt(albumJson, "icon_type", -1));
								album.put("icons", readString(albumJson, "icons", ""));
								album.put("programme", readString(albumJson, "programme", ""));
								album.put("programmeNum", readInt(albumJson, "programmeNum", 0));
								
								// show_type is stored only when present and non-negative;
								// otherwise the map has no "show_type" key at all, which differs
								// from the -1 default used for subshow_type.
								boolean isWebCard = false;
								if(albumJson.has("show_type")){
									int showType = readInt(albumJson, "show_type", -1);
									if (showType >= 0) {
										album.put("show_type", showType);
									}
									isWebCard = showType == 7;
								}
								album.put("show_type_ico", readString(albumJson, "show_type_ico", ""));
								album.put("subshow_type", readInt(albumJson, "subshow_type", -1));
								album.put("_id", readString(albumJson, "_id", ""));
								album.put("has_more", readInt(albumJson, "has_more", -1));
								// Appends the albumPath query after an "&": with params "x=1", a
								// more_path of "m?a=2" becomes "m?a=2&x=1". The "&" is added even
								// when params is empty.
								album.put("more_path", readString(albumJson, "more_path", "") + "&" + params);
								album.put("from_rec", readInt(albumJson, "from_rec", -1));
								album.put("lines", readInt(albumJson, "lines", -1));
								album.put("has_next", readInt(albumJson, "has_next", -1));
								album.put("next_path", readString(albumJson, "next_path", ""));
								album.put("has_banner", readInt(albumJson, "has_banner", -1));
								album.put("recommend",readInt(albumJson, "recommend", 1));
								album.put("tab", readInt(albumJson, "tab", 0)); 
								album.put("vote_addr", readString(albumJson, "vote_addr", ""));
								// An "idlist" key always yields a list in the map (empty if the
								// value is not an array); without the key, "idlist" is absent and
								// the entry contributes no lookups below.
								if(albumJson.has("idlist")){								
									JSONArray idlist = null;
									List<String> idList = new ArrayList<String>();
									try {
										idlist = albumJson.getJSONArray("idlist");
									} catch(Exception e) {
										//idlist不是数组时保留空列表
									}
									if(idlist != null){
										for(int j = 0; j < idlist.length(); j ++){
											// String.valueOf turns numeric ids into their text, so
											// an id of 123 becomes the key "123" used to look up
											// albumArray.
											idList.add(String.valueOf(idlist.get(j)));
										}
									}
									album.put("idlist", idList);
								}								
								if(albumJson.has("ad_str")){
									album.put("ad_str", readString(albumJson, "ad_str", ""));
								}
								// Cards with show_type 7 are fully parsed but never added, so
								// their idlist ids are also never resolved from albumArray.
								if (!isWebCard) { //show_type为7的卡片不加入列表
									albumIdList.add(album);
								}
							}
						}
						// Assigned even when every element was skipped, so albumIdList is an empty
						// list rather than null whenever a real array was present.
						ret.albumIdList = albumIdList;
					}
				}
				
				// This block depends on ret.albumIdList from the block above; only ids listed in
				// some card's idlist are read from the dictionary, and any other keys in
				// "albumArray" are ignored.
				if(root.has("albumArray")){
					JSONObject dicJson = readObj(root, "albumArray");
					if(dicJson != null){
						Map<String, Object> albumArray = new HashMap<String, Object>();
						Map<String, Object> adArray = new HashMap<String, Object>();
						Map<String, Object> mArray = new HashMap<String, Object>();
						Map<String, Object> activiteUserInfoArray = new HashMap<String, Object>();
						Map<String, Object> commentInfoArray = new HashMap<String, Object>();
						Map<String, Object> dynamicInfoArray = new HashMap<String, Object>();	
						Map<String, Object> vArray = new HashMap<String, Object>();
						
						// Without a parsed albumIdList the loop is skipped, but the seven maps are
						// still assigned below as empty maps.
						if(ret.albumIdList != null){
							for(int i = 0; i < ret.albumIdList.size(); i ++){
								// Safe only because the "idlist" value is always stored as an
								// ArrayList<String> above; a missing "idlist" yields null, which
								// the inner loop condition handles.
								ArrayList<String> albumIdList = (ArrayList<String>) ((Map) ret.albumIdList.get(i)).get("idlist");
								for(int j = 0; albumIdList != null && j < albumIdList.size(); j ++){
									String key = String.valueOf(albumIdList.get(j));
									JSONObject albumIdJson = null;
									// Empty ids are skipped; a missing or non-object dictionary
									// entry also leaves albumIdJson null and the id is dropped.
									if(!StringUtils.isEmpty(key)){
										albumIdJson = readObj(dicJson, key);
									}
									if(albumIdJson != null){
										// Non-null only for keys with a known prefix whose
										// converter succeeded; everything else, including a
										// prefixed entry whose converter returned null, falls
										// through to the album parsing in the else branch.
										Object obj1 = cover2OhterObj(key, albumIdJson);
										if(obj1 != null){
											// Must test prefixes in the same order as
											// cover2OhterObj so each object lands in the map for
											// its type; for example "u12" goes to
											// activiteUserInfoArray and "ad_3" to adArray, keyed
											// by the dictionary id.
											if(key.startsWith("u")){
												activiteUserInfoArray.put(key, obj1);
											}else if(key.startsWith("c")){
												commentInfoArray.put(key, obj1);
											} else if(key.startsWith("t")){
												dynamicInfoArray.put(key, obj1);
											} else if(key.startsWith("ad_")){
												adArray.put(key, obj1);
											} else if(key.startsWith("m")){
												mArray.put(key, obj1);
											} else if(key.startsWith("v")){
												vArray.put(key, obj1);
											}
										}else{
											// Album entries come in two shapes: with an "_a"
											// object, the outer fields fill an _S and the inner
											// object becomes its _a; without one, the entry itself
											// is parsed as an _A.
											_S fa = null;
											_A a = null;
											JSONObject albumInfoJson = readObj(albumIdJson, "_a");
											if(albumInfoJson != null){
												fa = new _S();
												// a3 is the same object as albumIdJson, which is
												// already known to be non-null, so the guard always
												// passes.
												JSONObject a3 = albumIdJson;
												if(a3 != null){
													fa.f_pos = readInt(a3, "f_pos", -1);
													fa.ad = readString(a3, "ad", "");
													fa.f_p = readString(a3, "f_p", "");
													fa.f_t = readString(a3, "f_t", "");
													fa.f_d = readString(a3, "f_d", "");
													fa.role_p = readString(a3, "role_p", "");
													fa.role_desc = readString(a3, "role_desc", "");
													fa.role_title = readString(a3, "role_title", "");
													fa.role_icourl = readString(a3, "role_icourl", "");
													fa.source = readString(a3, "source", "");
													fa.role_tvid = readString(a3, "role_tvid", "");
													fa.ad_str = readString(a3, "ad_str", "");
													fa.zone_id = readString(a3, "zone_id", "");
												    fa.no_click = readInt(a3,"no_click",0);
												}												
												
												
												// json2_A returns a non-null object for a non-null
												// argument, so fa._a is always set on this path.
												fa._a = json2_A(albumInfoJson);
											}else{
												a = json2_A(albumIdJson);
											}											
											// Album objects are keyed by their own "_id" field,
											// not by the dictionary id; two entries with the same
											// _id overwrite each other, and entries without "_id"
											// are stored under "".
											if(fa != null && fa._a != null){
													albumArray.put(fa._a._id, fa);
											}else if(a != null){
													albumArray.put(a._id, a);
											}
										}
									}
								}
							}
						}
						// These maps are assigned only after every id has been resolved; an
						// exception part-way through skips these assignments, so earlier
						// conversions are lost.
						ret.albumArray = albumArray;
						ret.adArray = adArray;
						ret.mArray = mArray;
						ret.activiteUserInfoArray = activiteUserInfoArray;
						ret.commentInfoArray = commentInfoArray;
						ret.dynamicInfoArray = dynamicInfoArray;
						ret.vArray = vArray;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Dispatches on the first letters of the dictionary key and returns null for any other prefix,
	 * which paras takes as a sign to parse the entry as an album; "ad_" is only reached because
	 * keys starting with "a" match none of the earlier tests.
	 */
	public static Object cover2OhterObj(String key, JSONObject albumIdJson){
		Object ret = null;
		if(key.startsWith("u")){
			ret = cover2u(albumIdJson);
		}else if(key.startsWith("c")){
			ret = cover2CommentInfo(albumIdJson);
		} else if(key.startsWith("t")){
			ret = cover2t(albumIdJson);
		} else if(key.startsWith("ad_")){
			ret = cover2AD(albumIdJson);
		} else if(key.startsWith("m")){
			ret = cover2Star(albumIdJson);
		} else if(key.startsWith("v")){
			ret = cover2Vote(albumIdJson);
		}
		return ret;
	}
	
	/**
	 * Builds an ActiviteUserInfo from flat fields; the read helpers catch their own errors, so the
	 * outer catch rarely fires.
	 */
	public static Object cover2u(JSONObject json){
		Object obj = null;
		try {
			ActiviteUserInfo ret = new ActiviteUserInfo();
			ret.id = readString(json, "id", "");
			ret.name = readString(json, "name", "");
			ret.avatar = readString(json, "avatar", "");
			ret.videoCount = readInt(json, "videoCount", -1);
			ret.followingCount = readInt(json, "followingCount", -1);
			ret.followerCount = readInt(json, "followerCount", -1);
			ret.vip = readString(json, "vip", "");
			ret.profileUrl = readString(json, "profileUrl", "");
			ret.verified = readString(json, "verified", "");
			ret.verifiedReason = readString(json, "verifiedReason", "");
			ret.fgtwUser = readString(json, "fgtwUser", "");
			ret._id = readString(json, "_id", "");
			// friendsType comes from the JSON key "type", not from a key of the same name.
			ret.friendsType = readInt(json, "type", 0);
			ret.verify_type = readInt(json, "verify_type", 0);
			// "verifiedType" overrides "verify_type" when both are present:
			// {"verify_type":1,"verifiedType":2} gives verify_type 2.
			if(json.has("verifiedType")){
			    ret.verify_type = readInt(json, "verifiedType", 0);
			}
			obj = ret;
		} catch (Exception e) {
			obj = null;
		}
		return obj;
	}
	
	/**
	 * Each nested block has its own try/catch that nulls only that sub-object on failure, so one
	 * bad section does not discard the rest of the comment.
	 */
	private static Object cover2CommentInfo(JSONObject json) {
		Object obj = null;
		try {
			CommentInfo ret = new CommentInfo();
			ret.contentId = readString(json, "contentId", "");
			ret.type = readString(json, "type", "");
			ret.title = readString(json, "title", "");
			ret.content = readString(json, "content", "");
			
			ret.addTime = readInt(json, "addTime", -1);
			ret.playTime = readInt(json, "playTime", -1);
			
			ret.status = readString(json, "status", "");
			ret.voteInfo = readString(json, "voteInfo", "");
			ret.ppsResourceInfo = readString(json, "ppsResourceInfo", "");
			ret.location = readString(json, "location", "");
			ret.customExt = readString(json, "customExt", "");
			ret.voiceUrl = readString(json, "voiceUrl", "");
			ret.ugcVideoInfo = readString(json, "ugcVideoInfo", "");
			ret._id = readString(json, "_id", "");
			
			// A missing or non-object "userInfo" leaves mUserInfo at whatever CommentInfo sets by
			// default; only an object value creates a new one.
			JSONObject userInfo2Json = readObj(json, "userInfo");
			if(userInfo2Json != null) {
				ret.mUserInfo = new CommentInfo$userInfo();
				try {
					ret.mUserInfo.uid = readString(userInfo2Json, "uid", "");
					ret.mUserInfo.suid = readString(userInfo2Json, "suid", "");
					ret.mUserInfo.uname = readString(userInfo2Json, "uname", "");
					ret.mUserInfo.gender = readString(userInfo2Json, "gender", "");
					ret.mUserInfo.icon = readString(userInfo2Json, "icon", "");
					ret.mUserInfo.profileUrl = readString(userInfo2Json, "profileUrl", "");
				} catch (Exception e) {
					ret.mUserInfo = null;
				}
			}
			
			JSONObject tg2Json = readObj(json, "targetInfo");
			if(tg2Json != null) {
				ret.mTargetInfo = new CommentInfo$targetInfo();
				try {
					ret.mTargetInfo.text = readString(tg2Json, "text", "");
					ret.mTargetInfo.title = readString(tg2Json, "title", "");
					ret.mTargetInfo.videoUrl = readString(tg2Json, "videoUrl", "");
				} catch (Exception e) {
					ret.mTargetInfo = null;
				}
			}
			
			JSONObject soJson = readObj(json, "sourceInfo");
			if(soJson != null) {
				ret.mSourceInfo = new CommentInfo$sourceInfo();
				try {
					ret.mSourceInfo.text = readString(soJson, "text", "");
					ret.mSourceInfo.icon = readString(soJson, "icon", "");
					ret.mSourceInfo.link = readString(soJson, "link", "");
				} catch (Exception e) {
					ret.mSourceInfo = null;
				}
			}
			
			// Counter values default to -1 when absent, which keeps "missing" apart from a real
			// count of 0.
			JSONObject  s23Json = readObj(json, "counterList");
			if(s23Json != null) {
				ret.mCounterList = new CommentInfo$counterList();
				try {
					ret.mCounterList.forwards = readInt(s23Json, "forwards", -1);
					ret.mCounterList.replies = readInt(s23Json, "replies", -1);
					ret.mCounterList.likes = readInt(s23Json, "likes", -1);
					ret.mCounterList.downs = readInt(s23Json, "downs", -1);
				} catch (Exception e) {
					ret.mCounterList = null;
				}
			}
			
			JSONObject resJson = readObj(json, "resourceInfo");
			if(resJson != null) {
				ret.mResourceInfo = new CommentInfo$resourceInfo();
				try {
					ret.mResourceInfo.tvId = readString(resJson, "tvId", "");
					ret.mResourceInfo.qitanId = readString(resJson, "qitanId", "");
					ret.mResourceInfo.categoryId = readString(resJson, "categoryId", "");
					ret.mResourceInfo.imageInfo = readString(resJson, "imageInfo", "");
					ret.mResourceInfo.videoInfo = readString(resJson, "videoInfo", "");
					ret.mResourceInfo.roleInfo = readString(resJson, "roleInfo", "");
					ret.mResourceInfo.mark = readString(resJson, "mark", "");
					ret.mResourceInfo.atUsers = readString(resJson, "atUsers", "");
					ret.mResourceInfo.detailUrl = readString(resJson, "detailUrl", "");
				} catch (Exception e) {
					ret.mResourceInfo = null;
				}
			}
			
			obj = ret;
		} catch (Exception e) {
			obj = null;
		}
		return obj;
	}

	/**
	 * Parses a feed item; the order matters because the videoInfos check below reads feedType, and
	 * resourceContent sub-objects are parsed after the flat fields.
	 */
	public static Object cover2t(JSONObject json){
		Object obj = null;
		try {
			DynamicInfo ret = new DynamicInfo();
			ret.feedId = readString(json, "feedId", "");
			// Read as an int through readInt, so a creation time outside the int range cannot be
			// held here, unlike addTime in albumInfo, which uses readLong.
			ret.feedCreateTime = readInt(json, "feedCreateTime", -1);
			ret.feedType = readString(json, "feedType", "");
			ret._id = readString(json, "_id", "");
			
			JSONObject uJson = readObj(json, "userInfo");
			if(uJson != null){
				ret.mUserInfo = new DynamicInfo$userInfo();
				try {
					ret.mUserInfo.uid = readString(uJson, "uid", "");
					ret.mUserInfo.name = readString(uJson, "name", "");
					ret.mUserInfo.profileUrl = readString(uJson, "profileUrl", "");
					ret.mUserInfo.iconUrl = readString(uJson, "iconUrl", "");
					ret.mUserInfo.verified = readString(uJson, "verified", "");
					ret.mUserInfo.verifiedType = readInt(uJson, "verifyType", 0);
				} catch (Exception e) {
					ret.mUserInfo = null;
				}
			}
			
			// Everything under resourceContent is skipped when it is absent or not an object,
			// leaving mResourceContent unset.
			JSONObject cJson = readObj(json, "resourceContent");
			if(cJson != null){
				ret.mResourceContent = new DynamicInfo$resourceContent();

				try {
					ret.mResourceContent.type = readString(cJson, "type", "");
					// mAlbumInfo is assigned only when "albumInfo" is an object; a present but
					// non-object value leaves it unset.
					if(cJson.has("albumInfo")){
						JSONObject aJson = readObj(cJson, "albumInfo");
						DynamicInfo$albumInfo ai = new DynamicInfo$albumInfo();
						if(aJson != null){
							ai.albumId = readString(aJson, "albumId", "");
							ai.addTime = readLong(aJson, "addTime", 0);
							ai.channelId = readInt(aJson, "channelId", 0);
							ai.albumTitle = readString(aJson, "albumTitle", "");
							ai.playTimes = readString(aJson, "playTimes", "");
							ai.videoCount = readInt(aJson, "videoCount", 0);
							ai.posterLink = readString(aJson, "posterLink", "");
							ai.url = readString(aJson, "url", "");
							ai.v3img = readString(aJson, "v3img", "");
							ai.tvId = readString(aJson, "tvId", "");
							ai.videoDuration = readInt(aJson, "videoDuration", -1);
							ret.mResourceContent.mAlbumInfo = ai;
						}
					}
			
					//feedType为39且type为4时不解析videoInfos
					if((!ret.feedType.equals("39") || !ret.mResourceContent.type.equals("4")) && cJson.has("videoInfos")){
						ArrayList<DynamicInfo$videoInfo> vis = new ArrayList<DynamicInfo$videoInfo>();
						JSONArray vJsonArr = cJson.getJSONArray("videoInfos");
						// Non-object elements still add an empty videoInfo, so the list length
						// always equals the JSON array length.
						for(int i = 0; i < vJsonArr.length(); i ++){
							JSONObject vJson = readObj(vJsonArr, i);
							DynamicInfo$videoInfo vi = new DynamicInfo$videoInfo();
							if(vJson != null){
								vi.tvId = readString(vJson, "tvId", "");
								vi.videoType = readString(vJson, "videoType", "");
								vi.imageLink = readString(vJson, "imageLink", "");
								vi.title = readString(vJson, "title", "");
								vi.summary = readString(vJson, "summary", "");
								vi.videoLink = readString(vJson, "videoLink", "");
								vi.uploadTime = readInt(vJson, "uploadTime", -1);
								vi.addToAlbumTime = readString(vJson, "addToAlbumTime", "");
								vi.videoDuration = readInt(vJson, "videoDuration", -1);
								vi.commentsCount = readInt(vJson, "commentsCount", -1);
								vi.playTimes = readString(vJson, "playTimes", "");
								vi.shareTimes = readInt(vJson, "shareTimes", -1);
								vi.channelId = readString(vJson, "channelId", "");
								vi.v2img = readString(vJson, "v3img", "");
								vi.albumId = readString(vJson, "albumId", "");
								
								JSONObject uiJson = readObj(vJson, "userInfo");
								if(uiJson != null){
									vi.mUserInfo = new DynamicInfo$userInfo();
									try {
										vi.mUserInfo.uid = readString(uiJson, "uid", "");
										vi.mUserInfo.name = readString(uiJson, "name", "");
										vi.mUserInfo.profileUrl = readString(uiJson, "profileUrl", "");
										vi.mUserInfo.iconUrl = readString(uiJson, "iconUrl", "");
									} catch (Exception e) {
										vi.mUserInfo = null;
									}
								}
							}
							// Added whether or not vJson was an object, keeping positions aligned
							// with the source array.
							vis.add(vi);
						}
						ret.mResourceContent.videoInfos = vis;
					}
				} catch (Exception e) {
					// Reached when "videoInfos" is not an array; type and mAlbumInfo set earlier
					// in the same try are kept.
					ret.mResourceContent.videoInfos = null;
				}
				
				// Parsed outside the try above, so commentInfo and targetUserInfo are still read
				// after a videoInfos failure.
				JSONObject cJson2 = readObj(cJson, "commentInfo");
				if(cJson2 != null) {
					ret.mResourceContent.mCommentInfo = new DynamicInfo$commentInfo();
					try {
						ret.mResourceContent.mCommentInfo.commentText =readString(cJson2, "commentText", "");
						ret.mResourceContent.mCommentInfo.status = readString(cJson2, "status", "");
					} catch (Exception e) {
						ret.mResourceContent.mCommentInfo = null;
					}
				}
				
				// Fills an ActiviteUserInfo from keys that differ from cover2u: counts come from
				// "publicVideoCount" and "followedCount", and verify_type from "verifyType".
				JSONObject uJson2 = readObj(cJson, "targetUserInfo");
				if(uJson2 != null){
					ret.mResourceContent.targetUserInfo = new ActiviteUserInfo();
					try {
						
						ret.mResourceContent.targetUserInfo.uid = readString(uJson2, "uid", "");
						ret.mResourceContent.targetUserInfo.id = readString(uJson2, "id", "");
						// Falls back to "uid" when "id" is missing or empty, so id and uid carry
						// the same value for sources that only send uid.
						if(StringUtils.isEmptyStr(ret.mResourceContent.targetUserInfo.id)){
							ret.mResourceContent.targetUserInfo.id = readString(uJson2, "uid", "");
						}
						ret.mResourceContent.targetUserInfo.avatar = readString(uJson2, "avatar", "");
						// Falls back to "iconUrl" for avatar, so with only "iconUrl":"x.png"
						// present, avatar and iconUrl both become "x.png".
						if(StringUtils.isEmptyStr(ret.mResourceContent.targetUserInfo.avatar)){
							ret.mResourceContent.targetUserInfo.avatar = readString(uJson2, "iconUrl", "");
						}
						ret.mResourceContent.targetUserInfo.name = readString(uJson2, "name", "");
						ret.mResourceContent.targetUserInfo.profileUrl = readString(uJson2, "profileUrl", "");
						ret.mResourceContent.targetUserInfo.iconUrl = readString(uJson2, "iconUrl", "");
						ret.mResourceContent.targetUserInfo.followingCount = readInt(uJson2, "followingCount", 0);
						ret.mResourceContent.targetUserInfo.videoCount = readInt(uJson2, "publicVideoCount", 0);
						ret.mResourceContent.targetUserInfo.verified = readString(uJson2, "verified", "0");
						ret.mResourceContent.targetUserInfo.friendsType = readInt(uJson2, "type", 0);
						ret.mResourceContent.targetUserInfo.followerCount = readInt(uJson2, "followedCount", 0);
						ret.mResourceContent.targetUserInfo.verify_type = readInt(uJson2, "verifyType", 0);
					} catch (Exception e) {
						ret.mResourceContent.targetUserInfo = null;
					}
				}
			}
			obj = ret;
		} catch (Exception e) {
			obj = null;
		}
		return obj;
	}
	
	/**
	 * The AD's numeric id comes from the JSON "id" key, while _id keeps the dictionary-style
	 * string identifier.
	 */
	private static Object cover2AD(JSONObject json){
		Object obj = null;
		try {
			AD ret = new AD();			
			ret.app_details = readString(json, "app_details", "");
			ret.ad_id = readInt(json, "id", -1);			
			ret.app_dp = readString(json, "app_dp", "");
			ret.partner_id = readInt(json, "partner_id", -1);
			ret.ad_link = readString(json, "ad_link", "");
			ret.pack_name = readString(json, "pack_name", "");
			ret.ad_name = readString(json, "ad_name", "");
			ret.list_logo = readString(json, "list_logo", "");
			ret.pack_version = readString(json, "pack_version", "");
			ret.ad_desc = readString(json, "ad_desc", "");
			ret.open_type = readInt(json, "open_type", -1);
			ret._id = readString(json, "_id", "");			
			ret.banner_pic = readString(json, "banner_pic", "");
			ret.type = readInt(json, "type", -1);
			ret.is_qiyi = readInt(json, "is_qiyi", -1);
			ret.adimg_w = readInt(json, "adimg_w", -1);
			ret.adimg_h = readInt(json, "adimg_h", -1);
			obj = ret;
		} catch (Exception e) {
			obj = null;
		}
		return obj;
	}

	/**
	 * Maps a star entry with flat fields only; like is a count and defaults to 0 rather than -1.
	 */
	private static Object cover2Star(JSONObject json){
		Object obj = null;
		try {
			Star ret = new Star();
			ret.id = readString(json, "id", "");
			ret._id = readString(json, "_id", "");
			ret.name = readString(json, "name", "");
			
			ret.avatar = readString(json, "avatar", "");
			ret.uid = readString(json, "uid", "");
			ret.like = readInt(json, "like", 0); //明星点赞数
			
			ret.birthday = readString(json, "birthday", "");
			ret.constellation = readString(json, "constellation", "");
			ret.description = readString(json, "description", "");
			ret.hobby = readString(json, "hobby", "");
			ret.blood_type = readString(json, "blood_type", "");
			ret.gender = readString(json, "gender", "");
			obj = ret;
		} catch (Exception e) {
			obj = null;
		}
		return obj;
	}
	
	/**
	 * Unlike the other converters, getJSONArray and getString here throw on type mismatches, and
	 * any such failure makes the whole method return null, which sends the entry to the album path
	 * in paras.
	 */
	private static Object cover2Vote(JSONObject json){
		Object obj = null;
		try {
			Vote ret = new Vote();
			ret.voteID = readString(json, "voteID", "");
			ret._id = readString(json, "_id", "");
			ret.uname = readString(json, "uname", "");
			ret.uid = readString(json, "uid", "");
			ret.voteCreateTime = readString(json, "voteCreateTime", "");
			ret.endTime = readString(json, "endTime", "");
			ret.title = readString(json, "title", "");
			ret.voteJoinCount = readString(json, "voteJoinCount", "");
			ret.voteUrl = readString(json, "voteUrl", "");
			ret.opType = readString(json, "opType", "");
			ret.joined = readBoolean(json, "joined", false);
			// options is left unset when the key is missing, but becomes a list once an "options"
			// array is present, even an empty one.
			if(json.has("options")){
				JSONArray arr = json.getJSONArray("options");
				if(arr != null){
					List<String> options = new ArrayList<String>();
					for(int j=0; j<arr.length(); j++){
						options.add(arr.getString(j));
					}
					ret.options = options;
				}
			}
			if(json.has("voteUserJoins")){
				JSONArray arr = json.getJSONArray("voteUserJoins");
				if(arr != null){
					// Non-object elements are skipped, so voteUserJoins can be shorter than the
					// JSON array.
					List<Vote.voteUserJoin> voteUserJoins = new ArrayList<Vote.voteUserJoin>();
					for(int j=0; j<arr.length(); j++){
						JSONObject voteUserJoinJson = readObj(arr, j);
						if(voteUserJoinJson != null){
							Vote.voteUserJoin vuj = new Vote.voteUserJoin();
							vuj.voteID = readString(voteUserJoinJson, "voteID", "");
							vuj.uid = readString(voteUserJoinJson, "uid", "");
							vuj.uname = readString(voteUserJoinJson, "uname", "");
							vuj.profileUrl = readString(voteUserJoinJson, "profileUrl", "");
							vuj.joinTime = readString(voteUserJoinJson, "joinTime", "");
							if(voteUserJoinJson.has("option")){
								JSONArray arr2 = voteUserJoinJson.getJSONArray("option");
								if(arr2 != null){
									List<String> option = new ArrayList<String>();
									for(int k=0; k<arr2.length(); k++){
										option.add(arr2.getString(k));
									}
									vuj.option = option;
								}
							}
							// A participant's option list is set only when "option" is present; a
							// non-array value throws and aborts the whole vote.
							voteUserJoins.add(vuj);
						}
					}
					ret.voteUserJoins = voteUserJoins;
				}
			}
			obj = ret;
		} catch (Exception e) {
			obj = null;
		}
		return obj;
	}

	
	/**
	 * Returns defaultValue for a null object or empty key; for a present key, optInt converts
	 * numeric strings and falls back to defaultValue for values it cannot convert.
	 */
	private static int readInt(JSONObject json, String key, int defaultValue) {
		if (json == null || StringUtils.isEmpty(key))
			return defaultValue;
		try {
			if (json.has(key)) {
				return json.optInt(key, defaultValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Unlike readInt and readLong, this starts from defaultValue, so it holds for absent keys and
	 * for any caught exception.
	 */
	protected static String readString(JSONObject json, String key, String defaultValue){
		String ret = defaultValue;
		if(json == null || StringUtils.isEmpty(key)){
			return ret;
		}
		try {
			if(json.has(key)){
				ret = json.optString(key, defaultValue);
				// maskNull is applied only to values read from a present key, not to defaultValue
				// when the key is missing.
				ret = StringUtils.maskNull(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * optBoolean returns defaultValue when the present value cannot be read as a boolean.
	 */
	protected static boolean readBoolean(JSONObject json, String key, boolean defaultValue){
		boolean ret = defaultValue;
		if(json == null || StringUtils.isEmpty(key)){
			return ret;
		}
		try {
			if(json.has(key)){
				ret = json.optBoolean(key,  defaultValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Same shape as readInt, but returns a long, so values beyond the int range, such as
	 * millisecond timestamps, keep their full value.
	 */
	protected static long readLong(JSONObject json, String key, long defaultValue) {
		if (json == null || StringUtils.isEmpty(key))
			return defaultValue;
		try {
			if (json.has(key)) {
				return json.optLong(key, defaultValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Returns null when the key is absent or its value is not an object; a null json causes a
	 * NullPointerException that the catch turns into null.
	 */
	protected static JSONObject readObj(JSONObject json, String key){
		try{
			return json.optJSONObject(key);
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Array counterpart: an out-of-range index, a non-object element or a null array all yield
	 * null.
	 */
	protected static JSONObject readObj(JSONArray json, int i){
		try{
			return json.optJSONObject(i);
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Returns null only for a null argument; otherwise every field gets its value or default, and
	 * "tv" is parsed last into a map.
	 */
	public static _A json2_A(JSONObject json){
		_A ret = null;
		if(json != null){
			ret = new _A();
			// This _id becomes the key under which paras stores the object in albumArray.
			ret._id = readString(json, "_id", "");
			ret._cid = readInt(json, "_cid", -1);
			ret._vt = readInt(json, "_vt", -1);
			ret.up = readInt(json, "up", 0);
			ret.down = readInt(json, "down", 0);
			ret._ip = readInt(json, "_ip", -1);
			ret._tvs = readInt(json, "_tvs", -1);
			ret._pc = readInt(json, "_pc", -1);
			ret._dl = readInt(json, "_dl", -1);
			ret.t_pc = readInt(json, "t_pc", -1);
			ret.is_h = readInt(json, "is_h", -1);
			ret.is_n = readInt(json, "is_n", -1);
			ret.p_s = readInt(json, "p_s", -1);
			ret.p_av = readInt(json, "p_av", -1);
			ret.m_av = readInt(json, "m_av", -1);
			ret.isfirstshow = readInt(json, "isfirstshow", -1);
			ret.wt_count = readInt(json, "wt_count", -1);
			ret.tvfcs = readString(json, "tvfcs", "");
			
			ret._t = readString(json, "_t", "");
			ret.v2_img = readString(json, "v2_img", "");
			ret.v3_img = readString(json, "v3_img", "");
			ret._img = readString(json, "_img", "");
			ret._sc = readString(json, "_sc", "");
			ret.tag = readString(json, "tag", "");
			ret._dn = readString(json, "_dn", "");
			ret._cname = readString(json, "_cname", "");
			ret._da = readString(json, "_da", "");
			ret._ma = readString(json, "_ma", "");
			ret._as = readString(json, "_as", "");
			ret._ct = readString(json, "_ct", "");
			ret.year = readString(json, "year", "");
			ret.desc = readString(json, "desc", "");
			ret.clm = readString(json, "clm", "");
			ret.ctype = readString(json, "ctype", "");
			ret.upderid = readString(json, "upderid", "");
			ret.open_type = readString(json, "open_type", "");
			ret.ad = readString(json, "ad", "");
			
			ret.f_p = readString(json, "f_p", "");
			ret.f_t = readString(json, "f_t", "");
			ret.f_d = readString(json, "f_d", "");
			ret.role_p = readString(json, "role_p", "");
			ret.role_desc = readString(json, "role_desc", "");
			ret.role_title = readString(json, "role_title", "");
			ret.role_icourl = readString(json, "role_icourl", "");
			ret.source = readString(json, "source", "");
			ret.role_tvid = readString(json, "role_tvid", "");
			
			ret.upcl = readString(json, "upcl", "");
			ret.vv = readString(json, "vv", "");
			ret.h1_img = readString(json, "h1_img", "");
			ret.h2_img = readString(json, "h2_img", "");
			
			ret.f_p_s = readString(json, "f_p_s", "");
			ret.f_t_s = readString(json, "f_t_s", "");
			ret.f_d_s = readString(json, "f_d_s", "");
			ret.role_p_s = readString(json, "role_p_s", "");
			ret.role_desc_s = readString(json, "role_desc_s", "");
			ret.role_title_s = readString(json, "role_title_s", "");
			ret.role_icourl_s = readString(json, "role_icourl_s", "");
			ret.source_s = readString(json, "source_s", "");
			ret.role_tvid_s = readString(json, "role_tvid_s", "");
			
			ret.f_pos = readInt(json, "f_pos", -1);
			ret.k_word = readString(json, "k_word", "");
			ret.cn_year = readString(json, "cn_year", "");
			ret.qiyi_year = readString(json, "qiyi_year", "");
			ret.fst_time = readString(json, "fst_time", "");
			
			ret.a_pro = readString(json, "a_pro", "");
			ret.tv_pro = readString(json, "tv_pro", "");
			ret.tv_ss = readString(json, "tv_ss", "");
			ret.tv_pha = readString(json, "tv_pha", "");
			
			ret.site_id = readString(json, "site_id", "");
			ret.site_name = readString(json, "site_name", "");
			ret.vedio_url = readString(json, "vedio_url", "");
			ret.qt_id = readString(json, "qt_id", "");
			ret.is_ad = readInt(json, "is_ad", 0);
			ret.weburl = readString(json, "weburl", "");
			ret.ad_imgh = readString(json, "ad_imgh", "");
			ret.ad_imgv = readString(json, "ad_imgv", "");
			ret.ad_title = readString(json, "ad_title", "");
			ret.z_img = readString(json, "z_img", "");
			ret.album_id = readInt(json, "album_id", 0);
			ret.is_zb = readInt(json, "is_zb", 0);
			
			ret._blk = readInt(json, "_blk", 0);
			ret.open_p2p = readInt(json, "open_p2p", 0);
			ret.open_p2p_down = readInt(json, "open_p2p_down", 0);
			ret.pps_p2p = readInt(json, "pps_p2p", 0);
			ret.pps_p2p_down = readInt(json, "pps_p2p_down", 0);
			ret.p2p_pa = readString(json, "p2p_pa", "3");
			ret.p2p_pa2 = readInt(json, "p2p_pa2", 0);
			ret.p2pargs = readString(json, "p2pargs", "");
			
			ret.ts = readString(json, "ts", "");
			ret.tsh = readString(json, "tsh", "");
			
			ret.upder_name = readString(json, "upder_name", "");
			ret.upder_head = readString(json, "upder_head", "");
			ret.up2 = readString(json, "up2", "");
			ret.down2 = readString(json, "down2", "");

			// downloadApkType and downloadApkUrl come from the shorter JSON keys "dl_type" and
			// "dl_url".
			ret.downloadApkType = readInt(json, "dl_type", 0);
			ret.downloadApkUrl = readString(json, "dl_url", "");
			ret.force_app = readInt(json, "force_app", 0);
			// The whole tv map shares one try: if "0" or "1" is not an object, or "block" or
			// "other" is not an array, tv is not assigned at all, so no partial map is ever
			// stored.
			if(json.has("tv")){
				try {
					Map<String, Object> tv = new HashMap<String, Object>();
					JSONObject tvJson = json.getJSONObject("tv");
					// "0" and "1" hold _T objects while "block_now", "count", "block" and "other"
					// hold a String, an Integer and string lists, so readers must cast each value
					// by its key.
					if(tvJson.has("0")){
						tv.put("0", json2_T(tvJson.getJSONObject("0")));
					}
					if(tvJson.has("1")){
						tv.put("1", json2_T(tvJson.getJSONObject("1")));
					}
					if(tvJson.has("block_now")){
						tv.put("block_now", readString(tvJson, "block_now", ""));
					}
					if(tvJson.has("count")){
						tv.put("count", readInt(tvJson, "count", 0));
					}
					// block and other are kept as string lists in their JSON order.
					if(tvJson.has("block")){
						JSONArray arr = tvJson.getJSONArray("block");
						List<String> block = new ArrayList<String>();
						for(int j=0; j<arr.length(); j++){
							block.add(arr.getString(j));
						}
						tv.put("block", block);
					}
					if(tvJson.has("other")){
						JSONArray arr = tvJson.getJSONArray("other");
						List<String> other = new ArrayList<String>();
						for(int j=0; j<arr.length(); j++){
							other.add(arr.getString(j));
						}
						tv.put("other", other);
					}
					ret.tv = tv;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Besides flat fields, it builds two lists of _R from "res" and "ts_res"; each list has its
	 * own try, so a bad "res" does not stop "ts_res" from being read.
	 */
	public static _T json2_T(JSONObject json){
		_T ret = null;
		if(json != null){
			ret = new _T();
			ret._id = readString(json, "_id", "");
			ret._od = readInt(json, "_od", 0);
			ret.len = readInt(json, "len", 0);
			ret._res = readInt(json, "_res", 0);
			ret.albumid = readString(json, "albumid", "");
			ret._n = readString(json, "_n", "");
			ret.desc = readString(json, "desc", "");
			ret._dn = readString(json, "_dn", "");
			ret.s_t = readString(json, "s_t", "");
			ret.e_t = readString(json, "e_t", "");
			ret.vid = readString(json, "vid", "");
			ret.url = readString(json, "url", "");
			ret._img = readString(json, "_img", "");
			ret.ad_str = readString(json, "ad_str", "");
			ret.subtitle = readString(json, "subtitle", "");
			if(json.has("res")){
				try {
					List<_R> res = new ArrayList<_R>();
					JSONArray arr = json.getJSONArray("res");
					for(int j=0; j<arr.length(); j++){
						// getJSONObject throws for a non-object element, and the exception
						// discards the whole list for that key, leaving the field unset.
						res.add(json2_R(arr.getJSONObject(j)));
					}
					ret.res = res;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(json.has("ts_res")){
				try {
					List<_R> res = new ArrayList<_R>();
					JSONArray arr = json.getJSONArray("ts_res");
					for(int j=0; j<arr.length(); j++){
						res.add(json2_R(arr.getJSONObject(j)));
					}
					ret.ts_res = res;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	
	/**
	 * Maps one flat JSON object; every numeric field defaults to 0 and every string field to "".
	 */
	public static _R json2_R(JSONObject json){
		_R ret = null;
		if(json != null){
			ret = new _R();
			ret.s = readInt(json, "s", 0);
			// r_t and rt are both read from the same "r_t" key and so always hold the same value.
			ret.r_t = readInt(json, "r_t", 0);
			ret.rt = readInt(json, "r_t", 0);
			ret.len = readInt(json, "len", 0);
			ret.auth = readInt(json, "auth", 0);
			ret.t = readString(json, "t", "");
			ret._v = readString(json, "_v", "");
			ret.url = readString(json, "url", "");
			ret.vid = readString(json, "vid", "");
			ret.ad_str = readString(json, "ad_str", "");
			ret.msg = readString(json, "msg", "");
			ret.fid = readString(json, "fid", "");
		}
		return ret;
	}
	
	/**
	 * Maps a flat UGC video object and returns null for a null argument; duration goes through
	 * readLong, while the counts are ints that default to 0.
	 */
	public static UgcVideoInfo getUgcVideoInfo(JSONObject json){
		UgcVideoInfo ret = null;
		if(json != null){
			ret = new UgcVideoInfo();

			ret.tags = readString(json, "tags", "");
			ret.uid = readString(json, "uid", "");
			ret.vvNum = readInt(json, "vvNum", 0);
			ret.fileType = readString(json, "fileType", "");
			ret.albumId = readString(json, "albumId", "");
			ret.pageUrl = readString(json, "pageUrl", "");
			ret.uploader = readString(json, "uploader", "");
			ret.img = readString(json, "img", "");
			ret.fileId = readString(json, "fileId", "");
			ret.commentNum = readInt(json, "commentNum", 0);
			ret.fileSize = readString(json, "fileSize", "");
			ret.tvid = readString(json, "tvid", "");
			ret.shareNum = readInt(json, "shareNum", 0);
			ret.duration = readLong(json, "duration", 0);
			ret.source = readString(json, "source", "");
			ret.fileStatus = readString(json, "fileStatus", "");
			ret.description = readString(json, "description", "");
			ret.fileName = readString(json, "fileName", "");
			ret.vid = readString(json, "vid", "");
			ret.flashUrl = readString(json, "flashUrl", "");
			
		}
		return ret;
	}
}
