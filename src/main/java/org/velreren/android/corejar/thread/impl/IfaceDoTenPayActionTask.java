/*
 * Builds a signed payment request URL and parses the JSON reply into a DoPayAction that holds a
 * DoPayAction$DataExt. getUrl reads positional arguments: pid, aid and amount, then optional fc,
 * P00001, payType and return_url. It joins them with fixed cid, platform, version and key values
 * into one parameter string and uses that string's MD5 as the sign value. It then appends sign,
 * OpenUDID and MAC address to the URL. paras copies the reply's code, message and data fields into
 * the result object.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.DoPayAction;
import org.velreren.android.corejar.model.DoPayAction$DataExt;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceDoTenPayActionTask extends BaseIfaceDataTask {
	@Override
	protected int getMethod() {
		return 4178;
	}
	/**
	 * Returns an empty string when isEmptyArray(object, 3) holds, so the reads of indexes 0 to 2
	 * below run only after that check passes. object[0] feeds pid and object[1] feeds aid, not the
	 * other way round.
	 */
	@Override
	protected String getUrl(Context context, Object... object) {
		if(StringUtils.isEmptyArray(object, 3)){
			return "";
		}

		// 需要进行升序排序

		String _id = object[1].toString();
		String amount = object[2].toString();
		String cid = "YOUR_CID";
		// Each optional argument falls back when the array check for its count holds: fc and
		// P00001 become empty strings, payType keeps "35", and return_url is left out of the
		// string entirely.
		String fc = StringUtils.isEmptyArray(object, 4) ? "" : object[3].toString();
		String QYPID = StringUtils.isEmptyArray(object, 5) ? "" : object[4].toString();
		String payType = "35";
		if (!StringUtils.isEmptyArray(object, 6)) {
			payType = object[5].toString();
		}
		String pid = object[0].toString();
		String platform = "YOUR_PLATFORM_ID";
		String version = "1.0";
		String return_url = null;
		// 获得签名后string
		String signString = "";
		String APP_KEY = "YOUR_APP_KEY";
		// The two branches differ only in whether return_url sits between platform and version.
		// Any change to key order, spelling or separators changes the MD5 digest and so the sign
		// value. For example, pid "p", aid "a" and amount "1" with no fc give a string starting
		// "aid=a&amount=1&cid=".
		if (!StringUtils.isEmptyArray(object, 7)) {
			return_url = (String) object[6];
			StringBuffer strbuff2 = new StringBuffer().append("aid").append("=")
					.append(_id).append("&amount").append("=").append(amount)
					.append("&cid").append("=").append(cid).append("&fc")
					.append("=").append(fc).append("&P00001").append("=")
					.append(QYPID).append("&payType").append("=")
					.append(payType).append("&pid").append("=").append(pid)
					.append("&platform").append("=").append(platform)
					.append("&return_url").append("=").append(return_url)
					.append("&version").append("=").append(version)
					.append(APP_KEY);
			signString = strbuff2.toString();
		} else {
			StringBuffer strbuff2 = new StringBuffer().append("aid").append("=")
					.append(_id).append("&amount").append("=").append(amount)
					.append("&cid").append("=").append(cid).append("&fc")
					.append("=").append(fc).append("&P00001").append("=")
					.append(QYPID).append("&payType").append("=")
					.append(payType).append("&pid").append("=").append(pid)
					.append("&platform").append("=").append(platform)
					.append("&version").append("=").append(version)
					.append(APP_KEY);
			signString = strbuff2.toString();
		}
		// base url
		StringBuffer baseUrl = new StringBuffer().append(URLConstants.getALIPAY_HOST()).append(
				"dopay.action").append("?");
		// signed param
		StringBuffer strbuff2 = new StringBuffer().append("&sign").append("=");
		String sign = "";
		if (!StringUtils.isEmpty(signString)) {
			sign = Utility.md5(signString);
		}
		strbuff2.append(sign);
		String signParam = strbuff2.toString();

		// openudid
		strbuff2 = new StringBuffer().append("&openudid").append("=").append(QYVedioLib.getOpenUDID());
		String openUDID = strbuff2.toString();

		// mac
		strbuff2 = new StringBuffer().append("&uniqid").append("=").append(Utility.getMacAddress(context));
		String mac = strbuff2.toString();

		// The URL is the base address, then signString reused as the query, then sign, openudid
		// and uniqid in that order. The base ends in "?" and signString starts with "aid", so no
		// ampersand comes first.
		strbuff2 = new StringBuffer().append(baseUrl).append(signString).append(signParam).append(openUDID).append(mac);
		String requestUrl = strbuff2.toString();
		DebugLog.log("IfaceDoPayActionTask", "requestUrl = " + requestUrl);
		DebugLog.log("ALipay", "requestUrl = " + requestUrl);
		return requestUrl;
	}
	@Override
	public Object paras(Context mContext, Object result) {
		// A null or Integer result returns null before the String cast is reached.
		if(result == null || result instanceof Integer)
			return null;
		String tempResult = (String) result;
		DebugLog.log("IfaceDoPayActionTask", "result = " + tempResult);
		DebugLog.log("ALipay", "result = " + tempResult);
		DoPayAction doPayAction = new DoPayAction();
		try {
			JSONObject jObject = new JSONObject(tempResult);
			
			JSONObject jObj = null;
			doPayAction.setCode(readString(jObject, "code"));
			doPayAction.setMessage(readString(jObject, "message"));
			jObj = readObj(jObject, "data");

			
			if (jObj != null) {
				DoPayAction$DataExt dataExt = new DoPayAction$DataExt();
				dataExt.mSign = readString(jObj, "sign");
				dataExt.mTimeStamp = readString(jObj, "timeStamp");
				dataExt.mNonceNum = readString(jObj, "nonceNum");
				dataExt.mPartnerId = readString(jObj, "partnerId");
				dataExt.mPackage = readString(jObj, "package");
				dataExt.mPrepayId = readString(jObj, "prepayId");
				dataExt.order_code = readString(jObj, "order_code");
				doPayAction.setData(dataExt);
			}
		}catch (Exception e) {
			return doPayAction;
		}
		return doPayAction;
	}

}
