/*
 * Sends a push-message pingback by building a log URL, and the server's reply is never parsed. The
 * msgpush parameter packs the caller's value and device details into one tab-separated record.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfacePushMsgPingback extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4129;
	}

	@Override
	protected String getUrl(Context context, Object... values) {
		// values[0] and values[1] are read without a length check, so fewer than two values throws
		// ArrayIndexOutOfBoundsException.
		final StringBuffer urlBuilder = new StringBuffer(URLConstants.getIFACE_URI_VV());
		// udid and openudid both carry getOpenUDID. The msgpush record holds values[1], then an
		// empty field left by the doubled tab, then IMEI, platform name, OS version, model, key
		// and client version, with each tab passed through StringUtils.encoding.
		urlBuilder.append("log_module/msgpush?").append("type=").append(values[0]).append("&").
			append("udid").append("=").append(QYVedioLib.getOpenUDID()).append("&").
			append("openudid").append("=").append(QYVedioLib.getOpenUDID()).append("&").
			append("uniqid").append("=").append(Utility.getMacAddress(context)).append("&").
			append("msgpush").append("=").append(values[1]).append(StringUtils.encoding("\t")).append(StringUtils.encoding("\t")).
			append(StringUtils.encoding(Utility.getIMEI(context))).append(StringUtils.encoding("\t")).
			append(QYVedioLib.getInstance().getPlatformType() == Constants.PLATFORM_TYPE.GPHONE ? "GPhone_sdk_xiaomi":"GPad").
			append(StringUtils.encoding("\t")).append(Utility.getOSVersionInfo()).
			append(StringUtils.encoding("\t")).append(StringUtils.encoding(Utility.getMobileModel())).append(StringUtils.encoding("\t")).
			append(QYVedioLib.param_mkey_phone).append(StringUtils.encoding("\t")).append(QYVedioLib.getClientVersion(context));
		DebugLog.log("push_msg_log", "IfacePushMsgPingback", "requestUrl = " + urlBuilder.toString());
		return urlBuilder.toString();
	}

	@Override
	public Object paras(Context context, Object data) {
		// Returns null for every reply, so callers get no result from this task.
		return null;
	}
}
