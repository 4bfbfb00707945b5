/*
 * Sends the device's GPS reading to the getGpsInfo interface and parses the reply into a
 * GetGpsInfo holding category weights and album items. getUrl takes the GPS value from
 * arrayOfObject[0] and an optional category id from arrayOfObject[1]. paras always records reason
 * and respcode first. It stops there unless respcode is 0 or 122, and otherwise reads total, the
 * weights and the albums. The weights and albums blocks each have their own try, so a failure in
 * one leaves the other untouched. Because of the outer catch, paras returns the GetGpsInfo for any
 * String result, however far parsing got.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import hessian.AlbumItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.GetGpsInfo;
import org.velreren.android.corejar.model.SearchResult;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetGpsInfo extends BaseIfaceDataTask {
	@Override
	protected String getUrl(Context context, Object... arrayOfObject) {
		StringBuffer sb;

		// With no arguments there is no GPS value to send, so no URL is built and null is
		// returned.
		if (StringUtils.isEmptyArray(arrayOfObject)) {
			return null;
		}
		// category_id falls back to an empty string when isEmptyArray(arrayOfObject, 2) is true.
		// The OpenUDID is sent twice, as both udid and openudid, and area is fixed to m_ant.
		sb = new StringBuffer(URLConstants.getIFACE_URI()).append(
				"getGpsInfo?").append("key").append("=").append(
				QYVedioLib.param_mkey_phone).append("&").append("version")
				.append("=").append(QYVedioLib.getClientVersion(context))
				.append("&").append("id").append("=").append(
						StringUtils.encoding(Utility.getIMEI(context)))
				.append("&").append("gps").append("=").append(
						arrayOfObject[0]).append("&category_id").append("=").append(
						StringUtils.isEmptyArray(arrayOfObject, 2) ? ""
								: arrayOfObject[1]).append("&").append(
						"type=json").append("&").append("ua").append("=")
				.append(StringUtils.encoding(Utility.getMobileModel()))
				.append("&").append("network").append("=").append(
						NetWorkTypeUtils.getNetWorkType(context)).append(
						"&").append("os").append("=").append(
						Utility.getOSVersionInfo()).append("&").append(
						"udid").append("=").append(
						QYVedioLib.getOpenUDID()).append("&").append(
						"openudid").append("=").append(
						QYVedioLib.getOpenUDID()).append("&").append(
						"uniqid").append("=").append(
						Utility.getMacAddress(context)).append("&").append(
						"area=m_ant");

		String requestUrl = sb.toString();
		DebugLog.log("IfaceGetGpsInfo", "requestUrl = " + requestUrl);
		return requestUrl;
	}

	@Override
	public Object paras(Context context, Object result) {
		if (result == null) {
			return null;
		}
		// An Integer result has no JSON, so null is returned instead of an empty GetGpsInfo.
		if (result instanceof Integer) {
			return null;
		}
		String serverObject = (String) result;
		GetGpsInfo mGpsInfo = new GetGpsInfo();
		JSONObject jsonResponse = null;
		JSONObject jsonResult = null;
		JSONObject jsonHead = null;
		JSONObject jsonData = null;
		try {
			jsonData = new JSONObject(serverObject);
			jsonResponse = readObj(jsonData, "response");
			jsonHead = readObj(jsonResponse, "header");

			// reason and respcode are stored before the code check, so the caller can inspect them
			// even when the rest is skipped.
			mGpsInfo.setReason(readString(jsonHead, "reason"));
			mGpsInfo.setRespcode(readInt(jsonHead, "respcode"));
			
			int Code = readInt(jsonHead, "respcode");
			if(Code != 0 && Code != 122){//错误码不是0或122，不能解析，直接返回
				return mGpsInfo;
			}
			
			mGpsInfo.setTotal(readInt(jsonHead, "total"));

			jsonResult = readObj(jsonResponse, "result");
			DebugLog.log("IfaceGetGpsInfo", "result = " + serverObject);
			if (jsonResult != null) {
				JSONObject weights = null;
				JSONArray weight = null;

				try {
					// The weights block is optional. Without the key, wObjList is left as it was
					// and parsing moves on to albums.
					if (jsonResult.has("weights")) {
						weights = readObj(jsonResult, "weights");
						weight = readArr(weights,
								"weight");
						if (weight != null && weight.length() > 0) {
							final int weightLen = weight.length();
							for (int j = 0; j < weightLen; j++) {
								JSONObject wObj = readObj(weight, j);
								SearchResult.Weight searchResultWeight = new SearchResult.Weight();
								searchResultWeight.count = readInt(wObj, "count");
								searchResultWeight.category_id = readInt(wObj, "category_id");
								searchResultWeight.category_name = readString(wObj, "category_name");
								// Items are added only when the list exists, so a null wObjList
								// discards the weights without error.
								if (null != mGpsInfo.wObjList) {
									mGpsInfo.wObjList.add(searchResultWeight);
								}
							}
						}
					}
				} catch (Exception e) {
				}
				JSONObject albums = null;
				JSONArray album = null;
				try {
					albums = readObj(jsonResult,"albums");
					album = readArr(albums, "album");
					if (album != null && album.length() > 0) {
						final int albumLen_20 = album.length();
						for (int k = 0; k < albumLen_20; k++) {
							JSONObject alObj = readObj(album, k);
							AlbumItem albumObject = new AlbumItem();
							// The three-argument reads pass a default value for the field, for
							// example 00:00:00 for duration, 0.0 for score, -1 for purchase and 0
							// for isfirstshow.
							albumObject._id = readString(alObj, "album_id","");
							albumObject.isfirstshow = readInt(alObj, "isfirstshow", 0);
							albumObject._cid = readInt(alObj,"category_id");
							albumObject.p_s = readInt(alObj,"episode_count");
							albumObject._tvs = readInt(alObj,"tv_sets");
							albumObject._vt = readInt(alObj,"voters");
							albumObject._dl = readInt(alObj,"download");
							albumObject._dn = readString(alObj,"duration","00:00:00");
							albumObject._sc = readString(alObj,"score","0.0");
							albumObject._t = readString(alObj,"title", "");
							albumObject._img = readString(alObj,"img");
							albumObject.year	= readString(alObj, "year", "");
							albumObject.tag =	readString(alObj,"tag", "");
							albumObject._ma = readString(alObj,"mainactors", "");
							albumObject._da = readString(alObj,"directors", "");
							albumObject.tvfcs = readString(alObj,"tv_focus");
							albumObject.cn_year = readString(alObj,"cn_year", "");
							albumObject.qiyi_year = readString(alObj,"qiyi_year", "");
							albumObject.fst_time  = readString(alObj,"first_issue_time", "");
							albumObject.clm  = readString(alObj,"column_name", "");
							albumObject.m_av = readInt(alObj,"mobile_effective");
							albumObject.p_av  = readInt(alObj,"pad_effective");
							albumObject.wt_count = readInt(alObj,"wt_count");
							albumObject._pc  = readInt(alObj,"purchase", -1);
							albumObject.v2_img  = readString(alObj,"img220124", "");
							// As with weights, a null aObjList drops the albums without error.
							if (null != mGpsInfo.aObjList) {
								mGpsInfo.aObjList.add(albumObject);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
		// This line is also reached after a swallowed exception, so a partly parsed object comes
		// back rather than null.
		return mGpsInfo;
	}

	@Override
	protected int getMethod() {
		return 4152;
	}
}
