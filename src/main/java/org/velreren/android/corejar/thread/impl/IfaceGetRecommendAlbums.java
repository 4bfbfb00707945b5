/*
 * Builds the query URL for a recommendation endpoint and hands the reply to JSonUtilCard.paras.
 * The caller passes area, size and category id as the first three params and an optional album id
 * as the fourth; device, client, network and login values are filled in here. Headers passed to
 * setRequestHeader are kept in a field and returned by getRequestHeader.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetRecommendAlbums extends BaseIfaceDataTask{
	/**
	 * Stays null until setRequestHeader is called.
	 */
	private Hashtable requestHeaders = null;
	
	@Override
	public void setRequestHeader(Hashtable header){
		this.requestHeaders =header;
	}
	
	@Override
	protected Hashtable getRequestHeader(){
		return requestHeaders;
	}
	
	@Override
	protected int getMethod() {
		return 0;
	}
	@Override
	protected String getUrl(Context context, Object... params) {
		// When isEmptyArray rejects params for three entries, an empty string is returned instead
		// of a URL.
		if(StringUtils.isEmptyArray(params, 3)){
			return "";
		}
		// The params must come in order: area, then size, then category id, each turned to text
		// with toString.
		String area=params[0].toString();
		String size=params[1].toString();
		String category_id=params[2].toString();
		
		StringBuffer url=new StringBuffer(URLConstants.getIFACE2_Recommend());
		url.append("?").append("key").append("=").append(QYVedioLib.param_mkey_phone);
		// Only device_id and ua go through StringUtils.encoding; the other values are appended as
		// they are.
		url.append("&").append("device_id").append("=").append(StringUtils.encoding(Utility.getIMEI(context)));
		url.append("&").append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(context));
		url.append("&").append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()));
		url.append("&").append("os").append("=").append(Utility.getOSVersionInfo());
		url.append("&").append("version").append("=").append(QYVedioLib.getClientVersion(context));
		url.append("&").append("category_id").append("=").append(category_id);
		url.append("&").append("f_ps").append("=").append("10");
		url.append("&").append("size").append("=").append(size);
		url.append("&").append("pcat").append("=").append("2");
		url.append("&").append("hwd").append("=").append(QYVedioLib.isSupportHWDecodeUseNative?1:0);
		url.append("&").append("v5").append("=").append("1");
		url.append("&").append("compat").append("=").append("1");
		url.append("&").append("platform").append("=").append("GPhone_sdk_xiaomi");
		url.append("&").append("area").append("=").append(area);
		url.append("&").append("udid").append("=").append(QYVedioLib.getOpenUDID());
		url.append("&").append("api").append("=1.1.2");
		url.append("&").append("openudid").append("=").append(QYVedioLib.getOpenUDID());
		url.append("&").append("uniqid").append("=").append(Utility.getMacAddress(context));
		// album_id is the fourth param, or empty when isEmptyArray(params, 4) holds.
		url.append("&").append("album_id").append("=").append(StringUtils.isEmptyArray(params, 4)?"":params[3]);
		UserInfo userinfo=QYVedioLib.getUserInfo();
		String ppid=null;
		// ppid ends up as "" when the user info, its login response or the returned user id is
		// null, so the parameter is always present.
		if (userinfo != null) {
			UserInfo.LoginResponse loginResponse=userinfo.getLoginResponse();
			if (loginResponse != null) {
				ppid=loginResponse.getUserId();
			}
		}
		if (ppid==null) {
			ppid="";
		}
		url.append("&").append("ppid").append("=").append(ppid);
		DebugLog.log(TAG,"getUrl："+url.toString());
		return url.toString();
	}
	
	@Override
	public Object paras(Context context, Object o) {
		// Any non-String reply, null included, gives null.
		if (!(o instanceof String)) {
			return null;
		}
		String cardJsonString=(String)o;
		// Drops any text before the first '{'. For example, "cb({...}" becomes "{...}". A position
		// of 0, or -1 when there is no brace, leaves the string unchanged.
		int position=cardJsonString.indexOf("{");
		if (position>0) {
			cardJsonString=cardJsonString.substring(position);
		}
		return org.velreren.android.corejar.utils.JSonUtilCard.paras(context, cardJsonString);
	}

}
