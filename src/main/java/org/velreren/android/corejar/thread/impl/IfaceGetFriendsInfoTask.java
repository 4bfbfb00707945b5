/*
 * Builds a GET request for a user's friends list from a UserFriendshipRequestBean and hands the
 * reply to JSonUtilCard.paras for parsing. getUrl starts with fixed device and client parameters
 * and then adds the bean's fields. isGet returns true.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.UserFriendshipRequestBean;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetFriendsInfoTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4202;
	}

	@Override
	protected boolean isGet() {
		return true;
	}

	@Override
	protected String getUrl(Context context, Object... params) {

		StringBuffer requestUrl = new StringBuffer(URLConstants.getIFACE_URI())
				.append("get2Friends?").append("&key").append("=")
				.append(QYVedioLib.param_mkey_phone).append("&").append("version").append("=")
				.append(QYVedioLib.getClientVersion(context)).append("&")
				.append("id").append("=").append(StringUtils.encoding(Utility.getIMEI(context))).append("&")
				.append("os").append("=").append(Utility.getOSVersionInfo()).append("&")
				.append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel())).append("&")
				.append("type").append("=").append("json");
		// params[0] must be a UserFriendshipRequestBean, and a null bean makes getUrl return null
		// instead of a URL.
		UserFriendshipRequestBean params1 = (UserFriendshipRequestBean) params[0];
		if(params1 == null)
			return null;
		// openudid, myuid, _page and _size are optional and are appended only when non-null and
		// not empty per StringUtils.isEmptyStr, while ftype is always appended.
		if(params1.openudid != null && !StringUtils.isEmptyStr(params1.openudid)){
			requestUrl.append("&").append("openudid").append("=").append(params1.openudid);
		}
		if(params1.myuid != null && !StringUtils.isEmptyStr(params1.myuid)){
			requestUrl.append("&").append("myuid").append("=").append(params1.myuid);
		}
		requestUrl.append("&").append("ftype").append("=").append(params1.ftype);
		
		if(params1._page != null && !StringUtils.isEmptyStr(params1._page)){
			requestUrl.append("&").append("_page").append("=").append(params1._page);
		}
			
		if(params1._size != null && !StringUtils.isEmptyStr(params1._size)){
			requestUrl.append("&").append("_size").append("=").append(params1._size);
		}
		// The full URL, including openudid and myuid when present, goes to the debug log.
		DebugLog.log("IfaceGetFriendsInfoTask","ljq", "ljq==" + requestUrl.toString());
		return requestUrl.toString();
	}

	@Override
	public Object paras(Context context, Object serverObject) {
		// Whatever JSonUtilCard.paras returns is passed back unchanged as the task's result.
		return JSonUtilCard.paras(context, serverObject);
	}

}
