/*
 * Runs one video playback session at a time through a shared singleton, linking an Android player
 * to album lookup, ad, P2P and statistics helpers. initVideoPlayer must run first: it stores the
 * activity, context, callback handler and layout, and creates the controller handler, player
 * controller, ad panel and UI refresh handler, which many later methods use without null checks.
 * setDataSource builds the play object and calls requestAlbum, which resets per-play state,
 * creates a fresh Stat and starts the album request. When called, playVideo picks a decoder from
 * the address, may swap in a local P2P address, computes the start and end window and attaches the
 * video view. Position and duration helpers subtract mAdsTime only for non-MP4 addresses, and
 * collectVV, release and saveCurrentRateType read and then clear the shared timing and report
 * fields.
 */
package com.velreren.playersdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.iresearch.mapptracker.IRMonitor;

import com.miui.videoplayer.media.IMediaPlayer;
import com.velreren.playersdk.controller.PlayerController;
import com.velreren.playersdk.controller.PlayerLogicControl;

import hessian.ViewObject;
import hessian._A;
import hessian._R;
import hessian._T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.teldetix.video.advertising.AdsClientController;
import org.teldetix.video.advertising.AdsPauseController;
import org.teldetix.video.advertising.AdsPlayerController;
import org.teldetix.video.constants.VideoPlayerStatus;
import org.teldetix.video.handler.ControllerHandler;
import org.teldetix.video.request.AlbumRequest;
import org.teldetix.video.tools.P2PTools;
import org.teldetix.video.tools.PlayTools;
import org.teldetix.video.tools.SDKUITools;
import org.teldetix.video.ui.PanelADController;
import org.teldetix.video.ui.UIRefreshHandler;
import org.teldetix.video.vvstat.Stat;
import org.velreren.android.corejar.LocalDataCache;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.thread.impl.IfaceAdPauseTask;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.utils.LocalPlayerLib$VIDEO_DECODE_TYPE;

/**
 * 播放器控制类
 * 负责播放器的统一初始化和播放器的控制
 */
public class VideoPlayer
{
    /**
     * The single shared instance. onDestoryInstance clears it, so the next getInstance call builds
     * a new object with every field at its default.
     */
    private static VideoPlayer sInstance;
    public static VideoPlayer getInstance()
    {
        // Double-checked creation. The outer check skips the lock once the instance exists, and
        // the inner check stops two threads that both saw null from each creating one.
        if(sInstance==null)
        {
            synchronized (VideoPlayer.class) {
                if(sInstance==null)
                {
                    sInstance=new VideoPlayer();
                }
            }
        }
        return sInstance;
    }
    /**
     * Protected, so other code normally gets the object through getInstance, while subclasses and
     * same-package code can still construct one.
     */
    protected VideoPlayer()
    {

    }
    private Activity activity;
    private Context mContext; //上下文
    /**
     * The caller's handler. initVideoPlayer also wraps it in mControllerHandler, which receives
     * the album request results.
     */
    public Handler mExternalHandler;   //业务层回调 外层Handler
    public ControllerHandler mControllerHandler;  //内层Handler
    private RelativeLayout videoLayout;  //获取videoview的容器

    public RelativeLayout getmVideoLayout() {
        return videoLayout;
    }

    private PlayerController playerController;         //播放器封装
    private PlayerLogicControl playerLogicControl;     //播放逻辑封装
    private Stat stat;                                 //统计封装
    public ViewObject mViewObject;

    public int vs = 0;
    public int vt = 0;

    //播放器参数
    public PlayExtraObject eObj;              //视频基本参数
    public boolean showAd = false;            //是否在播广告
    public boolean isLiving = false;          //当前视频是否在直播
    public boolean isPlayTV = false;          //当前视频是否可以播放
    /**
     * Copied into a local in requestAlbum and passed to every getAlbum call; the isRequest field
     * is not changed there.
     */
    public boolean ifIgnory = false;
    public boolean isShowWebView = false;
    public boolean isInit = false;
    /**
     * Position in milliseconds recorded by pause and seekTo, and reset to 0 by setDataSource and
     * release. onResume seeks back to it when it is positive, and playVideoMP4WithoutAD always
     * seeks to it.
     */
    public int lastPauseTime;
    //ADS背景View
    public PanelADController mPanelADController;
    //VideoView
    public int VIDEOVIEW_ID= 802;
    /**
     * Derived from VIDEOVIEW_ID (803 and 804 with the value above), so changing VIDEOVIEW_ID moves
     * both. Here only VIDEOVIEW_ID is applied, in onDrawVideoLayout.
     */
    public int ADSUISLAYOUT_ID = VIDEOVIEW_ID + 1;
    public int ADSPAUSELAYOUT_ID = ADSUISLAYOUT_ID + 1;
    //视频播放地址
    private String dataSourceUrl;
    public String playAddr ="";
    /**
     * Set by videoChanged to the address that was current then, so videoP2PStop can stop the P2P
     * session of the stream that was replaced.
     */
    public String oldAddr ="";

    /**
     * Written only through setCurRateType, which maps 0 to 1, so it is never 0.
     */
    private int curRateType; //当前码流类型
    private int curTsType = 0;
    private boolean supportTs = true;

    /**VIDEO start**/
    public long nextStartTime;
    public boolean isPreLoadSuccess = false;
    /** 真实播放计时起点**/
    public long mStartPlayTime;
    /** 视频真实播放时间**/
    public long mRealTime;
    /** 是否已真正开始播放**/
    public boolean mHasPlay =false;
    public long etTimeOld = -1;
    /** 视频播放的当前位置,包括广告 **/
    public int mCurrentPlayPosition = -1000;
    /***VIDEO END **/
    public long mEndTimeForT;
    protected long mStartTimeForStat;
    private int counter = 0;
    /** 开始播放位置**/
    public int s_t = 0;
    /**
     * Subtracted from positions and durations only for non-MP4 addresses, and added to the end
     * position in playVideo. Reset to 0 by resetPlayState and by a rate switch.
     */
    public int mAdsTime = 0;
    public int adcnt = 0;
    /** 是否已发起播放请求 **/
    public boolean isRequest = false;

    /** UI刷新Handler**/
    UIRefreshHandler uiRefreshHandler;
    /**
     * setDataSource sets GETADDR and onPrepared sets ONPREPARE. pause and start send UI messages
     * only while it equals PLAYING_ADS, and setVideoViewSize compares its ordinal with ONPREPARE.
     */
    public VideoPlayerStatus.PlayerStatus mCurrentPlayerStatus;


    /**
     * 初始化视频播放器
     * @param activity
     * @param context
     * @param externalHandler
     */
    public void initVideoPlayer(Activity activity, Context context,Handler externalHandler,RelativeLayout videoLayout)
    {
        // Every field set here is needed by later calls. Calling this again replaces the
        // controller handler and player controller, but keeps the existing ad panel and refresh
        // handler, because those are created only when null.
        this.activity=activity;
        this.mContext=context;
        this.mExternalHandler=externalHandler;
        this.mControllerHandler=new ControllerHandler(externalHandler);
        playerController=new PlayerController(mControllerHandler,activity);
        playerLogicControl=new PlayerLogicControl();
        this.videoLayout=videoLayout;
        /** 播放器统计**/
        IRMonitor iRMonitor = IRMonitor.getInstance(activity);
        // Starts the monitoring library with the device MAC address. onResume and onPause forward
        // lifecycle events to the same library instance.
        iRMonitor.Init("YOUR_IRMONITOR_APP_KEY", Utility.getMacAddress(activity), false);
        /**广告视图**/
        if(mPanelADController==null)
        {
            mPanelADController=new PanelADController(activity);
        }
        /**UI刷新**/
        if(uiRefreshHandler==null)
        {
            uiRefreshHandler = new UIRefreshHandler();
        }
        // Attached on every call so the refresh handler always drives the current ad panel.
        uiRefreshHandler.setPanelController(mPanelADController);
    }

    /********************************/
    /******播放器 接口封装 BEGIN *****/
    /********************************/

    public int getCurrentPosition()
    {
        // Returns 0 until initVideoPlayer has created the controller.
        if(playerController!=null)
        {
            return playerController.getCurrentPosition();
        }
        return 0;
    }
    public int getDuration()
    {
        // Unlike getCurrentPosition there is no null check, so this needs initVideoPlayer to have
        // run first.
        return playerController.getDuration();
    }

    /**
     * For a TS address, a reported duration of 130000 and mAdsTime of 15000 give 115000. An MP4
     * address returns the raw duration, and 0 is returned before initVideoPlayer.
     */
    public int getDurationWithoutAd() {
        if(playerController!=null)
        {
            if(isTsAddr())
            {
                return playerController.getDuration()-mAdsTime;
            }
            else
            {
                return playerController.getDuration();
            }
        }
        else
        {
            return 0;
        }
    }

    public int getVideoHeight()
    {
        return playerController.getViewHeight();
    }
    public int getVideoLayoutHeight()
    {
        // Reads the layout passed to initVideoPlayer, so it needs that call first.
        return videoLayout.getHeight();
    }
    public int getVideoLayoutWidth()
    {
        return videoLayout.getWidth();
    }
    public int getVideoWidth()
    {
        return playerController.getViewWidth();
    }
    public boolean isPlaying()
    {
        if(playerController!=null)
        {
            return playerController.isPlaying();
        }
        return false;
    }
    public void pause()
    {
        // Closes the real-play timing window before pausing, so paused time is not counted as
        // watched time.
        addRealPlayerTime("6");
        // A loopback address means the stream comes through the local P2P service, which is paused
        // along with the player.
        if(getInstance().playAddr != null && getInstance().playAddr.indexOf("127.0.0.1") >= 0){
            P2PTools.pauseP2P();
        }
        playerController.pause();
        if(mCurrentPlayerStatus ==  VideoPlayerStatus.PlayerStatus.PLAYING_ADS)
        {
            uiRefreshHandler.sendEmptyMessage(513);
        }
        // Read after pausing so onResume can seek back to the same point.
        lastPauseTime=getCurrentPosition();

    }
    public void prepareAsync()
    {
        // Only refreshes the ad panel; the player itself is not touched here.
        mPanelADController.upDatePanelByOnPrepare();
    }
    public void reset()
    {
        playerController.reset();
    }
    public void seekTo(int msec)
    {
        playerController.seekTo(msec);
        // Recording the target means a later onResume returns here rather than to an older pause
        // point.
        lastPauseTime= msec;
    }
    /**
     * 设置MediaPlayer
     * @param mediaPlayer
     */
    private IMediaPlayer mediaPlayer;
    public void setIMediaPlayer(IMediaPlayer mediaPlayer)
    {
        // A null argument is ignored and the previous player is kept.
        if(mediaPlayer==null)
        {
            return;
        }
        this.mediaPlayer=mediaPlayer;
    }
    /**
     * 通过仅仅传递URL方式获取播放器
     * @param urlx
     */

    public void setDataSource(String urlx,IMediaPlayer mediaPlayer,AdPlayListener adPlayListener)
    {
        // Delegates with ids 0 and 0, and the int overload clears dataSourceUrl only when either
        // id is nonzero. For example, setDataSource("a.mp4", ...) keeps the URL, so requestAlbum
        // takes its URL branch.
        this.dataSourceUrl=urlx;
        setDataSource(0,0,mediaPlayer,adPlayListener);
    }
    public void setDataSource(int aId,int tId,IMediaPlayer mediaPlayer,AdPlayListener adPlayListener)
    {
        // Returns silently, changing nothing, before initVideoPlayer or when no media player is
        // given.
        if(activity==null||mContext==null)
        {
           return;
        }
        if(mediaPlayer==null)
        {
            return;
        }
        if(mPanelADController!=null)
        {
            mPanelADController.setAdPlayListener(adPlayListener);
        }
        // A nonzero id asks for an album lookup, so a URL left from an earlier call must not take
        // over.
        if(aId!=0||tId!=0)
        {
            this.dataSourceUrl=null;
        }
        this.mediaPlayer=mediaPlayer;
        _A album = new _A();
        album._id = String.valueOf(aId);
        // 第二级数据--单个 TV 数据
        _T t = new _T();
        // A tId of -1 leaves the item id unset, while 0 becomes "0".
        if(-1 != tId){
            t._id = String.valueOf(tId);
        }
        eObj = new PlayExtraObject();
        eObj.setA(album);
        eObj.setT(t);
        // Dropped so getVideoRateMap rebuilds its cache from the new item.
        rateMap = null;
        mCurrentPlayerStatus = VideoPlayerStatus.PlayerStatus.GETADDR;
        requestAlbum(false);
        // Cleared so the new item does not resume at the previous item's pause point.
        lastPauseTime=0;
    }

    /**
     *  获取专辑
     * @param isNeedReset
     */
    final void requestAlbum(boolean isNeedReset)
    {
        // Without a play object or album there is nothing to request, so the play activity is
        // closed instead.
        if(eObj == null || eObj.ifNullAObject())
        {
            PlayTools.finishPlayActivity(activity);
            return;
        }
        _A album = eObj.getA();
        // Always "0", so aType is "0": the first condition's compareTo("1") test always holds, and
        // in the middle branch the call that passes eObj.getT()._od is the one taken.
        String isPreView = "0";//trySee
        String albumId = album._id;
        String trackTime = "00";
        // Restarts the real-play timer that addRealPlayerTime measures from.
        initStartPlayTime(trackTime);
        /** 数据统计**/
        if(eObj.getForStatistics() == null){
            Object[] obj = new Object[4];
            obj[0] = 3; // 视窗类型----播放页试看
            obj[1] = 0; // 频道id
            obj[2] = 6; // 排列方式--播放页面
            obj[3] = "";// 频道名称
            eObj.setForStatistics(obj);
        }
        // Must come after the statistics array is set, because resetPlayState builds the new Stat
        // from eObj.getForStatistics().
        resetPlayState(isNeedReset);
        eObj.setPlayTime(0);
        String aType = isPreView + "";
        String aId = albumId + "";
        // This local shadows the isRequest field, which stays unchanged until playVideo sets it.
        boolean isRequest = ifIgnory;
        if(eObj != null) {
            eObj.setPingBackId(""); // 再次请求专辑时清空pingbackid
        }
        // The ad client is initialised with the device IMEI and album id before its server request
        // is sent.
        AdsClientController.getInstance().init(Utility.getIMEI(mContext), "YOUR_AD_PARTNER_ID", aId+ "");
        if(!StringUtils.isEmpty(AdsClientController.getInstance().getSDKVersion()))
        {
            // Copied only when non-empty, so an earlier version string survives an empty answer.
            QYVedioLib.adVersion = AdsClientController.getInstance().getSDKVersion();
        }
        AdsClientController.getInstance().onRequestMobileServer();//发送ad http请求

        // Retry counting restarts for each new album request.
        AlbumRequest.getInstance(mContext).resetRetryTime();//重置次数
        // With no URL the album is looked up by id. With a URL, id "0" is sent together with the
        // URL.
        if(StringUtils.isEmpty(dataSourceUrl)) {
            //播放地址为空
            if(!eObj.ifNullAObject() && eObj.ifNullDObject() && eObj.getA()._tvs < 2 && aType.compareTo("1") <= 0){
                AlbumRequest.getInstance(mContext).getAlbum(mContext,
                        mControllerHandler,
                        aId+ "", isRequest, "0", eObj.getT()._id);
            }else if(eObj.getT() != null) {
                if (aType.compareTo("0") > 0) {
                    AlbumRequest.getInstance(mContext).getAlbum(mContext,
                            mControllerHandler,
                            aId + "", isRequest, aType);
                } else {
                    AlbumRequest.getInstance(mContext).getAlbum(mContext,
                            mControllerHandler,
                            aId + "", isRequest, null, eObj.getT()._od);
                }
            } else {
                AlbumRequest.getInstance(mContext).getAlbum(mContext,
                        mControllerHandler,
                        aId+ "", isRequest);
            }
        } else {
            AlbumRequest.getInstance(mContext).getAlbum(mContext,
                    mControllerHandler,
                    "0", isRequest, "0", "0", dataSourceUrl);
        }



    }

    /**
     * 设置音量
     * @param volume
     */
    public void setVolume(int volume)
    {
        Utility.setVolume(activity, volume);
    }

    public void start()
    {
        if (playerController != null)
        {
            playerController.start();
        }
        if(mCurrentPlayerStatus ==  VideoPlayerStatus.PlayerStatus.PLAYING_ADS)
        {
            // Sent only while ads are playing, so the ad panel follows the resumed playback.
            uiRefreshHandler.sendEmptyMessage(514);
        }
        DebugLog.log("XBC", "VideoPlayer::Start");
    }
    public void release(boolean clearTargetState)
    {
        // Reports the session as successful without error upload before teardown. It must run
        // first because it reads the position from the player that is released below.
        collectVV(true, false);
        if(videoLayout!=null) videoLayout.removeAllViews();
        if(playerController!=null)
        {
            playerController.release();
        }
        // Stops P2P for the current address; stopPlayP2P ignores addresses that are not loopback.
        stopPlayP2P(playAddr);

        if(mPanelADController!=null)
        {
            mPanelADController.release();
        }
        isPlayTV = true;
        lastPauseTime = 0;
    }


    public void clearStat() {
        // Until a new Stat is set, playVideo and onPrepared return early, and collectVV skips its
        // statistics and upload steps.
        stat = null;
    }


    /**
     * 获取视频基本播放信息
     * @return
     */
    public Stat getStat() {
        return stat;
    }

    /**
     * 设置
     */
    public void setStat(Stat stat) {
        this.stat = stat;
    }
    public void StatForInitData(PlayExtraObject playExtraObject,int aid,int tid)
    {
        initStartPlayTime("00");
        if(playExtraObject.getForStatistics() == null){
            Object[] obj = new Object[4];
            obj[0] = 3; // 视窗类型----播放页试看
            obj[1] = 0; // 频道id
            obj[2] = 6; // 排列方式--播放页面
            obj[3] = "";// 频道名称
            playExtraObject.setForStatistics(obj);
        }
        // resetPlayState builds the new Stat from the field eObj, so the statistics array set
        // above reaches it only when playExtraObject is that same object.
        resetPlayState(true);
        stat.setAlbumId(aid + "");
    }
    public void initStartPlayTime(String key){
        mStartPlayTime = System.currentTimeMillis();
        // The key is only logged; the timer start is the current time.
        DebugLog.log("syz", "initStartPlayTime::mStartPlayTime::" + key + ":::" + mStartPlayTime);
    }
    /**
     * Needs eObj to be non-null. It clears addresses, timing and flags, reloads the saved rate
     * type, creates a new Stat through initStatOnCreate and clears both ad controllers.
     */
    void resetPlayState(boolean isNeedReset) {
        nextStartTime = 0;
        isPreLoadSuccess = false;
        playAddr = "";
        oldAddr = "";
        mCurrentPlayPosition = 0;
        eObj.setPlayAddrWithADS("");
        eObj.setDownloadAddr("");
        eObj.setD(null);
        showAd = false;
        mAdsTime = 0;
        mEndTimeForT = 0;
        mRealTime = 0;
        // A saved value of 0 is stored as 1 by setCurRateType.
        setCurRateType(SharedPreferencesFactory.getUserCurrentRateType());
        mStartTimeForStat = System.currentTimeMillis();
        isShowWebView = false;
        isPlayTV = false;

        adcnt = 0;
        isInit = false;
        initStatOnCreate(isNeedReset);
        AdsPlayerController.getInstance().clear();//还原控制类数据
        AdsClientController.getInstance().clear();
    }


    public Activity getActivity() {
        return activity;
    }
    public boolean isSupportTs()
    {
        return supportTs;
    }
    public int getCurTSType()
    {
        return curTsType;
    }
    public void setCurTSType(int curTsType)
    {
        this.curTsType = curTsType;
    }
    /**
     * 设置当前码流类型
     * @param rt
     */
    public void setCurRateType(int rt)
    {
        // For example, 0 becomes 1 and 4 stays 4, which is why the offline path in playVideo ends
        // with rate type 1.
        curRateType = rt == 0 ? 1:rt;
    }
    public int getCurRateType()
    {
        return curRateType;
    }
    /******************************/
    /******播放器 接口封装 END*****/
    /******************************/

    /*******************************/
    /****** 一下是播放逻辑控制 BEGIN********/
    /******************************/

    public void doTouchRealMp4Failure(Message msg) {
        SDKUITools.alertDialog(getActivity(), "亲，网络有点问题，过会儿再试试吧", "确定", "重试", new FinishPlayActivityListener(this), new ContinuePlayDialogListener(this));
    }

    public void doPlayVideo(int playCmd)
    {
        // playCmd is not passed on, so every command plays the same way.
        playVideo();
    }

    /**
     * 播放视频的方法
     * 首先分两类 直播和非直播
     * 直播:设置直播相关统计参数
     * 非直播:分离线播放设置离线相关统计参数 和 在线播放设置在线相关的统计参数
     * 之后设置其余的播放参数 包括广告等
     * @param objects
     */
    public void playVideo(Object ... objects)
    {
        // Both the play object and a Stat from resetPlayState are required, otherwise nothing
        // happens.
        if(eObj==null||stat==null)
        {
            return;
        }
        isInit = true;
        isPlayTV = true;
        //直播和非直播 设置统计的播放参数
        if(null != eObj)
        {
            // Marks a pending report, so collectVV will save and upload this session.
            isRequest = true;//播放时赋值
            //离线播放的情况
            if (!eObj.ifNullDObject()
                    && (!VideoPlayer.getInstance().eObj.ifNullRObject()
                    && VideoPlayer.getInstance().eObj.getR().rt == 0 || VideoPlayer.getInstance().eObj
                    .ifNullRObject())) {
                // Offline playback uses the downloaded file, built from its directory and file
                // name.
                eObj.setPlayAddr(eObj.getD().downloadFileDir + eObj.getD().fileName);
                stat.statOffLineTypeOnPrepareData();
                stat.statIsPlayFailure();
                stat.statPlayDurationOnFinishPlay(0);
                stat.statTvIdOnPrepareData(eObj.getD().getTVId());
                stat.statResTypeOnPrepareData(eObj.getD().res_type);
                setCurRateType(0);
                stat.statIsStartLoadSuccess();
                stat.setAlbumId(eObj.getD().getAlbumId());
            }
            //非离线 是直播
            else if (isLiving){
                stat.statLivingTypeOnPrepareData();
                stat.statResTypeOnPrepareData(getCurRateType());
                stat.statTvIdOnPrepareData(eObj.ifNullTObject() ? "0" : eObj.getT()._id);
                stat.setAlbumId(eObj.ifNullAObject() ? "0" : eObj.getA()._id);
            }
            //非离线 非直播
            else if (!isLiving) {
                stat.statOnLineTypeOnPrepareData();
                stat.statResTypeOnPrepareData(getCurRateType());
                stat.statTvIdOnPrepareData(eObj.ifNullTObject() ? "0" : eObj.getT()._id);
                stat.setAlbumId(eObj.ifNullAObject() ? "0" : eObj.getA()._id);
            }
            if(AdsClientController.getInstance().isPlayAD())
            {
                stat.setIsAd();
            }
            //播放到Local Url
            playAddr = eObj.getPlayAddr();
            if (!StringUtils.isEmpty(playAddr))
            {
                //需要播放AD 且播放时ts格式 且为在线视频
                if (AdsClientController.getInstance().isPlayAD()&& isTsAddr() && eObj.ifNullDObject()) {
                    // 带广告的播放地址
                    playAddr = eObj.getPlayAddrWithADS();
                }
                stat.statLoadTimeOnStartLoad();
                // The decoder type's ordinal plus 1, so the first type is reported as 1.
                stat.setVideoPlayerType(getPlayType().ordinal() + 1);
                // Any address without ".mp4" in its lower-cased form is reported as m3u8.
                stat.setVideoFileType(StringUtils.toStr(playAddr.toLowerCase(),"").indexOf(".mp4") == -1 ? "m3u8":"mp4");
                stat.statIsAlbumRequest(playAddr);
                stat.setIsVip(PlayTools.isVip() || PlayTools.isSilverVip()? true : false);
                stat.setUserType(SharedPreferencesFactory.get(QYVedioLib.s_globalContext, "SNS_LOGIN_TYPE", -1));
            }
            DebugLog.log("lxj", getClass().getName() + "::playVideo::" + playAddr + "::" + ((!eObj.ifNullTObject() && !StringUtils.isEmpty(eObj.getT()._n)) ? eObj.getT()._n : ""));
        }







        // The decoder type comes from the chosen address, so the player is built before
        // setVideoPath hands it that address.
        build(getPlayType());
        boolean isTsAddr = isTsAddr();
        //P2P播放设置
        if(isTsAddr)
        {
            boolean canP2P = P2PTools.ifShowCleanMemoryToast(mContext);
            boolean isMemoryEnoughForP2P = P2PTools.ifMemoryEnoughForP2P(mContext);
            LocalDataCache.isTip = P2PTools.isOpen() && canP2P;
            // Only TS streams with ads update mAdsTime here.
            if(AdsClientController.getInstance().isPlayAD())
            {
                // mAdsTime is updated only for TS streams with ads; otherwise it keeps the 0 set
                // by resetPlayState or a rate switch.
                mAdsTime = AdsClientController.getInstance().getTotalTime();
            }
            //P2P打开条件
            if (!eObj.ifNullAObject() && eObj.getA().open_p2p != 0 && isMemoryEnoughForP2P && eObj.getA()._pc <= 0
                    && NetWorkTypeUtils.getNetworkStatus(activity) != NetWorkTypeUtils.NetworkStatus.MOBILE_3G && !isLiving) {
                // _pc is at most 0 here, so third is always "0".
                String third = (eObj.getA()._pc > 0) ? "1" : "0";
                String isVip = (eObj.getR() != null && !StringUtils.isEmpty(eObj.getR().fid)) ? eObj.getR().fid : "";
                String infd = (eObj.getR() != null && !StringUtils.isEmpty(eObj.getR().pps)) ? eObj.getR().pps : "";
                int nodes = eObj.getA().pps_p2p;
                String tvid = eObj.ifNullTObject() ? "0" : eObj.getT()._id;
                String cdn = (eObj.getR() != null && !StringUtils.isEmpty(eObj.getR()._v)) ? eObj.getR()._v : "";
                String p2pargs = eObj.getA().p2pargs;
                String p2pVersion = eObj.getA().p2p_pa;

                // mEndTimeForT at this point still holds its earlier value (0 after
                // resetPlayState), because the play window is computed below.
                playAddr = P2PTools.getLocalPlayAddr(playAddr, mAdsTime / 1000, StringUtils.toInt(eObj.getT().s_t, -1), mEndTimeForT / 1000,
                           eObj.getPlayTime() / 1000, ("1").equals(third), isVip, infd, nodes, tvid, cdn, p2pargs, p2pVersion);
            }
        }

        //== 增加关于播放时间的设置 包括广告
        int startPosition = 0;
        int endPosition = 0;
        int duration = 0;
        if (eObj != null && !eObj.ifNullTObject()) {
            // The cast applies before the division, so a play time of 90500 becomes 90. With no
            // saved time the item's s_t string is used, with 0 as the fallback.
            if (eObj.getPlayTime() > 0) {
                startPosition = (int) (eObj.getPlayTime()) / 1000;
            } else {
                startPosition = StringUtils.toInt(
                        ((!eObj.ifNullTObject()) && (eObj.getT().s_t != null)) ? eObj.getT().s_t
                                : "0", 0);
            }
            // Uses e_t, falls back to _dn when that is missing or not positive, and clamps both
            // ends at 0.
            endPosition = (!eObj.ifNullTObject()) && (eObj.getT().e_t != null) ? StringUtils
                    .toInt(eObj.getT().e_t, 0) : 0;
            if (endPosition <= 0) {
                if (!eObj.ifNullTObject()) {
                    endPosition = StringUtils.toInt(eObj.getT()._dn, 0);
                }
            }
            if (startPosition < 0) {
                startPosition = 0;
            }
            if (endPosition < 0) {
                endPosition = 0;
            }
            // For example, s_t "30", no e_t, _dn "1200" and mAdsTime 0 give s_t 30000 and
            // mEndTimeForT 1200000.
            duration = endPosition + mAdsTime;
            mEndTimeForT = duration * 1000;
            s_t = startPosition * 1000;
        }
        // When no positive end was found, _dn stands in for the start and duration, while s_t
        // keeps its value.
        if (duration <= 0 && !eObj.ifNullTObject()) {
            startPosition = StringUtils.toInt(eObj.getT()._dn, 0);
            duration = startPosition + mAdsTime;
            mEndTimeForT = duration * 1000;
        }
        setStartTime(s_t);
        setEndTime(mEndTimeForT);
        DebugLog.log("xbc", this.getClass().getName() + "setVideoPath:" + playAddr);
        setVideoPath(playAddr);
        stat.statIsAlbumRequest(playAddr);
        // Replaces the layout's children with the player's view, so this must follow build.
        onDrawVideoLayout(getVideoView());
    }

    public LocalPlayerLib$VIDEO_DECODE_TYPE getPlayType()
    {
        if(eObj!=null&&playAddr!=null)
        {
            boolean m = StringUtils.toStr(playAddr.toLowerCase(),"").indexOf(".mp4") == -1;
            if(m)
            {
                if(QYVedioLib.isSupportHWDecodeUseNative)
                {
                    return LocalPlayerLib$VIDEO_DECODE_TYPE.TYPE_TSHW;
                }else{
                    return LocalPlayerLib$VIDEO_DECODE_TYPE.TYPE_TS;
                }
            }else
            {
                return LocalPlayerLib$VIDEO_DECODE_TYPE.TYPE_MP4;
            }
        }
        // A missing play object or a null address also gives MP4.
        return LocalPlayerLib$VIDEO_DECODE_TYPE.TYPE_MP4;
    }

    /**
     * 构建播放器
     * @param type
     */
    public void build(LocalPlayerLib$VIDEO_DECODE_TYPE type)
    {
        if(playerController!=null)
        {
            playerController.onCreate(type,mediaPlayer);
        }
    }
    public boolean isTsAddr()
    {
        // Uses the same ".mp4" test as getPlayType, and a null address counts as not TS, matching
        // getPlayType's MP4 answer for null.
        if(playAddr == null) return false;
        String m = StringUtils.toStr(playAddr.toLowerCase(),"");
        return m.indexOf(".mp4") == -1;
    }
    public int getStartTime()
    {
        return s_t;
    }
    public void setStartTime(int startTime)
    {
        this.s_t = startTime;
    }
    public long getEndTime()
    {
        return mEndTimeForT;
    }
    public void setEndTime(long endTime)
    {
        this.mEndTimeForT = endTime;
    }
    public void setVideoPath(String playAddr)
    {
        if(playerController!=null)
        {
            playerController.setVideoPath(playAddr);
        }
    }
    public void initStatOnCreate(boolean isNeedReset){
        // isNeedReset is not used. The Stat is marked offline when a download object exists, and a
        // null pingback id becomes "".
        setStat(initStat(mContext, eObj, !eObj.ifNullDObject()));
        stat.setQy(StringUtils.toStr(eObj.getPingBackId(), ""));

    }
    public Stat initStat(Context context, PlayExtraObject eObj, boolean offline){
        // Offline is passed as 1 or 0. The string from playerLogicControl falls back to "" before
        // initVideoPlayer.
        return new Stat(context, QYVedioLib.param_mkey_phone, playerLogicControl != null ? playerLogicControl.getString(4218) : "", eObj.getForStatistics(), offline ? 1 : 0);
    }
    public int getCurrtentTimeWithoutAds() {
        // Also refreshes mCurrentPlayPosition. For a TS address, position 20000 with mAdsTime
        // 15000 gives 5000, and position 10000 gives 0. For MP4, non-positive positions give 0.
        mCurrentPlayPosition = getCurrentPosition();
        if (isTsAddr()) {
            if (mCurrentPlayPosition - mAdsTime > 0) {
                return (mCurrentPlayPosition - mAdsTime);
            } else {
                return 0;
            }
        }
        if (mCurrentPlayPosition > 0) {
            return mCurrentPlayPosition;
        }
        return 0;
    }

    /**
     * 视频真实播放时间累计
     * @param value
     */
    public void addRealPlayerTime(String value) {
        DebugLog.log("syz", getClass().getName() + " addRealPlayerTime() ");
        // Ad time is not counted as watched time.
        if (showAd) {
            return;
        }
        // Needs a running timer started in the past. Zeroing the start afterwards stops the same
        // span from being counted twice, for example by pause and then collectVV. If stat is null
        // the timer is left running.
        if(mStartPlayTime > 0 && mStartPlayTime < System.currentTimeMillis())
        {
            if (stat == null) {
                return;
            }
            DebugLog.log("syz", "addRealPlayerTime::mStartPlayTime::" + value + ":::"+ (System.currentTimeMillis() - mStartPlayTime));
            // If the timer started 1000 ms ago, 1000 goes to the Stat and is added to mRealTime.
            long temp = System.currentTimeMillis() - mStartPlayTime;
            stat.setRealPlayTime(temp);
            mRealTime += temp;
            mStartPlayTime=0;//上报完毕置空
        }
    }

    /**
     * 播放vv 统计和上报
     *
     * @param objects
     */
    public void collectVV(Object... objects) {
        //1.是否请求过服务器 (isRequest 为标志)
        if (!isRequest)
            return;
        //2.保存播放记录
        eObj.setPlayTime(getCurrtentTimeWithoutAds());
        // A play record is saved only when some non-ad time was watched.
        if (getCurrtentTimeWithoutAds() > 0)
            LocalDataCache.getInstants().saveRC(getInstance().eObj);
        boolean isPlaySuccess = true;
        boolean sendErrorStatic = false;
        // The first Boolean argument is the success flag (default true) and the second is the
        // error-upload flag (default false); arguments of other types are ignored.
        if (!StringUtils.isEmptyArray(objects) && (objects[0] instanceof Boolean)) {
            isPlaySuccess = (Boolean) objects[0];
        }
        if (!StringUtils.isEmptyArray(objects, 2) && (objects[1] instanceof Boolean)) {
            sendErrorStatic = (Boolean) objects[1];
        }
        //3.统计真实播放时间
        if (stat != null) {
            addRealPlayerTime("1");
            if (isPlaySuccess) {
                stat.statIsPlaySuccess();
            } else {
                stat.statIsPlayFailure();
            }
            // A session that never reached onPrepared, or that ends during ads, is also reported
            // as failed with zero duration, even when marked successful. Live items report no
            // duration.
            if (mHasPlay && !showAd) {
                if (!isLiving) {
                    stat.statPlayDurationOnFinishPlay(getCurrtentTimeWithoutAds());
                }
            } else {
                stat.statIsPlayFailure();
                stat.statLoadTimeOnFinishLoad();
                stat.statPlayDurationOnFinishPlay(0);
            }
        }

        //4.上报收集
        if (stat != null) {
            if (sendErrorStatic) {
                stat.uploadLocalCacheVV(true);
            } else {
                stat.uploadLocalCacheVV();
            }
        }
        //5.置空
        mHasPlay = false;
        isRequest = false;
        eObj.setPlayTime(0);
        eObj.setSaveTime(0);
    }
    public View getVideoView()
    {
        if(playerController!=null)
        {
            return playerController.getVideoView();
        }
        return null;
    }
    public void onDrawVideoLayout(View view) {
        // Removes every child of the layout, then adds the view full-size and centered under
        // VIDEOVIEW_ID. The view must exist, so the player has to be built first.
        videoLayout.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setId(VIDEOVIEW_ID);
        videoLayout.addView(view, lp);
    }

    /**
     * 停止P2P服务,可带参数
     * @param objects
     */
    public void stopPlayP2P(Object ... objects) {
        // A non-empty first argument is used as the address, otherwise playAddr. Only loopback
        // addresses have a P2P session to stop.
        String addr = (!StringUtils.isEmptyArray(objects,1) && !StringUtils.isEmpty((String)objects[0])) ? (String)objects[0] : playAddr;
        if (addr != null && addr.indexOf("127.0.0.1")>=0) {
            if (!StringUtils.isEmptyArray(objects,1) && !StringUtils.isEmpty((String)objects[0])) {
                P2PTools.stopPlayP2P((String)objects[0]);
                DebugLog.log("lxj",getClass().getName() + ":stopPlayP2P:" + (String)objects[0]);
            } else {
                P2PTools.stopPlayP2P(playAddr);
                DebugLog.log("lxj",getClass().getName() + ":stopPlayP2P:" + playAddr);
            }
        }
    }

    public void playVideoMP4WithoutAD() {
        // Ads are turned off before the address is chosen, so the plain MP4 stream plays. The
        // downloaded file is used when one exists.
        AdsClientController.getInstance().setNotPlayAD();
        playAddr = eObj.ifNullDObject() ? eObj.getPlayAddr() : (eObj.getD()
                .downloadFileDir + eObj.getD().fileName);
        if (StringUtils.isEmpty(playAddr)) {
            return;
        }
        eObj.setPlayAddr(playAddr);
        stat.statTvIdOnPrepareData(eObj.ifNullTObject() ? "0" : eObj.getT()._id);
        stat.setAlbumId(eObj.ifNullAObject() ? "0" : eObj.getA()._id);
        // 播放视频
        build(LocalPlayerLib$VIDEO_DECODE_TYPE.TYPE_MP4);
        setVideoPath(playAddr);
        // Returns to the last recorded pause point, or 0 after a fresh setDataSource.
        seekTo(lastPauseTime);
         // 展示视频
        onDrawVideoLayout(getVideoView());
        isPlayTV = true;
    }
    public void onPrepared() {
        if(eObj == null || eObj.getPlayAddr() == null || stat == null){
            return;
        }
        mCurrentPlayerStatus = VideoPlayerStatus.PlayerStatus.ONPREPARE;
        stat.statIsStartLoadSuccess();
        stat.statIsStartPlaySuccess();
        stat.statLoadTimeOnFinishLoad();
        // From here collectVV reports a real play duration instead of a failure.
        mHasPlay = true; //播放记录

        mPanelADController.upDatePanelByOnPrepare();

        //需要调试线路的话,发送一条消息
        if(DebugLog.isDebug()){
           mControllerHandler.sendEmptyMessage(77777);
        }
        //跳精品
        if(eObj.getA().force_app == 1 && PlayTools.checkApkPkg(activity)){
            Message msg = new Message();
            msg.arg1 = 5;
            //根据媒体信息跳转
            String cdn = (eObj.ifNullRObject() || StringUtils.isEmpty(eObj.getR()._v)) ? "" : eObj.getR()._v;
            startApp(cdn);
        }
    }

    /**
     * 通过Intent启动外部播放应用
     */
    public void startApp(String cdn) {
        // 构建Uri对象
        String uri = "qiyimobile://self/res.made?cid=" + eObj.getA()._cid + "&aid=" + eObj.getA()._id + "&tvid=" + eObj.getT()._id
                + "&vid=" + (StringUtils.isEmpty(cdn) ? "" : cdn) + "&identifier=qymobile&to=1&from_type=27&from_sub_type=109&other=#Intent;"
                + "scheme=qiyimobile;"
                + "action=android.intent.action.qiyivideo.player;"
                + "package=com.velreren.video;"
                + "end";
        // The URI carries the album category, album id, tv id and vid. It is opened with
        // ACTION_VIEW from the stored activity.
        Uri uriObject = Uri.parse(uri);
        // 构建Intent
        Intent intent = new Intent(Intent.ACTION_VIEW, uriObject);
        // 启动activity
        activity.startActivity(intent);
    }
    public void videoChanged() {
        // Remembers the address current at this call so videoP2PStop can stop that stream's P2P
        // session.
        oldAddr = playAddr;
        UIUtils.toast(QYVedioLib.s_globalContext, "视频码流切换完成");
    }
    /**
     * 停止p2p服务
     */
    public void videoP2PStop() {
        stopPlayP2P(oldAddr);
    }
    private List rateList;
    private HashMap rateMap;
    public List getVideoRateList() {
        // ts_res is preferred only when it has more than one entry, otherwise res is used. When
        // neither exists and there is a download, a single offline entry with rt 0 is built. The
        // result can still be null.
        if (getInstance().eObj.getT().ts_res != null && getInstance().eObj.getT().ts_res.size() > 1) {
            rateList = getInstance().eObj.getT().ts_res;
        } else {
            rateList = getInstance().eObj.getT().res;
        }
        if (rateList == null && !getInstance().eObj.ifNullDObject()) {//离线数据
            rateList = new ArrayList<_R>();
            _R pr = new _R();
            pr.url = getInstance().eObj.getD().downloadFileDir + getInstance().eObj.getD().fileName;
            pr.r_t = getInstance().eObj.getD().res_type;
            pr.len = (int)getInstance().eObj.getD().videoDuration;
            pr.rt = 0;
            rateList.add(pr);
        }
        return rateList;
    }
    public HashMap getVideoRateMap(){
        // Once it is non-empty, the cached map is returned without rereading eObj until
        // setDataSource drops it.
        if ( rateMap != null && rateMap.size() > 0) {
            return rateMap;
        }
        if (rateMap == null ) {
            rateMap = new HashMap<Integer,_R>();
        }
        if (getInstance().eObj.getT().ts_res != null && getInstance().eObj.getT().ts_res.size() > 1) {
            rateList = getInstance().eObj.getT().ts_res;
        } else {
            rateList = getInstance().eObj.getT().res;
        }
        if (rateList == null) {
            rateList = getVideoRateList();
        }
        // Keys are the r_t values 1, 2, 4, 8, 16, 32 and 128, and other values are skipped. A
        // later entry with the same r_t replaces an earlier one: r_t 2, 4, 4 gives keys 2 and 4,
        // holding the second entry for 4.
        for (int i = 0; i < rateList.size();i++) {
            switch (((_R)rateList.get(i)).r_t) {
                case 1:
                    rateMap.put(1,(_R)rateList.get(i));
                    break;
                case 2:
                    rateMap.put(2,(_R)rateList.get(i));
                    break;
                case 4:
                    rateMap.put(4,(_R)rateList.get(i));
                    break;
                case 8:
                    rateMap.put(8,(_R)rateList.get(i));
                    break;
                case 16:
                    rateMap.put(16,(_R)rateList.get(i));
                    break;
                case 32:
                    rateMap.put(32,(_R)rateList.get(i));
                    break;
                case 128:
                    rateMap.put(128,(_R)rateList.get(i));
                    break;
            }
        }

        return rateMap;
    }
    public void saveCurrentRateType(_R playResponse) {
        // rt 0, 1, 2 and 32 play from url, and any other rate plays from vid. The decoder check
        // below then uses that new address.
        if (playResponse.rt == 1 || playResponse.rt == 32 || playResponse.rt == 2|| playResponse.rt == 0) {
            getInstance().playAddr = playResponse.url;
        } else {
            getInstance().playAddr = playResponse.vid;
        }
        if (getInstance().getPlayType() == LocalPlayerLib$VIDEO_DECODE_TYPE.TYPE_MP4) {// mp4
            getInstance().setCurRateType(playResponse.rt);
            getInstance().eObj.getT().url = playResponse.url;
        } else {
            // A TS rate switch turns ads off and stores vid as the play address.
            if(AdsClientController.getInstance().isPlayAD()) {
                AdsClientController.getInstance().setNotPlayAD();//设置不播广告
            }
            getInstance().eObj.setPlayAddr(playResponse.vid);
            getInstance().setCurRateType(playResponse.rt);
        }
        getInstance().eObj.setR(playResponse);
        // rt 0 is the offline rate, and setCurRateType would store it as 1, so it is not saved as
        // the user's choice.
        if (playResponse.rt != 0) {
            // 离线码流切换不保存记录
            SharedPreferencesFactory.setUserCurrentRateType(getInstance().getCurRateType());
        }
        // The position must be read before reset(); playVideo then rebuilds the player on the new
        // stream and seekTo returns to the same point. playVideo ignores its arguments. An MP4 rate
        // first needs the real address of its url, which then plays through message 24582 from the
        // point seekTo records. The new stream has no ads, so the point leaves them out.
        int playerTime = getCurrtentTimeWithoutAds();
        mAdsTime = 0;
        playerController.reset();
        if (getPlayType() == LocalPlayerLib$VIDEO_DECODE_TYPE.TYPE_MP4) {
            AlbumRequest.getInstance(mContext).changeRateForMp4URL(mContext, mControllerHandler);
        } else {
        playVideo(24581);
        }
        seekTo(playerTime);
    }

    public void setVideoViewSize(int w, int h) {
        // Before the player reaches ONPREPARE in enum order, resize requests are dropped.
        if (mCurrentPlayerStatus != null && mCurrentPlayerStatus.ordinal() >= VideoPlayerStatus.PlayerStatus.ONPREPARE.ordinal()) {
            playerController.setVideoViewSize(w, h, true);
            if (mPanelADController != null) {
                mPanelADController.refreshADRootLayout();
            }
        }
    }
    public void videoSizeChange() {
        if (mPanelADController != null) {
            mPanelADController.refreshADRootLayout();
        }
    }

    public void doGetAlbumFailure(Message msg)
    {
        if (eObj == null) {
            return;
        }
        // The dialog appears only when an album is present; with no play object nothing happens.
        if ((eObj != null)
                && (eObj.getA() != null)) {
            SDKUITools.alertDialog(getActivity(), "亲，网络有点问题，过会儿再试试吧", "确定", new ExitPlayDialogListener(this));
        }
    }

    public Handler getHandler() {
        // Returns the UI refresh handler, not the caller's handler passed to initVideoPlayer.
        return uiRefreshHandler;
    }

    public void onResume() {
        IRMonitor.getInstance(activity).onResume();
        // A 0 pause point, as after setDataSource or release, leaves the position alone.
        if(lastPauseTime>0)
        {
            seekTo(lastPauseTime);
        }
    }
    public void onPause() {
        IRMonitor.getInstance(activity).onPause();
    }

    public boolean hiddenAdsFrame()
    {
        // Returns true only when it hid the ad frame, which requires the web view to be shown and
        // the panel to exist.
        if(isShowWebView&&mPanelADController!=null)
        {
            mPanelADController.hiddenAdsFrame();
            return true;
        }
        return false;
    }

    public static synchronized void onDestoryInstance()
    {
        if(sInstance!=null)
        {
            // Only the static reference is dropped. Callers holding the old object keep it, and
            // the next getInstance call builds a fresh one.
            sInstance=null;
        }
    }

    public void checkPauseAds(boolean isShow)
    {
        // Hiding needs only the panel, so it works even without a play object.
        if(!isShow)
        {
            mPanelADController.showPauseAd(false);
            return;
        }
        if(eObj==null)
        {
            return;
        }
        mPanelADController.initPauseAdsUI();
        mPanelADController.showPauseAd(true);
        // The pause-ad controller is initialised with the device IMEI and album id, then the
        // request sends the tv id, the R object's _v, the current rate type, album id, category,
        // SDK version and _dn.
        AdsPauseController.getInstance().init(Utility.getIMEI(mContext), "YOUR_AD_PARTNER_ID",eObj.getA()._id);
        AdsPauseController.getInstance().onRequestMobileServer();

        DebugLog.log("XBC", "request pause AD");
        IfaceAdPauseTask request = new IfaceAdPauseTask();
        request.todo(mContext, getClass().getName(), new PauseAdRequestCallback(this), eObj.getT()._id, (eObj.ifNullRObject() ? "" : getInstance().eObj.getR()._v), curRateType, eObj.getA()._id + "", eObj.getA()._cid + "", AdsPauseController.getInstance().getSDKVersion(), eObj.getT()._dn , 0, 0);
    }

}
