/*
 * Builds the query URL for an album search and parses the JSON reply into an _A through
 * JSonUtilCard.json2_A. The first param is the search term; the rest of the query comes from
 * device, client and login values, the stored rate type, an optional new-user time and the ad
 * version. Headers passed to setRequestHeader are kept in a field and returned by
 * getRequestHeader.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import hessian._A;

import java.util.Hashtable;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 
 * 搜索专辑接口
 *
 */
public class IfaceGetSearchAlbumTask extends BaseIfaceDataTask {
	/**
	 * Stays null until setRequestHeader is called.
	 */
	private Hashtable requestHeaders = null;
	@Override
	public void setRequestHeader(Hashtable header) {
		this.requestHeaders = header;
	}
	@Override
	protected Hashtable getRequestHeader() {
		return requestHeaders;
	}
	@Override
	protected int getMethod() {
		return 0;
	}	
	@Override
	protected String getUrl(Context context, Object... params) {
		// With no usable search term this returns null, not an empty string.
		if(StringUtils.isEmptyArray(params, 1)) {
			return null;
		}
		
		StringBuffer getAlbumUrlStringBuffer = new StringBuffer(URLConstants.getIFACE2_Album());
		getAlbumUrlStringBuffer.append("?").append("key").append("=").append(QYVedioLib.param_mkey_phone);
		getAlbumUrlStringBuffer.append("&").append("version").append("=").append(QYVedioLib.getClientVersion(context));
		getAlbumUrlStringBuffer.append("&").append("os").append("=").append(Utility.getOSVersionInfo());
		getAlbumUrlStringBuffer.append("&").append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()));
		getAlbumUrlStringBuffer.append("&").append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(context));
		getAlbumUrlStringBuffer.append("&").append("resolution").append("=").append(Utility.getResolution(null));
		getAlbumUrlStringBuffer.append("&").append("openudid").append("=").append(QYVedioLib.getOpenUDID());
		// ppid is empty when there is no login response; otherwise it is the logged-in user id.
		getAlbumUrlStringBuffer.append("&").append("ppid").append("=")
			.append(
					QYVedioLib.getUserInfo().getLoginResponse() == null?
					"":QYVedioLib.getUserInfo().getLoginResponse().getUserId());
		getAlbumUrlStringBuffer.append("&").append("uniqid").append("=").append(Utility.getMacAddress(context));
		getAlbumUrlStringBuffer.append("&").append("cpu").append("=").append(Utility.getCpuClock());
		getAlbumUrlStringBuffer.append("&").append("idfv").append("=").append(Utility.getIFDV(context));
		getAlbumUrlStringBuffer.append("&").append("platform").append("=").append(Utility.getPlatFormType());
		// The search term is appended without passing through StringUtils.encoding.
		getAlbumUrlStringBuffer.append("&").append("search").append("=").append(params[0]);
		getAlbumUrlStringBuffer.append("&compat=1");
		getAlbumUrlStringBuffer.append("&other=1");
		getAlbumUrlStringBuffer.append("&api=1.1.2");
		getAlbumUrlStringBuffer.append("&").append("user_res").append("=").append(SharedPreferencesFactory.getUserCurrentRateType());
		//新用户标识
		long userJoinTime=SharedPreferencesFactory.get(QYVedioLib.s_globalContext, "NEW_USER_TIME", (long)0);
		if (userJoinTime != 0) {
			// The stored value is divided by 1000 before sending. For example, 12345000 becomes
			// its=12345.
			getAlbumUrlStringBuffer.append("&its="+(userJoinTime/1000));
			DebugLog.log("getalbum", "urlString = "+getAlbumUrlStringBuffer);
		}
		// The ad version is encoded before it is appended.
		getAlbumUrlStringBuffer.append("&v_m=" + StringUtils.encoding(QYVedioLib.adVersion));
		return getAlbumUrlStringBuffer.toString();
	}
	
	@Override
	public Object paras(Context context, Object o) {
		String result = (String) o;
		JSONObject jobj;
		_A ai = null;
		// Any exception while building the JSONObject or converting it ends parsing with null.
		try {
			jobj = new JSONObject(result);
			ai = new _A();
			ai = JSonUtilCard.json2_A(jobj);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return ai;
	}

}
