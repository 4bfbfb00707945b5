/*
 * Builds the GET URL for the iface15 interface and parses its reply into a HelpAndAboutInfo with
 * text sections, an FAQ array and the raw JSON.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.model.HelpAndAboutInfo;
import org.velreren.android.corejar.model.HelpAndAboutInfo$Faq;
import org.velreren.android.corejar.utils.Utility;

/**
 * 帮助与关于TASK IfaceHelpAboutTask.java，封装 帮助与关于所需要的URL。具体执行在BaseIfaceDataTask.java
 */
public class IfaceHelpAboutTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4105;
	}

	/**
	 * 获取请求URL
	 * 
	 * @return
	 */
	@Override
	protected String getUrl(Context context, Object... params) {
		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
		// Only key, version, type, udid, openudid and uniqid are sent; no login or device-id
		// parameter is included.
		sb.append("iface15?");
		sb.append("key").append("=").append(QYVedioLib.param_mkey_phone);
		sb.append("&").append("version").append("=").append(QYVedioLib.getClientVersion(context));
		sb.append("&type=json");
		sb.append("&udid").append("=").append(QYVedioLib.getOpenUDID());
		sb.append("&openudid").append("=").append(QYVedioLib.getOpenUDID());
		sb.append("&uniqid").append("=").append(Utility.getMacAddress(context));

		return sb.toString();
	}

	@Override
	public Object paras(Context context, Object json) {
		// 解析服务器返回json数据
		if (json == null || json instanceof Integer) {
			return null;
		}
		String result = (String) json;
		HelpAndAboutInfo info = null;
		int responseCode = 0;
		try {
			JSONObject root = new JSONObject(result);
			JSONObject rawResponse = readObj(root, "response");
			JSONObject header = readObj(rawResponse, "header");
			responseCode = readInt(header, "respcode");
			// Any respcode other than 0, or a missing result object, leaves info null.
			if (responseCode == 0) {
				JSONObject resultObj = readObj(rawResponse, "result");
				if (resultObj != null) {
					info = new HelpAndAboutInfo();
					info.contact_me = readString(resultObj, "contact_me");
					info.about = readString(resultObj, "about");
					info.usage = readString(resultObj, "usage");
					info.featrues = readString(resultObj, "featrues");

					JSONObject faqs = null;
					// FAQ parsing has its own try, so a bad faq entry leaves info.faqs unset but
					// keeps the text fields already read.
					try {
						faqs = readObj(resultObj, "faqs");
						JSONArray faqArray = readArr(faqs, "faq");
						if (faqArray != null && faqArray.length()>0) {
							int n = faqArray.length();
							// Array slots follow the JSON order, so faqs[i] holds element i of
							// response.result.faqs.faq.
							HelpAndAboutInfo$Faq[] array = new HelpAndAboutInfo$Faq[n];
							for (int i = 0; i < n; i++) {
								JSONObject faqJson = faqArray.getJSONObject(i);
								HelpAndAboutInfo$Faq faq = new HelpAndAboutInfo$Faq();
								faq.question = readString(faqJson, "q");
								faq.answer = readString(faqJson, "a");
								array[i] = faq;
							}
							info.faqs = array;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The raw reply string is stored even when FAQ parsing failed.
					info.mJosn = result; // 用于储存服务器返回JSON数据
				}
			}
		} catch (Exception e) {
			// A parse failure of the root JSON returns null.
			return null;
		}

		return info;
	}

}
