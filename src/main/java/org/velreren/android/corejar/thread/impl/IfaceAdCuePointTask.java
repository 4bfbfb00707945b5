package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.Random;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceAdCuePointTask extends BaseIfaceDataTask {

	public static final int TYPE_APPEAR = 1;
	public static final int TYPE_CLICK = 2;

	/**
	 * LOCATION_MY and LOCATION_INDEX_BOTTOM_AD share 3, so a value of 3 cannot be told apart;
	 * getUrl compares only against LOCATION_INDEX.
	 */
	public static final int LOCATION_INDEX = 1;
	public static final int LOCATION_TOP = 2;
	public static final int LOCATION_MY = 3;
	
	public static final int LOCATION_INDEX_BOTTOM_AD = 3;
	public static final int LOCATION_INDEX_TOP_AD = 4;

	public static final int AD_ID_UMENG = 1;
	public static final int AD_ID_TECENT = 2;
	
	@Override
	protected int getMethod() {
		return 4121;
	}

	@Override
	protected String getUrl(Context context, Object... parms) {

		if(StringUtils.isEmptyArray(parms, 9)){
			return null;
		}
		
		Random random=new Random();
		StringBuffer sb = new StringBuffer(URLConstants.getMIXER_URL());
		sb.append("?a" + "=" + StringUtils.encoding(Utility.getCupUserId(QYVedioLib.s_globalContext)));
		sb.append("&b" + "=" + parms[0]);
		sb.append("&c" + "=" + parms[1]);
		sb.append("&d" + "=" + "qc_100001_100086");
		sb.append("&e" + "=" + QYVedioLib.getClientVersion(context));
		// parms[2] must be an Integer; a String throws ClassCastException and null throws
		// NullPointerException on unboxing. It maps as follows: 1 gives "3", 32 gives "5", and any
		// other value is sent as is, so 2 stays "2".
		sb.append("&f" + "=" + ((Integer)parms[2]==LOCATION_INDEX ? "3" : ((Integer)parms[2]==32 ? "5" : (Integer)parms[2] )));
		sb.append("&g" + "=" );
		sb.append("&h" + "=" + parms[3]);
		sb.append("&i" + "=" + "gphone");
		sb.append("&j" + "=" );
		sb.append("&k" + "=" + parms[4]);
		sb.append("&l" + "=" + QYVedioLib.param_mkey_phone);
		sb.append("&m" + "=" + Utility.getMobileModel());
		sb.append("&n" + "=" + StringUtils.encoding(Utility.getCupUserId(QYVedioLib.s_globalContext)));
		// The value is the md5 of the encoded IMEI, the current millis and two random numbers from
		// 1000 to 9998, since nextInt(8999) returns 0 to 8998. It changes on every call.
		sb.append("&o" + "=" +Utility.md5(StringUtils.encoding(Utility.getIMEI(context))+System.currentTimeMillis()+ (1000 + random.nextInt(8999))+ (1000 + random.nextInt(8999))));
		sb.append("&r" + "=" + parms[5]);
		sb.append("&s" + "=" );
		sb.append("&vd" + "=" + parms[7]);
		sb.append("&vn" + "=" + parms[8]);
		// Without a login response, pi and pc are sent as empty values.
		sb.append("&pi" + "=" + (QYVedioLib.getUserInfo().getLoginResponse() == null ? "" : QYVedioLib.getUserInfo().getLoginResponse().getUserId()));
		sb.append("&pc" + "=" + (QYVedioLib.getUserInfo().getLoginResponse() == null ? "" : QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry));
		sb.append("&avd" + "=" +"-1");
		sb.append("&avn" + "=" +"-1");
		sb.append("&y" + "=" +"4");	
		sb.append("&tp" + "=" + parms[9]);
		
		String requestUrl = sb.toString();
		// the session cookie is masked before logging
		DebugLog.log("IfaceAdCuePointTask", "requestUrl = " + requestUrl.replaceAll("([?&]pc=)[^&]*", "$1***"));
		return requestUrl;
	}

	@Override
	public Object paras(Context context, Object object) {
		return null;
	}

}
