/*
 * Builds the initApp request and writes the JSON reply onto the shared InitApp held in
 * QYVedioLib.mInitApp. getUrl mixes device details with five caller arguments: object[0] is
 * init_type, object[1] isLogin, object[2] softc, object[3] gps when present and object[4] tsh.
 * paras then reads response.header.respcode and, when it is 0, copies fields from response.result
 * onto that InitApp, storing some of them in shared preferences as it goes.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.InitApp;
import org.velreren.android.corejar.model.InitApp$Version;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceInitAppTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4097;
	}

	@Override
	protected String getUrl(Context context, Object... object) { 
		StringBuffer buffer = new StringBuffer(URLConstants.getIFACE_URI());
		buffer.append("initApp?").append("id=").append(StringUtils.encoding(Utility.getIMEI(context))).append("&key").append("=").append(QYVedioLib.param_mkey_phone);
		buffer.append("&version").append("=").append(QYVedioLib.getClientVersion(context));
		buffer.append("&os").append("=").append(Utility.getOSVersionInfo());
		buffer.append("&ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()));
		buffer.append("&access_type").append("=").append(NetWorkTypeUtils.getNetWorkType(context));
		// access_type and network carry the same value, each from its own call to getNetWorkType.
		buffer.append("&network").append("=").append(NetWorkTypeUtils.getNetWorkType(context)); 
		buffer.append("&isLogin").append("=").append(object[1]);
		buffer.append("&resolution").append("=").append(Utility.getResolution(null));
		
		buffer.append("&include_all").append("=").append(1);
		buffer.append("&init_type").append("=").append(object[0]);
		buffer.append("&getvr").append("=").append(1);
		buffer.append("&softc").append("=").append(object[2]);
		buffer.append("&ts").append("=").append(StringUtils.encoding(Utility.getTSTypeFormatHF())); 
		// gps takes object[3] when there are at least four elements; otherwise it is sent empty.
		buffer.append("&gps").append("=").append(!StringUtils.isEmptyArray(object, 4) ? StringUtils.toStr(object[3], "") : "");
		buffer.append("&type=json");
		buffer.append("&udid").append("=").append(QYVedioLib.getOpenUDID());
		// object[4] is read without a length check, so callers must pass at least five arguments
		// even when gps is empty.
		buffer.append("&tsh").append("=").append(object[4]);
		if(QYVedioLib.isSupportHWDecodeUseNative ){
			buffer.append("&hwd").append("=").append(1);
		}else{
			buffer.append("&hwd").append("=").append(0);
		}
		// When there is no login response, ppid is sent as an empty value; otherwise the login's
		// user id is sent.
		buffer.append("&ppid").append("=").append(QYVedioLib.getUserInfo().getLoginResponse()==null ? "" : QYVedioLib.getUserInfo().getLoginResponse().getUserId());
		buffer.append("&openudid").append("=").append(QYVedioLib.getOpenUDID());
		buffer.append("&uniqid").append("=").append(Utility.getMacAddress(context));
		String requestUrl = buffer.toString();
		DebugLog.log("IfaceInitAppTask", "IfaceInitAppTask", "requestUrl = " + requestUrl);
		return requestUrl;
	}

	@Override
	public Object paras(Context context, Object result) {
		// A null or Integer result gives null without touching the shared InitApp.
		if(result == null || result instanceof Integer)
			return null;
		InitApp mInitApp = QYVedioLib.mInitApp;
		String jsonResult = (String) result;
		DebugLog.log("IfaceInitAppTask", "IfaceInitAppTask", "result = " + jsonResult);
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONObject responseObj = readObj(jsonObject, "response");
			JSONObject headerObj = readObj(responseObj, "header");
			// respcode is stored before the check, so a non-zero code is visible on the returned
			// InitApp even though no other field is updated.
			int respCode = readInt(headerObj, "respcode");
			mInitApp.respcode = respCode;
			// The InitApp is returned on a non-zero respcode or a missing result. Null is returned
			// after a full parse or after any exception.
			if(respCode !=0)
				return mInitApp;
			JSONObject resultJson = readObj(responseObj, "result");
			if (resultJson == null) {
				return mInitApp;
			}
			mInitApp.nldl = readString(resultJson, "nldl");
			mInitApp.show_ad = readString(resultJson, "show_ad");
			mInitApp.vldl = readString(resultJson, "vldl");
			mInitApp.did = readString(resultJson, "did");

			mInitApp.open_qs =  readString(resultJson, "open_qs");
			
			// A did longer than 16 characters has 8 characters cut from each end, so a
			// 24-character value keeps its middle 8; values of 16 characters or fewer are kept as
			// they are.
			if(!StringUtils.isEmpty(mInitApp.did)&& mInitApp.did.length()>16){
				mInitApp.did = mInitApp.did.substring(8,mInitApp.did.length() - 8);
			} 
			mInitApp.download_limit = readString(resultJson, "download_limit");
			mInitApp.vip_show_ad = readString(resultJson, "vip_show_ad");
			mInitApp.cs = readString(resultJson, "cs");
			mInitApp.tsh_type =  readString(resultJson, "tsh_type","");
			mInitApp.setDp(readString(resultJson, "dp"));
			mInitApp.tsType =  readString(resultJson, "ts_type","");
			mInitApp.open_91 =  readString(resultJson, "open_91","0");
			mInitApp.taguptime =  readString(resultJson, "taguptime","0");
			mInitApp.ad_bin = readString(resultJson, "ad_bin","0");
			mInitApp.ad_url = readString(resultJson, "ad_url","");
			mInitApp.gpad = readInt(resultJson, "gpad",0);
			mInitApp.sms = readString(resultJson, "sms", "");
			// The SMS number is persisted only when it is non-empty, so a previously stored number
			// is kept when the server sends none.
			if(!StringUtils.isEmpty(mInitApp.sms)){
				SharedPreferencesFactory.setRegisterSmsSendNumber(context, mInitApp.sms);
			}
			
			//start picture and other info
			if(resultJson.has( "start")){
				JSONObject start = readObj(resultJson, "start");
				if (start != null) {
					mInitApp.start.s_p_d = readString(start, "s_p_d");
					mInitApp.start.e_p_d = readString(start, "e_p_d");
					mInitApp.start.p_url = readString(start, "p_url");
				}
			}

			// vipvr is URL-decoded as UTF-8 before being kept both on InitApp and in shared
			// preferences.
			mInitApp.vipvr = URLDecoder.decode(readString(resultJson, "vipvr"), "utf-8");
			SharedPreferencesFactory.setVipvr(context, mInitApp.vipvr);
			//pad/phone
			if(resultJson.has( "client")){
				JSONObject clientJson = readObj(resultJson, "client");
				if (clientJson != null) {
					// device_type falls back to "2" when the client object lacks it, and that
					// fallback is persisted too.
					mInitApp.device_type =  readString(clientJson, "device_type","2");
					SharedPreferencesFactory.setDeviceType(context, mInitApp.device_type);
				}
			}
			if(resultJson.has("btips")){
				mInitApp.bottom_tips_position = readInt(resultJson, "btips", 0);
			}
			if(resultJson.has("relea_t")){
				mInitApp.upgrade_percent = readString(resultJson, "relea_t");
			}
			
			if(resultJson.has("version")){
				InitApp$Version version = new InitApp$Version();
				// Version parsing has its own try, so a failure there keeps the fields already set
				// and still reaches the reassignment below. mInitApp.version is replaced only when
				// the version object was read.
				try {
					JSONObject object = readObj(resultJson, "version");
					if (object != null) {
						version.newversion = readString(object, "newversion");
						version.type = readInt(object, "type");
						version.url = readString(object, "url");
						version.changes = readString(object, "changes");
						mInitApp.version = version;
					}
				}catch(Exception e){
					// malformed version info is ignored
				}
			}

			// mInitApp is the object read from QYVedioLib.mInitApp at the start, so this
			// assignment puts back the same instance that was updated in place.
			QYVedioLib.mInitApp = mInitApp;
			return null;
		}catch (Exception e) {
			// Any parse failure, including invalid JSON, ends with null, and fields written before
			// the failure stay on the shared InitApp.
			e.printStackTrace();
			return null;
		}
	}
}
