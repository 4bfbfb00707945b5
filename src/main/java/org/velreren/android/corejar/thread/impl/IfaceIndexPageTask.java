/*
 * Builds the home-page listing request URL for one Category page and hands the reply to
 * JSonUtilCard.paras for parsing. getUrl reads the category id, sort and page number from args[0]
 * and a Boolean from args[1], then appends device, network, client and login details as query
 * parameters. The header table stored through setRequestHeader is what getRequestHeader later
 * returns.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceIndexPageTask extends BaseIfaceDataTask {
     /**
      * Null until setRequestHeader is called; getRequestHeader returns whatever was stored,
      * including null.
      */
     private Hashtable requestHeader=null;  
     
     @Override
     protected boolean ifLoadMarkor(){
		return true;
	}
	
	@Override
	public void setRequestHeader(Hashtable requestHeader){
		this.requestHeader = requestHeader;
	}
	@Override
	protected int getMethod() { 
		return 4179;
	}
	
	@Override
	protected Hashtable getRequestHeader() { 
		return requestHeader;
	}
	
	@Override
	public Object paras(Context context, Object result) {
		return JSonUtilCard.paras(context, result);
	}
	
	@Override
	protected String getUrl(Context context, Object... args) {
		// args[0] must be a Category and args[1] a Boolean; a missing or differently typed
		// argument throws before any URL is built.
		String category_id=((Category)args[0]).mCategoryId; 
		boolean testRecommend = (Boolean)args[1];
		String sort=((Category)args[0]).mSort; 
		String ps = ((Category)args[0]).mPageNo; 
		int s1 = 0;
		int s2 = 0;
		int s3 = 0;
		Constants.SCREEN_STATUS adr_id=Constants.SCREEN_STATUS.SCREEN_DEFAULT;  
		StringBuffer buffer = new StringBuffer(URLConstants.getIFACE2_URI_HomePage());
		buffer.append("?key").append("=").append(QYVedioLib.param_mkey_phone); 
		buffer.append("&device_id").append("=").append(StringUtils.encoding(Utility.getIMEI(context))); 
		buffer.append("&network").append("=").append(NetWorkTypeUtils.getNetWorkType(context));
		buffer.append("&ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()));
		buffer.append("&os").append("=").append(Utility.getOSVersionInfo());
		buffer.append("&version").append("=").append(QYVedioLib.getClientVersion(context));
		buffer.append("&category_id").append("=").append(category_id); 
		// f_ps and ps are fixed at 10 and 30; only pn varies, and it comes from the Category's
		// mPageNo.
		buffer.append("&f_ps").append("=").append(10);
		buffer.append("&s").append("=").append(sort);
		
		buffer.append("&ps").append("=").append(30);
		DebugLog.log("IfaceIndexPageTask", "Uri ps::"+30);
		buffer.append("&pn").append("=").append(ps);
		buffer.append("&pcat").append("=").append(2);
		buffer.append("&api").append("=").append("1.1.2");
		if(QYVedioLib.isSupportHWDecodeUseNative ){
			buffer.append("&hwd").append("=").append(1);
		}else{
			buffer.append("&hwd").append("=").append(0);
		}
		
		buffer.append("&v5").append("=").append(1);
		// f=1 is added only when testRecommend is true; otherwise the parameter is left out rather
		// than sent as 0.
		if(testRecommend){
			buffer.append("&f").append("=").append(1);
		}
		if (QYVedioLib.mPassCopyright == 1)
			buffer.append("&all").append("=").append(1);
		buffer.append("&udid").append("=").append(QYVedioLib.getOpenUDID());
		buffer.append("&openudid").append("=").append(QYVedioLib.getOpenUDID());
		buffer.append("&uniqid").append("=").append(Utility.getMacAddress(context));
		UserInfo userInfo = QYVedioLib.getUserInfo();
		String uid = null;
		UserInfo.LoginResponse loginResponse;
		// The assignment inside the condition fetches the login response once. With no user info
		// or no login, uid becomes empty, so ppid is sent blank instead of as the text "null" that
		// appending a null String would give.
		if(userInfo != null && (loginResponse = userInfo.getLoginResponse())!=null){
			uid = loginResponse.getUserId();
		}
		if (uid==null){uid = "";}
		buffer.append("&ppid").append("=").append(uid);
		DebugLog.log("IfaceIndexPageTask", "Uri::" + buffer.toString());
		return buffer.toString(); 
	}
}
