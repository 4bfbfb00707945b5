/*
 * Requests play data for an id and site through IfaceGetAlbumTask, stores the result on the shared
 * VideoPlayer singleton's eObj and turns it into a play address that is reported to the caller's
 * Handler as a numbered message. onAlbumSuccess (called directly by getAlbum when a preloaded
 * result exists) sets the current and next track, rebuilds the "other" lists and calls
 * parsePlayURL. parsePlayURL picks a rate from ts_res when the player supports TS; otherwise
 * requestRealMp4 picks from res through pickResFromList and resolves the real address with
 * MP4RealAddrTask, and both paths pass the chosen entry through applyResAndAds. doNextAlbum and
 * setFromCache prepare the preload path that getAlbum checks first, and requestParams, retryTime,
 * preloadedAlbums and the preload flag live on the single shared instance, so every caller sees
 * the same values.
 */
package org.teldetix.video.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velreren.playersdk.VideoPlayer;

import hessian._A;
import hessian._R;
import hessian._T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.advertising.AdsClientController;
import org.teldetix.video.constants.PlayerInterfaceMSG;
import org.teldetix.video.constants.VideoPlayerStatus.PlayerStatus;
import org.teldetix.video.task.GetVipPlayAddrTask;
import org.teldetix.video.task.MP4RealAddrTask;
import org.teldetix.video.tools.P2PTools;
import org.teldetix.video.tools.PlayTools;
import org.teldetix.video.utils.UpgradeController;
import org.velreren.android.corejar.LocalDataCache;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants.APK_STATUS;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.thread.IDataTask.AbsOnAnyTimeCallBack;
import org.velreren.android.corejar.thread.impl.IfaceExceptionLogTask;
import org.velreren.android.corejar.thread.impl.IfaceGetAlbumTask;
import org.velreren.android.corejar.utils.StringSecurity;
import org.velreren.android.corejar.utils.StringUtils;

public class AlbumRequest extends PlayerInterfaceMSG {
	/**
	 * App id and key handed to StringSecurity.getSignedHeader for both request paths, getAlbum and
	 * doNextAlbum.
	 */
	private static final int SIGN_APP_ID = 0;
	private static final String SIGN_KEY = "YOUR_SIGN_KEY";

	/**
	 * Created lazily by getInstance; all callers share the fields below through it.
	 */
	private static AlbumRequest instance;
	/**
	 * Arguments of the last request as strings: getAlbum stores five entries (id, site, playseq,
	 * "1"/"0" for ifIgnory, cookie), doNextAlbum stores four ending in "1".
	 */
	String[] requestParams;
	/**
	 * Created on first use by fetchMp4RealAddr and reused by later calls.
	 */
	MP4RealAddrTask mp4RealAddrTask;
	IfaceExceptionLogTask exceptionLogTask;
	/**
	 * Multiplier for the retry delay in onAlbumRequestFailed; set back to 0 by resetRetryTime and
	 * by every onAlbumSuccess.
	 */
	int retryTime;
	/**
	 * Created anew by each doNextAlbum; getAlbum looks entries up under id + "_" + siteId, e.g.
	 * "123_1", casts a hit to _A and clears the whole map once it is used.
	 */
	Map preloadedAlbums;
	/**
	 * Set by setFromCache; while true, getAlbum tries preloadedAlbums before going to the network,
	 * and a hit sets it back to false.
	 */
	boolean isPreloadNextTvp2p;

    /**
     * The method lock makes the null check and the creation one step, so concurrent first calls
     * still end up with a single instance.
     */
    public static synchronized AlbumRequest getInstance(final Context mContext) {
		if (instance == null) {
			instance = new AlbumRequest();
		}
		return instance;
	}

	/**
	 * argv may carry, in order, siteId (cast straight to String), playseq and cookie; each is read
	 * only behind an isEmptyArray guard with the needed count, so absent ones keep "0", 0 and "".
	 * The call then either serves a preloaded result at once or starts an asynchronous request
	 * handled by AlbumDataCallBack.
	 */
	public void getAlbum(final Context mContext, final Handler mHandler, final String iqiyiId, boolean ifIgnory, Object... argv) {
        String siteId = "0";
        int playseq = 0;
        String cookie = "";

		if (!StringUtils.isEmptyArray(argv, 1))
			siteId = (String) argv[0];

		if (!StringUtils.isEmptyArray(argv, 2))
			playseq = StringUtils.toInt(argv[1], 0);

		if (!StringUtils.isEmptyArray(argv, 3))
			cookie = StringUtils.toStr(argv[2], "");

		// Snapshot of this call's arguments, all as strings.
		requestParams = new String[] { StringUtils.toStr(iqiyiId, ""),
				siteId + "",
				playseq + "",
				ifIgnory ? "1" : "0",
				cookie };

		//统计首次视频请求时间，从调用getAlbumInfo接口开始
		if (VideoPlayer.getInstance().getStat() != null) {
			VideoPlayer.getInstance().getStat().statAblumTimeOnStartRequest();
		}

		DebugLog.log("lxj", getClass().getName()
				+ "::getAlbum1-isPreloadNextTVP2P:" + isPreloadNextTvp2p + ":"
				+ iqiyiId + "_" + siteId);

		// Preload shortcut: a result cached under "id_siteId" goes straight to onAlbumSuccess with
		// no network request, and both the flag and the map are reset so the entry is used only
		// once.
		if (isPreloadNextTvp2p) {
			DebugLog.log("lxj", getClass().getName() + "::getAlbum2-isPreloadNextTVP2P");
			if (preloadedAlbums.containsKey(new StringBuilder().append(iqiyiId).append("_").append(siteId).toString())) {
				DebugLog.log("lxj", getClass().getName() + "::getAlbum3-isPreloadNextTVP2P");
				// Closes the request timing and sets the player's isRequest before the cached
				// result is handled.
				finishAlbumRequestStat();
				onAlbumSuccess(
						(_A)preloadedAlbums.get(new StringBuilder().append(iqiyiId).append("_").append(siteId).toString())
						, mContext, mHandler, ifIgnory);
				isPreloadNextTvp2p = false;
				preloadedAlbums.clear();
				return;
			}
		}

		P2PTools.isOpen();

		IfaceGetAlbumTask ifaceGetAlbumTask = new IfaceGetAlbumTask();
		// Each request carries a signed header built from the global context, the phone mkey
		// parameter and the two constants above.
		ifaceGetAlbumTask.setRequestHeader(StringSecurity.getSignedHeader(
				QYVedioLib.s_globalContext, QYVedioLib.param_mkey_phone,
				SIGN_APP_ID, SIGN_KEY));
		// Positional task arguments: playseq 0 is sent as null, the user id only for VIP or silver
		// VIP users, and the local-video flag as 0 when ifNullDObject is true, else 1. The two
		// statistics values fall back to 0 when getForStatistics has too few entries.
		ifaceGetAlbumTask.todo(mContext, "", new AlbumDataCallBack(this,
				ifaceGetAlbumTask, mContext, mHandler, ifIgnory),
				String.valueOf(iqiyiId),
				siteId,
				playseq == 0 ? null : String.valueOf(playseq),
				"1",
				"0",
				null,
				PlayTools.isVip() || PlayTools.isSilverVip() ?
					QYVedioLib.getUserInfo().getLoginResponse().getUserId(): "",
				null,
				String.valueOf(1),
				VideoPlayer.getInstance().vs,
				VideoPlayer.getInstance().vt,
				VideoPlayer.getInstance().eObj.ifNullDObject()?0:1,	//是否是本地视频
				VideoPlayer.getInstance().eObj.getPlayTime(), 0,
				StringUtils.isEmptyArray(VideoPlayer.getInstance().eObj.getForStatistics(), 1)?0:VideoPlayer.getInstance().eObj.getForStatistics()[0],
				StringUtils.isEmptyArray(VideoPlayer.getInstance().eObj.getForStatistics(), 2)?0:VideoPlayer.getInstance().eObj.getForStatistics()[1],
				VideoPlayer.getInstance().eObj.getSaveTime(),
				PlayTools.getHWDecodeTypeUseNative(),
				cookie);
	}

	/**
	 * Ends the album timing when a stat object exists, and sets isRequest on the player in every
	 * case; being static it needs no instance state.
	 */
	static void finishAlbumRequestStat() {
		if (VideoPlayer.getInstance().getStat() != null) {
			VideoPlayer.getInstance().getStat().statAblumTimeOnFinishRequest();
		}
		VideoPlayer.getInstance().isRequest = true;
	}
	
	/**
	 * Lets callers restart the retry delay from zero before a new request.
	 */
	public void resetRetryTime() {
		this.retryTime = 0;
	}

	/**
	 * 获取播放请求成功处理
	 * 
	 * @param aObj
	 *            _A对象对应Json实体
	 * @param mContext
	 * @param mHandler
	 * @param ifIgnory
	 */
	void onAlbumSuccess(_A aObj, final Context mContext, Handler mHandler, boolean ifIgnory) {
		// A success ends the retry sequence, so the delay after a later failure starts from zero
		// again.
		this.retryTime = 0;

		DebugLog.log("lxj", getClass().getName() + ":"
				+ "getAlbumSuccess(_A aObj,final Context mContext, Handler mHandler, boolean ifIgnory)");

		// Status and result go onto the shared player first, because everything below reads the
		// result back through eObj.getA().
		VideoPlayer.getInstance().mCurrentPlayerStatus = PlayerStatus.GETADDR_SUCCESS;

		VideoPlayer.getInstance().eObj.setA(aObj);

		if (VideoPlayer.getInstance().getStat() != null) {
			VideoPlayer.getInstance().getStat().setGetAlbumResponseCode(200); // 获取播放地址成功,设置code为200
		}

		PlayTools.getPlayTypeUseInitApp();

		// 判断是否需要静默更新apk
		if(!PlayTools.checkApkPkg(VideoPlayer.getInstance().getActivity())){
			// Runs only when checkApkPkg fails and the result asks for type 1 with a non-empty
			// URL. A stored DOWNLOADED state is reset to NONA when UpgradeController finds no
			// usable apk; the silent update then starts unless the state still reads DOWNLOADED,
			// so a valid finished download is not fetched again.
			if(aObj.downloadApkType == 1 && !StringUtils.isEmpty(aObj.downloadApkUrl)){
				if(SharedPreferencesFactory.get(QYVedioLib.s_globalContext,"KEY_APK_SUC", 0) == APK_STATUS.DOWNLOADED.ordinal()){
					if(!new UpgradeController(VideoPlayer.getInstance().getActivity()).isAvaiableApk()){
						SharedPreferencesFactory.set(QYVedioLib.s_globalContext,"KEY_APK_SUC", APK_STATUS.NONA.ordinal());
					}
				}
				if(SharedPreferencesFactory.get(QYVedioLib.s_globalContext,"KEY_APK_SUC", 0) != APK_STATUS.DOWNLOADED.ordinal()){
					new UpgradeController(VideoPlayer.getInstance().getActivity()).updataApp("silience",aObj.downloadApkUrl);
				}
			}
		}

		// Stat fields are filled from the stored result; the paid flag is true when _pc is above
		// 0.
		if (VideoPlayer.getInstance().getStat() != null
				&& !VideoPlayer.getInstance().eObj.ifNullAObject()){
			VideoPlayer.getInstance().getStat().setIsFee(VideoPlayer.getInstance().eObj.getA()._pc>0);
			VideoPlayer.getInstance().getStat().setCategoryId(VideoPlayer.getInstance().eObj.getA()._cid);
			VideoPlayer.getInstance().getStat().setQyUGC(VideoPlayer.getInstance().eObj.getA().upderid);
		}

		// tvid处理
		Map tvMap = VideoPlayer.getInstance().eObj.getA().tv;
		// Without an entry under "0" there is nothing to play: the method returns before
		// parsePlayURL and no message reaches the handler.
		if (StringUtils.isEmptyMap(tvMap) || tvMap.get("0") == null) {
			return;
		}
		// Entry "0" becomes the current track; entry "1" becomes the next one when the map has
		// more than one entry, otherwise next is set to null.
		VideoPlayer.getInstance().eObj.setT((_T) tvMap.get("0"));
		VideoPlayer.getInstance().eObj.setNextT(tvMap.size() > 1 ? (_T) tvMap.get("1")
				: null);

		// clm is kept only when _blk is 1 and blanked otherwise.
		VideoPlayer.getInstance().eObj.getA().clm = VideoPlayer.getInstance().eObj.getA()._blk == 1 ? VideoPlayer
				.getInstance().eObj.getA().clm : "";

		// 是否显示“其它视频”
        boolean showOtherList = true;
		// Each "other" entry is a '~'-separated string. One starting with "r" goes to prevueList
		// and one starting with "y" to otherList, both with their first two characters dropped by
		// substring(2); any other entry is split whole and goes to otherList.
		List _others = (List) tvMap.get("other");
		if (!StringUtils.isEmptyList(_others) && _others.size() > 0) {
			List prevueList = new ArrayList();
			List otherList = new ArrayList();
			List otherTvIdList = new ArrayList();
			String[] ds = null;

			for (Object obj : _others) {
				_T _t = new _T();
				_A _a = new _A();

				// Parts 0 to 2 (album id, tv id, name) are read unguarded, so an entry with fewer
				// than three parts throws. Every later part is read only when the split is long
				// enough and the part is non-empty, else it gets 0 or "". E.g. after dropping the
				// first two characters, "11~22~Name~5" gives four parts, so _od is 5 and all later
				// fields take defaults; parts 4 and 5 are not read here.
				if (((String) obj).indexOf("r") == 0) {
					_t.area = "r";
					ds = ((String) obj).substring(2).split("~");
					_a._id = _t.albumid = ds[0];
					_a.tv_id =_t._id = ds[1];
					_a._t = _t._n = ds[2];
					_t._od = !StringUtils.isEmptyArray(ds, 4) &&
							!StringUtils.isEmpty(ds[3]) ?
								StringUtils.toInt(ds[3], 0) : 0;

					_a._cid = !StringUtils.isEmptyArray(ds, 7) &&
							!StringUtils.isEmpty(ds[6]) ?
							StringUtils.toInt(ds[6], 0) : 0;

					_a.is_zb = !StringUtils.isEmptyArray(ds, 8) &&
							!StringUtils.isEmpty(ds[7]) ?
							StringUtils.toInt(ds[7], 0) : 0;

					_a.vv = !StringUtils.isEmptyArray(ds, 9) &&
							!StringUtils.isEmpty(ds[8]) ?
							ds[8] : "";

					_a.v2_img = !StringUtils.isEmptyArray(ds, 10) &&
							!StringUtils.isEmpty(ds[9]) ?
							ds[9] : "";

					_t.year = _a.year = !StringUtils.isEmptyArray(ds, 11) &&
							!StringUtils.isEmpty(ds[10]) ?
							ds[10] : "";

					_a.fst_time = !StringUtils.isEmptyArray(ds, 12) &&
							!StringUtils.isEmpty(ds[11]) ?
							ds[11] : "";

					_a._ma = !StringUtils.isEmptyArray(ds, 13) &&
							!StringUtils.isEmpty(ds[12]) ?
							ds[12] : "";

					_a._as = !StringUtils.isEmptyArray(ds, 14) &&
							!StringUtils.isEmpty(ds[13]) ?
							ds[13] : "";

					_a.tag = !StringUtils.isEmptyArray(ds, 15) &&
							!StringUtils.isEmpty(ds[14]) ?
							ds[14] : "";

					_a._dn = !StringUtils.isEmptyArray(ds, 16) &&
							!StringUtils.isEmpty(ds[15]) ?
							ds[15] : "";

					_a._pc = !StringUtils.isEmptyArray(ds, 17) &&
							!StringUtils.isEmpty(ds[16]) ?
							StringUtils.toInt(ds[16], 0) : 0;

					_a._tvs = !StringUtils.isEmptyArray(ds, 18) &&
							!StringUtils.isEmpty(ds[17]) ?
							StringUtils.toInt(ds[17], 0) : 0;

					_a.p_s = !StringUtils.isEmptyArray(ds, 19) &&
							!StringUtils.isEmpty(ds[18]) ?
							StringUtils.toInt(ds[18], 0) : 0;

					_a.is_h = !StringUtils.isEmptyArray(ds, 20) &&
							!StringUtils.isEmpty(ds[19]) ?
							StringUtils.toInt(ds[19], 0) : 0;

					_a.is_n = !StringUtils.isEmptyArray(ds, 21) &&
							!StringUtils.isEmpty(ds[20]) ?
							StringUtils.toInt(ds[20], 0) : 0;

					_a.tvfcs = !StringUtils.isEmptyArray(ds, 22) &&
							!StringUtils.isEmpty(ds[21]) ?
							ds[21] : "";

					_a.upderid = !StringUtils.isEmptyArray(ds, 23) &&
							!StringUtils.isEmpty(ds[22]) ?
							ds[22] : "";

					_a.upder_name = !StringUtils.isEmptyArray(ds, 24) &&
							!StringUtils.isEmpty(ds[23]) ?
							ds[23] : "";

					_a.upder_num_play = !StringUtils.isEmptyArray(ds, 25) &&
							!StringUtils.isEmpty(ds[24]) ?
							StringUtils.toInt(ds[24], 0) : 0;

					// 是否支持下载
					_t.canDownload = !StringUtils.isEmptyArray(ds, 26) &&
							!StringUtils.isEmpty(ds[25]) && ds[25].equals("1") ?
							true : false;

					// The track is attached to its _A through mT before the _A is listed; the same
					// holds in the other two branches.
					_a.mT = _t;
					prevueList.add(_a);
				} else if (((String) obj).indexOf("y") == 0) {
					_t.area = "y";
					ds = ((String) obj).substring(2).split("~");

					_a._id = _t.albumid = ds[0];
					_a.tv_id =_t._id = ds[1];
					_a._t = _t._n = ds[2];
					_t._od = !StringUtils.isEmptyArray(ds, 4) &&
							!StringUtils.isEmpty(ds[3]) ?
							StringUtils.toInt(ds[3], 0) : 0;

					// 是否支持下载
					_t.canDownload = !StringUtils.isEmptyArray(ds, 6) &&
							!StringUtils.isEmpty(ds[5]) && ds[5].equals("1") ?
							true : false;

					_a.mT = _t;
					otherList.add(_a);
				} else {
					// Unprefixed entries inherit _cid from the result and follow their own layout:
					// the track's year comes from part 4 while the _A's year comes from part 16,
					// and the image from part 5.
					ds = ((String) obj).split("~");

					_t._cid = aObj._cid;
					_a._id = _t.albumid = ds[0];
					_a.tv_id =_t._id = ds[1];
					_a._t = _t._n = ds[2];
					_t._od =  !StringUtils.isEmptyArray(ds, 4) &&
								!StringUtils.isEmpty(ds[3]) ?
								StringUtils.toInt(ds[3], 0) : 0;
					_t.year = !StringUtils.isEmptyArray(ds, 5) &&
								!StringUtils.isEmpty(ds[4]) ?
								ds[4] : "";

					_a.clm = !StringUtils.isEmptyArray(ds, 7) &&
							 !StringUtils.isEmpty(ds[6]) ?
							 ds[6] : "";

					// The image defaults to part 5; when the stored result has _blk 1 it is
					// replaced by part 9, or by "" when that part is missing.
					_a.v2_img = _t._img = !StringUtils.isEmptyArray(ds, 6) &&
										!StringUtils.isEmpty(ds[5]) ?
										ds[5] : "";

					// 判断是否显示列表 & 图片
					if (VideoPlayer.getInstance().eObj.getA()._blk == 1) {
						_a.v2_img = _t._img = !StringUtils.isEmptyArray(ds, 10)
								&& !StringUtils.isEmpty(ds[9]) ? ds[9] : "";
					}
					_t.subtitle = !StringUtils.isEmptyArray(ds, 12) &&
									!StringUtils.isEmpty(ds[11]) ?
									ds[11] : "";

					_a.is_zb = !StringUtils.isEmptyArray(ds, 13) &&
								!StringUtils.isEmpty(ds[12]) ?
								StringUtils.toInt(ds[12], 0) : 0;

					// 是否支持下载
					_t.canDownload = !StringUtils.isEmptyArray(ds, 14) &&
							!StringUtils.isEmpty(ds[13]) && ds[13].equals("1") ?
							true : false;

					_a.vv = !StringUtils.isEmptyArray(ds, 15) &&
							!StringUtils.isEmpty(ds[14]) ?
							ds[14] : "";

					// 年份
					_a.year = !StringUtils.isEmptyArray(ds, 17) &&
							!StringUtils.isEmpty(ds[16]) ?
							ds[16] : "";

					_a.fst_time = !StringUtils.isEmptyArray(ds, 18) &&
							!StringUtils.isEmpty(ds[17]) ?
							ds[17] : "";

					_a._ma = !StringUtils.isEmptyArray(ds, 19) &&
							!StringUtils.isEmpty(ds[18]) ?
							ds[18] : "";

					_a._as = !StringUtils.isEmptyArray(ds, 20) &&
							!StringUtils.isEmpty(ds[19]) ?
							ds[19] : "";

					_a.tag = !StringUtils.isEmptyArray(ds, 21) &&
							!StringUtils.isEmpty(ds[20]) ?
							ds[20] : "";

					_a._dn = !StringUtils.isEmptyArray(ds, 22) &&
							!StringUtils.isEmpty(ds[21]) ?
							ds[21] : "";

					_a._pc = !StringUtils.isEmptyArray(ds, 23) &&
							!StringUtils.isEmpty(ds[22]) ?
							StringUtils.toInt(ds[22], 0) : 0;

					_a._tvs = !StringUtils.isEmptyArray(ds, 24) &&
							!StringUtils.isEmpty(ds[23]) ?
							StringUtils.toInt(ds[23], 0) : 0;

					_a.p_s = !StringUtils.isEmptyArray(ds, 25) &&
							!StringUtils.isEmpty(ds[24]) ?
							StringUtils.toInt(ds[24], 0) : 0;

					_a.is_h = !StringUtils.isEmptyArray(ds, 26) &&
							!StringUtils.isEmpty(ds[25]) ?
							StringUtils.toInt(ds[25], 0) : 0;

					_a.is_n = !StringUtils.isEmptyArray(ds, 27) &&
							!StringUtils.isEmpty(ds[26]) ?
							StringUtils.toInt(ds[26], 0) : 0;

					_a.tvfcs = !StringUtils.isEmptyArray(ds, 28) &&
								!StringUtils.isEmpty(ds[27]) ?
								ds[27] : "";

					_a.upderid = !StringUtils.isEmptyArray(ds, 29) &&
								 !StringUtils.isEmpty(ds[28]) ?
								 ds[28] : "";

					_a.upder_name = !StringUtils.isEmptyArray(ds, 30) &&
									!StringUtils.isEmpty(ds[29]) ?
									ds[29] : "";

					_a.upder_num_play = !StringUtils.isEmptyArray(ds, 31) &&
										!StringUtils.isEmpty(ds[30]) ?
										StringUtils.toInt(ds[30], 0) : 0;

					_a.mT = _t;
					otherList.add(_a);
				}
				// ds holds the parts of the entry just parsed, since every branch assigns it, so
				// ds[1] is that entry's tv id.
				otherTvIdList.add(ds[1]);
				// 与上次保存的tvid列表比较，已包含则不更新
				if(!VideoPlayer.getInstance().eObj.ifNullTvIdObject()){
					if(VideoPlayer.getInstance().eObj.getOtherTvidList().contains(ds[1])){
						showOtherList = false;
					}
				}
			}
			// The lists are replaced anyway when ifNullOObject is true, when "other" has more than
			// one entry, or when "block" is a list of more than one; so the old lists stay only
			// for a single "other" entry whose id was already saved.
			if(VideoPlayer.getInstance().eObj.ifNullOObject() || _others.size() > 1 || (VideoPlayer.getInstance().eObj.getA().tv.containsKey("block") &&
					VideoPlayer.getInstance().eObj.getA().tv.get("block") != null && ((List)VideoPlayer.getInstance().eObj.getA().tv.get("block")).size() > 1)){
				showOtherList = true;
			}
			// The event is copied from the stored result, or set to null when no _A is stored.
			if(showOtherList){
				VideoPlayer.getInstance().eObj.setPrevueList(prevueList);
				VideoPlayer.getInstance().eObj.setOtherList(otherList);
				VideoPlayer.getInstance().eObj.setOtherTvidList(otherTvIdList);
				VideoPlayer.getInstance().eObj.setEvent(VideoPlayer.getInstance().eObj.getA() != null?VideoPlayer.getInstance().eObj.getA().event:null);
			}
		}
		// Reached only when entry "0" exists; selection continues here also when "other" is empty.
		parsePlayURL(mContext,mHandler, ifIgnory);
	}

	/**
	 * 解析播放地址并选择码流
	 */
	public void parsePlayURL(final Context mContext, final Handler mHandler, boolean ifIgnory) {
		// Without a current track the handler gets 24580 and nothing else happens. With one,
		// ts_res is used when the player supports TS and the list is non-empty; otherwise
		// requestRealMp4 works from res.
		if (VideoPlayer.getInstance().eObj != null
		&& VideoPlayer.getInstance().eObj.getT() != null) {
			if (!VideoPlayer.getInstance().isSupportTs()) {
				requestRealMp4(mContext, mHandler, ifIgnory,
				VideoPlayer.getInstance().eObj.getT().res);
				return;
			}

			List ts_res = VideoPlayer.getInstance().eObj.getT().ts_res;
			if (ts_res == null || ts_res.size() == 0) {
				requestRealMp4(mContext, mHandler, ifIgnory,
				VideoPlayer.getInstance().eObj.getT().res);
			} else {
				// defaultRate starts as the track's _res and is matched against the rt keys of
				// ts_res.
				int defaultRate = VideoPlayer.getInstance().eObj.getT()._res;
				Map _resMap = null;
				List playResList = null;

				List mp4List = ts_res;

				boolean flag = false;
				if (mp4List != null && mp4List.size() != 0) {
					flag = true;
					_resMap = new HashMap();

					// Entries are keyed by rt; a later entry with the same rt replaces an earlier
					// one.
					for (int index = 0; index < mp4List.size(); index++)
						_resMap.put(((_R) mp4List.get(index)).rt,
						(_R) mp4List.get(index));

					// The kept list holds only rates 128, 4, 8 and 16, in that order, so entries
					// with any other rt are left out of the list later written back to ts_res.
					playResList = new ArrayList();
					if(_resMap.containsKey(128)) {
						playResList.add((_R)_resMap.get(128));
					}

					if(_resMap.containsKey(4)) {
						playResList.add((_R)_resMap.get(4));
					}

					if(_resMap.containsKey(8)) {
						playResList.add((_R)_resMap.get(8));
					}

					if(_resMap.containsKey(16)) {
						playResList.add((_R)_resMap.get(16));
					}

					// 如果已经下载完成 直接播放本地文件
					if (!VideoPlayer.getInstance().eObj.ifNullDObject()
							&& LocalDataCache
									.getInstants()
									.checkHasDownloadByAlbumidAndTvId(
											VideoPlayer.getInstance().eObj.getA()._id,
											VideoPlayer.getInstance().eObj.getT()._id)) {

						// A finished download becomes a new _R under key 0 pointing at
						// downloadFileDir + fileName; defaultRate is forced to 0 so it wins below,
						// the play address is set to the local file, and it is appended after the
						// network rates.
						DownloadObject dobj = LocalDataCache.getInstants()
								.getFinishDownload(
										VideoPlayer.getInstance().eObj.getA()._id,
										VideoPlayer.getInstance().eObj.getT()._id);
						_R mPlayResponse = null;
						if (dobj != null) {
							mPlayResponse = new _R();
							mPlayResponse.url= dobj.downloadFileDir
									+ dobj.fileName;
							mPlayResponse.r_t = dobj.res_type;
							mPlayResponse.len = (int)dobj.videoDuration;
							mPlayResponse.rt = 0;
							_resMap.put(0, mPlayResponse);
							defaultRate = 0;
							VideoPlayer.getInstance().eObj.setPlayAddr(mPlayResponse.url);
							playResList.add(mPlayResponse);
						}

					}
					
					// The filtered list replaces the track's ts_res, so later readers see only the
					// kept rates plus any local entry.
					VideoPlayer.getInstance().eObj.getT().ts_res = playResList;
					
					// Rate choice: the default when present, else 4, 128, 8, 16 in that order;
					// e.g. keys {8,16} with default 4 pick 8. When none match, the current rate
					// type is left as it was and the lookup below may give null.
					if (_resMap.containsKey(defaultRate)) {
						VideoPlayer.getInstance().setCurRateType(defaultRate);
					} else if (_resMap.containsKey(4)) {
						VideoPlayer.getInstance().setCurRateType(4);
					} else if (_resMap.containsKey(128)) {
						VideoPlayer.getInstance().setCurRateType(128);
					} else if (_resMap.containsKey(8)) {
						VideoPlayer.getInstance().setCurRateType(8);
					} else if (_resMap.containsKey(16)) {
						VideoPlayer.getInstance().setCurRateType(16);
					}
					VideoPlayer.getInstance().eObj.setR((_R)_resMap.get(VideoPlayer.getInstance().getCurRateType()));
					
					//add ads
					applyResAndAds((_R)_resMap.get(VideoPlayer.getInstance().getCurRateType()));
				}

				// The TS path ends with reportMp4Status; the requestRealMp4 fallback runs only
				// when flag is false.
				if (!flag) {
					requestRealMp4(mContext,
					mHandler,
					ifIgnory,
					VideoPlayer.getInstance().eObj.getT().res);
				} else {
					reportMp4Status(mHandler);
				}
			
			}
		} else {
			mHandler.obtainMessage(24580)
					.sendToTarget();
		}
	}
	
	/**
	 * Decides whether ads wrap the chosen entry and sets the play address to match; the address is
	 * the entry's url or, when url is empty, its vid.
	 */
	private void applyResAndAds(_R mPlayResponse) {
		// VIP用户播放收费视频不请求广告
		if (!StringUtils.isEmpty(PlayTools.isVip() ?
				QYVedioLib.getUserInfo().getLoginResponse().getUserId(): "")
				&&VideoPlayer.getInstance().eObj.getA()._pc > 0)
		{
			// For a VIP with a non-empty user id and _pc above 0, AdsClientController is not
			// touched at all and only the play address is set.
			VideoPlayer.getInstance().eObj.setPlayAddr(StringUtils.isEmpty(mPlayResponse.url)?mPlayResponse.vid:mPlayResponse.url);
			return;
		}
		
		// 判断是否播放广告
		boolean haveAD = false;

		// Ad data is passed on only when track and _A exist, an entry was given and ad_str is
		// non-empty and not "error"; every other case reports a failed server request to the
		// controller.
		if (VideoPlayer.getInstance().eObj != null
		&& !VideoPlayer.getInstance().eObj.ifNullTObject() 
		&& !VideoPlayer.getInstance().eObj.ifNullAObject()) {
			if (mPlayResponse != null && !StringUtils.isEmpty(VideoPlayer.getInstance().eObj.getT().ad_str) && !VideoPlayer.getInstance().eObj.getT().ad_str.equals("error")) {
				haveAD = true; // 有广告

				DebugLog.log("XBC", getClass().getName()
						+ "play ts, and the ad json string is:"
						+ VideoPlayer.getInstance().eObj.getT().ad_str);

				// The controller receives the ad string, the track id, the entry's _v and _cid as
				// a string, and then getFutureSlots is called.
				AdsClientController.getInstance().onRequestMobileServerSucceededWithAdData(
						VideoPlayer.getInstance().eObj.getT().ad_str,
						VideoPlayer.getInstance().eObj.getT()._id + "", mPlayResponse._v, VideoPlayer.getInstance().eObj.getA()._cid +"");

				AdsClientController.getInstance().getFutureSlots();
			} else {
				AdsClientController.getInstance().onRequestMobileServerFailed();
			}
		} else {
			AdsClientController.getInstance().onRequestMobileServerFailed();
		}
		
		// Ads play only when isPlayTV is false, ad data was handed over, and the controller has
		// slot schedules or a non-empty final URL; then both the plain address and the ad-wrapped
		// final URL are stored and ad list 0 is requested.
		if (!VideoPlayer.getInstance().isPlayTV && haveAD && ((AdsClientController.getInstance().getSlotSchedules()!= null && AdsClientController.getInstance().getSlotSchedules().size() != 0) 
				|| !StringUtils.isEmpty(AdsClientController.getInstance().getFinalUrl()))
				) {
			DebugLog.log("lxj", getClass().getName()+ " getADSFinalUrl1::setPlayAD");
			AdsClientController.getInstance().setPlayAD();
			VideoPlayer.getInstance().eObj.setPlayAddr(StringUtils.isEmpty(mPlayResponse.url)?mPlayResponse.vid:mPlayResponse.url);
			VideoPlayer.getInstance().eObj.setPlayAddrWithADS(AdsClientController.getInstance().getFinalUrl());
			
			DebugLog.log("xbc", getClass().getName()
					+ "get the final play url with AD:"
					+ AdsClientController.getInstance().getFinalUrl());

			AdsClientController.getInstance().getAdList(0);
		} else {
			DebugLog.log("lxj", getClass().getName()+ " getADSFinalUrl1::setNotPlayAD, ts url: " + (mPlayResponse == null ? null : mPlayResponse.url));
			AdsClientController.getInstance().setNotPlayAD();
			// On the no-ad path a null entry leaves the play address as it was.
			if (mPlayResponse != null) {
				VideoPlayer.getInstance().eObj.setPlayAddr(StringUtils.isEmpty(mPlayResponse.url)?mPlayResponse.vid:mPlayResponse.url);
			}
		}
	}
	
	/**
	 * Same scheme as the TS path in parsePlayURL but keyed by r_t, keeping 1, 32 and 2 in that
	 * order; the kept list plus any local download replaces the track's res. Returns the entry for
	 * defaultRate, else the first kept entry, else null; e.g. r_t values {2,32} with default 4
	 * return 32. A null or empty list returns null and leaves res untouched.
	 */
	private static _R pickResFromList(List mp4List, int defaultRate){
		if (mp4List != null && mp4List.size() != 0) {
			HashMap _resMap = new HashMap();

			for (int index = 0; index < mp4List.size(); index++)
				_resMap.put(((_R) mp4List.get(index)).r_t,
				(_R) mp4List.get(index));
			List playResList = null;
			playResList = new ArrayList();
			if(_resMap.containsKey(1)) {
				playResList.add((_R)_resMap.get(1));
			}
			if(_resMap.containsKey(32)) {
				playResList.add((_R)_resMap.get(32));
			}
			if(_resMap.containsKey(2)) {
				playResList.add((_R)_resMap.get(2));
			}

					// 如果已经下载完成 直接播放本地文件
					if(!VideoPlayer.getInstance().eObj.ifNullDObject() 
							&& LocalDataCache
									.getInstants()
									.checkHasDownloadByAlbumidAndTvId(
											VideoPlayer.getInstance().eObj.getA()._id,
											VideoPlayer.getInstance().eObj.getT()._id)) {

						// A finished download is stored under key 0 and forces defaultRate to 0,
						// so the local file is what gets returned.
						DownloadObject dobj = LocalDataCache.getInstants()
								.getFinishDownload(
										VideoPlayer.getInstance().eObj.getA()._id,
										VideoPlayer.getInstance().eObj.getT()._id);
					
								if (dobj != null) {
									_R playResp = new _R();
									playResp.url = dobj.downloadFileDir + dobj.fileName;
									playResp.r_t = dobj.res_type;
									playResp.len = (int)dobj.videoDuration;
									playResp.rt = 0;
									_resMap.put(0, playResp);
									defaultRate = 0;
									VideoPlayer.getInstance().eObj.setPlayAddr(playResp.url);
									playResList.add(playResp);
								}

							}
					
					VideoPlayer.getInstance().eObj.getT().res = playResList;

					if (_resMap.containsKey(defaultRate)) {
						return (_R)_resMap.get(defaultRate);
					} else {
						return playResList.isEmpty() ? null : (_R)playResList.get(0);
					}

		}
		return null;
	}

	/**
	 * Entry point for the non-TS path: picks from the given list, applies ads, then either reports
	 * at once or asks for the real address.
	 */
	private void requestRealMp4(final Context mContext,
			final Handler mHandler,
			boolean ifIgnory,
			final List mp4List) {
		DebugLog.log("lxj",
				getClass().getName() + " touchRealMp4ForOnline");

		String errorUrl = null;
		// Needs a current track and a stat object; without them the handler gets 24580 unless
		// ifIgnory is set or no handler was given.
		if (VideoPlayer.getInstance().eObj != null
		&& !VideoPlayer.getInstance().eObj.ifNullTObject()
		&& VideoPlayer.getInstance().getStat() != null) {
			VideoPlayer.getInstance().getStat().statRealMp4TimeOnStartRequest();

			_R playResp = null;
			playResp = (_R)pickResFromList(mp4List, VideoPlayer.getInstance().eObj
			.getT()._res);
			// With no pick, the track's own url is the address to resolve, the rate type falls
			// back to _res, and no ad handling runs.
			if(playResp == null){
				errorUrl = VideoPlayer.getInstance().eObj.getT().url;
				VideoPlayer.getInstance().setCurRateType(VideoPlayer.getInstance().eObj
				.getT()._res);

			}else {
				errorUrl = playResp.url;
				VideoPlayer.getInstance().eObj.setR(playResp);
				VideoPlayer.getInstance().setCurRateType(playResp.rt);

				//add ads
				applyResAndAds((_R)playResp);
			}
			// When ifNullDObject is false no address request follows; status is reported only if
			// the ad controller is not set to play ads.
			if(!VideoPlayer.getInstance().eObj.ifNullDObject()){
					if(!AdsClientController.getInstance().isPlayAD()){
						reportMp4Status(mHandler);
					}
					return;
			}

			// Otherwise errorUrl is resolved through MP4RealAddrTask, with a PlayAddrCallBack
			// built from this instance, ifIgnory, context and handler.
			fetchMp4RealAddr(mContext,
			VideoPlayer.getInstance().eObj.getA(),
			VideoPlayer.getInstance().eObj.getT(),
			errorUrl,
			new PlayAddrCallBack(this, ifIgnory, mContext, mHandler));
		} else {
			if (!ifIgnory && mHandler != null)
				mHandler.obtainMessage(24580)
						.sendToTarget();
		}
	}

	/**
	 * 取播放的真实地址
	 */
	private void fetchMp4RealAddr(final Context mContext,
			_A aObj,
			_T curTrack,
			String fileURL,
			AbsOnAnyTimeCallBack callBack) {
		// Returns without calling the task when context or track is missing, so the given callback
		// never runs in that case.
		if (mContext == null || curTrack == null) {
			return;
		}
		
		if (mp4RealAddrTask == null) {
			mp4RealAddrTask = new MP4RealAddrTask();
		}
			
		// The callback is wrapped in ExceptionLogCallBack together with the url, track and _A;
		// fileURL is passed both as the task's second argument and as its request parameter.
		mp4RealAddrTask.todo(mContext,
				fileURL,
				new ExceptionLogCallBack(this, callBack, mContext, fileURL, curTrack, aObj),
				fileURL);
	}
	
	/**
	 * Starts a background request for the next item. It is skipped when eObj is null or the id is
	 * empty or sorts below "1" as a string, so "0" is ignored while "2" and "10" go ahead.
	 */
	public void doNextAlbum(String iqiyiId, String siteId, int playseq, long startplay, long savetime, boolean ifIgnory) {
		if (VideoPlayer.getInstance().eObj == null ||
			StringUtils.isEmpty(iqiyiId) ||
			iqiyiId.compareTo("1") < 0) {
			return;
		}
		
		requestParams = new String[] { StringUtils.toStr(iqiyiId, ""),
				StringUtils.toStr(siteId, ""),
				StringUtils.toStr(playseq, ""),
				"1"
				};
		// A fresh map per call drops any earlier preloaded entries before the new result arrives.
		preloadedAlbums = new HashMap();

		IfaceGetAlbumTask ifaceGetAlbumTask = new IfaceGetAlbumTask();
		ifaceGetAlbumTask.setRequestHeader(StringSecurity.getSignedHeader(
				QYVedioLib.s_globalContext, QYVedioLib.param_mkey_phone,
				SIGN_APP_ID, SIGN_KEY));
		// Unlike getAlbum, this uses the global context, sends playseq as text even when 0, passes
		// ifIgnory as the 0/1 flag, startplay as play time, 5 where getAlbum sends 0, and no
		// cookie; the result goes to AlbumCacheCallBack.
		ifaceGetAlbumTask.todo(QYVedioLib.s_globalContext, "", 
				new AlbumCacheCallBack(this, ifaceGetAlbumTask, startplay, ifIgnory, iqiyiId, siteId, playseq, savetime),
				String.valueOf(requestParams[0]),
				requestParams[1],
				requestParams[2],
				"1",
				"0",
				null, 
				PlayTools.isVip() || PlayTools.isSilverVip() ?
						QYVedioLib.getUserInfo().getLoginResponse().getUserId(): "",
				null,
				String.valueOf(1),
				VideoPlayer.getInstance().vs,
				VideoPlayer.getInstance().vt,
				ifIgnory?1:0,
				startplay, 5,
				StringUtils.isEmptyArray(VideoPlayer.getInstance().eObj.getForStatistics(), 1)?0:VideoPlayer.getInstance().eObj.getForStatistics()[0], 
				StringUtils.isEmptyArray(VideoPlayer.getInstance().eObj.getForStatistics(), 2)?0:VideoPlayer.getInstance().eObj.getForStatistics()[1], savetime,
				PlayTools.getHWDecodeTypeUseNative());
	}

	/**
	 * Resolves the current track's url again without picking from a list; expects eObj and its
	 * track to be set, and the result goes to FinishRequestCallBack.
	 */
	public void changeRateForMp4URL(final Context mContext, final Handler mHandler) {
		if (VideoPlayer.getInstance().getStat() != null) {
			VideoPlayer.getInstance().getStat().statRealMp4TimeOnStartRequest();
		}
		fetchMp4RealAddr(mContext,
				VideoPlayer.getInstance().eObj.getA(),
				VideoPlayer.getInstance().eObj.getT(),
				VideoPlayer.getInstance().eObj.getT().url,
				new FinishRequestCallBack(this, mContext, mHandler));
	}

	/**
	 * Sends vipUrl through GetVipPlayAddrTask under the "vipauthen" tag; the result goes to
	 * PlayUrlCallBack with the given handler.
	 */
	public void doVipAuthen(final Handler mHandler, String vipUrl) {
		GetVipPlayAddrTask mRequest = new GetVipPlayAddrTask();
				mRequest.todo(QYVedioLib.s_globalContext, "vipauthen",
						new PlayUrlCallBack(this, mHandler), vipUrl);
	}

	/**
	 * Reports only when ifNullDObject is true. An address that lacks ".mp4" in any letter case
	 * sends 24581; one containing it, or a null address, sends 24582.
	 */
	void reportMp4Status(final Handler mHandler) {
		if (VideoPlayer.getInstance().eObj != null
		&& VideoPlayer.getInstance().eObj.ifNullDObject()) {
			if (VideoPlayer.getInstance().eObj != null
					&& VideoPlayer.getInstance().eObj.getPlayAddr() != null &&
				StringUtils.toStr(VideoPlayer.getInstance().eObj.getPlayAddr().toLowerCase(), "").indexOf(".mp4") == -1) {
				sendStatusMessage(mHandler, 24581);
			} else{
				sendStatusMessage(mHandler, 24582);
			}
		}
	}

	/**
	 * Does nothing without a stat object; otherwise it records the address and start-load stats
	 * before posting the status, and any exception thrown along the way posts 24578 instead.
	 */
	static void sendStatusMessage(Handler mHandler, int status) {
		try {
			if (VideoPlayer.getInstance().getStat() == null)
				return;

			VideoPlayer.getInstance().getStat().statIsAlbumRequest(VideoPlayer.getInstance()
			.eObj.getPlayAddr());
			VideoPlayer.getInstance().getStat().statIsStartLoadSuccess();
			mHandler.obtainMessage(status).sendToTarget();
		} catch (Exception e) {
			mHandler.obtainMessage(24578).sendToTarget();
		}
	}

	/**
	 * 在主线程延时重新请求，延时为3秒乘以当前重试次数
	 */
	void onAlbumRequestFailed(Handler mHandler) {
		// Posts on the main looper whatever thread calls this; AlbumRetryTask gets this instance
		// and the handler, and with retryTime 0 it is posted with no delay.
		if (VideoPlayer.getInstance().eObj != null) {
			new Handler(Looper.getMainLooper()).postDelayed(new AlbumRetryTask(this, mHandler), 3000 * retryTime);
		}
	}

	/**
	 * Only raises the preload flag; the next getAlbum then checks preloadedAlbums first.
	 */
	void setFromCache(boolean ifIgnory) {
		isPreloadNextTvp2p = true;
	}

	/**
	 * 判断视频是否带有可用的码流列表
	 */
	boolean onCachedAlbum(_T curTrack, int defaultRate, _A aObj, long startplay, boolean ifIgnory) {
		if (curTrack.ts_res == null && curTrack.res == null) {
			return false;
		}
		if (curTrack.ts_res != null) {
			if (curTrack.ts_res.size() != 1) {
				HashMap _resMap = new HashMap();
				for (int index = 0; index < curTrack.ts_res.size(); index++) {
					_resMap.put(((_R) curTrack.ts_res.get(index)).r_t, (_R) curTrack.ts_res.get(index));
				}
				if (_resMap.containsKey(defaultRate)) {
					_resMap.get(defaultRate);
					return true;
				}
				if (_resMap.containsKey(4)) {
					_resMap.get(4);
					return true;
				}
				if (_resMap.containsKey(128)) {
					_resMap.get(128);
					return true;
				}
				if (_resMap.containsKey(8)) {
					_resMap.get(8);
					return true;
				}
				if (_resMap.containsKey(16)) {
					_resMap.get(16);
				}
				return true;
			}
			curTrack.ts_res.get(0);
		} else if (curTrack.res != null) {
			HashMap _resMap = new HashMap();
			for (int index = 0; index < curTrack.res.size(); index++) {
				_resMap.put(((_R) curTrack.res.get(index)).r_t, (_R) curTrack.res.get(index));
			}
			if (_resMap.containsKey(defaultRate)) {
				_resMap.get(defaultRate);
				return true;
			}
			if (_resMap.containsKey(32)) {
				_resMap.get(32);
				return true;
			}
			if (_resMap.containsKey(1)) {
				_resMap.get(1);
			}
			return true;
		}
		return true;
	}

	// 下一集请求结束后不做额外处理
	void retryAlbumRequest(String iqiyiId, String siteId, int playseq, long startplay, long savetime, boolean ifIgnory) {
	}

	// 不论status为何，都按mp4地址发送通知
	private void sendMp4Status(Handler mHandler, int status) {
		sendStatusMessage(mHandler, 24582);
	}

	/**
	 * Clears the play address and posts 24578; nothing happens unless both a handler and eObj
	 * exist.
	 */
	void onPlayUrlFailed(Handler mHandler) {
		if (mHandler != null && VideoPlayer.getInstance().eObj != null) {
			VideoPlayer.getInstance().eObj.setPlayAddr("");
			mHandler.obtainMessage(24578).sendToTarget();
		}
	}

	/**
	 * Stores the resolved address and reports through reportMp4Status, which sends nothing when
	 * ifNullDObject is false.
	 */
	void onPlayUrlSuccess(Handler mHandler, String playAddr) {
		if (VideoPlayer.getInstance().eObj != null) {
			VideoPlayer.getInstance().eObj.setPlayAddr(playAddr);
			reportMp4Status(mHandler);
		}
	}
}
