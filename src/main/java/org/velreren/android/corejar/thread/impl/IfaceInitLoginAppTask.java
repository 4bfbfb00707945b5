/*
 * Sends one initLogin request carrying device and network details, then spreads the combined reply
 * across the shared InitApp in QYVedioLib.mInitApp. In that reply, response.initapp supplies app
 * settings, response.result the login outcome and response.vip_resp membership data. paras checks
 * response.header.respcode first, then fills settings, optional native library entries, start and
 * channel images and version info, and finally the login and VIP fields. Some values are also
 * written to shared preferences as they are read.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.InitApp;
import org.velreren.android.corejar.model.InitApp$Version;
import org.velreren.android.corejar.model.SoFile;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceInitLoginAppTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4164;
	}
	
	@Override
	protected String getUrl(Context context, Object... object) {
		StringBuffer buffer = new StringBuffer(URLConstants.getIFACE_URI());
		// Unlike initApp, this URL takes no caller arguments: every value comes from the context,
		// QYVedioLib or device utilities, and gps is always sent as 0.
		buffer.append("initLogin?").append("id=").append(StringUtils.encoding(Utility.getIMEI(context))).append("&key").append("=").append(QYVedioLib.param_mkey_phone).append(
				"&uniqid").append("=").append(Utility.getMacAddress(context)).append(
				"&openudid").append("=").append(QYVedioLib.getOpenUDID()).append("&idfv").append(
				"=").append(Utility.getIFDV(context)).append(
				"&macaddress").append("=").append(Utility.getMacAddress(context)).append("&version=").append(
				QYVedioLib.getClientVersion(context)).append("&platform=").append(
				Utility.getPlatFormType()).append(
				"&imei=").append(StringUtils.encoding(Utility.getIMEI(context))).append("&os=").append(
				StringUtils.encoding(Utility.getOSVersionInfo())).append("&imsi=").append(
				StringUtils.encoding(Utility.getIMSI(context))).append("&device_pid=").append(
				"&resolution=").append(Utility.getResolution(null)).append("&ua=").append(
				StringUtils.encoding(StringUtils.encoding(Utility.getMobileModel()))).append("&network").append(
				"=").append(NetWorkTypeUtils.getNetWorkType(context)).append("&access_type=").append(
				NetWorkTypeUtils.getNetWorkType(context)).append("&gps=").append(0).append("&scdensity=").append(Utility.getScreenDensity()).append("&type=json&include_all=1");
		String requestUrl = buffer.toString();
		DebugLog.log("IfaceInitLoginAppTask", "IfaceInitLoginAppTask", "requestUrl = " + requestUrl);
		return requestUrl;
	}

	@Override
	public Object paras(Context context, Object result) {
		// Null is returned for a null or Integer result, after any exception, or after a reply
		// that includes a login result. The InitApp is returned when respcode is non-zero, initapp
		// is missing or the login result is absent.
		if(result == null || result instanceof Integer)
			return null;
		InitApp mInitApp = QYVedioLib.mInitApp;
		String jsonResult = (String) result;
		DebugLog.log("IfaceInitLoginAppTask", "IfaceInitLoginAppTask", "result = " + jsonResult);
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONObject responseObj = readObj(jsonObject, "response");
			JSONObject headerObj = readObj(responseObj, "header");
			int respCode = readInt(headerObj, "respcode");
			// respcode is recorded before the check, so a failing code is still visible on the
			// returned InitApp.
			mInitApp.respcode = respCode;
			if(respCode!=0)
				return mInitApp;
			// The login result is read here but used only at the end, after all initapp fields are
			// set.
			JSONObject userloginobj = readObj(responseObj, "result");
			JSONObject initappobj = readObj(responseObj, "initapp");
			if (initappobj == null)
				return mInitApp;
			String qid = readString(initappobj, "qyid");	
			if(!StringUtils.isEmpty(qid)){
				// qyid is stored under KEY_QIYI_ID only when it is non-empty, so a previous value
				// survives a reply without it.
				SharedPreferencesFactory.set(context, "KEY_QIYI_ID", qid);
			}
			mInitApp.nldl = readString(initappobj, "nldl");
			mInitApp.show_ad = readString(initappobj, "show_ad");
			//服务器当前的时间
			mInitApp.time = readLong(initappobj, "time");
			mInitApp.vldl = readString(initappobj, "vldl");
			mInitApp.did = readString(initappobj, "did");
			mInitApp.open_qs = readString(initappobj, "open_qs");
			mInitApp.open_qm = readString(initappobj, "open_qm");
			
			//SO包配置信息
			mInitApp.soup = readInt(initappobj, "soup", 0);
			// The so field is read only when soup is 1. It is passed through StringUtils.decoding
			// and parsed as JSON, and its inner so object yields the version from ver and one
			// SoFile per lib entry, built from name, url and crc.
			if(mInitApp.soup == 1){
				String soStr = readString(initappobj, "so", "");
				soStr = StringUtils.decoding(soStr);
				JSONObject jsonSo = readObj(new JSONObject(soStr), "so");
				mInitApp.version_so = readString(jsonSo, "ver");
				JSONArray jsonArray = readArr(jsonSo, "lib");
				// The list is rebuilt on each parse. An entry is skipped when contains, which
				// relies on SoFile's equals, already finds it.
				mInitApp.soFileArr = new ArrayList<SoFile>();
				for(int i=0;i<jsonArray.length();i++){
					SoFile so = new SoFile();
					JSONObject json = jsonArray.getJSONObject(i);
					so.name_so = json.getString("name");
					so.url_so = json.getString("url");
					so.crc_so = json.getString("crc");
					if(!mInitApp.soFileArr.contains(so)){
						mInitApp.soFileArr.add(so);
					}
				}
			}
	
			// mp4_ad_to is read through readIntAdjust with 5 as the fallback passed in.
			mInitApp.mp4_ad_to = readIntAdjust(initappobj, "mp4_ad_to", 5);
			// vip7 is reset to 0 on every parse that gets this far, whatever the reply holds.
			mInitApp.vip7 = 0;
			mInitApp.upto91 = readInt(initappobj, "upto91",0);
			
			// Same trimming as in initApp: a did over 16 characters loses 8 characters from each
			// end, so a 20-character value keeps its middle 4.
			if(!StringUtils.isEmpty(mInitApp.did) && mInitApp.did.length()>16){
				mInitApp.did = mInitApp.did.substring(8,mInitApp.did.length() - 8);
			}
			
			mInitApp.mSign =  readString(initappobj, "sign","0");
			
			
			mInitApp.download_limit = readString(initappobj, "download_limit");
			mInitApp.vip_show_ad = readString(initappobj, "vip_show_ad");
			mInitApp.cs = readString(initappobj, "cs");
			mInitApp.tsh_type =  readString(initappobj, "tsh_type","");
			mInitApp.setDp(readString(initappobj, "dp"));
			mInitApp.tsType =  readString(initappobj, "ts_type","");
			mInitApp.open_91 =  readString(initappobj, "open_91","0");
			mInitApp.taguptime =  readString(initappobj, "taguptime","0");
			mInitApp.ad_bin = readString(initappobj, "ad_bin","0");
			mInitApp.ad_url = readString(initappobj, "ad_url","");
			mInitApp.dname = readString(initappobj, "dname","");
			mInitApp.gpad = readInt(initappobj, "gpad", 0);
			mInitApp.ppslog = readInt(initappobj, "ppslog", 0);
			mInitApp.crc = readInt(initappobj, "crc", 0);
			mInitApp.unreason = readInt(initappobj, "unreason",0);
			mInitApp.unurl = readString(initappobj, "unurl","");
			
			
			//获得启动背景
			mInitApp.loadingImg =  readString(initappobj, "back_url","");
			// back_url2 is URL-decoded and split on the pipe character, so "a.jpg|b.jpg" gives a
			// two-element array. An empty value leaves loadingImgArry unchanged.
			String ipadbackurl = URLDecoder.decode(readString(initappobj, "back_url2",""));
			
			if(!StringUtils.isEmpty(ipadbackurl)){
				mInitApp.loadingImgArry =  ipadbackurl.split("\\|");   
			}
			
			mInitApp.crcip = readString(initappobj, "crcip", "0");
			mInitApp.slots = readString(initappobj, "solts");
			mInitApp.sms = readString(initappobj, "sms", "");
			if(!StringUtils.isEmpty(mInitApp.sms)){
				SharedPreferencesFactory.setRegisterSmsSendNumber(context, mInitApp.sms);
			}
			//start picture and other info
			if(initappobj.has( "start")){
				JSONObject start = readObj(initappobj, "start");
				if (start != null) {
					mInitApp.start.s_p_d = readString(start, "s_p_d");
					mInitApp.start.e_p_d = readString(start, "e_p_d");
					mInitApp.start.p_url = readString(start, "p_url");
					mInitApp.start.p_3_url = readString(start, "p_3_url");
				}
			}

			// The channel start screen is filled only when third_pic_url exists; the other third_*
			// keys are then read even if they are absent.
			if (initappobj.has("third_pic_url")){
				mInitApp.channelStart.c_s_p_d = readString(initappobj, "third_app_start");
				mInitApp.channelStart.c_e_p_d = readString(initappobj, "third_app_end");
				mInitApp.channelStart.c_p_url = readString(initappobj, "third_pic_url");
				mInitApp.channelStart.package_name = readString(initappobj, "third_app_pn");
				mInitApp.channelStart.c_apk_download_url = readString(initappobj, "third_app_url");
				mInitApp.channelStart.apk_name = readString(initappobj, "third_name");
			}
			// vipvr is URL-decoded as UTF-8 and stored in shared preferences as well as on
			// InitApp.
			mInitApp.vipvr = URLDecoder.decode(readString(initappobj, "vipvr"), "utf-8");
			SharedPreferencesFactory.setVipvr(context, mInitApp.vipvr);
			//pad/phone
			if(initappobj.has( "client")){
				JSONObject clientJson = readObj(initappobj, "client");
				if (clientJson != null) {
					mInitApp.device_type =  readString(clientJson, "device_type","2");
					SharedPreferencesFactory.setDeviceType(context, mInitApp.device_type);
				}
			}
			if(initappobj.has("btips")){
				mInitApp.bottom_tips_position = readInt(initappobj, "btips", 0);
			}
			if(initappobj.has("relea_t")){
				mInitApp.upgrade_percent = readString(initappobj, "relea_t");
			}
			
			// A failure inside the version block is contained there, so the later kl, pps and ad
			// fields are still read.
			if(initappobj.has("version")){
				InitApp$Version version = new InitApp$Version();
				try {
					JSONObject object = readObj(initappobj, "version");
					mInitApp.pps_down = readString(object,"pps_down");
					if (object != null){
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
			if(initappobj.has("kl")){
				mInitApp.kl =  readString(initappobj, "kl");
			}
			if(initappobj.has("ppspack")){
				mInitApp.ppspack = readString(initappobj, "ppspack");
			}
			if(initappobj.has("ppsurl")){
				mInitApp.ppsurl =  readString(initappobj, "ppsurl");
			}
			if(initappobj.has("ppsinstall")){
				mInitApp.ppsinstall = readInt(initappobj, "ppsinstall");
			}
			
			mInitApp.adjson =  readString(initappobj, "adjson");
			mInitApp.adpic =  readString(initappobj, "adpic");
			mInitApp.adpic2 =  readString(initappobj, "adpic2");
			mInitApp.discoverUpTime = readInt(initappobj, "findmenu");
			mInitApp.myMainUpTime = readInt(initappobj, "mymenu");
			
			mInitApp.activitiyOpen = readInt(initappobj, "act");
			
			// Login fields are applied only when the reply carries a result object. Without one,
			// the method returns the InitApp at the end instead of null, and QYVedioLib.mInitApp
			// is not reassigned.
			if (userloginobj != null) {
				JSONObject userloginobjdata = readObj(userloginobj, "data");
				mInitApp.mUserLoginCode = readString(userloginobj, "code");
				
				// Code A00000 copies uid, uname, icon and cookie_qencry from the data object,
				// while A00005 instead flags a changed passport through QYVedioLib. Any other code
				// leaves the user fields as they were.
				if(!StringUtils.isEmpty(mInitApp.mUserLoginCode) && mInitApp.mUserLoginCode.equals("A00000")){
					
					mInitApp.mUid = readString(userloginobjdata, "uid");
					mInitApp.mUname = readString(userloginobjdata, "uname");
					mInitApp.icon = readString(userloginobjdata, "icon");
					mInitApp.mAuth = readString(userloginobjdata, "cookie_qencry");
				}else if (!StringUtils.isEmpty(mInitApp.mUserLoginCode)&&mInitApp.mUserLoginCode.equals("A00005")){
					QYVedioLib.setHaveChangedPassport(true);
				}
			
				JSONObject vipobj = null;
				// vip_resp sits beside result under response. code and msg come from its top
				// level, and the member details come from its data object when that is present.
				if(responseObj != null){
					vipobj = readObj(responseObj, "vip_resp");
				}
				if (vipobj != null) {
					JSONObject vipobjdata = readObj(vipobj, "data");
					UserInfo.Vip mVip = new UserInfo.Vip();
					mVip.code = readString(vipobj, "code");
					mVip.msg = readString(vipobj, "msg");
					
					if (vipobjdata != null) {
						mVip.level = readString(vipobjdata, "level");
						mVip.status = readString(vipobjdata, "status");
						mVip.v_type = readString(vipobjdata, "v_type");
						mVip.type = readString(vipobjdata, "type");
						mVip.surplus = readString(vipobjdata, "surplus","");
						mVip.deadline = readString(vipobjdata, "deadline","");
						mVip.pay_type = readString(vipobjdata, "payType");
						mVip.name = readString(vipobjdata, "name","");
						mVip.channel = readString(vipobjdata, "channel","");
					}
					// The new Vip replaces any earlier one only when vip_resp exists.
					mInitApp.mVip = mVip;
				}
				QYVedioLib.mInitApp = mInitApp;
				return null;
			}
			return mInitApp;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
