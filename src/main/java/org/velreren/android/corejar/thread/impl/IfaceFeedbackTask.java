/*
 * Sends user feedback as form pairs to a fixed feedback address, with isGet returning false and
 * ifLoadMarkor returning true. getNameValue maps positional arguments to fields: 0 email, 1 phone,
 * 2 feedback text, 3 uid, 5 detailed class, 6 user agent; position 4 is not read. It also builds a
 * content field that repeats key, uid, email, phone, upload time, client version and user agent
 * after the text. getUrl returns the feedback address with no query, and paras hands back the raw
 * reply.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;

public class IfaceFeedbackTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4112;
	}

	@Override
	protected boolean isGet() {
		return false;
	}
	
	/**
	 * 反馈的post的list中存放的是体验参数的键值对
	 */
	@Override
	protected List getNameValue(Context mContext, Object... parameters) {
		List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
		StringBuffer reportLog = new StringBuffer();
		String email = "";
		String phone = "";
		String uid = "";
		String useragent = "";
		// useragent and uid are read first because the content text built for index 2 embeds them.
		// Each stays empty unless its entry exists and is a String.
		if (!StringUtils.isEmptyArray(parameters, 7)&&parameters[6] != null
				&& parameters[6] instanceof String){
			useragent = (String) parameters[6];
		}
		if (!StringUtils.isEmptyArray(parameters, 4)&&parameters[3] != null
				&& parameters[3] instanceof String){
			uid = (String) parameters[3];
		}
		// email and phone are added as pairs whenever their position exists, but are copied into
		// the local variables only when the entry is a String. A null entry still adds a pair with
		// a null value and leaves the content field's email empty.
		if (!StringUtils.isEmptyArray(parameters, 1)) {
			if(parameters[0] != null && parameters[0] instanceof String )
				email = (String) parameters[0];
			nameValue.add(new BasicNameValuePair("email", (String) parameters[0]));// 客户端邮箱
			reportLog.append("email:").append((String)parameters[0]).append("\n");
		}
		if (!StringUtils.isEmptyArray(parameters, 2)) {
			if(parameters[1] != null && parameters[1] instanceof String )
				phone = (String)parameters[1];
			nameValue.add(new BasicNameValuePair("phone", (String) parameters[1]));// 用户手机
			reportLog.append("phone:").append((String)parameters[1]).append("\n");
		}
		if (!StringUtils.isEmptyArray(parameters, 3)) {	
			// The content value starts with the index 2 text, then labeled fields separated by
			// spaces. uptime is System.currentTimeMillis() at build time, so two calls give
			// different content. For example, text "lag" with uid "u1" gives "lag 用户反馈:key:…
			// uid:u1 email:…".
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append((String)parameters[2]).append(" ").append("用户反馈").append(":")
				.append("key:").append(QYVedioLib.param_mkey_phone).append(" ")
				.append("uid:").append(uid).append(" ")
				.append("email:").append(email).append(" ")
				.append("phone:").append(phone).append(" ")
				.append("uptime:").append(System.currentTimeMillis()).append(" ")
				.append("version:").append(QYVedioLib.getClientVersion(mContext)).append(" ");
			
			sBuffer.append("用户系统信息").append(" ")
				.append("User-Agent:").append(useragent).append(" ");
			
			nameValue.add(new BasicNameValuePair("content", sBuffer.toString()));// 反馈内容
			reportLog.append("content:").append(sBuffer.toString()).append("\n");

		}
		//uid
		if (!StringUtils.isEmptyArray(parameters, 4)&&parameters[3] != null
				&& parameters[3] instanceof String){
			
			nameValue
					.add(new BasicNameValuePair("uid", (String) parameters[3]));
			reportLog.append("uid:").append((String)parameters[3]).append("\n");
		}
		//反馈类型
		if (!StringUtils.isEmptyArray(parameters, 6)&&parameters[5] != null
				&& parameters[5] instanceof String){
				
			nameValue.add(new BasicNameValuePair("fb_class", "问题反馈"));
			reportLog.append("fb_class:").append("问题反馈").append("\n");
		}
		
		//反馈详细分类
		if (!StringUtils.isEmptyArray(parameters, 6)&&parameters[5] != null
				&& parameters[5] instanceof String){
			nameValue.add(new BasicNameValuePair("fb_selfclass", (String) parameters[5]));
			reportLog.append("fb_selfclass:").append((String)parameters[5]).append("\n");
		}
		
		if (!StringUtils.isEmptyArray(parameters, 6)&&parameters[5] != null
				&& parameters[5] instanceof String){
			nameValue.add(new BasicNameValuePair("speed_test", QYVedioLib.adLog));
		}
		//UserAgent
		if (!StringUtils.isEmptyArray(parameters, 7)&&parameters[6] != null
				&& parameters[6] instanceof String){
			// The one-argument URLEncoder.encode uses the platform default charset. The log line
			// below records the agent unencoded.
			nameValue.add(new BasicNameValuePair("User-Agent", URLEncoder
					.encode((String) parameters[6])));
			reportLog.append("User-Agent:").append((String)parameters[6]).append("\n");
		}
		
		//终端类型
		nameValue.add(new BasicNameValuePair("entry_class", "yidongGPhone"));
		reportLog.append("entry_class:").append("yidongGPhone").append("\n");
		
		//播放器版本
		nameValue.add(new BasicNameValuePair("player_version", QYVedioLib.getClientVersion(mContext)));
		reportLog.append("player_version:").append(QYVedioLib.getClientVersion(mContext)).append("\n");

		// reportLog mirrors the pairs for debugging, except speed_test, which is sent but not
		// logged.
		DebugLog.log("IfaceFeedbackTask", "NameValuePair:" + reportLog.toString());
		return nameValue;
	}

	@Override
	protected String getUrl(Context mContext, Object... parameters) {
		StringBuffer strBuf = new StringBuffer().append(URLConstants.getFeedback_URI());
		String requestURL = strBuf.toString();
		DebugLog.log("IfaceFeedbackTask", "requestURL:" + requestURL);
		return requestURL;
	}

	/**
	 * Returns null for a null or Integer result, and otherwise the reply unchanged.
	 */
	@Override
	public Object paras(Context mContext, Object result) {
        if (result == null || result instanceof Integer)
            return null;
    	return result;
	}

	@Override
	protected boolean ifLoadMarkor() {
		return true;
	}

}
