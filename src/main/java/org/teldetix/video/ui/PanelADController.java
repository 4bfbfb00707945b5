/*
 * Manages two ad overlays on the shared VideoPlayer singleton: one shown while an ad plays and one
 * shown while the video is paused. upDatePanelByOnPrepare reads whether ads exist, then
 * initAdsPanel builds the playing-ad layout once, attaches it over the video view and either
 * starts the countdown or tears the overlay down. changeAdsTime is driven by handler message 512
 * and re-posts 512 every 300 ms until the ad control reports completion, then finishes the ad and
 * notifies the external handler. The pause-ad overlay must be built with initPauseAdsUI before
 * pausedADFetched or showPauseAd have any effect, and release clears only that pause-ad side.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.velreren.playersdk.AdPlayListener;
import com.velreren.playersdk.IQiyiHandlerEventId;
import com.velreren.playersdk.VideoPlayer;

import org.teldetix.video.advertising.AdsClientController;
import org.teldetix.video.advertising.AdsModel;
import org.teldetix.video.advertising.AdsPauseUIControl;
import org.teldetix.video.advertising.AdsPlayerUIControl;
import org.teldetix.video.constants.VideoPlayerStatus.PlayerStatus;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * 广告面板控制
 *
 */
public class PanelADController {
    
    private RelativeLayout mAdsUIsLayout; // 广告播放时显示的UI
    private Activity mActivity;

    private RelativeLayout mPauseAdsLayout; // 暂停广告的UI

    /**
     * Written only by checkContainerADS, so it keeps its last value until that method runs again.
     */
    private boolean mContainerADS; // 是否包含广告内容
    
    /**
     * Milliseconds (30 s) to wait before message 516 is posted, which UIRefreshHandler maps to
     * hiding the APK download view.
     */
    public static final int hiddenAPKDownloadViewTime = 30 * 1000;
    
    /**
     * Optional; when null, the start, duration and end callbacks are skipped.
     */
    private AdPlayListener mAdPlayListener;

    public RelativeLayout getmAdsUIsLayout() {
        return mAdsUIsLayout;
    }

    public boolean isContainerADS() {
        return mContainerADS;
    }



    private AdsPlayerUIControl mAdsPlayerUIControl;
    private AdsPauseUIControl mAdsPauseUIControl;

    public PanelADController(Activity activityReference) {
        mActivity = activityReference;
    }

    /**
     * 初始化广告面板
     * 
     * @param show
     */
    public void initAdsPanel(boolean show) {
        // Sized to the current video width and height and pinned to the video view's top-left
        // corner, so the overlay covers exactly the video area.
        LayoutParams fullscreenParmars = new LayoutParams(
                VideoPlayer.getInstance().getVideoWidth(), VideoPlayer
                        .getInstance().getVideoHeight());
        fullscreenParmars.addRule(RelativeLayout.ALIGN_TOP,
                VideoPlayer.getInstance().VIDEOVIEW_ID);
        fullscreenParmars.addRule(RelativeLayout.ALIGN_LEFT,
                VideoPlayer.getInstance().VIDEOVIEW_ID);

        // The layout and its UI control are created once and reused; later calls only re-run init
        // on the same instance.
        if (mAdsUIsLayout == null) {
            mAdsUIsLayout = new RelativeLayout(mActivity);
            mAdsUIsLayout.setId(VideoPlayer.getInstance().ADSUISLAYOUT_ID);
            if (mAdsPlayerUIControl == null) {
                mAdsPlayerUIControl = new AdsPlayerUIControl(
                        mAdsUIsLayout,
                        mActivity,
                        VideoPlayer.getInstance().getHandler(), false);
            }
        }
        // 初始化广告面板
        mAdsPlayerUIControl.init();

        // A view that already has a parent cannot be added again, so repeated calls attach the
        // layout only once.
        if (mAdsUIsLayout.getParent() == null) {
            VideoPlayer.getInstance()
                    .getmVideoLayout()
                    .addView(
                            getmAdsUIsLayout(),
                            fullscreenParmars);
        }
        if (show) {
            // 显示广告
            VideoPlayer.getInstance().showAd = true;
            // Ad time is the pre-roll length plus one second, e.g. a pre-roll time of 15000 gives
            // 16000.
            VideoPlayer.getInstance().mAdsTime =
                    mAdsPlayerUIControl.getAdsPreTime() + 1000;
            // Starts the countdown loop: UIRefreshHandler routes 512 to changeAdsTime, which
            // re-posts 512 until the ad completes.
            VideoPlayer.getInstance().getHandler()
                    .sendEmptyMessage(512);
            
                mAdsPlayerUIControl.showAdsUIs();
                mAdsPlayerUIControl.showOrHiddenWaterMarkView(false);
                mAdsPlayerUIControl.showOrHiddenPlayApkDownloadView(false);
                if(mAdPlayListener != null){
                    mAdPlayListener.onAdPlayStart();
                    // The listener receives the pre-roll time divided by 1000, e.g. 15000 reports
                    // 15.
                    mAdPlayListener.onAdDuration(mAdsPlayerUIControl.getAdsPreTime()/1000);
                }
        } else {
            if (mAdsPlayerUIControl != null) {
                mAdsPlayerUIControl.removeAdsUIs();
            }
            mAdsPlayerUIControl.showOrHiddenWaterMarkView(true);
            mAdsPlayerUIControl.showOrHiddenPlayApkDownloadView(true);
            // Schedules the download view to be hidden again after hiddenAPKDownloadViewTime.
            VideoPlayer.getInstance().getHandler().sendEmptyMessageDelayed(516, hiddenAPKDownloadViewTime);

            VideoPlayer.getInstance().mCurrentPlayerStatus =
                    PlayerStatus.PLAYING;
            if(mAdPlayListener != null){
                mAdPlayListener.onAdPlayEnd();
            }
        }
    }



    /**
     * 在onPrepare之后从播放器取信息进行更新
     */
    public void upDatePanelByOnPrepare() {
        checkContainerADS();
        // Must follow checkContainerADS, since initAdsPanel is given the flag that call refreshes.
        initAdsPanel(isContainerADS());

        // With no ad, ADS_COMPLETION is sent right away, the same message changeAdsTime sends when
        // an ad ends, so the external handler receives it on either path, with start and end times
        // as strings.
        if (!isContainerADS()) {
        	//发送Start Play消息给外部
            VideoPlayer.getInstance().mExternalHandler.obtainMessage(
                    IQiyiHandlerEventId.ADS_COMPLETION, new String [] {
					new StringBuilder().append(
							VideoPlayer.getInstance().getStartTime())
							.toString(),
					new StringBuilder()
							.append(VideoPlayer.getInstance().getEndTime())
							.toString() }).sendToTarget();
        }
    }

    /**
     * 检测是否有广告数据
     */
    public void checkContainerADS() {
        mContainerADS = AdsClientController.getInstance().isPlayAD();
    }

    /**
     * 更新广告的倒计时
     */
    public void changeAdsTime() {
        // Returning here does not re-post 512, so the countdown stops until 512 or 514 is
        // delivered again.
        if (VideoPlayer.getInstance().getHandler() == null
                || mAdsPlayerUIControl == null
                || (!VideoPlayer.getInstance().isPlaying() && QYVedioLib.isSupportHWDecodeUseNative)) {
            return;
        }
        if (adsPlayCompletion()) {
            VideoPlayer.getInstance().showAd = false;
            VideoPlayer.getInstance().initStartPlayTime("12");
            // Drops any tick already queued so changeAdsTime is not run again after completion.
            VideoPlayer.getInstance().getHandler().removeMessages(512);

            // Removes the ad UIs, shows the watermark and download view, sets status to PLAYING
            // and fires onAdPlayEnd.
            initAdsPanel(false);
            //广告结束
            AdsClientController.getInstance().setNotPlayAD();
            mAdsPlayerUIControl.release();
            // 给上层发已经start播放的消息
            VideoPlayer.getInstance().mExternalHandler.obtainMessage(
					IQiyiHandlerEventId.ADS_COMPLETION, new String[] {
							new StringBuilder().append(
									VideoPlayer.getInstance().getStartTime())
									.toString(),
							new StringBuilder().append(
									VideoPlayer.getInstance().getEndTime())
									.toString() }).sendToTarget();
            VideoPlayer.getInstance().mCurrentPlayerStatus =
                    PlayerStatus.PLAYING;
            // 发送广告的点击和展示
            AdsClientController.getInstance().sendAdPingBacks();
            VideoPlayer.getInstance().getmVideoLayout().setOnClickListener(null);
            VideoPlayer.getInstance().getmVideoLayout().setClickable(false);
        } else {
            VideoPlayer.getInstance()
                    .getHandler()
                    .sendEmptyMessageDelayed(
                            512,
                            300);
            // The stored position changes only when the player reports a different, non-negative
            // value; e.g. stored 4000 with a reported -1 stays 4000.
            VideoPlayer.getInstance().mCurrentPlayPosition =
                    (VideoPlayer.getInstance().mCurrentPlayPosition != VideoPlayer
                            .getInstance().getCurrentPosition())
                            && VideoPlayer.getInstance().getCurrentPosition() >= 0 ? VideoPlayer
                            .getInstance().getCurrentPosition()
                            : VideoPlayer.getInstance().mCurrentPlayPosition;
                            
            // Elapsed ad time is adcnt seconds plus the current position, e.g. adcnt 2 and
            // position 3500 gives 5500; a negative position counts as 0.
            mAdsPlayerUIControl
                    .updateCurrentTime(VideoPlayer.getInstance().adcnt * 1000
                            + (VideoPlayer.getInstance().mCurrentPlayPosition >= 0 ?
                            		VideoPlayer.getInstance().mCurrentPlayPosition : 0));
            VideoPlayer.getInstance().mCurrentPlayerStatus =
                    PlayerStatus.PLAYING_ADS;
        }
    }

    /**
     * 广告是否播放完成
     * 
     * @return
     */
    public boolean adsPlayCompletion() {
        // With no playing-ad control the ad is treated as finished, so changeAdsTime takes the
        // completion branch.
        if (mAdsPlayerUIControl != null) {
            return mAdsPlayerUIControl.adsPlayCompletion();
        }
        return true;
    }

    /**
     * Recomputes the same video-sized, top-left-aligned params as initAdsPanel so the overlay
     * follows a new video size, then relays out the inner UIs.
     */
    public void refreshADRootLayout() {
        if (mAdsUIsLayout != null) {
            LayoutParams fullscreenParmars =
                    new LayoutParams(VideoPlayer.getInstance().getVideoWidth(),
                            VideoPlayer.getInstance()
                                    .getVideoHeight());
            fullscreenParmars.addRule(RelativeLayout.ALIGN_TOP,
                    VideoPlayer.getInstance().VIDEOVIEW_ID);
            fullscreenParmars.addRule(RelativeLayout.ALIGN_LEFT,
                    VideoPlayer.getInstance().VIDEOVIEW_ID);
            mAdsUIsLayout.setLayoutParams(fullscreenParmars);
        }
        refreshADUILayout();
    }

    /**
     * 刷新广告面板的布局
     */
    public void refreshADUILayout() {
        if (mAdsPlayerUIControl != null) {
            mAdsPlayerUIControl.refreshLayout();
        }
    }

    /**
     * 显示或隐藏APK下载视图
     * 
     * @param isShow
     */
    public void showPlayAPKDownloadView(boolean isShow) {
        if (mAdsPlayerUIControl != null)
            mAdsPlayerUIControl.showOrHiddenPlayApkDownloadView(isShow);
    }
    
    /**
     * 设置广告状态监听器
     * @param mAdPlayListener
     */
    public void setAdPlayListener(AdPlayListener mAdPlayListener) {
        this.mAdPlayListener = mAdPlayListener;
    }

    /**
     * 隐藏广告的界面
     */
    public void hiddenAdsFrame() {
        if (mAdsPlayerUIControl != null) {
            mAdsPlayerUIControl.hiddenAdsFrame();
        }
    }

    /**
     * Releases only the pause-ad control and layout; the playing-ad layout and its control are
     * left as they are.
     */
    public void release() {
        if (mAdsPauseUIControl != null) {
            mAdsPauseUIControl.showPauseAD(false, false);
            mAdsPauseUIControl.release();
            mAdsPauseUIControl = null;
        }
        if (mPauseAdsLayout != null) {
            mPauseAdsLayout.removeAllViews();
            mPauseAdsLayout = null;
        }
    }

    /**
     * 初始化暂停广告的UI
     */
    public void initPauseAdsUI() {
        // The pause-ad layout wraps its content and is centred rather than covering the whole
        // video.
        LayoutParams fullscreenParmars =
                new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        fullscreenParmars.addRule(RelativeLayout.CENTER_IN_PARENT,
                VideoPlayer.getInstance().VIDEOVIEW_ID);

        if (mPauseAdsLayout == null) {
            mPauseAdsLayout = new RelativeLayout(mActivity);
            mPauseAdsLayout.setId(VideoPlayer.getInstance().ADSPAUSELAYOUT_ID);
        }

        // Built once with the pause layout and the player's handler; further calls only re-run
        // init.
        if (mAdsPauseUIControl == null) {
            mAdsPauseUIControl =
                    new AdsPauseUIControl(mActivity, mPauseAdsLayout,
                            VideoPlayer.getInstance().getHandler());
        }

        // 初始化暂停广告UI
        mAdsPauseUIControl.init();
        if (mPauseAdsLayout.getParent() == null) {
            VideoPlayer.getInstance().getmVideoLayout()
                    .addView(mPauseAdsLayout, fullscreenParmars);
        }
    }

    /**
     * 当拉取到暂停广告时出发此方法
     * 
     * @param obj
     */
    public void pausedADFetched(Object obj) {
        // Reached through message 515 in UIRefreshHandler; a fetched pause ad is dropped if
        // playback has resumed in the meantime.
        if (VideoPlayer.getInstance().isPlaying()) {
            DebugLog.log("XBC", "The video is playing, so return.");
            // 正在播放，无需显示暂停广告
            return;
        } else {
            // 视频暂停
            if (obj instanceof AdsModel && mAdsPauseUIControl != null) {
                // Skipped when initPauseAdsUI has not run yet or release() cleared the control.
                // Any obj that is not an AdsModel is ignored.
                mAdsPauseUIControl
                        .onPauseAdsFetched((AdsModel) obj);
            }
        }
    }

    /**
     * true 显示暂停广告
     * 
     * @param show
     */
    public void showPauseAd(boolean show) {
        if (mAdsPauseUIControl != null) {
            mAdsPauseUIControl.setShowPauseAD(show);
            // Showing only records the flag; hiding also hides the pause ad at once.
            if (!show) {
                mAdsPauseUIControl.showPauseAD(false, false);
            }
        }
    }
}
