/*
 * Builds the URL for a paged keyword search and turns the JSON reply into a SearchResult. getUrl
 * mixes six positional parameters with device, network and login details; the static isVip and
 * isSilverVip checks decide the isLogin flag sent with it. paras unwraps the raw response, rejects
 * bad response codes, and fills the result in order: category weights, then one track, album and
 * episode entry per album. For each album it then fills the episode with per-series entries. The
 * path taken depends on the album's site_id suffix, need_juhe and skip flag. It also updates the
 * global QYVedioLib.mPassCopyright value when the reply carries it.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;
import android.util.Pair;

import hessian._A;
import hessian._T;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.SearchResult;
import org.velreren.android.corejar.model.SearchResult.PPSData;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceSearchTask extends BaseIfaceDataTask {

	@Override
	protected boolean ifLoadMarkor() {
		return true;
	}

	@Override
	protected int getMethod() {
		return 4102;
	}

	@Override
	protected String getUrl(Context context, Object... parameters) {
		// Returns null instead of a URL when the check on the six expected parameter slots fails.
		// Below, indexes 0, 1, 2, 4 and 5 are read and index 3 is never used.
		if(StringUtils.isEmptyArray(parameters, 6))
		{
			return null;
		}
		
		// The flag is "0" when there is no login response, "1" when logged in without either VIP
		// kind, and "2" when isVip or isSilverVip holds.
		String isLogin = "0";
		
		if(QYVedioLib.getUserInfo().getLoginResponse() != null)
		{
			// Passing null makes both checks fall back to the current QYVedioLib user.
			if(IfaceSearchTask.isVip(null) || IfaceSearchTask.isSilverVip(null))
			{
				isLogin = "2";//VIP用户
			}else
			{
				isLogin = "1";//已登录但不是VIP
			}
		}
		
		// Only the keyword and the IMEI are URL-encoded; the other parameters are appended as
		// their string values. Page size is fixed at 30 and sort at 6. ppid is empty when no one
		// is logged in.
		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
		
		sb.append("searchIface?")
		.append("key=").append(QYVedioLib.param_mkey_phone)
		.append("&did").append("=").append(getDID())
		.append("&id").append("=").append(StringUtils.encoding(Utility.getIMEI(context)))
		.append("&version").append("=").append(QYVedioLib.getClientVersion(context))
		.append("&all_episode").append("=-1")
		.append("&need_video_img").append("=0")
		.append("&keyword").append("=").append(StringUtils.encoding(String.valueOf(parameters[0])))
		.append("&category_id").append("=").append(parameters[1]).append("&type=json")
		.append("&ua").append("=").append(Utility.getMobileModel()).append("&network").append("=")
		.append(NetWorkTypeUtils.getNetWorkType(context)).append("&os").append("=")
		.append(Utility.getOSVersionInfo()).append("&page_number").append("=").append(parameters[2])
		.append("&page_size").append("=30")
		.append("&usertype").append("=").append(SharedPreferencesFactory.get(QYVedioLib.s_globalContext, "SNS_LOGIN_TYPE", -1))
		.append("&sort").append("=6")
		.append("&udid").append("=").append(QYVedioLib.getOpenUDID())
		.append("&ppid").append("=").append(QYVedioLib.getUserInfo().getLoginResponse() == null ? "" : QYVedioLib.getUserInfo().getLoginResponse().getUserId())
		.append("&openudid").append("=").append(QYVedioLib.getOpenUDID())
		.append("&uniqid").append("=").append(Utility.getMacAddress(context))
		.append("&macaddr").append("=").append(Utility.getUForSearchPingback(context))
		.append("&search_type").append("=").append(parameters[4])
		.append("&platform").append("=").append(Utility.getPlatFormType())
		.append("&v2_net").append("=1")
		.append("&source").append("=").append(parameters[5])
		.append("&imei").append("=").append(StringUtils.encoding(Utility.getIMEI(context)))
		.append("&isLogin").append("=").append(isLogin);
		
		return sb.toString();
	}

	@Override
	public Object paras(Context context,Object resObj) {
		// A two-element array is unwrapped to its first element, the response body. Its second
		// element plays no part in the checks that follow.
		if(resObj != null && resObj instanceof Object[] && ((Object[]) resObj).length == 2){
			//插件版本号不参与判断，只取响应内容
			StringUtils.toInt(((Object[]) resObj)[1], 6);
			resObj = ((Object[]) resObj)[0];
		}
		
		// Anything that is not a String yields null, including an Integer returned in place of a
		// body.
		if(resObj == null || (resObj instanceof Integer) || !(resObj instanceof String)){return null;}
		
		String result = (String) resObj;
		
		JSONArray jsonWeights = null;
		JSONArray jsonAlbums = null;
		JSONObject resultObj = null;
		SearchResult mSearchResult = new SearchResult();
		// Any exception in this outer block discards the whole partial result and returns null.
		// Failures in weights or albums are caught by their own inner blocks instead.
		try {
			JSONObject root = new JSONObject(result);
			JSONObject responseObj = readObj(root, "response");	
			JSONObject headerObj = readObj(responseObj, "header");
			
			int responseCode = readInt(headerObj, "respcode");
			// Only code 0 or the commendatory code is accepted; any other value in the header ends
			// parsing with null.
			if (responseCode != 0 && responseCode != SearchResult.SEARCH_RESULT_COMMENDATORY) {
				return null;
			}
			
			mSearchResult.isCommendatory = responseCode==SearchResult.SEARCH_RESULT_COMMENDATORY?true:false;
			
			mSearchResult.total = readInt(headerObj, "total");
			resultObj = readObj(responseObj,"result");
			
			if(resultObj == null){return null;}
			
			// The global value and the stored timestamp are updated only when "all" is present.
			// Otherwise the earlier global value is kept and just logged.
			if(resultObj.has("all"))
			{
				QYVedioLib.mPassCopyright = readInt(resultObj, "all",0);
				SharedPreferencesFactory.setQIYICOM(context,System.currentTimeMillis());
			}
			
			Log("jdoe::mPassCopyright::"+QYVedioLib.mPassCopyright);
			
			// A failure while reading eventId, bkt or weights is swallowed. Weights added before
			// the failure stay in the list, and album parsing still runs.
			try {
				mSearchResult.eventId = readString(resultObj, "eventId");
				mSearchResult.bkt = readString(resultObj, "bkt");
				
				JSONObject jsonWeightsParent = readObj(resultObj, "weights");
				if(jsonWeightsParent != null){
					jsonWeights = readArr(jsonWeightsParent, "weight");
				}
				
				if (jsonWeights != null && jsonWeights.length() > 0) {
					for (int i = 0; i < jsonWeights.length(); i++) {
						JSONObject weightObject = readObj(jsonWeights, i);

						SearchResult.Weight weightInfo = new SearchResult.Weight();
						weightInfo.count = readInt(weightObject,"count");
						weightInfo.category_id = readInt(weightObject,"category_id");
						weightInfo.category_name = readString(weightObject, "category_name");
						// Weights are dropped silently if the result's list is null.
						if(mSearchResult.wObjList != null){
							mSearchResult.wObjList.add(weightInfo);
						}
					}
				}
			} catch (Exception e) {
				// 权重信息解析失败时忽略，继续解析专辑
			}
			
			JSONObject jsonAlbumsParent = readObj(resultObj, "albums");
			if(jsonAlbumsParent != null){
				jsonAlbums = readArr(jsonAlbumsParent, "album");
			}
			
			if (jsonAlbums != null) {
				// An exception here is printed and parsing stops, but albums already added are
				// kept in the returned result.
				try {
					if (jsonAlbums != null && jsonAlbums.length() > 0) {
						for (int i = 0; i < jsonAlbums.length(); i++) {
							JSONObject albumObject = readObj(jsonAlbums, i);
							
							_A mAlbumItem = new _A();
							_T mVideoTrack = new _T();
							SearchResult.Episode mEpisode = new SearchResult.Episode();
							
							// Missing text fields fall back to the given defaults, such as
							// "00:00:00" for duration and "0.0" for score. site_id and need_juhe
							// default to "", so the string tests below never see null.
							mAlbumItem._id = readString(albumObject, "album_id", "");
							mAlbumItem.isfirstshow = readInt(albumObject, "isfirstshow", 0);
							mAlbumItem._cid = readInt(albumObject, "category_id");
							mAlbumItem._cname = readString(albumObject, "category_name", "");
							mAlbumItem.p_s = readInt(albumObject, "episode_count");
							mAlbumItem._tvs = readInt(albumObject, "tv_sets");
							mAlbumItem._vt = readInt(albumObject, "voters");
							mAlbumItem._dl = readInt(albumObject, "download");
							mAlbumItem._dn = readString(albumObject, "duration", "00:00:00");
							mAlbumItem._sc = readString(albumObject, "score", "0.0");
							mAlbumItem._t = readString(albumObject, "title", "");
							mAlbumItem._img = readString(albumObject, "img");
							mAlbumItem.v2_img = readString(albumObject, "img220124", "");
							mAlbumItem.year = readString(albumObject, "year", "");
							mAlbumItem.tag = readString(albumObject, "tag", "");
							mAlbumItem._ma = readString(albumObject, "mainactors", "");
							mAlbumItem._da = readString(albumObject, "directors", "");
							mAlbumItem.tvfcs = readString(albumObject, "tv_focus");
							mAlbumItem.cn_year = readString(albumObject, "cn_year", "");
							mAlbumItem.qiyi_year = readString(albumObject, "qiyi_year", "");
							mAlbumItem.fst_time = readString(albumObject, "first_issue_time", "");
							mAlbumItem.clm = readString(albumObject, "column_name", "");
							mAlbumItem._pc = readInt(albumObject, "purchase");
							mAlbumItem.m_av = readInt(albumObject,"mobile_e",-1);
							mAlbumItem.p_av = readInt(albumObject,"pad_e",-1);
							mAlbumItem.site_id = readString(albumObject, "site_id", "");
							mAlbumItem.site_name = readString(albumObject, "site_name", "");
							mAlbumItem.vedio_url = readString(albumObject, "vedio_url", "");
							mAlbumItem.vv = readString(albumObject, "vv", "");
							mAlbumItem.vv2 = readString(albumObject, "vv2", "");
							mAlbumItem.sort = readInt(albumObject, "qisoSort", -1);
							mAlbumItem.pos = readInt(albumObject, "isfirstshow", -1);
							
							mAlbumItem.target = readString(albumObject, "docid", "");
							mAlbumItem.need_juhe = readString(albumObject, "need_juhe", "");
							mAlbumItem.is_zb = readInt(albumObject, "is_zb", 0);
							
							mVideoTrack._id = readString(albumObject, "tv_id", "");
							
							// isSkip defaults to -1 when absent. Any value other than 0 sends
							// series entries to the outside-link branches below.
							int isSkip = readInt(albumObject, "isSkip", -1);
							mEpisode.skipInfo = new Pair<Integer, String>(isSkip, readString(albumObject,"skip_note", ""));
							
							mEpisode.stragyTime = readString(albumObject,"stragyTime", "");
							mEpisode.site_ico = readString(albumObject,"site_ico", "");
							

							// The track, album and episode are appended together, so the three
							// lists stay index-aligned. This happens before chnsets are read, so
							// an album whose series fail to parse is still listed with a partly
							// filled episode.
							mSearchResult.tObjList.add(mVideoTrack);
							mSearchResult.aObjList.add(mAlbumItem);
							mSearchResult.episodes.add(mEpisode);
							
							JSONArray jsonChnsets = null;
							JSONObject jsonChnsetsParent = readObj(albumObject, "chnsets");
							if(jsonChnsetsParent!=null){
								jsonChnsets = readArr(jsonChnsetsParent,"chnset");
							}
						
							if (jsonChnsets != null && jsonChnsets.length() > 0) {
								DebugLog.log(TAG, mEpisode.episodeType.toString());
								for (int j = 0; j < jsonChnsets.length(); j++) {
									JSONObject seriesObject = readObj(jsonChnsets, j);
									// Entries are routed three ways. A site_id not ending in "pps"
									// with need_juhe "0" gives numbered episodes, and with
									// need_juhe "1" gives nested albums. A site_id ending in "pps"
									// gives PPSData. A non-"pps" site with any other need_juhe
									// value adds nothing for its entries.
									if(mAlbumItem.site_id.endsWith("pps")==false && mAlbumItem.need_juhe.equals("0")==true){
										
										int series_episodeIndex = readInt(seriesObject,"episode_index", -1);
										String series_trackID = readString(seriesObject,"tv_id", "");
										String series_videoUrl = readString(seriesObject,"vedio_url", "");
										// Example: episode_index 5, tv_id "123" and isSkip 0 take
										// the else branch and add a track with order 5. With
										// isSkip absent (-1), the same entry and a non-empty URL
										// become the outside pair ("5", url). Index 0 or -1 sets
										// the type to NONE.
										if(series_episodeIndex == -1 || series_episodeIndex == 0|| series_trackID == null || ((Integer) mEpisode.skipInfo.first) != 0){
											if (series_episodeIndex == -1 || series_episodeIndex == 0   || StringUtils.isEmpty(series_videoUrl))
											{
												// Setting NONE does not stop the loop; later entries
												// can still add links or tracks to the same episode.
												mEpisode.episodeType = SearchResult.Episode.EpisodeType.NONE;
											} else {
												mEpisode.addOutside(new Pair<String, String>(String.valueOf(series_episodeIndex), series_videoUrl), true);
											}
										}else {
											_T videoT = new _T();
											videoT._id = series_trackID;
											videoT._od = series_episodeIndex;
											mEpisode.addT(videoT);
										}
									}else if(mAlbumItem.site_id.endsWith("pps")== false && mAlbumItem.need_juhe.equals("1")==true){
										
										String series_albumId = readString(seriesObject,"album_id", "");
										String series_videoUrl = readString(seriesObject,"vedio_url", "");
										String series_title    = readString(seriesObject,"title","");
										String iqiyi_focus     = readString(seriesObject,"tv_focus","");
				
										// An empty album_id or a non-zero skip flag turns the
										// entry into an outside link. The label is tv_focus for
										// the one site_id tested by equality and title for every
										// other site. With no usable label the type becomes NONE.
										if(StringUtils.isEmptyStr(series_albumId)== true || ((Integer) mEpisode.skipInfo.first) != 0){
											if(StringUtils.isEmpty(series_videoUrl)){
												mEpisode.episodeType = SearchResult.Episode.EpisodeType.NONE;	
											}else{
												//外链一共 三种情况
												if (mAlbumItem.site_id.equals("iqiyi")&&!StringUtils.isEmpty(iqiyi_focus)) {
													mEpisode.addOutside(new Pair<String, String>(iqiyi_focus,series_videoUrl), false);
												} else if (!mAlbumItem.site_id.equals("iqiyi")&&!StringUtils.isEmpty(series_title)) {
													mEpisode.addOutside(new Pair<String, String>(series_title,series_videoUrl), false);
												} else {
													//忽略url Only 模式 
													mEpisode.episodeType = SearchResult.Episode.EpisodeType.NONE;
												}
											}
										} else {
											// Otherwise the entry becomes a nested album carrying
											// its own id, title, focus, year and tv_id.
											_A mSeriesAlbumItem = new _A();
											mSeriesAlbumItem._id = series_albumId;
											mSeriesAlbumItem._t = series_title;
											mSeriesAlbumItem.tvfcs = iqiyi_focus;
											mSeriesAlbumItem.year = readString(seriesObject,"year", "");
											mSeriesAlbumItem.tv_id = readString(seriesObject,"tv_id", "");
											mEpisode.addA(mSeriesAlbumItem);
										}
									}else if(mAlbumItem.site_id.endsWith("pps")){
										
										if(mAlbumItem.need_juhe.equals("0")==true){
											// upload_id always comes from the parent album's id,
											// not from the series entry.
											PPSData mPPSData = new PPSData();
											mPPSData.upload_id = mAlbumItem._id;
											mPPSData.sid = readString(seriesObject,"tv_id", "");
											mPPSData.episode_index = readInt(seriesObject, "episode_index",-1);
											mPPSData.video_id = readString(seriesObject,"ppsUpID", "");
											mPPSData.videoURL = readString(seriesObject,"vedio_url", "");
											// Only the need_juhe "0" case passes true here. The
											// "1" and fallback cases pass false.
											mEpisode.addPPSData(mPPSData,true);
											
										}else if(mAlbumItem.need_juhe.equals("1")==true){
											PPSData mPPSData = new PPSData();
											mPPSData.upload_id = mAlbumItem._id;
											mPPSData.sid = readString(seriesObject,"tv_id", "");
											mPPSData.episode_index = readInt(seriesObject, "episode_index",-1);
											// The title defaults to the episode index as text; for
											// example, index 7 with no title gives "7", and a
											// missing index gives "-1".
											mPPSData.title = readString(seriesObject,"title", String.valueOf(mPPSData.episode_index));
											mPPSData.video_id = readString(seriesObject,"ppsUpID", "");
											mPPSData.videoURL = readString(seriesObject,"vedio_url", "");
											mEpisode.addPPSData(mPPSData,false);
											
										}else{
											PPSData mPPSData = new PPSData();
											mPPSData.upload_id = mAlbumItem._id;
											mPPSData.sid = readString(seriesObject,"tv_id", "");
											mPPSData.episode_index = readInt(seriesObject, "episode_index",-1);
											mPPSData.video_id = readString(seriesObject,"ppsUpID", "");
											mPPSData.videoURL = readString(seriesObject,"vedio_url", "");
											mEpisode.addPPSData(mPPSData,false);
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			return null;
		}
		return mSearchResult;
	}
	
    /**
     * 根据UserInfo判断用户是否是VIP用户，pUserInfo为空时取当前用户
     * 
     * @param pUserInfo
     * @return true：表示为VIP用户;否则为普通用户
     */
	public static boolean isVip(UserInfo pUserInfo) {
		// A null argument is replaced by the current QYVedioLib user, so callers may pass null to
		// check whoever is logged in.
		if(pUserInfo == null)
		{
			pUserInfo = QYVedioLib.getUserInfo();
		}
		if(pUserInfo == null || pUserInfo.getLoginResponse() == null || pUserInfo.getLoginResponse().vip == null)
			return false;
		if(StringUtils.isEmpty(pUserInfo.getLoginResponse().vip.code) ||
				StringUtils.isEmpty(pUserInfo.getLoginResponse().vip.v_type))
			return false;
		// Requires code "A00000", v_type "1" and type "1" together. type has no emptiness check,
		// but equals on a literal returns false for null.
		if(!("A00000".equals(pUserInfo.getLoginResponse().vip.code) && "1".equals(pUserInfo.getLoginResponse().vip.v_type) 
				 &&
				"1".equals(pUserInfo.getLoginResponse().vip.type)
				))
			return false;
		return true;
	}
	

    /**
     * 根据UserInfo判断用户是否是银VIP用户，pUserInfo为空时取当前用户
     * 
     * @param pUserInfo
     * @return true：表示为银VIP用户;否则为普通用户
     */
	public static boolean isSilverVip(UserInfo pUserInfo) {
		// Same fallback to the current user when the argument is null.
		if(pUserInfo == null)
		{
			pUserInfo = QYVedioLib.getUserInfo();
		}
		if(pUserInfo == null || pUserInfo.getLoginResponse() == null || pUserInfo.getLoginResponse().vip == null)
			return false;
		if(StringUtils.isEmpty(pUserInfo.getLoginResponse().vip.code) ||
				StringUtils.isEmpty(pUserInfo.getLoginResponse().vip.v_type) ||
				StringUtils.isEmpty(pUserInfo.getLoginResponse().vip.status))
			return false;
		// Differs from isVip in requiring v_type "3" and a status of "1" as well. A user matching
		// either check counts as VIP in getUrl.
		if(!("A00000".equals(pUserInfo.getLoginResponse().vip.code) && "3".equals(pUserInfo.getLoginResponse().vip.v_type) &&
				"1".equals(pUserInfo.getLoginResponse().vip.type) &&
				"1".equals(pUserInfo.getLoginResponse().vip.status)
				))
			return false;
		return true;
	}
	
}
