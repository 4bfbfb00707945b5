/*
 * Process-wide singleton that forwards player and network events to an AdsClient and caches what
 * it returns. init must run first; until then every method skips the client and returns an empty
 * list, empty map, empty string, null or -1. onAdStarted(int) and onAdPlaying together drive
 * adStatus, which reports each quartile and completion once per ad. getSlotSchedules sets
 * totalTime, getAdList rebuilds adList, getFutureSlots rebuilds cupTimeMap, and clear resets
 * these.
 */
package org.teldetix.video.advertising;

import com.velreren.ads.AdsClient;
import com.velreren.ads.CupidAd;
import com.velreren.ads.CupidAdSlot;
import com.velreren.ads.CupidFutureSlot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.task.MP4RealAddrTask;
import org.teldetix.video.ui.model.AD;
import org.teldetix.video.ui.model.CuePoint;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.thread.impl.IfaceExceptionLogTask;
import org.velreren.android.corejar.utils.Utility;

public class AdsClientController {

	private static AdsClientController instance = null;

	/**
	 * Synchronized lazy creation, so concurrent first callers share a single instance.
	 */
	public static synchronized AdsClientController getInstance() {
		if (instance == null) {
			instance = new AdsClientController();
		}
		return instance;
	}

	private AdsClient adClient;
	/**
	 * AD entries built by getAdList(int), in the same order as the client's ad schedule.
	 */
	List adList;
	/**
	 * Holds only the most recent task started by getAdList.
	 */
	MP4RealAddrTask realAddrTask;
	// 总的广告时长
	private int totalTime;
	// 贴片广告播放标记
	private boolean playingAd = false;
	IfaceExceptionLogTask exceptionLogTask;
	private Map cupTimeMap;
	// 记录贴片播放到第几个四分之一了
	private AdQuartileStatus adStatus;

	/**
	 * Each call builds a new AdsClient from the global context and replaces the previous one,
	 * dropping its state.
	 */
	public void init(String cupIdfaStr, String appkey, String appSecrect) {
		adClient = new AdsClient(
				Utility.getCupUserId(QYVedioLib.s_globalContext), appkey,
				appSecrect, QYVedioLib
						.getClientVersion(QYVedioLib.s_globalContext),
				Utility.getCupUserId(QYVedioLib.s_globalContext));
		playingAd = false;
	}

	public String getSDKVersion() {
		if (adClient != null) {
			return adClient.getSDKVersion();
		}
		return null;
	}

	public void onRequestMobileServer() {
		if (adClient != null) {
			adClient.onRequestMobileServer();
		}
	}

	/**
	 * Any exception from the client while taking the ad data is printed and swallowed, so the
	 * caller sees no failure.
	 */
	public void onRequestMobileServerSucceededWithAdData(String style,
			String adsData, String requestId, String clienId) {
		{
			if (adClient != null) {
				try {
					adClient.onRequestMobileServerSucceededWithAdData(style,
							adsData, requestId, clienId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void onRequestMobileServerFailed() {
		if (adClient != null) {
			adClient.onRequestMobileServerFailed();
		}
	}

	/**
	 * Only this overload resets adStatus to START. The two-argument form reports the start to the
	 * client but does not arm quartile reporting.
	 */
	public void onAdStarted(int adId) {
		if (adClient != null) {
			adClient.onAdStarted(adId);
			adStatus = AdQuartileStatus.STATUS_START;
		}
	}

	public void onAdStarted(int adId, boolean b) {
		if (adClient != null) {
			adClient.onAdStarted(adId);
		}
	}

	/**
	 * Each step needs the previous status, so every quartile fires at most once and in order.
	 * Because status changes between the checks, a single late call can fire several steps: with
	 * duration 20 and played 19.5, percent is 0.975 and remaining time is 0.5, so first, second,
	 * third and completed all fire from START. With duration 0 and played 0, percent is NaN and
	 * none of the quartile checks pass.
	 */
	public synchronized void onAdPlaying(int adId, float durationTime,
			float playedTime) {
		if (adClient != null) {
			float percent = playedTime / durationTime;
			if (percent >= 0.25 && adStatus == AdQuartileStatus.STATUS_START) {
				adClient.onAdFirstQuartile(adId);
				adStatus = AdQuartileStatus.STATUS_FIRST_QUARTILE;
			}
			if (percent >= 0.5
					&& adStatus == AdQuartileStatus.STATUS_FIRST_QUARTILE) {
				adClient.onAdSecondQuartile(adId);
				adStatus = AdQuartileStatus.STATUS_SECOND_QUARTILE;
			}
			if (percent >= 0.75
					&& adStatus == AdQuartileStatus.STATUS_SECOND_QUARTILE) {
				adClient.onAdThirdQuartile(adId);
				adStatus = AdQuartileStatus.STATUS_THIRD_QUARTILE;
			}
			if ((durationTime - playedTime) <= 1
					&& adStatus == AdQuartileStatus.STATUS_THIRD_QUARTILE) {
				adClient.onAdCompleted(adId);
				adStatus = AdQuartileStatus.STATUS_COMPLETED;
			}
		}
	}

	public void onAdClicked(int adId) {
		if (adClient != null) {
			adClient.onAdClicked(adId);
		}
	}

	/**
	 * The client URL is trimmed. With no client the result is an empty string, not null.
	 */
	public String getFinalUrl() {
		String deliveredUrl = "";
		if (adClient != null) {
			deliveredUrl = adClient.getFinalUrl().trim();
		}
		return deliveredUrl;
	}

	/**
	 * totalTime is taken from the first slot only and set to 0 when the list is empty. It keeps
	 * its old value when there is no client.
	 */
	public List getSlotSchedules() {
		List offsets = new ArrayList();
		if (adClient != null) {
			offsets = adClient.getSlotSchedules();
			if (offsets != null && offsets.size() > 0) {
				totalTime = ((CupidAdSlot) offsets.get(0)).getDuration();
			} else {
				totalTime = 0;
			}
		}
		return offsets;
	}

	public List getAdSchedules(int slotId) {
		List offsets = new ArrayList();
		if (adClient != null) {
			offsets = adClient.getAdSchedules(slotId);
		}
		return offsets;
	}

	/**
	 * Replaces adList with a new list on every call made while a client exists. Each ad also
	 * starts an MP4RealAddrTask, and the callback gets the ad's index in adList so the resolved
	 * address can be matched back. The returned list holds the client's CupidAd objects, not the
	 * AD wrappers.
	 */
	public List getAdList(int slotId) {
		List list = new ArrayList();
		if (adClient != null) {
			list = adClient.getAdSchedules(slotId);
			adList = new ArrayList();
			if (list != null && list.size() > 0) {
				CupidAd ad;
				for (int i = 0; i < list.size(); i++) {
					ad = (CupidAd) list.get(i);
					adList.add(new AD(ad.getCreativeUrl(), ad.getAdId(), ad
							.getDuration()));
					String url = ad.getCreativeUrl();
					int index = adList.size() - 1;
					DebugLog.log("lxj", getClass().getName() + "::getAdList::"
							+ index + "::" + ad.getDuration() + "::" + url);
					realAddrTask = new MP4RealAddrTask();
					realAddrTask.todo(QYVedioLib.s_globalContext, url,
							new AdAddrCallBack(this, index, url), url);
				}
				return list;
			}
		}
		return list;
	}

	/**
	 * Null before the first getAdList call and after clear.
	 */
	public List getAdList() {
		return adList;
	}

	public void sendAdPingBacks() {
		if (adClient != null) {
			DebugLog.log("lxj", getClass().getName() + "::sendAdPingBacks");
			adClient.sendAdPingBacks();
		}
	}

	public Map getCupidExtras() {
		Map extras = new HashMap();
		if (adClient != null) {
			extras = adClient.getCupidExtras();
		}
		return extras;
	}

	/**
	 * cupTimeMap is replaced even when there is no client, which drops earlier cue times. Start
	 * times are clamped at 0 and used as keys, so slots starting at -5 and 0 share a single entry.
	 */
	public List getFutureSlots() {
		List futureSlots = new ArrayList();
		cupTimeMap = new HashMap();
		if (adClient != null) {
			futureSlots = adClient.getFutureSlots();
			if (futureSlots != null && futureSlots.size() > 0) {
				for (Object item : futureSlots) {
					CupidFutureSlot slot = (CupidFutureSlot) item;
					// 以开始时间为键记录插播点，负值按0处理
					cupTimeMap.put(slot.getStartTimes() > 0 ? slot
							.getStartTimes() : 0, new CuePoint());
					DebugLog.log("lxj", getClass().getName()
							+ "::getFutureSlots:" + slot.getStartTimes());
				}
				return futureSlots;
			}
		}
		return futureSlots;
	}

	public Map getCupTimeList() {
		return cupTimeMap;
	}

	// 是否在播放ad
	public boolean isPlayAD() {
		return playingAd;
	}

	// 开始播放ad
	public void setPlayAD() {
		playingAd = true;
	}

	// 正常播放
	public void setNotPlayAD() {
		playingAd = false;
	}

	// 根据zoondid获取adId
	public int getCupidAdByZoonId(String id) {
		int i = -1;
		if (adClient != null) {
			i = adClient.getAdIdByAdZoneId(id);
		}
		return i;
	}

	// 获取总时长
	public int getTotalTime() {
		return totalTime;
	}

	/**
	 * Copies the client's log into QYVedioLib.adLog. Any exception is ignored and leaves adLog
	 * unchanged.
	 */
	public void getLog() {
		if (adClient != null) {
			try {
				QYVedioLib.adLog = adClient.getLog();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * totalTime and the playing flag are reset only when adList exists, and cupTimeMap is replaced
	 * only when it is non-null. adStatus is left unchanged.
	 */
	public void clear() {
		if (cupTimeMap != null) {
			cupTimeMap = new HashMap();
		}
		if (adList != null) {
			totalTime = 0;
			setNotPlayAD();
			adList.clear();
			adList = null;
		}
	}
}
