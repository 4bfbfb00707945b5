/*
 * Reports a played cartoon recommendation to the personalization host as a query-only URL. The
 * device is identified by MAC address, act_type comes from data[0], and the item comes from the
 * _id and _cid fields of data[1]. paras only logs the reply and returns null.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import hessian._A;

import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceUploadCartoonRecommendPlayedTask extends
		BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getUrl(Context context, Object... data) {
		// When the count-2 check on data fails, getUrl returns null instead of a URL. Otherwise
		// ppuid is always sent with an empty value.
		if(!StringUtils.isEmptyArray(data, 2))
		{
			StringBuffer urlbuff = new StringBuffer();
			urlbuff.append(URLConstants.getPERSONALIZATION_HOST());
			urlbuff.append("?area").append("=m_lizard");
			urlbuff.append("&uid").append("=").append(Utility.getMacAddress(context));
			urlbuff.append("&ppuid").append("=");
			urlbuff.append("&act_type").append("=").append(data[0]);
			// data[1] is cast to _A, so any other type at that index throws ClassCastException.
			urlbuff.append("&aid").append("=").append(((_A)data[1])._id);
			urlbuff.append("&cid").append("=").append(((_A)data[1])._cid);
			DebugLog.log("CartoonRecommend", urlbuff.toString());
			return urlbuff.toString();
		}
		return null;
	}

	@Override
	public Object paras(Context context, Object httpResult) {
		DebugLog.log("CartoonRecommend", httpResult);
		return null;
	}
}
