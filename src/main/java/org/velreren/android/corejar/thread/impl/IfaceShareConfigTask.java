/*
 * Requests the share configuration from the iface shareconfig endpoint and parses it into a
 * ShareConfig holding the sina app settings and a default message. getUrl sends the logged-in
 * user's cookie_qencry as auth, or an empty auth when there is no login response. paras also
 * changes shared state. When the bind block's code equals "A00000" and its data holds an entry
 * keyed by the current user id, it replaces QYVedioLib.getUserInfo().mBindMap with a new map of
 * SNSBindInfo built from that entry.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.SNSBindInfo;
import org.velreren.android.corejar.model.SNSType.SNSBIND_TYPE;
import org.velreren.android.corejar.model.ShareConfig;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceShareConfigTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4130;
	}

	@Override
	protected String getUrl(Context ctx, Object... args) {
		// No arguments are read and there is no guard, so this always returns a URL, with
		// share_type=1 and isnew=1 fixed.
		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
		sb.append("shareconfig?");
		sb.append("key").append("=").append(QYVedioLib.param_mkey_phone).append("&");
		sb.append("did").append("=").append(getDID()).append("&");
		sb.append("version").append("=")
				.append(QYVedioLib.getClientVersion(ctx)).append("&");
		// If a login response exists but its cookie_qencry is null, StringBuffer.append writes the
		// text "null" as the auth value.
		sb.append("auth=")
		.append(QYVedioLib.getUserInfo().getLoginResponse() == null ? "" : QYVedioLib.getUserInfo()
				.getLoginResponse().cookie_qencry).append("&").append("type=json").append("&share_type=1&isnew=1&");
		sb.append("udid").append("=").append(QYVedioLib.getOpenUDID()).append("&");
		sb.append("openudid").append("=").append(QYVedioLib.getOpenUDID()).append("&");
		sb.append("uniqid").append("=").append(Utility.getMacAddress(ctx));
		String requestUrl = sb.toString();
		// the auth cookie is masked so it never reaches the log
		DebugLog.log("IfaceShareConfigTask", "IfaceShareConfigTask", "requestUrl = " + requestUrl.replaceAll("auth=[^&]*", "auth=***"));
		return requestUrl;
	}

	@Override
	protected boolean ifLoadMarkor() {
		return true;
	}

	@Override
	public Object paras(Context ctx, Object obj) {
		// An Integer in place of the body string yields null. The cast below sits outside the try,
		// so any other non-String type would throw ClassCastException.
		if (obj == null || obj instanceof Integer) {
			return null;
		}
		String temp = (String) obj;
		// the response carries keys and tokens, so only its size is logged
		DebugLog.log("IfaceShareConfigTask", "IfaceShareConfigTask", "result length = " + temp.length());
		JSONObject headJsonObj = null;
		JSONObject bodyJsonObj = null;
		JSONObject sinaJsonObj = null;
		JSONObject weiboJsonObj = null;
		JSONObject bindJsonObj = null;

		try {
			JSONObject jObj = readObj(new JSONObject(temp), "response");
			headJsonObj = readObj(jObj, "header");
			ShareConfig mInfo = new ShareConfig();
			// respcode and reason are only stored, and parsing continues whatever their value, so
			// a non-success header can still yield a ShareConfig.
			mInfo.respcode = readInt(headJsonObj, "respcode");
			mInfo.reason = readString(headJsonObj, "reason");
			bodyJsonObj = readObj(jObj, "result");
			if (bodyJsonObj == null) {
				return null;
			}
			sinaJsonObj = readObj(bodyJsonObj, "sina");
			bindJsonObj = readObj(bodyJsonObj, "bind");
			// A missing sina object returns null even when bind data is present. This check runs
			// before the bind block, so mBindMap is left untouched in that case.
			if (sinaJsonObj == null) {
				return null;
			}

			if (bindJsonObj != null) {
				String code = readString(bindJsonObj, "code");
				JSONObject userBindJsonObj = null;
				if (code.equals("A00000")) {
					JSONObject dataJsonObj = readObj(bindJsonObj, "data");
					if (dataJsonObj != null && !dataJsonObj.equals("")) {
						if (QYVedioLib.getUserInfo().getLoginResponse() != null
								&& QYVedioLib.getUserInfo().getLoginResponse().getUserId() != null) {
							// With no logged-in user, or no entry for the user's id in data, the
							// existing mBindMap is kept unchanged.
							if (dataJsonObj.has(QYVedioLib.getUserInfo().getLoginResponse().getUserId())) {
								userBindJsonObj = readObj(dataJsonObj, QYVedioLib.getUserInfo().getLoginResponse().getUserId());
								// The map is replaced before any entry is filled, so an account
								// block missing from this response is dropped from mBindMap rather
								// than carried over from an earlier call.
								QYVedioLib.getUserInfo().mBindMap = new HashMap<String, SNSBindInfo>();
								weiboJsonObj = readObj(userBindJsonObj, "weibo");
								JSONObject qweiboJsonObj;
								JSONObject qzoneJsonObj;
								JSONObject renrenJsonObj;
								if (weiboJsonObj != null) {
									SNSBindInfo info = new SNSBindInfo();
									info.setAtoken(readString(weiboJsonObj, "atoken"));
									info.setSnstype(SNSBIND_TYPE.SINA.ordinal());
									info.setExpire(readString(weiboJsonObj, "expire"));
									info.setOuid(readString(weiboJsonObj, "ouid"));
									// Each entry is keyed by its SNSBIND_TYPE ordinal rendered as
									// a string, so each of the four types can hold at most one
									// entry.
									QYVedioLib.getUserInfo().mBindMap.put(StringUtils.toStr(info.getSnstype(), ""), info);
								}
								qweiboJsonObj = readObj(userBindJsonObj, "qweibo");
								if (qweiboJsonObj != null) {
									SNSBindInfo info = new SNSBindInfo();
									info.setAtoken(readString(qweiboJsonObj, "atoken"));
									info.setSnstype(SNSBIND_TYPE.QWEIBO.ordinal());
									info.setExpire(readString(qweiboJsonObj, "expire"));
									info.setOuid(readString(qweiboJsonObj, "ouid"));
									QYVedioLib.getUserInfo().mBindMap.put(StringUtils.toStr(info.getSnstype(), ""), info);
								}
								qzoneJsonObj = readObj(userBindJsonObj, "qzone");
								if (qzoneJsonObj != null) {
									SNSBindInfo info = new SNSBindInfo();
									info.setAtoken(readString(qzoneJsonObj, "atoken"));
									info.setSnstype(SNSBIND_TYPE.QZONE.ordinal());
									info.setExpire(readString(qzoneJsonObj, "expire"));
									info.setOuid(readString(qzoneJsonObj, "ouid"));
									QYVedioLib.getUserInfo().mBindMap.put(StringUtils.toStr(info.getSnstype(), ""), info);
								}
								renrenJsonObj = readObj(userBindJsonObj, "renren");
								if (renrenJsonObj != null) {
									SNSBindInfo info = new SNSBindInfo();
									info.setAtoken(readString(renrenJsonObj, "atoken"));
									info.setSnstype(SNSBIND_TYPE.RENREN.ordinal());
									info.setExpire(readString(renrenJsonObj, "expire"));
									info.setOuid(readString(renrenJsonObj, "ouid"));
									QYVedioLib.getUserInfo().mBindMap.put(StringUtils.toStr(info.getSnstype(), ""), info);
								}

							}
						}
					}
				}
			}

			// The app settings come from the sina object, while defmsg is read from the result
			// body itself.
			mInfo.app_key = readString(sinaJsonObj, "app_key");
			mInfo.sercret = readString(sinaJsonObj, "sercret");
			mInfo.callback_url = readString(sinaJsonObj, "callback_url");
			mInfo.uid = readString(sinaJsonObj, "uid");
			mInfo.nickname = readString(sinaJsonObj, "nickname");
			mInfo.defmsg = readString(bodyJsonObj, "defmsg");
			return mInfo;
		} catch (Exception e) {
			// Any exception falls through to the null return below. If it strikes after mBindMap
			// was replaced, the map keeps only the entries added so far.
			e.printStackTrace();
		}
		return null;

	}

}
