/*
 * Builds the iface30 request URL from client and device identifiers plus an optional favourite
 * album id, and turns the String reply into a PushMsg. paras reads the top-level fields first,
 * because the value of "at" decides whether the ad_App block is read. It then fills the message,
 * album and fav sections, reads pimg, and hands the same parsed object to parseDynamic for the
 * "dynamic" section. The field reads go through the readInt, readString, readLong, readObj and
 * readArr helpers, which are not defined in this class.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.PushMsg;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * Fetches a pending push message and parses it into a PushMsg, together with its optional ad,
 * message, album, fav and dynamic sections.
 */
public class IfacePushMsgTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4128;
	}

	@Override
	protected String getUrl(Context context, Object... values) {
		// Only id and ua go through StringUtils.encoding; every other value is appended raw.
		// fav_aid stays empty when StringUtils.isEmptyArray(values, 1) is true, and otherwise
		// carries values[0] unencoded. A GPHONE platform type sends one fixed string and any other
		// type sends "GPad", while udid and openudid both carry getOpenUDID().
		final StringBuffer urlBuilder = new StringBuffer(URLConstants.getIFACE_URI());
		urlBuilder.append("iface30?").append("key").append("=").append(QYVedioLib.param_mkey_phone).append("&")
			.append("did").append("=").append(getDID()).append("&").append("version").append("=")
			.append(QYVedioLib.getClientVersion(context)).append("&").append("id").append("=")
			.append(StringUtils.encoding(Utility.getIMEI(context))).append("&").append("ua").append("=")
			.append(StringUtils.encoding(Utility.getMobileModel())).append("&").append("os_version").append("=")
			.append(Utility.getOSVersionInfo()).append("&").append("platform").append("=")
			.append(QYVedioLib.getInstance().getPlatformType() == Constants.PLATFORM_TYPE.GPHONE ? "GPhone_sdk_xiaomi":"GPad").append("&")
			.append("req_type").append("=").append("3").append("&").append("fav_aid").append("=")
			.append(StringUtils.isEmptyArray(values, 1) ? "" : values[0]).append("&").append("type").append("=").append("json")
			.append("&").append("udid").append("=").append(QYVedioLib.getOpenUDID())
		    .append("&").append("openudid").append("=").append(QYVedioLib.getOpenUDID()).append("&")
			.append("uniqid").append("=").append(Utility.getMacAddress(context));
		DebugLog.log("push_msg_log", "IfacePushMsgTask", "requestUrl = " + urlBuilder.toString());
		return urlBuilder.toString();
	}

	@Override
	public Object paras(Context context, Object data) {
		// An Integer in data is turned away along with null. Only String replies are parsed.
		if(data == null || data instanceof Integer){
			return null;
		}
		final String json = (String) data;
		DebugLog.log("push_msg_log", "IfacePushMsgTask", "result = " + json);
		// The object is created before the try so that the catch path has something to return.
		// Later steps write straight into pushmsg.msg, pushmsg.pushAlbum and pushmsg.favs, so a
		// new PushMsg must already hold those objects.
		PushMsg pushmsg = new PushMsg();
		JSONObject ad_App = null;
		JSONObject message = null;
		JSONObject album = null;
		JSONObject jobj = null;
		try {
			// A reply that is not a JSON object, such as "abc", throws here. Control goes to the
			// catch, and the PushMsg is returned with none of its fields read.
			JSONObject jsonMsg = new JSONObject(json);
			// "at" must be read before the switch below, since the switch branches on it.
			pushmsg.et = readInt(jsonMsg, "et");
			pushmsg.at = readInt(jsonMsg, "at");
			pushmsg.av = readString(jsonMsg,"av");
			pushmsg.verCon = readString(jsonMsg,"verCon");
			// Only at == 12 carries an ad_App block. Other types leave ad_id and ad_url unset.
			switch(pushmsg.at) {
			case 12:
				if ((ad_App = readObj(jsonMsg, "ad_App")) != null) {
					pushmsg.ad_id = readLong(ad_App, "ad_id");
					pushmsg.ad_url = readString(ad_App,"ad_url");
				}
				break;
			}
				// The message, album and fav blocks are each optional and read independently. A
				// missing block leaves its part of pushmsg as constructed.
				if ((message = readObj(jsonMsg, "message")) != null) {
					pushmsg.msg.id = readString(message, "id");
					pushmsg.msg.badge = readInt(message,"badge");
					pushmsg.msg.title = readString(message,"title");
					pushmsg.msg.content = readString(message,"content");
				}
				if ((album = readObj(jsonMsg, "album")) != null) {
							// Some reads pass an explicit default such as "", "00:00:00" or "0.0",
							// while img, tv_focus and tv_desc use the two-argument form. Callers
							// should not expect every missing field to come back as the same
							// value.
							pushmsg.pushAlbum._id = readString(album, "album_id", "");
							// albumId taken from the album block is overwritten below when a fav
							// block is present, so fav wins.
							pushmsg.albumId = pushmsg.pushAlbum._id;
							pushmsg.pushAlbum._cid  = readInt(album, "category_id");
							pushmsg.pushAlbum.p_s  = readInt(album, "episode_count");
							pushmsg.pushAlbum._tvs  = readInt(album, "tv_sets");
							pushmsg.pushAlbum._vt  = readInt(album, "voters");
							pushmsg.pushAlbum._dl  = readInt(album, "download");
							pushmsg.pushAlbum._dn = readString(album, "duration", "00:00:00");
							pushmsg.pushAlbum._sc  = readString(album, "score", "0.0");
							pushmsg.pushAlbum._t  = readString(album, "title", "");
							pushmsg.pushAlbum._img  = readString(album, "img");
							pushmsg.pushAlbum.year  = readString(album, "year", "");
							pushmsg.pushAlbum.tag  = readString(album, "tag", "");
							pushmsg.pushAlbum._ma  = readString(album, "mainactors", "");
							pushmsg.pushAlbum._da  = readString(album, "directors", "");
							pushmsg.pushAlbum.tvfcs  = readString(album, "tv_focus");
							pushmsg.pushAlbum.cn_year = readString(album, "cn_year", "");
							pushmsg.pushAlbum.qiyi_year  = readString(album, "qiyi_year", "");
							pushmsg.pushAlbum.fst_time  = readString(album, "first_issue_time", "");
							pushmsg.pushAlbum.clm  = readString(album, "column_name", "");
							pushmsg.pushAlbum.desc  = readString(album, "tv_desc");
				}
				// "fav" is read as a single object, not an array, so each call adds at most one
				// Fav. For example, album_id "A1" in album and "B2" in fav leave pushmsg.albumId
				// as "B2", and pushmsg.tvId comes only from the fav tv_id.
				if((jobj = readObj(jsonMsg, "fav")) != null) {
					PushMsg.Fav fav = new PushMsg.Fav();
					fav.albumId = readString(jobj, "album_id", "");
					fav.a_ps = readString(jobj, "tv_id");
					fav.updated_tv_sets = readInt(jobj, "updated_tv_sets");
					fav.total_tv_sets = readInt(jobj, "total_tv_sets");
					pushmsg.albumId = fav.albumId;
					pushmsg.tvId = fav.a_ps;
					pushmsg.favs.add(fav);
				}
				// pimg is read from the top level after the sections. If an earlier read throws,
				// pimg is never set.
				pushmsg.pimg = readString(jsonMsg, "pimg");
			DebugLog.log("push_msg_log", "IfacePushMsgTask", pushmsg.toString());
			// parseDynamic returns null on any error, so a malformed dynamic section never fails
			// the rest of the message.
			pushmsg.mPushDynamic = parseDynamic(jsonMsg);
			return pushmsg;
		} catch(JSONException e) {
			e.printStackTrace();
		}
		// a parse error still hands back what was read so far
		return pushmsg;
	}
	/**
	 * Reads the optional "dynamic" section. Returns null when the input or the section is absent,
	 * and on any exception, which discards lists already built.
	 */
	private PushMsg.PushDynamic parseDynamic(JSONObject jsonObj){
		PushMsg.PushDynamic pushDynamic = null;
		try {
			if (null == jsonObj) {
				return null;
			}
			JSONObject dynamicObject = readObj(jsonObj, "dynamic");
			if (null == dynamicObject) {
				return null;
			}
			// The result is created as soon as the section exists, so uid is kept even when all
			// three arrays are absent. A missing array leaves its field as the new PushDynamic
			// holds it.
			pushDynamic = new PushMsg.PushDynamic();
			pushDynamic.uid = readString(dynamicObject, "uid", "");
			JSONArray userArray = readArr(dynamicObject, "related_users");
			if (null != userArray) {
				ArrayList<PushMsg.related_user> relatedUsers = new ArrayList<PushMsg.related_user>();
				for (int i = 0; i < userArray.length(); i++) {
					PushMsg.related_user user = new PushMsg.related_user();
					JSONObject rlJason = readObj(userArray, i);
					// Empty user entries are skipped, so relatedUsers can be shorter than the
					// array.
					if (rlJason != null) {
						user.icon = readString(rlJason, "icon", "");
						user.nickname = readString(rlJason, "nickname", "");
						user.uid = readString(rlJason, "uid", "");
						relatedUsers.add(user);
					}
				}
				pushDynamic.related_users = relatedUsers;
			}
			JSONArray rlVArray = readArr(dynamicObject, "related_videos");
			if (null != rlVArray) {
				ArrayList<PushMsg.related_video> relaVideos = new ArrayList<PushMsg.related_video>();
				for (int i = 0; i < rlVArray.length(); i++) {
					PushMsg.related_video video = new PushMsg.related_video();
					// Unlike the users and albums loops, this loop has no null check before
					// reading fields. Every index adds one related_video, so relaVideos matches
					// the array length when no exception occurs.
					JSONObject vObj = readObj(rlVArray, i);
					video.albumName = readString(vObj, "albumName", "");
					video.allSets = readString(vObj, "allSets", "");
					video.cid = readString(vObj, "cid", "");
					video.duration = readString(vObj, "duration", "");
					video.order = readString(vObj, "order", "");
					video.sourceName = readString(vObj, "sourceName", "");
					video.tvYear = readString(vObj, "tvYear", "");
					video.videoName = readString(vObj, "videoName", "");
					video.videoUrl = readString(vObj, "videoUrl", "");
					video.videoPic = readString(vObj, "videoPic", "");
					video.tvId = readString(vObj, "tvId", "");
					relaVideos.add(video);
				}
				pushDynamic.related_videos = relaVideos;
			}
			JSONArray rlabArray = readArr(dynamicObject, "related_albums");
			if (null != rlabArray) {
				ArrayList<String> relalbums = new ArrayList<String>();
				for (int j = 0; j < rlabArray.length(); j++) {
					JSONObject obj = readObj(rlabArray, j);
					// Albums are kept as their raw JSON text and are not parsed into fields.
					if (obj != null) {
						relalbums.add(obj.toString());
					}
				}
				pushDynamic.related_albums = relalbums;
			}
		} catch (Exception e) {
			pushDynamic = null;
		}
		return pushDynamic;
	}
}
