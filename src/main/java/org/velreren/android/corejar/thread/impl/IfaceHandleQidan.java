/*
 * Builds the GET request URL for the handleQidan interface and turns its JSON reply into either an
 * operation result or a parsed item list. getUrl appends fixed device parameters and then reads
 * params by position: params[0] picks auth or ckuid, params[1] picks the op value, and params[2],
 * params[3] and params[4] add albumId, tvId and qidanKey. paras checks response.header.respcode
 * and then looks for an add, del, clear or merge object, in that order. When none of these is
 * present, it falls back to the list section. The list is built by parseListData,
 * parseQidanInforData and parseReminder, which return null instead of throwing when input is
 * missing.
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
import org.velreren.android.corejar.model.QidanInfor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 操作期待task IfaceHandleQidan.java，封装 期待操作所需要的URL。具体执行在BaseIfaceDataTask.java
 */
public class IfaceHandleQidan extends BaseIfaceDataTask {

	public IfaceHandleQidan() {
		super();
	}

	/**
	 * @see BaseIfaceDataTask#getMethod()
	 */
	@Override
	protected int getMethod() {
		// Fixed id that the base task reads through getMethod; the three tasks in this document
		// return 4182, 4176 and 4105.
		return 4182;
	}

	/**
	 * 获取请求URL
	 * 
	 * @return
	 */
	@Override
	protected String getUrl(Context context, Object... params) {
		// The query string starts after "handleQidan?", so every later parameter must begin with
		// "&".
		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
		sb.append("handleQidan?");
		sb.append("key=").append(QYVedioLib.param_mkey_phone);
		// The IMEI goes through StringUtils.encoding before it is appended, but udid, openudid,
		// uniqid, platform and os are appended without encoding.
		sb.append("&id").append("=").append(StringUtils.encoding(Utility.getIMEI(context)));
		sb.append("&did").append("=").append(getDID());
		sb.append("&version").append("=").append(QYVedioLib.getClientVersion(context));
		sb.append("&type=json");
		sb.append("&udid").append("=").append(QYVedioLib.getOpenUDID());
		sb.append("&openudid").append("=").append(QYVedioLib.getOpenUDID());
		sb.append("&uniqid").append("=").append(Utility.getMacAddress(context));
		sb.append("&platform").append("=").append(Utility.getPlatFormType());
		sb.append("&ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()));
		sb.append("&device_id").append("=").append(StringUtils.encoding(Utility.getIMEI(context)));
		sb.append("&os").append("=").append(Utility.getOSVersionInfo());
		sb.append("&getimg=1");
		// Once params[0] can be read, it decides the identity parameter. A non-empty string is
		// sent as auth. An empty string or null becomes "" through toStr, and the encoded IMEI is
		// sent as ckuid instead. With no params at all, neither is added.
		if (!StringUtils.isEmptyArray(params, 1) && !StringUtils.isEmpty(StringUtils.toStr(params[0], ""))) {
			sb.append("&auth").append("=").append(StringUtils.toStr(params[0], ""));
		} else if (!StringUtils.isEmptyArray(params, 1) && StringUtils.isEmpty(StringUtils.toStr(params[0], ""))) {
			sb.append("&ckuid").append("=").append(StringUtils.encoding(Utility.getIMEI(context)));
		}
		if (!StringUtils.isEmptyArray(params, 2)) {
			// The op code comes from params[1], and toInt falls back to -1, so a non-numeric or
			// unknown value adds no op. For example, {"", 2, null, null, "k1"} yields
			// &ckuid=<IMEI>&op=del&qidanKey=k1.
			switch (StringUtils.toInt(params[1], -1)) {
			case 1:
				sb.append("&op").append("=add");
				break;
			case 2:
				sb.append("&op").append("=del");
				// qidanKey is sent only with a delete, and only when a fifth element exists and is
				// a String.
				if (!StringUtils.isEmptyArray(params, 5) && params[4] instanceof String) {
					sb.append("&qidanKey=").append(params[4]);
				}
				break;
			case 3:
				sb.append("&op").append("=clear");
				break;
			case 4:
				sb.append("&op").append("=list");
				break;
			case 5:
				// A merge always sends ckuid, so when params[0] was empty, ckuid appears twice in
				// the URL.
				sb.append("&ckuid").append("=").append(StringUtils.encoding(Utility.getIMEI(context)));
				sb.append("&op").append("=merge");
				break;
			}
		}

		// tvId is nested inside the albumId check, so a tvId in params[3] is dropped unless
		// params[2] is also a String.
		if (!StringUtils.isEmptyArray(params, 3) && params[2] instanceof String) {
			sb.append("&albumId").append("=").append(params[2]);
			if (!StringUtils.isEmptyArray(params, 4) && params[3] instanceof String) {
				sb.append("&tvId").append("=").append(params[3]);
			}
		}

		String url = sb.toString();
		DebugLog.log("IfaceHandleQidan", "requestUrl = " + url);
		return url;
	}

	/**
	 * @see BaseIfaceDataTask#paras(Context, Object)
	 */
	@Override
	public Object paras(Context context, Object json) {
		// 解析返回的数据
		String result = (String) json;
		DebugLog.log("IfaceHandleQidan", "result = " + result);
		QidanInfor.BackData backData = null;

		QidanInfor.ListData listData = null;
		try {
			// A parse failure or a failed cast of json to String is caught below, and the method
			// then returns null.
			JSONObject root = new JSONObject(result);

			JSONObject rawResponse = readObj(root, "response");

			JSONObject header = readObj(rawResponse, "header");

			// A missing response or header, or a respcode other than 0, leaves both backData and
			// listData null, so the method returns null.
			if (rawResponse == null || header == null) {
				backData = null;
			} else if (readInt(header, "respcode") != 0) {
				backData = null;
			} else {
				// The operation objects are checked add, del, clear, merge, and the first one
				// present wins. It gets operator 1, 2, 3 or 5, which match the op codes used in
				// getUrl; op 4 (list) has no object here.
				if (rawResponse != null) {
					JSONObject addObj = readObj(rawResponse, "add");
					if (addObj != null) {
						backData = new QidanInfor.BackData();
						backData.operator = 1;
						backData.code = readString(addObj, "code", "");
						backData.data = readString(addObj, "data", "");
					} else {
						JSONObject delObj = readObj(rawResponse, "del");
						if (delObj != null) {
							backData = new QidanInfor.BackData();
							backData.operator = 2;
							backData.code = readString(delObj, "code", "");
							backData.data = readString(delObj, "data", "");
						} else {
							JSONObject clearObj = readObj(rawResponse, "clear");
							if (clearObj != null) {
								backData = new QidanInfor.BackData();
								backData.operator = 3;
								backData.code = readString(clearObj, "code", "");
								backData.data = readString(clearObj, "data", "");
							} else {
								JSONObject mergeObj = readObj(rawResponse, "merge");
								if (mergeObj != null) {
									backData = new QidanInfor.BackData();
									backData.operator = 5;
									backData.code = readString(mergeObj, "code", "");
									backData.data = readString(mergeObj, "data", "");
								}
							}
						}
					}
				}
				// Only an add result also carries the item list, copied from mList; any reminder
				// list parsed here is not passed on. The del, clear and merge results carry no
				// list.
				if (backData != null) {
					if (backData.operator == 1) {
						listData = parseListData(rawResponse);
						if (listData != null) {
							backData.list = listData.mList;
						}
					}
				} else {
					// A reply with no operation object, such as the one for op=list, is returned
					// as the parsed list itself.
					listData = parseListData(rawResponse);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// backData takes precedence over listData; when neither was built, the caller gets null.
		if (backData != null) {
			return backData;
		} else if (listData != null) {
			return listData;
		}
		return null;
	}

	/**
	 * 获取 JSONObject 的 data属性列表 并转存到 QidanInfor.ListData 对象中。
	 * 
	 * @param json
	 * @return
	 */
	private QidanInfor.ListData parseListData(JSONObject json) {
		// Returns null for a null object, so paras can pass rawResponse without checking it first.
		if (json == null) {
			return null;
		}

		// The items must sit at response.list.data; if either layer is missing, the result is null
		// rather than an empty list.
		JSONObject listObj = readObj(json, "list");
		if (listObj == null) {
			return null;
		}

		JSONArray array = readArr(listObj, "data");
		if (array == null) {
			return null;
		}

		List<QidanInfor> dataList = new ArrayList<QidanInfor>();
		List<QidanInfor> remindList = new ArrayList<QidanInfor>();
		QidanInfor.ListData listData = null;
		QidanInfor.QidanInforData qidanData = null;
		// optJSONObject yields null for non-object elements, and parseQidanInforData returns null
		// for those, so they are skipped. Every parsed entry goes into dataList, but only entries
		// with a reminder also go into remindList.
		for (int i = 0; i < array.length(); i++) {
			qidanData = parseQidanInforData(array.optJSONObject(i));
			if (qidanData != null) {
				if (qidanData.mQidanInfor != null) {
					dataList.add(qidanData.mQidanInfor);
				}

				if (qidanData.mQidanInforReminder != null) {
					remindList.add(qidanData.mQidanInforReminder);
				}
			}
		}

		// An empty data array, or one where every element failed, returns null rather than an
		// empty ListData.
		if (dataList.size() <= 0 && remindList.size() <= 0) {
			return listData;
		}

		listData = new QidanInfor.ListData();
		// A list left empty is not assigned. For example, three items with one reminder give an
		// mList of 3 and an mListReminder of 1.
		if (dataList.size() > 0) {
			listData.mList = dataList;
		}

		if (remindList.size() > 0) {
			listData.mListReminder = remindList;
		}

		return listData;
	}

	/**
	 * 获取JSON的reminder属性，并转存到QidanInfor对象中，并封装QidanInfor的属性reminder。
	 * 
	 * @param json
	 * @return
	 */
	private QidanInfor.QidanInforData parseQidanInforData(JSONObject json) {
		if (json == null) {
			return null;
		}

		try {

			QidanInfor.QidanInforData data = new QidanInfor.QidanInforData();

			QidanInfor qidan = new QidanInfor();
			QidanInfor remind = null;

			// A reminder object produces a second QidanInfor. Each copy gets its own Reminder,
			// built by a separate parseReminder call.
			JSONObject reminderObj = readObj(json, "reminder");
			if (reminderObj != null) {

				remind = new QidanInfor();
				qidan.reminder = parseReminder(reminderObj);
				remind.reminder = parseReminder(reminderObj);
			}

			// Each field is read once into qidan and copied into remind when one exists. Missing
			// numeric fields default to -1 and missing strings to "".
			qidan.albumId = readInt(json, "albumId", -1); // 专辑ID
			if (remind != null) {
				remind.albumId = qidan.albumId; // 专辑ID
			}

			qidan.tvId = readInt(json, "tvId", -1); // tvid
			if (remind != null) {
				remind.tvId = qidan.tvId; // tvid
			}

			qidan.channelId = readInt(json, "channelId", -1); // 频道id
			if (remind != null) {
				remind.channelId = qidan.channelId; // 频道id
			}

			qidan.videoPlayTime = readLong(json, "videoPlayTime", -1); // 视频上次播放进度
			if (remind != null) {
				remind.videoPlayTime = qidan.videoPlayTime;// 视频上次播放进度
			}

			qidan.videoOrder = readInt(json, "videoOrder", -1);// 第几集
			if (remind != null) {
				remind.videoOrder = qidan.videoOrder;
			}

			qidan.img = readString(json, "img", "");
			if (remind != null) {
				remind.img = qidan.img;
			}

			qidan.albumName = readString(json, "albumName", "");// 网络专辑名称
			if (remind != null) {
				remind.albumName = qidan.albumName;
			}

			// remind always gets status 2, whatever status the JSON holds; qidan keeps the value
			// from the JSON.
			qidan.status = readInt(json, "status", -1);// 视频状态
			if (remind != null) {
				remind.status = 2;
			}

			// purchase, purchase_type and subType use the readInt overload without a default, so
			// their value when the key is absent is whatever the base class returns.
			qidan._pc = readInt(json, "purchase");
			if (remind != null) {
				remind._pc = qidan._pc;
			}

			qidan.t_pc = readInt(json, "purchase_type");
			if (remind != null) {
				remind.t_pc = qidan.t_pc;
			}

			qidan.subType = readInt(json, "subType");
			if (remind != null) {
				remind.subType = qidan.subType;
			}

			qidan.subkey = readString(json, "subkey", "");
			if (remind != null) {
				remind.subkey = qidan.subkey;
			}

			qidan.videoName = readString(json, "videoName", "");
			if (remind != null) {
				remind.videoName = qidan.videoName;
			}

			data.mQidanInfor = qidan;
			data.mQidanInforReminder = remind;
			return data;

		} catch (Exception e) {
			// Any exception discards the whole entry, and parseListData then skips it.
			return null;

		}

	}

	/**
	 * 获取 Reminder 辅助JSONObject 并转存到 QidanInfor.Reminder。
	 * 
	 * @param json
	 * @return
	 */
	private QidanInfor.Reminder parseReminder(JSONObject json) {
		if (json == null) {
			return null;
		}

		// Reads ten fields with defaults of -1 or "". The channel here comes from the key "cid",
		// not "channelId".
		QidanInfor.Reminder reminder = new QidanInfor.Reminder();
		reminder.albumId = readInt(json, "albumId", -1);
		reminder.tvId = readInt(json, "tvId", -1);
		reminder.cid = readInt(json, "cid", -1);
		reminder.videoName = readString(json, "videoName", "");
		reminder.videoPlayTime = readLong(json, "videoPlayTime", -1);
		reminder.videoOrder = readInt(json, "videoOrder", -1);
		reminder.albumPic = readString(json, "albumPic", "");
		reminder.remind_words = readString(json, "remind_words", "");
		reminder.tvFocus = readString(json, "tvFocus", "");
		reminder.tvName = readString(json, "tvName", "");

		return reminder;
	}
}
