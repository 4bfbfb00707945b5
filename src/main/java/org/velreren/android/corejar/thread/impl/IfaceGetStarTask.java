/*
 * Builds the URL for a star-information request and parses the reply into a ViewObject. The entity
 * id comes from the first param; the other parameters are client, device and login values plus
 * fixed flags.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import hessian.ViewObject;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetStarTask extends BaseIfaceDataTask {
	@Override
	protected int getMethod() {
		return 4210;
	}
	
	@Override
	protected String getUrl(Context context, Object... params) {
		StringBuffer getStarUrlStringBuffer = new StringBuffer(URLConstants.getIFACE_Star());
		getStarUrlStringBuffer.append("?").append("key").append("=").append(QYVedioLib.param_mkey_phone);
		getStarUrlStringBuffer.append("&").append("version").append("=").append(QYVedioLib.getClientVersion(context));
		getStarUrlStringBuffer.append("&").append("os").append("=").append(Utility.getOSVersionInfo());
		getStarUrlStringBuffer.append("&").append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()));
		getStarUrlStringBuffer.append("&").append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(context));
		getStarUrlStringBuffer.append("&").append("openudid").append("=").append(QYVedioLib.getOpenUDID());
		// ppid is empty when there is no login response; otherwise it is the logged-in user id.
		getStarUrlStringBuffer.append("&").append("ppid").append("=")
			.append(
					QYVedioLib.getUserInfo().getLoginResponse() == null?
					"":QYVedioLib.getUserInfo().getLoginResponse().getUserId());
		// The MAC address is sent under the name "id" here.
		getStarUrlStringBuffer.append("&").append("id").append("=").append(Utility.getMacAddress(context));
		getStarUrlStringBuffer.append("&").append("platform").append("=").append(Utility.getPlatFormType());
		// params[0] is used without a length check and is appended without encoding.
		getStarUrlStringBuffer.append("&").append("entityId").append("=").append(params[0]);
		// more1, type=json and more2 are fixed values for every request.
		getStarUrlStringBuffer.append("&").append("more1").append("=").append(1);
		getStarUrlStringBuffer.append("&").append("type").append("=").append("json");
		getStarUrlStringBuffer.append("&").append("more2").append("=").append(1);
		DebugLog.log("getstar", "获取明星信息 " + getStarUrlStringBuffer);
		return getStarUrlStringBuffer.toString();
	}

	@Override
	public Object paras(Context context, Object o) {
		String result = (String) o;
		ViewObject vo = null;
		try {
			// The cast sits inside the try, so a parse result that is not a ViewObject is caught
			// and null is returned.
			vo = (ViewObject) JSonUtilCard.paras(context, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vo;
	}


}
