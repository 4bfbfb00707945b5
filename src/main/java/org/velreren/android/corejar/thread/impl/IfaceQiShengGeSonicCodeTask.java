/*
 * Sends a sonic code, with the device model and IMEI, to a fixed analysis endpoint and flattens
 * the JSON reply into a "~"-joined string. getUrl takes the code from values[0], and paras checks
 * that code equals "A00000" before collecting the fields found under data. A null reply, any other
 * code or a missing data object gives null.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceQiShengGeSonicCodeTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getUrl(Context context, Object... values) {
		final StringBuffer urlBuilder = new StringBuffer("http://qs.videoservice.example/qisheng/ultrasonic/analyzeSonicCode.do?device_type=mobile");
		// device_type=mobile(固定)
		// device_name 设备型号
		// uuid IMEI号
		urlBuilder.append("&device_name=").append(StringUtils.encoding(Utility.getMobileModel())).append("&uuid=")
				.append(StringUtils.encoding(Utility.getIMEI(context))).append("&sonic_code=")
				.append(values[0]);
				DebugLog.log("sonic_log", " IfaceQiShengGeSonicCodeTask requestUrl=" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	@Override
	public Object paras(Context context, Object data) {
		DebugLog.log("sonic_log", " parse, IfaceQiShengGeSonicCodeTask ");
		// Only a missing reply returns null here; an empty string goes on to the JSON parser,
		// fails there and gives an empty result.
		if (null == data) {
			DebugLog.log("sonic_log", " parse, obj == null");
			return null;
		}
		else{
			DebugLog.log("sonic_log", " parse, obj ==  " + data);
		}

		final String json = (String) data;
		JSONObject jsonObj = null;
		JSONObject obj_data = null;
		StringBuilder sb = new StringBuilder();
		try {
			jsonObj = new JSONObject(json);
			// Without a code key no branch runs, and an empty string is returned rather than null.
			if (jsonObj.has("code")) {
				String code = readString(jsonObj, "code");
				DebugLog.log("sonic_log", "parse, code = " + code);
				if ("A00000".equals(code)) {
					obj_data = readObj(jsonObj, "data");
					if (obj_data == null) {
						return null;
					}
					// Fields are joined in a fixed order,
					// device_name~videoName~tvid~albumId~videoPlayTime, each only if present; for
					// example device_name "TV", videoName "Show" and tvid 12 give "TV~Show~12".
					// Without device_name the string starts straight at videoName.
					if (obj_data.has("device_name")) {
						String device_name = readString(obj_data, "device_name");
						sb.append(device_name).append("~");
					}
					if (obj_data.has("videoName")) {
						String videoName = readString(obj_data, "videoName");
						sb.append(videoName);
					}
					if (obj_data.has("tvid")) {
						int tvid = readInt(obj_data, "tvid");
						sb.append("~").append(tvid);
					}
					if (obj_data.has("albumId")) {
						int albumId = readInt(obj_data, "albumId");
						sb.append("~").append(albumId);
					}
					if (obj_data.has("videoPlayTime")) {
						String videoPlayTime = readString(obj_data, "videoPlayTime");
						sb.append("~").append(videoPlayTime);
					}
				} else {
					return null;
				}
			}
		} catch (JSONException e) {
			// A parse failure is only logged, and whatever had been appended so far, possibly
			// nothing, is still returned below.
			e.printStackTrace();
		}
		return sb.toString();
	}
}
