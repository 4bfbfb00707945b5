/*
 * Builds the album request URL from a positional argument array and turns the JSON reply into an
 * IfaceGetAlbumTask$Data. getUrl reads the ids from indexes 0 to 2, the block from index 4 and
 * click data from index 18. It then adds optional parameter groups, each gated by how long the
 * argument array is. paras parses the same reply string twice, once into an _A value and once into
 * a ViewObject, and returns null if either step throws. The request header comes from
 * StringSecurity.getSignedHeader, so getRequestHeader returns null until setRequestHeader has run.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import hessian.ViewObject;

import java.util.Hashtable;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringSecurity;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetAlbumTask extends BaseIfaceDataTask {

	/**
	 * Stays null until setRequestHeader assigns the signed header.
	 */
	private Hashtable headers = null;

	@Override
	protected int getMethod() {
		return 4205;
	}

	@Override
	protected String getUrl(Context context, Object... paramVarArgs) {

		// With fewer usable arguments than the three ids, no URL is built and the caller gets
		// null.
		if (StringUtils.isEmptyArray(paramVarArgs, 3)) {
			return null;
		}
		// A missing id becomes "0", so the check below can spot a request with no usable album
		// reference.
		String qyid = StringUtils.toStr(paramVarArgs[0], "0");
		String albumid = StringUtils.toStr(paramVarArgs[1], "0");
		String tvid = StringUtils.toStr(paramVarArgs[2], "0");

		// Click data is optional: when the array is too short to reach index 18, it is treated as
		// empty.
		String clickdata = StringUtils.toStr(
		        StringUtils.isEmptyArray(paramVarArgs, 19) ? ""
		                : paramVarArgs[18], "");

		// Gives up only when both qyid and albumid are "0" and there is no click data; tvid is not
		// consulted, so ids 0, 0, 789 with no click data still return null.
		if (qyid.equals(albumid) && qyid.equals("0")
		        && StringUtils.isEmpty(clickdata)) {
			return null;
		}

		// Without index 4, block is sent empty. Non-empty click data sends playurl instead of
		// many_id. For example, ids 0, 123 and 456 give many_id=0_123_456.
		final StringBuffer urlString = new StringBuffer(
		        URLConstants.getIFACE2_Album()).append("?key").append("=")
		        .append(QYVedioLib.param_mkey_phone).append("&version").append("=")
		        .append(QYVedioLib.getClientVersion(context)).append("&os")
		        .append("=").append(Utility.getOSVersionInfo())
		        .append("&ua").append("=")
		        .append(StringUtils.encoding(Utility.getMobileModel()))
		        .append("&network").append("=")
		        .append(NetWorkTypeUtils.getNetWorkType(context))
		        .append("&resolution").append("=")
		        .append(Utility.getResolution(null)).append("&udid")
		        .append("=").append(Utility.getCupUserId(QYVedioLib.s_globalContext))
		        .append("&openudid").append("=")
		        .append(QYVedioLib.getOpenUDID())
		        .append("&ppid")
		        .append("=")
		        .append(QYVedioLib.getUserInfo().getLoginResponse() == null ? ""
		                : QYVedioLib.getUserInfo().getLoginResponse().getUserId())
		        .append("&uniqid").append("=")
		        .append(Utility.getMacAddress(context)).append("&device_id")
		        .append("=").append(Utility.getDevice_id(QYVedioLib.s_globalContext))
		        .append("&cpu").append("=")
		        .append(Utility.getCpuClock()).append("&idfv")
		        .append("=").append(Utility.getIFDV(context))
		        .append("&platform").append("=")
		        .append(Utility.getPlatFormType()).append("&block")
		        .append("=").append(StringUtils.isEmptyArray(paramVarArgs, 5) ? "" : (String) paramVarArgs[4]).append("&w=1")
		        .append("&compat=1").append("&other=1").append("&v5=1")
		        .append("&ad_str=1").append("&api=1.1.2").append("&ts=")
		        .append(StringUtils.encoding(Utility.getTSTypeFormat()))
		        .append("&")
		        .append(
		                StringUtils.isEmpty(clickdata) ? ("many_id=" + qyid + "_"
		                        + albumid + "_" + tvid)
		                        : ("playurl=" + StringUtils
		                                .encoding(clickdata))).append("&user_res").append("=")
		        .append(SharedPreferencesFactory.getUserCurrentRateType());

		// The uid and cookie pair is sent only when index 6 is a non-empty String, but "&ad=2" is
		// appended whenever the array reaches index 6, even without a uid.
		if (!StringUtils.isEmptyArray(paramVarArgs, 7)) {

			if (paramVarArgs[6] != null && paramVarArgs[6] instanceof String
			        && !StringUtils.isEmptyStr((String) paramVarArgs[6])) {
				urlString.append("&uid=").append((String) paramVarArgs[6]);

				// 增加cookie参数
				urlString.append("&cookie=").append(
				        QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry);
			}

			urlString.append("&ad=2");
		}

		// 获取局部刷新串JS
		if (!StringUtils.isEmptyArray(paramVarArgs, 9)
		        && !StringUtils.isEmptyStr((String) paramVarArgs[8])) {
			urlString.append("&js=").append("1");
		}

		if (!StringUtils.isEmptyArray(paramVarArgs, 16)) {

			// Index 12 is read twice, here as an int for realvct and below as a long for xbm.
			int vct = StringUtils.toInt(paramVarArgs[13], 0);
			int realvct = StringUtils.toInt(paramVarArgs[12], 0);
			int isFlow = StringUtils.toInt(paramVarArgs[11], 0);
			// Any positive realvct forces playType 1. For example, vct 2 and realvct 0 give
			// playType 2, while realvct 5 gives 1.
			int playType = (realvct > 0 ? 1 : vct);
			// A flow value of 1 overrides playType and sends x=4. Otherwise x equals playType, so
			// vct 2, realvct 0 and isFlow 0 give x=2.
			int x = (isFlow == 1 ? 4 : playType);

			final int type = StringUtils.toInt(paramVarArgs[14], 0);
			// Only type 25 adds screen_status=3; every type value is still sent as y below.
			if (type == 25) {
				// 横屏
				urlString.append("&screen_status").append("=").append("3");
			}

			final int z = StringUtils.toInt(paramVarArgs[15], 0);

			// vs and vt are appended raw without encoding. xbm is index 12 divided by 1000 using
			// long division, so 5500 gives 5.
			urlString.append("&vs=").append(paramVarArgs[9]).append("&vt=")
			        .append(paramVarArgs[10]).append("&xbm=")
			        .append(StringUtils.toLong(paramVarArgs[12], 0L) / 1000);
			
			urlString.append("&x=").append(x).append("&y=").append(type)
					.append("&z=").append(z);

			// cts is the current time in whole seconds.
			urlString.append("&cts=")
			        .append(System.currentTimeMillis() / 1000);
		}

		if (!StringUtils.isEmptyArray(paramVarArgs, 17)) {

			// lts is index 16 as a long, and 0 when it cannot be converted.
			urlString.append("&lts=").append(
			        StringUtils.toLong(paramVarArgs[16], 0L));
		}

		if (!StringUtils.isEmptyArray(paramVarArgs, 18)) {
			// wts is the current formatted timestamp and wtsh is index 17, both URL-encoded.
			urlString
			        .append("&wts=")
			        .append(StringUtils.encoding(Utility.getTSTypeFormat()))
			        .append("&wtsh=")
			        .append(
			                (StringUtils.isEmptyArray(paramVarArgs, 18) == false) ? StringUtils
			                        .encoding((String) paramVarArgs[17])
			                        : "");
		}

		// The first-run time is stored in milliseconds, and 0 means it was never recorded.
		final long firstRunTime = SharedPreferencesFactory.get(
		        QYVedioLib.s_globalContext, "NEW_USER_TIME", 0L);

		// its is sent only once a first-run time exists, converted to seconds, so 1700000000000
		// becomes 1700000000.
		if (firstRunTime != 0) {
			urlString.append("&its=").append(firstRunTime / 1000);

			DebugLog.log("getalbum", "urlString = " + urlString);
		}

		// The trailing parameters are added to every URL regardless of which optional groups were
		// included.
		urlString.append("&v_m=").append(
		        StringUtils.encoding(QYVedioLib.adVersion));

		urlString.append("&qyid=").append(
		        StringUtils.encoding(Utility.getQiyiId()));

		DebugLog.log("getalbum", "视频播放地址 " + urlString);
		DebugLog.log("XBC", "getAlbum url:" + urlString);

		return urlString.toString();
	}

	@Override
	public Object paras(Context context, final Object paramObject) {
		final String jsonStr = (String) paramObject;
		IfaceGetAlbumTask$Data result = null;
		try {

			// The parsed object feeds only json2_A; JSonUtilCard.paras receives the raw string and
			// parses it on its own.
			JSONObject localJSONObject = new JSONObject(jsonStr);

			result = new IfaceGetAlbumTask$Data(this);

			result.tmp = JSonUtilCard.json2_A(localJSONObject);

			result.mViewObject = (ViewObject) JSonUtilCard.paras(context,
			        jsonStr);
		} catch (Exception localException) {
			localException.printStackTrace();
			return null;
		}
		return result;
	}

	@Override
	protected Hashtable getRequestHeader() {
		return headers;
	}

	@Override
	public void setRequestHeader(Hashtable header) {
		// The argument is not used. The header is always built from the global context, the phone
		// key and two fixed values.
		this.headers = StringSecurity.getSignedHeader(QYVedioLib.s_globalContext,
		        QYVedioLib.param_mkey_phone, 1001479717, "YOUR_SIGN_KEY");
	}

}
