/*
 * Draws and updates the on-screen controls for a pre-roll video ad on a RelativeLayout: a
 * countdown label, a details button, two APK download buttons and a watermark. init creates and
 * attaches the views and reads the ad length from AdsPlayerController. updateCurrentTime then
 * refreshes the countdown and details button from the ad position, showAdsUIs wires the click
 * handlers, and adsPlayCompletion tells when the ad has run out. A details click goes through
 * doClickDetails either to an APK download or install, or to an AdsWebView popup. Teardown runs
 * through removeAdsUIs, removeAllAdsUIs or release; the VideoPlayer and AdsPlayerController
 * singletons supply the shared playback state.
 */
package org.teldetix.video.advertising;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.ads.constants.ClickThroughType;
import com.velreren.playersdk.VideoPlayer;

import java.io.File;
import java.net.URLDecoder;
import java.util.Date;

import org.teldetix.video.constants.VideoPlayerStatus.PlayerStatus;
import org.teldetix.video.tools.PlayTools;
import org.teldetix.video.utils.DownloadController;
import org.teldetix.video.utils.UpgradeController;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants.APK_STATUS;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;

// 视频广告UI专门处理类
public class AdsPlayerUIControl {

	private boolean adsEnabled = false;
	private RelativeLayout container;
	Handler mHandler;
	private int adsPreTime;
	private Typeface typeface;
	
	TextView countdownText;
	private TextView detailsView;
	private TextView apkDownloadView;
	
	private TextView playApkDownloadView;
	
	
	private ImageView waterMarkView;
	
	
	/**
	 * View ids 122 to 125 are consecutive, for the details, in-play APK, countdown and ad-time APK
	 * views. apkDownloadView is laid out LEFT_OF detailsViewId, so both views must live in the
	 * same container.
	 */
	private int detailsViewId = 122;
	private int playApkDownloadViewId = detailsViewId + 1;
	private int countdownViewId = playApkDownloadViewId + 1;
	private int apkDownloadViewId = countdownViewId + 1;	
	
	AdsWebView adsWebView;
	private View.OnClickListener apkDownloadClickListener = new ApkDownloadClickListener(this);
	
	Activity activity;

	public AdsPlayerUIControl(View ly,Activity act,Handler hand,boolean adsEnabled) {
		container = (RelativeLayout)ly;
		activity = act;
		mHandler = hand;
		this.adsEnabled = adsEnabled;
	}
	
	/**
	 * Creates each overlay view only once. A view is attached to container only when it has no
	 * parent; otherwise only its layout params are replaced, so repeated calls add no duplicate
	 * children. This must run before updateCurrentTime or showAdsUIs, which use countdownText and
	 * detailsView without null checks.
	 */
	public void init(){		
		AdsPlayerController.getInstance().init();
		
		if (detailsView == null) {
			detailsView = new TextView(activity);
		}
		detailsView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("qiyisdk_player_b"));
		detailsView.setId(detailsViewId);
		
		if (countdownText == null) {
			countdownText = new TextView(activity);
		}
		countdownText.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("qiyisdk_player_a"));
		countdownText.setTextColor(Color.WHITE);
		countdownText.setGravity(Gravity.CENTER);
		countdownText.setId(countdownViewId);
		
		if (apkDownloadView == null) {
			apkDownloadView = new TextView(activity);
		}
		apkDownloadView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("qiyisdk_player_f"));
		apkDownloadView.setId(apkDownloadViewId);
		
		if (countdownText != null) {
			// Sizes are in pixels: 150*4/5 by 150*3/5 gives a 120 by 90 box in the top-right
			// corner with 30px margins.
			LayoutParams lp = new LayoutParams(150 * 4 / 5, 150 * 3 / 5);
			countdownText.setTextSize(20);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.rightMargin = 30;
			lp.topMargin = 30;
			if(countdownText.getParent() == null){
				container.addView(countdownText,lp);
			}else{
				countdownText.setLayoutParams(lp);
			}
		}
		if (detailsView != null) {
			LayoutParams lp = new LayoutParams(300, 105);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.rightMargin = 30;
			lp.bottomMargin = 30;
			if(detailsView.getParent() == null){
				container.addView(detailsView, lp);
			}else{
				detailsView.setLayoutParams(lp);
			}
		}
		// Its LEFT_OF rule refers to detailsView by id, so the APK button sits just left of the
		// details button along the bottom edge.
		if (apkDownloadView != null) {
			LayoutParams lp2 = new LayoutParams(300, 105);
			lp2.addRule(RelativeLayout.LEFT_OF,detailsViewId);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp2.rightMargin = 30;
			lp2.bottomMargin = 30;
			if(apkDownloadView.getParent() == null){
				container.addView(apkDownloadView, lp2);
			}else{
				apkDownloadView.setLayoutParams(lp2);
			}
		}
		
		///////////////////////////////////////////水印相关提示View////////////////////////////////////////		
		initWaterMarkView();
		
		///////////////////////////////////////////后下载相关提示View////////////////////////////////////////
		
		adsPreTime = AdsPlayerController.getInstance().getAdsPreTime() * 1000;
		
		if (playApkDownloadView == null) {
			playApkDownloadView = new TextView(activity);
		}
		playApkDownloadView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("qiyisdk_player_f"));
		playApkDownloadView.setId(playApkDownloadViewId);
		
		LayoutParams playApkLp = new LayoutParams(300, 105);
		playApkLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		playApkLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		playApkLp.rightMargin = 30;
		playApkLp.topMargin = 30;
		if(playApkDownloadView.getParent() == null){
			container.addView(playApkDownloadView, playApkLp);
		}else{
			playApkDownloadView.setLayoutParams(playApkLp);
		}
		// Starts hidden; showOrHiddenPlayApkDownloadView reveals it only when
		// mViewObject.apkDownLoadWithPlay is 1.
		playApkDownloadView.setOnClickListener(apkDownloadClickListener);
		playApkDownloadView.setVisibility(View.GONE);
		
		
	}
	
	
	/**
	 * Ad length in milliseconds, read from AdsPlayerController at init as seconds times 1000, so
	 * 15 becomes 15000; it is zero after release.
	 */
	public int getAdsPreTime(){
		return adsPreTime;
	}

	/**
	 * Latest ad playback position in milliseconds, as passed to updateCurrentTime;
	 * adsPlayCompletion compares it with adsPreTime.
	 */
	private int currentTime;
	
	/**
	 * Sets the countdown from the remaining ad time plus one second. With adsPreTime 15000 and
	 * currentTime 6200, (15000-6200)/1000+1 = 9, shown as "09". Once currentTime reaches
	 * adsPreTime, the label stays at "01".
	 */
	public void updateCurrentTime(int currentTime) {
		
		this.currentTime = currentTime;
		
		// The controller receives elapsed time as a 1-based second count, so 6200 ms becomes 7.
		AdsPlayerController.getInstance().updateCurrentTime(currentTime / 1000 + 1);

		int time = 1;
		
		if (adsPreTime > this.currentTime) {
			time = (adsPreTime - this.currentTime) / 1000 + 1;
		}
		
		String timer;
		// time is at least 1, so zero-padding single digits always yields two or more characters:
		// 9 becomes "09" and 12 stays "12".
		if (time > 9)
			timer = "" + time;
		else
			timer = "0" + time;
		countdownText.setText(timer);

		// The details button is shown only while the current ad has a click-through URL. The web
		// view that doClickDetails needs is created on the first such update.
		if (AdsPlayerController.getInstance().getCurrentCupidAd() != null
				&& !StringUtils.isEmpty(AdsPlayerController.getInstance()
						.getCurrentCupidAd().getClickThroughUrl())) {
			detailsView.setVisibility(View.VISIBLE);
			
			if (adsWebView == null) {
				adsWebView = new AdsWebView(activity, mHandler);
			}
			adsWebView.setIsType(true);
		} else {
			detailsView.setVisibility(View.GONE);
		}
	}

	
	/** 移除广告层的所有UI */
	public void removeAdsUIs() {
		// Views are only hidden; they stay attached and referenced, so showAdsUIs can make them
		// visible again.
		VideoPlayer.getInstance().isShowWebView = false;
		if (adsWebView != null) {
			adsWebView.hidden();
		}
		if (countdownText != null)
			countdownText.setVisibility(View.GONE);
		if (detailsView != null)
			detailsView.setVisibility(View.GONE);
		if (apkDownloadView != null) {
			apkDownloadView.setVisibility(View.GONE);
		}
	}

	/**
	 * Dismisses only the ad web page popup and clears the player's web-view flag; the countdown
	 * and buttons are left as they are.
	 */
	public void hiddenAdsFrame() {
		VideoPlayer.getInstance().isShowWebView = false;
		if (adsWebView != null) {
			adsWebView.hidden();
		}
	}

	/** 显示广告UI */
	public void showAdsUIs() {
		DebugLog.log("dev_log", getClass().getName() + "::" + "showAdsUIs");
		
		if (countdownText != null)
			countdownText.setVisibility(View.VISIBLE);
		if (detailsView != null) {
			detailsView.setVisibility(View.VISIBLE);
		}
		
		// Seeds the label from adcnt, taken as whole elapsed seconds. adsPreTime 15000 and adcnt 5
		// give (15000-5000)/1000+1 = 11, without the zero-padding that updateCurrentTime adds.
		int time = (adsPreTime - VideoPlayer.getInstance().adcnt * 1000) / 1000 + 1;		
		countdownText.setText("" + time);
		detailsView.setOnClickListener(new DetailsClickListener(this));
		VideoPlayer.getInstance().getmVideoLayout()
				.setOnClickListener(new VideoLayoutClickListener(this));

		// When the player is not playing, the countdown and details button are refreshed here from
		// adcnt seconds plus the current position; a negative position counts as 0.
		if (!VideoPlayer.getInstance().isPlaying()) {
			int playTime=VideoPlayer.getInstance().mCurrentPlayPosition;
			if(playTime<0){
				playTime=0;
			}
			updateCurrentTime(VideoPlayer.getInstance().adcnt * 1000
					+ playTime);
		}
		
		// The ad-time APK button is wired and shown only when mViewObject.apkDownLoadWithAD is
		// non-zero.
		if(VideoPlayer.getInstance().mViewObject.apkDownLoadWithAD == 0){
			apkDownloadView.setVisibility(View.GONE);
		}else	{
			apkDownloadView.setOnClickListener(apkDownloadClickListener);
			apkDownloadView.setVisibility(View.VISIBLE);
		}
		container.invalidate();
	}

	/** 广告是否播放完毕 */
	public boolean adsPlayCompletion() {
		Log.d("ADS_COMPLETION", "mCurrentAdsPlayTime=" + currentTime + "::"
				+ adsPreTime);
		// 非ts地址需多播放一秒才算完毕
		int delayTime = 1000;
		// With adsPreTime 15000, a ts ad completes at currentTime 15000 and any other ad at 16000.
		if (VideoPlayer.getInstance().isTsAddr()) {
			delayTime = 0;
		}
		if (currentTime - delayTime >= adsPreTime) {
			return true;
		}
		return false;
	}
	
	/** 广告播放完毕,清除所有UI元素 */
	public void removeAllAdsUIs() {
		// After this call the instance has no container; it is set only in the constructor, and
		// init or initWaterMarkView need it to attach new views.
		removeAdsUIs();
		typeface = null;
		if (adsWebView != null) {
			adsWebView = null;
		}
		container = null;
	}
	
	//水印信息
	public void initWaterMarkView() {
		
		if (waterMarkView == null) {
			waterMarkView = new ImageView(activity);
			waterMarkView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("qiyisdk_player_c"));
		}
		// The watermark is 150 by 70 pixels. The top-right rules and 40px margins apply only when
		// the video size is known; otherwise the view takes the container's default top-left
		// position.
		LayoutParams lp = new LayoutParams(150, 70);
		if (VideoPlayer.getInstance().getVideoHeight() > 0 && VideoPlayer.getInstance().getVideoWidth() > 0) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.topMargin = 40;
			lp.rightMargin = 40;
		}
		if(waterMarkView.getParent() == null){
			container.addView(waterMarkView, lp);
		}else{
			waterMarkView.setLayoutParams(lp);
		}
		
	}	
	
	public void showOrHiddenWaterMarkView(boolean flag) {
		if(waterMarkView != null){
			waterMarkView.setVisibility(flag ? View.VISIBLE : View.GONE);
		}		
	}
	
	public void showOrHiddenPlayApkDownloadView(boolean flag) {
		if(playApkDownloadView != null){
			// The view is shown only when flag is true and mViewObject.apkDownLoadWithPlay equals
			// 1; any other value hides it.
			playApkDownloadView.setVisibility(flag && VideoPlayer.getInstance().mViewObject.apkDownLoadWithPlay == 1? View.VISIBLE : View.GONE);
		}		
	}
	
	/**
	 * Reapplies placements to views that already exist, without attaching any.
	 */
	public void refreshLayout(){
		if (countdownText != null) {
			LayoutParams lp = new LayoutParams(150 * 4 / 5, 150 * 3 / 5);
			countdownText.setTextSize(20);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.rightMargin = 30;
			lp.topMargin = 30;
			countdownText.setLayoutParams(lp);
		}
		
		if (detailsView != null) {
			LayoutParams lp = new LayoutParams(300, 105);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.rightMargin = 30;			
			lp.bottomMargin = 30;
			detailsView.setLayoutParams(lp);
		}
		
		if (apkDownloadView != null) {
			LayoutParams lp2 = new LayoutParams(300,105);
			lp2.addRule(RelativeLayout.LEFT_OF,detailsViewId);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp2.rightMargin = 30;
			lp2.bottomMargin = 30;
			apkDownloadView.setLayoutParams(lp2);
		}
		
		if (playApkDownloadView != null) {
			LayoutParams playApkLp = new LayoutParams(300, 105);
			playApkLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			playApkLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			playApkLp.leftMargin = 30;
			playApkLp.topMargin = 30;
			playApkDownloadView.setLayoutParams(playApkLp);
		}
		
		if (waterMarkView != null) {
			LayoutParams lp = new LayoutParams(150, 70);
			// The watermark's params are replaced only when the video size is known; otherwise it
			// keeps its previous placement.
			if (VideoPlayer.getInstance().getVideoHeight() > 0
					&& VideoPlayer.getInstance().getVideoWidth() > 0) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.setMargins(0, 40, 40, 0);
				waterMarkView.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Drops view references and resets the times, but does not detach views from container. Call
	 * init again before updateCurrentTime or showAdsUIs; init then builds fresh views and the old
	 * ones stay in the container.
	 */
	public void release(){
		currentTime = 0;
		adsPreTime = 0;
		countdownText = null;
		detailsView = null;
		apkDownloadView = null;
		playApkDownloadView = null;
		adsWebView = null;
	}

	/** 点击查看详情：下载类广告启动下载或安装，其他广告打开网页 */
	void doClickDetails() {
		// The URL comes from the current ad. Nothing happens unless it is non-empty and the player
		// is in the PLAYING_ADS state, in which case playback is paused first.
		String url = AdsPlayerController.getInstance().getCurrentCupidAd() != null
				? AdsPlayerController.getInstance().getCurrentCupidAd().getClickThroughUrl() : "";
		DebugLog.log("dev_trace", "In the doClickDetails, ads url is:" + url);
		if (!StringUtils.isEmpty(url)
				&& VideoPlayer.getInstance().mCurrentPlayerStatus == PlayerStatus.PLAYING_ADS) {
			VideoPlayer.getInstance().pause();
			// A download ad is recognised either by the apk URL prefix or by a DOWNLOAD
			// click-through type.
			if (url.startsWith("iqiyi_apk") || AdsPlayerController.getInstance().getCurrentCupidAd()
					.getClickThroughType().ordinal() == ClickThroughType.DOWNLOAD.ordinal()) {
				try {
					// The file name comes from a name= query parameter, URL-decoded and stripped
					// of any path, so ?a=1&name=dir%2Fgame.apk gives game.apk; if there are
					// several, the last one wins.
					String[] params = url.substring(url.indexOf("?") + 1).split("&");
					String apkName = "";
					for (String param : params) {
						if (!StringUtils.isEmpty(param) && param.startsWith("name=")) {
							apkName = new File(URLDecoder.decode(param.substring(5))).getName();
						}
					}
					// The 9-character prefix is replaced by http, and the rest of the URL is kept.
					String downloadUrl = url.startsWith("iqiyi_apk") ? "http" + url.substring(9) : url;
					// If the link equals the download URL held by eObj.getA(), openOrDownloadApk
					// handles the click instead of a generic download.
					if (!StringUtils.isEmpty(VideoPlayer.getInstance().eObj.getA().downloadApkUrl)
							&& downloadUrl.equals(VideoPlayer.getInstance().eObj.getA().downloadApkUrl)) {
						openOrDownloadApk(downloadUrl);
						return;
					}
					if (StringUtils.isEmpty(apkName)) {
						apkName = downloadUrl.length() > downloadUrl.lastIndexOf("/") + 1
								? downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1)
								: String.valueOf(new Date().getTime());
					}
					new DownloadController(activity, mHandler).updataApp("", downloadUrl, apkName);
				} catch (Exception e) {
					DebugLog.log("dev_log", getClass().getName() + "::doClickDetails::catch error");
				}
				return;
			}
			// Other links open in the popup web page, which exists only if an earlier
			// updateCurrentTime saw a click-through URL. The click is then reported and the
			// player's web-view flag is set.
			if (adsWebView != null) {
				adsWebView.setURL(url);
				adsWebView.show(countdownText);
				AdsClientController.getInstance()
						.onAdClicked(AdsPlayerController.getInstance().getCurrentCupidAd().getAdId());
				VideoPlayer.getInstance().isShowWebView = true;
			}
		}
	}

	/** 专辑给出的客户端：已安装则启动，已下载则安装，否则开始下载 */
	void openOrDownloadApk(String downloadUrl) {
		// Handles three cases in order: launch the installed app, passing eObj.getR()._v or an
		// empty string; install an APK whose stored status is DOWNLOADED; or show a toast and
		// start downloading.
		if (PlayTools.checkApkPkg(activity)) {
			VideoPlayer.getInstance().startApp(!VideoPlayer.getInstance().eObj.ifNullRObject()
					&& !StringUtils.isEmpty(VideoPlayer.getInstance().eObj.getR()._v)
					? VideoPlayer.getInstance().eObj.getR()._v : "");
			return;
		}
		if (SharedPreferencesFactory.get(QYVedioLib.s_globalContext, "KEY_APK_SUC", 0)
				== APK_STATUS.DOWNLOADED.ordinal()) {
			new UpgradeController(activity).install();
			return;
		}
		Toast.makeText(activity, "\u6b63\u5728\u4e3a\u60a8\u4e0b\u8f7d\u793a\u4f8b\u89c6\u9891",
				Toast.LENGTH_LONG).show();
		new UpgradeController(activity).updataApp("", downloadUrl);
	}
}
