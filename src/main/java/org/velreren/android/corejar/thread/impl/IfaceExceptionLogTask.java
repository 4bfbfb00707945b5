/*
 * Builds a GET URL on the elog.jsp endpoint that reports an exception text together with device,
 * client and network details. paras returns null, so no reply data reaches callers.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 日志接口
 */
public class IfaceExceptionLogTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4119;
	}
	/**
	 * The reply is discarded; this returns null for every result.
	 */
	@Override
	public Object paras(Context mContext, Object result) {
		return null;
	}
	/**
	 * Returns null when isEmptyArray(parameters, 3) holds. parameters[0] is cast to String and
	 * URL-encoded as the exception text. parameters[1] and [2] are appended as given for tvId and
	 * albumId. A fourth entry, when present, is cast to String and sent as ip; otherwise ip is
	 * empty.
	 */
	@Override
	protected String getUrl(Context mContext, Object... parameters) {
		if(StringUtils.isEmptyArray(parameters, 3))
			return null;
		
		StringBuffer strbuf = new StringBuffer().append(URLConstants.getIFACE_URI()).append("elog.jsp").append("?")
		.append("key=").append(QYVedioLib.param_mkey_phone)
		.append("&did").append("=")//设备id
		.append("&version").append("=").append(QYVedioLib.getClientVersion(mContext))//客户端版本
		.append("&ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()))//手机设备型号
		.append("&os").append("=").append(Utility.getOSVersionInfo())//Android版本
		.append("&network").append("=").append(NetWorkTypeUtils.getNetWorkType(mContext))//网络
		.append("&exception").append("=").append(StringUtils.encoding((String)parameters[0]))//异常内容
		.append("&tvId").append("=").append(parameters[1])//  tvid
		.append("&albumId").append("=").append(parameters[2])// albumid
		.append("&device_id").append("=").append(StringUtils.encoding(Utility.getIMEI(mContext)))//用户IMEI
		.append("&ip").append("=").append(parameters.length > 3 ? (String)parameters[3] : "")//用户IP
		.append("&udid").append("=").append(QYVedioLib.getOpenUDID())
		.append("&openudid").append("=").append(QYVedioLib.getOpenUDID())
        .append("&uniqid").append("=").append(Utility.getMacAddress(mContext));
		
		String requestURL = strbuf.toString();
		DebugLog.log(TAG, "url = " + requestURL);
		return requestURL;
	}

}
