/*
 * Singleton facade that forwards playback calls to the VideoPlayer singleton and keeps ad time out
 * of the positions, durations and seeks it exposes. initVideoPlayer sets up SDKApplication before
 * VideoPlayer. Each setDataSource drops the cached quality labels. getVideoRateList refills them
 * into four fixed slots, and setVideoRate and isRateCheck turn a slot index back into a rate type
 * through the primary and fallback tables.
 */
package com.velreren.playersdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.miui.videoplayer.media.IMediaPlayer;

import hessian._R;

import org.teldetix.video.advertising.AdsClientController;
import org.teldetix.video.constants.VideoPlayerStatus.PlayerStatus;
import org.velreren.android.corejar.utils.StringUtils;

public class IQiyiVideoPlayer {
	/** IQiyiVideoPlayer实例 */
	private static IQiyiVideoPlayer instance;

	/** 4个码流对应的中文标识 */
	private static final String[] rateLabels = { "极速", "流畅", "高清", "超清" };

	/** 4个码流对应的常量 */
	private static final int[] primaryRateTypes = { 1, 32, 2 };
	/**
	 * Both tables are indexed by label slot. The primary type is used when the rate map has it,
	 * otherwise the fallback. The primary table has only three entries, so slot 3 always resolves
	 * to 16.
	 */
	private static final int[] fallbackRateTypes = { 128, 4, 8, 16 };

	/** 当前提供的码流列表 */
	private String[] cachedRateLabels;

	protected IQiyiVideoPlayer() {
	}

	public static IQiyiVideoPlayer getInstance() {
		if (instance == null)
		{
			synchronized(IQiyiVideoPlayer.class)
			{
				if (instance == null)
					instance = new IQiyiVideoPlayer();
			}
		}
		return instance;
	}

	public void initVideoPlayer(Activity mActivity, Context context,
			Handler mHandler, RelativeLayout playViewLayout) {
		// SDKApplication.init does its setup only once, so a repeat call here only re-runs the
		// VideoPlayer setup.
		SDKApplication.getInstance().init(context);
		VideoPlayer.getInstance().initVideoPlayer(mActivity, context, mHandler,
				playViewLayout);
	}

	public int getVideoHeight() {
		return VideoPlayer.getInstance().getVideoHeight();
	}

	public int getVideoWidth() {
		return VideoPlayer.getInstance().getVideoWidth();
	}

	public int getDuration() {
		return VideoPlayer.getInstance().getDurationWithoutAd();
	}

	public void pause() {
		VideoPlayer.getInstance().pause();
	}

	public void prepareAsync() {
		VideoPlayer.getInstance().prepareAsync();
	}

	public void reset() {
		VideoPlayer.getInstance().reset();
	}

	public void seekTo(int msec) {
		// Caller positions exclude ad time, as getCurrentPosition does. For a TS address, seeks
		// are dropped while the ad plays; otherwise mAdsTime is added back. For example, with
		// mAdsTime 15000, seekTo(10000) becomes VideoPlayer.seekTo(25000).
		if(VideoPlayer.getInstance().isTsAddr() && AdsClientController.getInstance().isPlayAD())
		{
			return;
		}
		else if(VideoPlayer.getInstance().isTsAddr())
		{
			VideoPlayer.getInstance().seekTo(msec + VideoPlayer.getInstance().mAdsTime);
		}
		else
		{
			VideoPlayer.getInstance().seekTo(msec);
		}
	}

	public void start() {
		VideoPlayer.getInstance().start();
	}

	public void release(boolean cleartargetstate) {
		VideoPlayer.getInstance().release(cleartargetstate);
	}

	public void setDataSource(String path, IMediaPlayer mp, AdPlayListener adListener) {
		// Cleared first so getVideoRateList builds fresh slots for the new source instead of
		// keeping slots from the previous one.
		cachedRateLabels = null;
		try {
			VideoPlayer.getInstance().setDataSource(path, mp, adListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDataSource(int tvid, int vid, IMediaPlayer mp,
			AdPlayListener adListener) {
		cachedRateLabels = null;
		try {
			VideoPlayer.getInstance().setDataSource(tvid, vid, mp, adListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCurrentPosition() {
		return VideoPlayer.getInstance().getCurrtentTimeWithoutAds();
	}

	/**
	 * Each label goes to a fixed slot by position, and slots for rates not offered stay null. The
	 * array is reused across calls until setDataSource drops it, so a slot filled earlier in the
	 * same episode stays filled.
	 */
	public String[] getVideoRateList()
	{
		if (cachedRateLabels == null)
			cachedRateLabels = new String[rateLabels.length];
		
		//极速
		for(int x = 0; x < VideoPlayer.getInstance().getVideoRateList().size(); x++)
		{
			// r_t values map to slots: 128 or 1 to slot 0, 4 or 32 to slot 1, 8 or 2 to slot 2,
			// and 16 to slot 3. Any other value fills nothing.
			if (128 == ((_R) VideoPlayer.getInstance().getVideoRateList().get(x)).r_t || 1 == ((_R) VideoPlayer.getInstance().getVideoRateList().get(x)).r_t)
			{
				this.cachedRateLabels[0] = rateLabels[0];
			}
			//流畅
			else if (4 == ((_R) VideoPlayer.getInstance().getVideoRateList().get(x)).r_t || 32 == ((_R) VideoPlayer.getInstance().getVideoRateList().get(x)).r_t)
			{
				this.cachedRateLabels[1] = rateLabels[1];
			}
			//高清
			else if (8 == ((_R) VideoPlayer.getInstance().getVideoRateList().get(x)).r_t || 2 == ((_R) VideoPlayer.getInstance().getVideoRateList().get(x)).r_t)
			{
				this.cachedRateLabels[2] = rateLabels[2];
			}
			//超清
			else if (16 == ((_R) VideoPlayer.getInstance().getVideoRateList().get(x)).r_t)
			{
				this.cachedRateLabels[3] = rateLabels[3];
			}
		}
		
		return this.cachedRateLabels;
	}

	public void setVideoRate(int position) {
		// Acts only when StringUtils.isEmptyArray returns false for the cached labels at position
		// + 1 and VideoPlayer has a rate map. For example, position 1 stores the entry for 32 when
		// the map has it, else the entry for 4.
		if (!StringUtils.isEmptyArray(cachedRateLabels, position + 1) && VideoPlayer.getInstance().getVideoRateMap() != null)
		{
			if (primaryRateTypes.length > position && VideoPlayer.getInstance().getVideoRateMap().containsKey(primaryRateTypes[position]))
			{
				VideoPlayer.getInstance().saveCurrentRateType((_R) VideoPlayer.getInstance().getVideoRateMap().get(primaryRateTypes[position]));
			}
			else
			{
				VideoPlayer.getInstance().saveCurrentRateType((_R) VideoPlayer.getInstance().getVideoRateMap().get(fallbackRateTypes[position]));
			}
		}
	}

	public boolean isRateCheck(int position)
	{
		// Resolves the slot with the same primary-then-fallback rule as setVideoRate, then
		// compares the result with the current rate type. Returns false when the labels or the
		// rate map are unavailable.
		if (!StringUtils.isEmptyArray(cachedRateLabels, position + 1) && VideoPlayer.getInstance().getVideoRateMap() != null)
		{
			if (primaryRateTypes.length > position && VideoPlayer.getInstance().getVideoRateMap().containsKey(primaryRateTypes[position]))
			{
				if (VideoPlayer.getInstance().getCurRateType() == primaryRateTypes[position])
				{
					return true;
				}
				return false;
			}
			else 
			{
				if (VideoPlayer.getInstance().getCurRateType() == fallbackRateTypes[position])
				{
					return true;
				}
				return false;
			}
		}
		return false;
	}

	public void setVideoViewSize(int mVideoWidth, int mVideoHeight) {
		VideoPlayer.getInstance().setVideoViewSize(mVideoWidth, mVideoHeight);
	}

	public boolean isPlaying() {
		return VideoPlayer.getInstance().isPlaying();
	}

	public void onResume() {
		VideoPlayer.getInstance().onResume();
	}

	public void onPause() {
		VideoPlayer.getInstance().onPause();
	}
	
	public boolean hiddenAdsFrame() {
		return VideoPlayer.getInstance().hiddenAdsFrame();
	}
	
	public static synchronized void onDestoryInstance() 
	{
		// VideoPlayer is torn down first, then the reference is cleared so the next getInstance
		// builds a new facade.
		VideoPlayer.onDestoryInstance();
		if (instance != null)
			instance = null;
	}

	public void onKeyDown()
	{
		// Ad pingbacks go out only while the player status is PLAYING_ADS.
		if (VideoPlayer.getInstance().mCurrentPlayerStatus == PlayerStatus.PLAYING_ADS)
		{
			AdsClientController.getInstance().sendAdPingBacks();
		}
	}
}
