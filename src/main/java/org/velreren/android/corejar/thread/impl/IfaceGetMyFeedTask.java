/*
 * Builds the getMyTimeline request for the current user's feed and leaves parsing of the reply to
 * JSonUtilCard.paras. getUrl appends fixed client and device fields, then adds each paging and
 * position field of the MyFeedRequestParamWarp first argument only when that field is non-null and
 * non-empty.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.MyFeedRequestParamWarp;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetMyFeedTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4200;
	}

	@Override
	protected boolean isGet() {
		return true;
	}

	@Override
	protected String getUrl(Context _context, Object... params) {
		StringBuffer buffer = new StringBuffer(URLConstants.getIFACE_URI())
				.append("getMyTimeline?").append("&key")
				.append("=").append(QYVedioLib.param_mkey_phone)
				.append("&version").append("=").append(QYVedioLib.getClientVersion(_context))
				.append("&id").append("=").append(StringUtils.encoding(Utility.getIMEI(_context)))
				.append("&os").append("=").append(Utility.getOSVersionInfo())
				.append("&ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()))
				.append("&type").append("=").append("json")
				.append("&timeline_type").append("=").append("ugc");
		
		// The first argument must be a MyFeedRequestParamWarp; a null one makes the URL null.
		MyFeedRequestParamWarp param = (MyFeedRequestParamWarp) params[0];
		if(null == param) return null;
		
		// Each optional field is added independently. For example, page "2" with page_size "" adds
		// only &page=2.
		if(null != param.myuid && !StringUtils.isEmptyStr(param.myuid)){
			buffer.append("&myuid").append("=").append(param.myuid);
		}
		if (null != param.page && !StringUtils.isEmptyStr(param.page)) {
			buffer.append("&page").append("=").append(param.page);
		}
		if(null != param.page_size && !StringUtils.isEmptyStr(param.page_size)){
			buffer.append("&page_size").append("=").append(param.page_size);
		}
		if (null != param.limit && !StringUtils.isEmptyStr(param.limit)) {
			buffer.append("&limit").append("=").append(param.limit);
		}
		if(null != param.feed_id && !StringUtils.isEmptyStr(param.feed_id)){
			buffer.append("&feed_id").append("=").append(param.feed_id);
		}
		if (null != param.feed_timestamp && !StringUtils.isEmptyStr(param.feed_timestamp)) {
			buffer.append("&feed_timestamp").append("=").append(param.feed_timestamp);
		}

		DebugLog.log("IfaceGetMyFeedTask", "dbg", "dbg==" + buffer.toString());
		return buffer.toString();
	}

	@Override
	public Object paras(Context _context, Object _data) {
		// Unlike the getUserOtherInfo tasks, this class does no parsing of its own, and it returns
		// whatever JSonUtilCard.paras produces.
		return JSonUtilCard.paras(_context, _data);
	}

}
