/*
 * Builds the cartoon-channel search request and turns its JSON reply into a SearchResult. getUrl
 * reads the keyword and page from the caller's parameters and appends a fixed set of device, user
 * and paging fields to the iface base URI. paras walks response, header and result, rejects
 * respcodes it does not accept, reads the total, then fills the weight list and a flat album list.
 * Whenever the reply carries "all", parsing also writes the shared QYVedioLib.mPassCopyright and a
 * stored timestamp, so other code that reads that global sees the value from the latest such
 * reply.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import hessian._A;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.SearchResult;
import org.velreren.android.corejar.model.SearchResult.Weight;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 搜索：专用于动漫频道
 */
public class IfaceSearchTaskForCartoon extends BaseIfaceDataTask {

	@Override
	protected boolean ifLoadMarkor() {
		return true;
	}

	@Override
	protected int getMethod() {
		// Differs from the 4102 returned by IfaceSearchTask, so the two search tasks report
		// different method values.
		return 4144;
	}

	@Override
	protected String getUrl(Context context, Object... parameters) {
		// Only parameters[0] (keyword) and parameters[2] (page) are read. parameters[1] is ignored
		// because category_id is fixed to 4.
		if(StringUtils.isEmptyArray(parameters, 3))
		{
			return null;
		}
		
		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
		
		// This uses the iface33 endpoint with fixed platform 33, client_type 3, need_recommend 1
		// and only_total 0. It sends no isLogin, search_type or source.
		sb.append("iface33?")
		.append("key=").append(QYVedioLib.param_mkey_phone)
		.append("&id").append("=").append(StringUtils.encoding(Utility.getIMEI(context)))
		.append("&version").append("=").append(QYVedioLib.getClientVersion(context))
		.append("&all_episode").append("=-1")
		.append("&did").append("=").append(getDID())
		.append("&need_video_img").append("=0")
		.append("&keyword").append("=").append(StringUtils.encoding(String.valueOf(parameters[0])))
		.append("&category_id").append("=").append("4").append("&type=json")//固定为动漫频道
		.append("&ua").append("=").append(Utility.getMobileModel()).append("&network").append("=")
		.append(NetWorkTypeUtils.getNetWorkType(context)).append("&os").append("=")
		.append(Utility.getOSVersionInfo()).append("&page_number").append("=").append(parameters[2])
		.append("&page_size").append("=30")
		.append("&only_total").append("=0")
		.append("&platform").append("=").append("33")
		.append("&sort").append("=6")
		.append("&client_type").append("=").append("3")
		.append("&need_recommend").append("=1")
		.append("&all_fields").append("=0")
		.append("&udid").append("=").append(QYVedioLib.getOpenUDID())
		.append("&ppid").append("=").append(QYVedioLib.getUserInfo().getLoginResponse() == null ? "" : QYVedioLib.getUserInfo().getLoginResponse().getUserId())
		.append("&openudid").append("=").append(QYVedioLib.getOpenUDID())
		.append("&uniqid").append("=").append(Utility.getMacAddress(context))
		.append("&usertype").append("=").append(SharedPreferencesFactory.get(QYVedioLib.s_globalContext, "SNS_LOGIN_TYPE", -1));
		
		// Only the keyword and the IMEI go through StringUtils.encoding. The page number is
		// appended as its toString, so a parameters[2] of 2 gives "&page_number=2". ppid is empty
		// when there is no login response.
		return sb.toString();
	}

	@Override
	public Object paras(Context context,Object resObj) {
		
		// Callers must pass null, an Integer or a String. The cast sits outside the try, so any
		// other type throws here. There is no Object[] unwrapping as in IfaceSearchTask.
		if(resObj == null || (resObj instanceof Integer))return null;
		String result = (String) resObj;
		
		JSONArray jsonWeights = null;
		JSONArray jsonAlbums = null;
		JSONObject resultObj = null;
		SearchResult mSearchResult = new SearchResult();
		try {
			// Malformed JSON throws here and reaches the outer catch, which returns null.
			JSONObject root = new JSONObject(result);
			JSONObject responseObj = readObj(root, "response");	
			JSONObject headerObj = readObj(responseObj, "header");
			
			int responseCode = readInt(headerObj, "respcode");
			// Same acceptance as the general search: respcode 0 or SEARCH_RESULT_COMMENDATORY,
			// otherwise null.
			if (responseCode != 0 && responseCode != SearchResult.SEARCH_RESULT_COMMENDATORY) {
				return null;
			}
			
			// isCommendatory is true only for SEARCH_RESULT_COMMENDATORY. Respcode 0 leaves it
			// false, and parsing goes on the same way in both cases.
			mSearchResult.isCommendatory = responseCode==SearchResult.SEARCH_RESULT_COMMENDATORY?true:false;
			
			// total is read before the result check, but it is lost along with everything else if
			// the reply then has no "result".
			mSearchResult.total = readInt(headerObj, "total");
			resultObj = readObj(responseObj,"result");
			// A reply without "result" yields null, not the partial result.
			if(resultObj == null){return null;}
			
			if(resultObj.has("all"))
			{
				// Also overwrites the global mPassCopyright and the stored timestamp, only when
				// "all" is present.
				QYVedioLib.mPassCopyright = readInt(resultObj, "all",0);
				SharedPreferencesFactory.setQIYICOM(context,System.currentTimeMillis());
			}
			
			// Logs the global after any update, so it shows the earlier value when "all" was
			// absent.
			Log("jdoe::mPassCopyright::"+QYVedioLib.mPassCopyright);
			
			JSONObject jsonWeightsParent = readObj(resultObj, "weights");
			if(jsonWeightsParent != null){
				jsonWeights = readArr(jsonWeightsParent, "weight");
			}
			// A bad weight entry ends only the weight list; albums are still parsed.
			if (jsonWeights != null) {
				try {
					if (jsonWeights != null && jsonWeights.length() > 0) {
						for (int i = 0; i < jsonWeights.length(); i++) {
							JSONObject weightObject = readObj(jsonWeights, i);

							// Each weight keeps its count, category id and name in reply order,
							// with no merging of repeated categories.
							Weight weightInfo = new Weight();
							weightInfo.count = readInt(weightObject,"count");
							weightInfo.category_id = readInt(weightObject,"category_id");
							weightInfo.category_name = readString(weightObject, "category_name");
							if(mSearchResult.wObjList != null){
								mSearchResult.wObjList.add(weightInfo);
							}
						}
					}
				} catch (Exception e) {
					// 权重信息解析失败时忽略，继续解析专辑
				}
			}
			
			JSONObject jsonAlbumsParent = readObj(resultObj, "albums");
			if(jsonAlbumsParent != null){
				jsonAlbums = readArr(jsonAlbumsParent, "album");
			}
			// Only aObjList is filled; tObjList and episodes stay empty, so they cannot be indexed
			// by album position.
			if (jsonAlbums != null) {
				try {
					if (jsonAlbums != null && jsonAlbums.length() > 0) {
						for (int i = 0; i < jsonAlbums.length(); i++) {
							JSONObject albumObject = readObj(jsonAlbums, i);
							
							_A mAlbumItem = new _A();
							// Missing fields take the defaults given here. For example, an album
							// without duration or score gets "00:00:00" and "0.0". Int fields with
							// no default take whatever readInt returns for an absent key.
							mAlbumItem._id = readString(albumObject, "album_id", "");
							mAlbumItem._cid = readInt(albumObject, "category_id");
							mAlbumItem.p_s = readInt(albumObject, "episode_count");
							mAlbumItem._tvs = readInt(albumObject, "tv_sets");
							mAlbumItem._vt = readInt(albumObject, "voters");
							mAlbumItem._dl = readInt(albumObject, "download");
							mAlbumItem._dn = readString(albumObject, "duration", "00:00:00");
							mAlbumItem._sc = readString(albumObject, "score", "0.0");
							mAlbumItem._t = readString(albumObject, "title", "");
							mAlbumItem._img = readString(albumObject, "img");
							mAlbumItem.year = readString(albumObject, "year", "");
							mAlbumItem.tag = readString(albumObject, "tag", "");
							mAlbumItem._ma = readString(albumObject, "mainactors", "");
							mAlbumItem._da = readString(albumObject, "directors", "");
							mAlbumItem.tvfcs = readString(albumObject, "tv_focus");
							mAlbumItem.cn_year = readString(albumObject, "cn_year", "");
							mAlbumItem.qiyi_year = readString(albumObject, "qiyi_year", "");
							mAlbumItem.fst_time = readString(albumObject, "first_issue_time", "");
							mAlbumItem.clm = readString(albumObject, "column_name", "");
							// v2_img comes from the "v2_img" key here, whereas IfaceSearchTask
							// reads "img220124" with an empty default.
							mAlbumItem.v2_img = readString(albumObject, "v2_img");
							
							// An album is appended only after all its fields are read, so an album
							// that fails is left out while earlier ones stay.
							mSearchResult.aObjList.add(mAlbumItem);
							
						}
					}
				} catch (Exception e) {
					// The trace is printed and the partly filled album list is still returned.
					e.printStackTrace();
				}
			}
			
		} catch (Exception e) {
			// Reached only by failures outside the inner catches, such as malformed JSON. It drops
			// the weights and albums parsed so far.
			return null;
		}
		return mSearchResult;
	}
	
}
