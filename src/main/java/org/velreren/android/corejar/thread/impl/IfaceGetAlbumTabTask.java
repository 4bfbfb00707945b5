/*
 * Builds a GET URL for album detail tabs and parses the reply with JSonUtilCard.paras. The URL
 * carries device, client, network and login details, plus six album values when the caller
 * supplies them. setRequestHeader stores headers from StringSecurity.getSignedHeader, and
 * getRequestHeader returns that table, so it is null until setRequestHeader has run.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringSecurity;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 获取视频详情的tab
 */
public class IfaceGetAlbumTabTask extends BaseIfaceDataTask {
	/**
	 * Written only by setRequestHeader.
	 */
	private Hashtable requestHeaders;

	@Override
	protected int getMethod() {
		return 4206;
	}
	@Override
	protected String getUrl(Context mContext,
			Object... parameters) {
		
		StringBuffer URLSBuffer = new StringBuffer();
		
		String UrAddress = URLConstants.getIFACE2_CategoryDetail();
		// ppid is empty when there is no login response and is the user id otherwise. device_id
		// reads QYVedioLib.s_globalContext, not the passed context.
		URLSBuffer.append(UrAddress)
		.append("?")
		.append("key").append("=").append(QYVedioLib.param_mkey_phone).append("&")
		.append("version").append("=").append(QYVedioLib.getClientVersion(mContext)).append("&")
		.append("os").append("=").append(Utility.getOSVersionInfo()).append("&")
		.append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel())).append("&")
		.append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(mContext)).append("&")
		.append("resolution").append("=").append(Utility.getResolution(null))
		.append("&openudid").append("=").append(QYVedioLib.getOpenUDID())
        .append("&ppid").append("=").append(QYVedioLib.getUserInfo().getLoginResponse() == null ? "":QYVedioLib.getUserInfo().getLoginResponse().getUserId())
        .append("&uniqid").append("=").append(Utility.getMacAddress(mContext))
        .append("&device_id").append("=").append(Utility.getDevice_id(QYVedioLib.s_globalContext))
        .append("&cpu").append("=").append(Utility.getCpuClock())
        .append("&idfv").append("=").append(Utility.getIFDV(mContext))
		.append("&platform").append("=").append(Utility.getPlatFormType())
		.append("&compat=1")
		.append("&api=1.1.2")
		.append("&v5=1");
		
		// The album values are added only as a group; when isEmptyArray(parameters, 6) holds, none
		// are sent. In order, positions 0 to 5 become album_id, tv_id, albumhome, upderid,
		// category_id and qt_id.
		if (!StringUtils.isEmptyArray(parameters, 6)) {
			URLSBuffer
			.append("&album_id").append("=").append(parameters[0]).append("&")
			.append("tv_id").append("=").append(parameters[1]).append("&")
			.append("albumhome").append("=").append(parameters[2]).append("&")
			.append("upderid").append("=").append(parameters[3]).append("&")
			.append("category_id").append("=").append(parameters[4]).append("&")
			.append("qt_id").append("=").append(parameters[5]);
		}
		DebugLog.log("albumtab",  URLSBuffer.toString());
		return  URLSBuffer.toString();
	}

	/**
	 * Only a non-empty String reply is parsed; null or any other type yields null.
	 */
	@Override
	public Object paras(Context mContext, Object result) {
		if(!(result instanceof String)){
			return null;
		}
		
		if (StringUtils.isEmpty((String) result)) {
			return null;
		}
	
		return JSonUtilCard.paras(mContext, result);
	}
	
	@Override
	protected Hashtable getRequestHeader() {
		return requestHeaders;
	}
	
	/**
	 * The table is rebuilt on every call from the global context and phone key, replacing any
	 * earlier one.
	 */
	@Override
	public void setRequestHeader(Hashtable requestHeaders) {
		// the passed headers are ignored; a signed header set is built instead
		this.requestHeaders = StringSecurity.getSignedHeader(QYVedioLib.s_globalContext, QYVedioLib.param_mkey_phone, 1001479717, "YOUR_SIGN_SECRET");
	}
}
