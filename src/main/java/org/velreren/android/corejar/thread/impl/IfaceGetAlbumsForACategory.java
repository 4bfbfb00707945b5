/*
 * Builds a category listing URL from six positional arguments: category id, sort, page size, page
 * number, compat type and a premium flag. Device, network, version and login details are taken
 * from QYVedioLib and Utility. The URL is also stored in the inherited requestUrl field. paras
 * drops any text before the first brace of the reply and hands the rest to JSonUtilCard.paras.
 * Headers are kept exactly as passed to setRequestHeader.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetAlbumsForACategory extends BaseIfaceDataTask {

	private Hashtable headers = null;
	
	@Override
	public void setRequestHeader(Hashtable header) {
		this.headers = header;
	}

	@Override
	protected Hashtable getRequestHeader() {
		return headers;
	}
	
	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getUrl(Context context, Object... paramVarArgs) {

		// Too few arguments yields an empty string rather than null.
		if (StringUtils.isEmptyArray(paramVarArgs, 6)) {
			return "";
		}
		// categoryid=9&sort=1&pageSize=10&pageNumber=1&compat premium
		String categoryid = paramVarArgs[0].toString();
		String sort = paramVarArgs[1].toString();
		String pageSize = paramVarArgs[2].toString();
		String pageNumber = paramVarArgs[3].toString();
		int compatType = (Integer) paramVarArgs[4];
		boolean premium = (Boolean) paramVarArgs[5];
		final StringBuffer urlString = new StringBuffer(
				URLConstants.getIFACE2_CategoryDetail());
		urlString.append("?key").append("=").append(QYVedioLib.param_mkey_phone);
		urlString.append("&device_id").append("=")
		         .append(StringUtils.encoding(Utility.getIMEI(context)));
		urlString.append("&network").append("=")
				 .append(NetWorkTypeUtils.getNetWorkType(context));
		urlString.append("&ua").append("=")
				 .append(StringUtils.encoding(Utility.getMobileModel()));
		urlString.append("&os").append("=")
				 .append(Utility.getOSVersionInfo());
		urlString.append("&version").append("=")
		         .append(QYVedioLib.getClientVersion(context));
		urlString.append("&category_id").append("=").append(categoryid);
		// f_ps is always 10, independent of the pageSize sent as ps.
		urlString.append("&f_ps").append("=").append("10");
		urlString.append("&api=1.1.2");
		urlString.append("&s").append("=").append(sort);
		urlString.append("&ps").append("=").append(pageSize);
		urlString.append("&pn").append("=").append(pageNumber);
		urlString.append("&pcat").append("=").append("2");
		urlString.append("&hwd").append("=").append(QYVedioLib.isSupportHWDecodeUseNative ? 1 : 0);
		urlString.append("&v5").append("=").append("1");
		urlString.append("&compat").append("=").append(compatType);
		urlString.append("&platform").append("=").append("GPhone_sdk_xiaomi");
		
		// Premium listings add f=1; otherwise f is omitted entirely.
		if (premium) {
			urlString.append("&f").append("=").append("1");
		}
		
		// all=1 is added only when mPassCopyright is exactly 1.
		if (QYVedioLib.mPassCopyright == 1) {
		    urlString.append("&all").append("=").append("1");
		}
		
		// udid and openudid carry the same value from getOpenUDID.
		urlString.append("&udid").append("=").append(QYVedioLib.getOpenUDID());
		urlString.append("&openudid").append("=").append(QYVedioLib.getOpenUDID());
		urlString.append("&uniqid").append("=").append(Utility.getMacAddress(context));
		
		// Walks user info, then login response, then user id, checking each for null. A logged-out
		// user therefore sends an empty ppid instead of throwing.
		String ppid = null;
		UserInfo ui = QYVedioLib.getUserInfo();
		if (ui != null) {
			UserInfo.LoginResponse lr = ui.getLoginResponse();
			if (lr != null) {
				ppid = lr.getUserId();
			}
		}
		
		if (ppid == null)
			ppid = "";
		
		urlString.append("&ppid").append("=").append(ppid);
		
		requestUrl = urlString.toString();
		DebugLog.log(TAG, "getUrl" + requestUrl);
		
		return requestUrl;
	}

	@Override
	public Object paras(Context context,final Object paramObject) {

		// A null or non-String reply yields null without trying to parse it.
		if (!(paramObject instanceof String)) {
			return null;
		}

		String jsonStr = (String) paramObject;
		// Cuts off anything before the first "{", so "abc{...}" becomes "{...}". An index of 0 or
		// -1, meaning a leading brace or none at all, leaves the string unchanged.
		int firstIndex = jsonStr.indexOf("{");
		if (firstIndex > 0) {
			jsonStr = jsonStr.substring(firstIndex);
		}
		return JSonUtilCard.paras(context, jsonStr);
	}
}
