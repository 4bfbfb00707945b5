/*
 * Treats the first argument as a complete, ready-made URL and returns it unchanged. An empty
 * string is used when there is no argument or it is not a String. paras drops any text before the
 * first brace of the reply and passes the rest to JSonUtilCard.paras. Headers are kept as passed
 * to setRequestHeader.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.android.corejar.utils.StringUtils;

public class IfaceGetAlbumsForCheckMore extends BaseIfaceDataTask {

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

		// A non-String first argument is ignored instead of converted, so an Integer also yields
		// "".
		String str = StringUtils.isEmptyArray(paramVarArgs) ? ""
				: ((paramVarArgs[0] instanceof String) ? (String) paramVarArgs[0]
						: "");
		final StringBuffer urlString = new StringBuffer(str);

		DebugLog.log(TAG, urlString.toString());
		return urlString.toString();
	}

	@Override
	public Object paras(Context context, final Object paramObject) {

		if (!(paramObject instanceof String)) {
			return null;
		}

		String jsonStr = (String) paramObject;
		// Strips a non-JSON prefix, for example "x{...}" becomes "{...}"; a string with no brace
		// passes through whole.
		int firstIndex = jsonStr.indexOf("{");
		if (firstIndex > 0) {
			jsonStr = jsonStr.substring(firstIndex);
		}
		
		return JSonUtilCard.paras(context, jsonStr);
	}
}
