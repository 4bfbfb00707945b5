/*
 * Collects one playback session's statistics: device and client details captured at construction,
 * plus load, request, play and error data recorded by the stat and set calls as playback proceeds.
 * toString flattens everything into one tab-separated record, and uploadLocalCacheVV hands that
 * record, the shared cache directory and an app-stopped flag to a VVStatTask. The shouldUpload
 * flag gates the upload; statIsAlbumSkipOnPlayFromMini and setCurrentVVNotUpload clear it, and
 * statIsStartPlaySuccess sets it again. Timings come in start/finish pairs that store
 * System.currentTimeMillis() and later the elapsed difference, and statOnDestroy closes whichever
 * request is still open.
 */
package org.teldetix.video.vvstat;

import android.content.Context;
import android.os.AsyncTask.Status;

import java.util.concurrent.RejectedExecutionException;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class Stat {
	private final String TAG = "stat";
	/** 数据类型0-在线的视频 */
	public static final int TYPE_ONLINE = 0;
	/** 数据类型1-本地的视频 */
	public static final int TYPE_OFFLINE = 1;
	/** 数据类型2-输入地址的视频 */
	public static final int TYPE_OUTSIDE = 2;
	/** 数据类型3-直播的视频 */
	public static final int TYPE_LIVING = 3;

	/** 标记为False的0 */
	public static final int STATUS_FALSE = 0;
	/** 标记为True的1 */
	public static final int STATUS_TRUE = 1;

	/**
	 * Initial playDuration; statPlayDurationOnFinishPlay keeps the larger of it and the reported
	 * end time, so any end time above -1000 replaces it.
	 */
	public static final int VIDEO_HISTORY_FINISH = -1000;

	/**
	 * Static, so the files directory set by the most recently constructed Stat is used by every
	 * instance's upload.
	 */
	private static String cacheDir;

	private boolean isLocalAddress;
	/**
	 * Upload gate checked first in uploadLocalCacheVV; true after either constructor.
	 */
	private boolean shouldUpload;

	/**
	 * Tracks which request is open, so statOnDestroy knows whether to close the album timing or
	 * the stream-address timing.
	 */
	private VVStatRequestType requestStatus;

	private VVStatTask statTask;

	private String openUDID;
	private String macAddress;

	private String extraInfo;

	private int categoryId;
	private String videoSource;

	private String ifdv;
	private boolean isVip;
	private int userType;
	private boolean isFee;
	/**
	 * Accumulated by setRealPlayTime and clamped down in statPlayDurationOnFinishPlay.
	 */
	private long realPlayTime;

	/** 2.视频信息 */
	private String tvid;
	/**
	 * 0:online 1:local 2:outside 3:living
	 **/
	private int type;

	/** 3.用户行为数据 */
	private String uid;
	private int videoPlayerType;
	private String videoFileType;
	private int payType;

	/** 4.设备信息 */
	private String imei;
	private String platform;
	private String osVersion;
	private String mobileModel;
	private String version;
	private String resolution;
	private String netWorkType;
	private String createTime;
	private String gps;

	/**
	 * Written as its own column; setQyUGC appends to it.
	 */
	private String qyParams = "";

	private String emptyExtra = "";

	private String errCode = "0";
	private String cdnRate = "";
	private String cupUserId = "";
	private String extraParam = "";

	private long playDurationSum = 0;
	/** 视频加载结果:0-失败 1-成功 */
	private int loadSuccess;
	/** 视频启动结果:0-失败 1-成功 */
	private int startPlaySuccess;
	/** 视频启动时长(ms) */
	private long loadTime;
	/** 视频播放结果标志:0-失败 1-成功 */
	private int playSuccess;
	/** 播放时长 毫秒 */
	private long playDuration = VIDEO_HISTORY_FINISH;
	/** 视频资源类型 */
	private int resType;
	private int bufferTimes = 0;// 缓冲次数

	private int albumRequestType;// 鉴权请求类型
	private long albumTime = 0;// 鉴权请求耗时

	private long realMp4Time = 0;// 取码流地址耗时
	// 广告
	private int isAd;

	// 鉴权请求起始时间
	private long albumRequestStart = 0;

	// 取码流地址请求起始时间
	private long realMp4RequestStart = 0;

	private long loadStart = 0;

	private int fromType;
	private String fromValue;

	private int getAlbumResponseCode;

	private String albumId;

	/**
	 * 用于集采的参数
	 * 
	 * @param videoSource
	 *            播放源
	 * @param uid
	 *            登录的id
	 * @param extrasVVData
	 *            额外参数
	 * @param playType
	 *            播放的类型
	 */
	public Stat(Context ctx, String videoSource, String uid, Object[] extrasVVData, int playType) {
		// extrasVVData is parsed before type is set; progress fields start false, requestStatus
		// starts at GET_ALBUM and upload is allowed.
		this.videoSource = videoSource;
		this.uid = uid;
		initExtra(extrasVVData);
		this.type = playType;
		shouldUpload = true;

		createTime = Utility.formatDate();
		imei = StringUtils.encoding(Utility.getIMEI(ctx));
		platform = Utility.getPlatFormType();
		osVersion = Utility.getOSVersionInfo();
		mobileModel = Utility.getMobileModel();
		version = QYVedioLib.getClientVersion(ctx);
		resolution = Utility.getResolution(null);

		loadSuccess = STATUS_FALSE;
		playSuccess = STATUS_FALSE;
		startPlaySuccess = STATUS_FALSE;
		isAd = 0;// 广告
		playDuration = VIDEO_HISTORY_FINISH;
		requestStatus = VVStatRequestType.GET_ALBUM;
		albumRequestType = 0;
		macAddress = Utility.getMacAddress(ctx);
		openUDID = QYVedioLib.getOpenUDID();
		cupUserId =  Utility.getCupUserId(QYVedioLib.s_globalContext);
		ifdv = Utility.getIFDV(ctx);
		initCacheDir(ctx);
		initNetWorkType(ctx);
	}

	/**
	 * Takes from-type and from-value directly instead of parsing an extras array; type stays 0
	 * (TYPE_ONLINE) and requestStatus stays null, so statOnDestroy does nothing until a request
	 * start is recorded.
	 */
	public Stat(String ipInfo, String videoSource, int fromType, String fromValue, String qyParams, String uid) {
		this.videoSource = videoSource;
		this.fromType = fromType;
		this.fromValue = fromValue;

		shouldUpload = true;

		createTime = Utility.formatDate();
		imei = StringUtils.encoding(Utility.getIMEI(QYVedioLib.s_globalContext));

		platform = Utility.getPlatFormType();
		osVersion = Utility.getOSVersionInfo();
		mobileModel = Utility.getMobileModel();
		version = QYVedioLib.getClientVersion(QYVedioLib.s_globalContext);
		resolution = Utility.getResolution(null);
		openUDID = QYVedioLib.getOpenUDID();
		macAddress = Utility.getMacAddress(QYVedioLib.s_globalContext);
		cupUserId = Utility.getCupUserId(QYVedioLib.s_globalContext);
		ifdv = Utility.getIFDV(QYVedioLib.s_globalContext);
		
		this.uid = uid;

		setQy(qyParams);
		initCacheDir(QYVedioLib.s_globalContext);
		initNetWorkType(QYVedioLib.s_globalContext);
		extraInfo = "";
	}

	/**
	 * 初始化缓存目录和上报任务
	 * @param ctx
	 */
	private void initCacheDir(Context ctx) {
		cacheDir = ctx.getFilesDir().getAbsolutePath();
		statTask = new VVStatTask();		
	}
	
	/**
	 * 根据网络情况进行赋值
	 * @param ctx
	 */
	private void initNetWorkType(Context ctx) {
		netWorkType = NetWorkTypeUtils.getNetWorkType(ctx);
		// An empty network type is recorded as "0" so the column is not left blank.
		if(StringUtils.isEmpty(netWorkType)){
			netWorkType = "0";
		}
	}

	/**
	 * 用来出来额外的参数
	 */
	public void initExtra(Object[] extrasVVData) {
		// Element 0 becomes fromType, defaulting to 1 when it cannot be read as an int; each later
		// element is read only when isEmptyArray, given the count one above that element's index,
		// reports the array as non-empty.
		if (!StringUtils.isEmptyArray(extrasVVData)) {
			fromType = StringUtils.toInt(extrasVVData[0], 1);
		}
		if (!StringUtils.isEmptyArray(extrasVVData, 2)) {
			// For the listed fromType codes the second element is kept as text (default "0"); for
			// any other code it is converted to an int (default 0) and back to text.
			switch (fromType) {
			case 4:
			case 7:
			case 9:
			case 13:
			case 14:
			case 22:
			case 35:
			case 44:
				fromValue = StringUtils.toStr(extrasVVData[1], "0");
				break;
			default:
				fromValue = StringUtils.toInt(extrasVVData[1], 0) + "";
				break;
			}

		}
		if (!StringUtils.isEmptyArray(extrasVVData, 3)) {
			categoryId = StringUtils.toInt(extrasVVData[2], 0);
		}

		if (!StringUtils.isEmptyArray(extrasVVData, 4)) {
			extraInfo = StringUtils.toStr(extrasVVData[3], "");
		} else {
			// extraInfo is reset to an empty string when absent, whereas categoryId and extraParam
			// keep their previous values.
			extraInfo = "";
		}

		if (!StringUtils.isEmptyArray(extrasVVData, 5)) {
			extraParam = StringUtils.toStr(extrasVVData[4], "");
		}
	}

	public void statOnLineTypeOnPrepareData() {
		type = TYPE_ONLINE;
	}

	public void statOffLineTypeOnPrepareData() {
		type = TYPE_OFFLINE;
	}

	public void statOutsideTypeOnPrepareData() {
		type = TYPE_OUTSIDE;
	}
	
	public void statLivingTypeOnPrepareData() {
		type = TYPE_LIVING;
	}

	public void statTvIdOnPrepareData(String tvid) {

		this.tvid = tvid;
	}

	public void statResTypeOnPrepareData(int resType) {

		this.resType = resType;

	}

	public void statIsStartLoadSuccess() {
		loadSuccess = STATUS_TRUE;
	}

	public void statIsStartLoadFailure() {
		loadSuccess = STATUS_FALSE;
	}

	/**
	 * Re-enables the upload that statIsAlbumSkipOnPlayFromMini may have switched off.
	 */
	public void statIsStartPlaySuccess() {
		startPlaySuccess = STATUS_TRUE;
		if (!shouldUpload) {
			shouldUpload = true;
		}
	}

	public void statIsStartPlayFailure() {
		startPlaySuccess = STATUS_FALSE;
	}

	public void statIsPlaySuccess() {
		playSuccess = STATUS_TRUE;
	}

	public void statIsPlayFailure() {
		playSuccess = STATUS_FALSE;
	}

	public void statPlayDurationOnFinishPlay(long playEndTime) {
		// Example: with realPlayTime 5000 and an end time of 3000, realPlayTime drops to 3000 and
		// playDuration rises from the initial -1000 to 3000; an end time below 1 zeroes
		// realPlayTime but leaves playDuration at its larger previous value.
		if(playEndTime<1){
			realPlayTime = 0;
		}else if(playEndTime<realPlayTime){
			realPlayTime = playEndTime;
		}
		playDuration = playEndTime>playDuration?playEndTime:playDuration;
	}
	
	public long resetPlayDuration(){
		// Replaces the max-based duration with the accumulated real play time, or with 0 when none
		// was added.
		playDuration = realPlayTime>0?realPlayTime:0;
		return playDuration;
	}

	public void statAddBufferTimes() {
		bufferTimes++;
	}

	public void statBufferTimesOnFinishPlay(int bufferTimes) {
		this.bufferTimes = bufferTimes;
	}

	public void statLoadTimeOnStartLoad() {
		loadStart = System.currentTimeMillis();
	}

	public void statLoadTimeOnFinishLoad() {
		// 加载时长已记录过则不再覆盖
		if (loadTime > 1) {
			// Only a stored value above 1 blocks recomputation; 0 or 1 counts as not yet recorded.
			return;
		}
		// With no recorded start the load time is 0 instead of the full epoch milliseconds.
		loadTime = loadStart == 0 ? 0 : System.currentTimeMillis() - loadStart;
	}
	
	public long getLoadTimeOnfinishLoad() {
		// Returns the elapsed time without storing it and without checking loadStart.
		return System.currentTimeMillis() - loadStart;
	}

	public void statLoadTimeOnFinishLoad(int loadTimeInner) {
		this.loadTime = loadTimeInner;
	}

	public void statAblumTimeOnStartRequest() {
		albumRequestStart = System.currentTimeMillis();
		requestStatus = VVStatRequestType.GET_ALBUM;
	}

	public void statAblumTimeOnFinishRequest() {
		// Uses the same zero-start guard as the load time; requestStatus is left unchanged.
		albumTime = albumRequestStart == 0 ? 0 : System.currentTimeMillis() - albumRequestStart;
	}

	public void statRealMp4TimeOnStartRequest() {
		realMp4RequestStart = System.currentTimeMillis();
		requestStatus = VVStatRequestType.GET_REAL_MP4;
	}

	public void statRealMp4TimeOnFinishRequest() {
		realMp4Time = realMp4RequestStart == 0 ? 0 : System.currentTimeMillis() - realMp4RequestStart;
		requestStatus = VVStatRequestType.FINISH_REQUEST;
	}

	public void statSetCurrentStatusFinishRequest() {
		requestStatus = VVStatRequestType.FINISH_REQUEST;
	}

	public void statIsAlbumRequest(String url) {
		if (StringUtils.isEmpty(url)) {
			albumRequestType = 3;
			return;
		}
		if (url.toLowerCase().matches(".*(\\.mp4|\\.m3u|\\.php).*")) {
			albumRequestType = 1;
			if (url.indexOf("127.0.0.1") >= 0) {
				// This method never resets the flag to false, so one local match stays for the
				// whole session.
				isLocalAddress = true;
			}
		} else {
			albumRequestType = 4;
		}
	}

    public void statIsAlbumSkipOnPlayFromMini() {
    	// Type 2 makes toString report an album time of 0 and survives statOnDestroy; upload stays
    	// off until a start-play success.
    	albumRequestType = 2;
    	shouldUpload = false;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setGetAlbumResponseCode(int getAlbumResponseCode) {
		this.getAlbumResponseCode = getAlbumResponseCode;
	}

	public void setGPS(String gps) {
		this.gps = gps;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setVideoPlayerType(int videoPlayerType) {
		this.videoPlayerType = videoPlayerType;
	}

	public void setVideoFileType(String videoFileType) {
		this.videoFileType = videoFileType;
	}

	public void setIsVip(boolean isVip) {
		this.isVip = isVip;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setIsFee(boolean isFee) {
		this.isFee = isFee;
	}

	public void setRealPlayTime(long useTime) {
		// Adds to the running total rather than replacing it.
		this.realPlayTime += useTime;
	}
	
	public void setIsAd() {
		isAd = 1;
	}

	public void setQy(String qy) {
		this.qyParams = qy;
	}

	public void setQyUGC(String upderId) {
		// Appended, so each call adds another upderid pair.
		qyParams = qyParams + "&upderid=" + upderId;
	}

	public void setCategoryId(int cateId2) {
		categoryId = cateId2;
	}

	public void setErrcodeOffline() {
		this.errCode = "3";
	}

	public void setErrcodeOther() {
		this.errCode = "2";
	}

	public void setErrcodeNoAddr() {
		this.errCode = "1";
	}

	public void setCdnRate(String cdnRate) {
		this.cdnRate = cdnRate;
	}

	public void statOnDestroy() {
		// Called at teardown to close a still-open request timing; an album request cut short is
		// reported as type 0 unless it was marked as skipped with type 2.
		if (requestStatus == VVStatRequestType.GET_ALBUM) {
			statAblumTimeOnFinishRequest();
			if (albumRequestType != 2) {
				albumRequestType = 0;
			}
		} else if (requestStatus == VVStatRequestType.GET_REAL_MP4) {
			statRealMp4TimeOnFinishRequest();
		}
	}

	public void setCurrentVVNotUpload(){
		shouldUpload = false;
	}

	public void uploadLocalCacheVV() {
		uploadLocalCacheVV(false);
		
	}

	/**
	 * 上传缓存中的vv
	 */
	public void uploadLocalCacheVV(boolean isAppStopped) {
		// Sessions with upload switched off produce no record at all.
		if (!shouldUpload) {
			return;
		}
		try {
			if (statTask == null) {
				statTask = new VVStatTask();
			}
			// The stored task is executed only when its status is FINISHED; in any other state a
			// new VVStatTask receives the record, so a pending or running upload keeps its own
			// arguments.
			if (statTask.getStatus() == Status.FINISHED) {
				statTask.execute(new Object[] { toString(), cacheDir, isAppStopped });
			} else {
				new VVStatTask().execute(new Object[] { toString(), cacheDir, isAppStopped });
			}
		} catch (RejectedExecutionException e) {
			// Only an executor rejection is caught; the record is then not sent.
			e.printStackTrace();
		}
	}
	
	@Override
	public String toString() {
        StringBuffer sb;
        
        // Field order is the record layout, so inserting or moving an append shifts every later
        // column. startPlaySuccess is written only when it equals loadSuccess, and playSuccess and
        // playDuration only after a successful start, otherwise 0; booleans become 1 or 0, and
        // strings passed through toStr become empty when null.
        sb = (new StringBuffer()).append(type).append("\t").append(createTime).append("\t").append(imei).append("\t").append(platform).append("\t")
        .append(osVersion).append("\t").append(resolution).append("\t").append(mobileModel).append("\t").append(netWorkType).append("\t")
        .append(StringUtils.toStr(uid, "")).append("\t").append(videoSource).append("\t").append(version).append("\t").append(tvid).append("\t")
        .append(fromType).append("\t").append(fromValue)
        .append("\t").append(categoryId).append("\t").append(extraInfo)
        .append("\t")
        .append(isAd).append("\t").append(playDurationSum).append("\t")
        .append(loadSuccess).append("\t").append(startPlaySuccess == loadSuccess?startPlaySuccess:0).append("\t").append(loadTime).append("\t")
        .append(startPlaySuccess == 1?playSuccess:0).append("\t")
        .append(startPlaySuccess == 1?playDuration:0).append("\t").append(resType)
	       .append("\t").append(bufferTimes).append("\t").append(albumRequestType)
	       .append("\t").append(albumRequestType == 2?0:albumTime).append("\t")
	       .append(realMp4Time).append("\t")
	       .append(StringUtils.toStr(gps, "")).append("\t")
	       .append(getAlbumResponseCode).append("\t")
	       .append(albumId).append("\t")
	       .append(payType).append("\t")
	       .append(videoPlayerType).append("\t")
	       .append(StringUtils.toStr(videoFileType, "")).append("\t")
	       .append(StringUtils.toStr(macAddress, "")).append("\t")
	       .append(StringUtils.toStr(openUDID, "")).append("\t")
	       .append("").append("\t")
	       .append(isVip?1:0).append("\t")
	       .append(userType).append("\t")
	       .append(isFee?1:0).append("\t")
	       .append(realPlayTime).append("\t")
	       .append(isLocalAddress?1:0).append("\t")
	       .append(QYVedioLib.getApptType().ordinal()).append("\t")
	       .append(ifdv).append("\t")
	       .append(qyParams).append("\t")
	       .append(emptyExtra).append("\t")
	       .append(errCode).append("\t")
				  .append("").append("\t")
	       .append(cdnRate).append("\t")
	       .append(cupUserId).append("\t")
	       .append(extraParam);
        
        return sb.toString();
    }
}
