/*
 * Builds the download-info request URL from caller arguments and device details, and lets the
 * caller supply request headers. paras does not parse the reply and always returns null. getUrl
 * reads arrayOfObject[0] to [3] without a check, so callers must pass at least four values. key,
 * ppid and cookie at indices 4 to 6 go through StringUtils.isEmptyArray and become empty strings
 * when it reports them absent.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetDownloadInfo extends BaseIfaceDataTask {

	@Override
	protected String getUrl(Context context, Object... arrayOfObject) {
		StringBuilder sb = new StringBuilder();
		// many_id joins the second and third arguments with an underscore, so "12" and "34" give
		// 12_34.
		sb.append(URLConstants.getDownloadInfoUrl()).append("?")
		.append("key").append("=")
		.append(StringUtils.isEmptyArray(arrayOfObject, 5) ? "" : arrayOfObject[4])
		.append("&version").append("=").append(QYVedioLib.getClientVersion(context))
		.append("&network").append("=").append(NetWorkTypeUtils.getNetWorkType(context))
		.append("&platform").append("=").append("GPhone")
		.append("&js").append("=").append(arrayOfObject[3])
		.append("&a").append("=").append(1)
		.append("&x").append("=").append(arrayOfObject[0])
		.append("&y").append("=").append(0)
		.append("&z").append("=").append(0)
		.append("&device_id").append("=").append(Utility.getDevice_id(context))
		.append("&uniqid").append("=").append(Utility.getMacAddress(context))
		.append("&openudid").append("=").append(QYVedioLib.getOpenUDID())
		.append("&idfv").append("=").append(Utility.getIFDV(context))
		.append("&ppid").append("=").append(StringUtils.isEmptyArray(arrayOfObject, 6) ? "" : arrayOfObject[5])
		.append("&os").append("=").append(Utility.getOSVersionInfo())
		.append("&ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()))
		.append("&cookie").append("=").append(StringUtils.isEmptyArray(arrayOfObject, 7) ? "" : arrayOfObject[6])
		.append("&many_id").append("=").append(arrayOfObject[1]+"_"+arrayOfObject[2])
		.append("&resolution").append("=").append(Utility.getResolution(null))
		;
		// The regex swaps the text after cookie= up to the next & for ***, so
		// &cookie=abc&many_id=12_34 is logged as &cookie=***&many_id=12_34.
		String requestUrl = sb.toString();
		// keep the session cookie out of the log
		DebugLog.log(TAG, requestUrl.replaceAll("([?&]cookie=)[^&]*", "$1***"));
		return requestUrl;
	}

	@Override
	public Object paras(Context context, Object result) {
		return null;
	}
	
	@Override
	protected int getMethod() {
		return 4196;
	}
	
	/**
	 * Held per instance: it is null until setRequestHeader is called, and getRequestHeader returns
	 * whatever was last set.
	 */
	private Hashtable requestHeader = null;
	
	@Override
	public void setRequestHeader(Hashtable header) {
		requestHeader = header;
	}
	
	@Override
	protected Hashtable getRequestHeader() {
		return requestHeader;
	}

}
