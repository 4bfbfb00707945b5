/*
 * Builds a top-albums URL for one category from two arguments, the category id and a date type. It
 * uses the same category-detail endpoint and device parameters as the other listing tasks.
 * topAlbums=1 selects the ranking, and the page size is fixed at 51. paras trims any text before
 * the first brace and parses the rest with JSonUtilCard.paras. Headers are kept as passed to
 * setRequestHeader.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetAlbumsForTop extends BaseIfaceDataTask {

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
		return 4207;
	}

	@Override
	protected String getUrl(Context context, Object... paramVarArgs) {

		// With fewer than two arguments the result is an empty string, not null.
		if (StringUtils.isEmptyArray(paramVarArgs, 2)) {
			return "";
		}
		
		// Both arguments must be non-null, because toString is called on them directly.
		String categoryid = paramVarArgs[0].toString();
		String datetype = paramVarArgs[1].toString();
		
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
		urlString.append("&f_ps").append("=").append("10");
		urlString.append("&topAlbums").append("=").append("1");
		// date_type is sent exactly as given, with no encoding or range check.
		urlString.append("&date_type").append("=").append(datetype);
		urlString.append("&pcat").append("=2");
		urlString.append("&hwd").append("=").append(QYVedioLib.isSupportHWDecodeUseNative ? 1 : 0);
		urlString.append("&v5").append("=1");
		urlString.append("&platform").append("=").append("GPhone_sdk_xiaomi");
		
		// all=1 is added only when mPassCopyright equals 1.
		if (QYVedioLib.mPassCopyright == 1) {
		    urlString.append("&all").append("=").append("1");
		} 
		
		urlString.append("&udid").append("=")
		         .append(QYVedioLib.getOpenUDID());
		//增加openudid与设备硬件绑定的唯一标识
		urlString.append("&openudid").append("=").append(QYVedioLib.getOpenUDID());
		urlString.append("&uniqid").append("=").append(Utility.getMacAddress(context));
		
		// ps is fixed at 51 here, separate from the f_ps of 10 above.
		urlString.append("&ps").append("=").append("51");
		urlString.append("&compat").append("=").append("1");
		urlString.append("&api=1.1.2");
		
		DebugLog.log(TAG, "getUrl" + urlString.toString());

		return urlString.toString();
	}

	@Override
	public Object paras(Context context,final Object paramObject) {

		// A reply that is not a String gives null.
		if (!(paramObject instanceof String)) {
			return null;
		}

		String jsonStr = (String) paramObject;
		// Drops leading non-JSON text, so "ab{...}" parses from "{...}".
		int firstIndex = jsonStr.indexOf("{");
		if (firstIndex > 0) {
			jsonStr = jsonStr.substring(firstIndex);
		}

		return JSonUtilCard.paras(context, jsonStr);
	}
}
