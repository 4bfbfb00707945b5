/*
 * Process-wide singleton around its own AdsClient for in-video cue point ads. getCuePoint searches
 * the slot schedule for the first type-4 slot that has ads, takes that slot's first ad, and stores
 * its id and object. onAdStart, onAdError and onAdClicked report against the stored id. The
 * returned CuePoint takes its size, position and image URL from the ad's creative map. destroy
 * drops the client, so the methods do nothing until init is called again.
 */
package org.teldetix.video.advertising;

import android.graphics.Bitmap;

import com.velreren.ads.AdsClient;
import com.velreren.ads.CupidAd;
import com.velreren.ads.CupidAdSlot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.teldetix.video.ui.model.CuePoint;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.thread.ImageDataAsyncTask;
import org.velreren.android.corejar.utils.Utility;

public class AdsCuePointController {

	private static AdsCuePointController instance = null;

	public static synchronized AdsCuePointController getInstance() {
		if (instance == null) {
			instance = new AdsCuePointController();
		}
		return instance;
	}

	private AdsClient adClient;
	private List slotList;
	private List scheduleList;
	private int adId;
	private CupidAdSlot cupidSlot;
	private CupidAd currentAd;

	/**
	 * Builds a new client each time, so anything the previous client held is lost.
	 */
	public void init(String cupIdfaStr, String appkey, String appSecrect) {
		adClient = new AdsClient(
				Utility.getCupUserId(QYVedioLib.s_globalContext), appkey,
				appSecrect, QYVedioLib
						.getClientVersion(QYVedioLib.s_globalContext),
				Utility.getCupUserId(QYVedioLib.s_globalContext));
	}

	public String getSDKVersion() {
		if (adClient != null) {
			return adClient.getSDKVersion();
		}
		return "";
	}

	/**
	 * Uses the adId stored by the last successful getCuePoint, which is 0 before any.
	 */
	public void onAdStart() {
		onAdStarted(adId);
	}

	public void onAdError() {
		if (adClient != null) {
			adClient.onAdError(adId);
		}

	}

	/**
	 * Returns null when there is no client, no schedule, or no type-4 slot with ads. An empty or
	 * null schedule also triggers sendAdPingBacks.
	 */
	public CuePoint getCuePoint() {
		DebugLog.log("lxj", getClass().getName() + "::getCuePoint");
		List list = new ArrayList();
		CuePoint point =null;
		if (adClient != null) {
			if ((list = adClient.getSlotSchedules()) != null
					&& list.size() > 0) {
				Iterator i$ = list.iterator();
				// The outer loop restarts after each type-4 slot whose ad schedule is empty. The
				// inner loop skips other slot types and returns null once the iterator is
				// exhausted.
				do {
					CupidAdSlot slot;
					// 查找类型为4且有广告排期的广告位
					do {
						if (!i$.hasNext())
							return null;
						slot = (CupidAdSlot) i$.next();
					} while (slot.getSlotType() != 4);
					List list1;
					if ((list1 = adClient.getAdSchedules(slot.getSlotId())) == null
							|| list1.size() <= 0)
						continue;
					CuePoint cuePoint = new CuePoint();
					int tot_time = ((CupidAd) list1.get(0)).getDuration();
					// Only the first ad of the slot is used. Its id and object are kept for later
					// reporting through onAdStart, onAdError, onAdClicked and getCurrentCupidAd.
					adId = ((CupidAd) list1.get(0)).getAdId();
					currentAd = (CupidAd) list1.get(0);
					Map creativeObject =((CupidAd) list1.get(0)).getCreativeObject();
					boolean isGet = true;
					cuePoint.setGet(isGet);
					cuePoint.setTotTime(tot_time);
					cuePoint.setClickUrl(((CupidAd) list1.get(0)).getClickThroughUrl());
					// 播放时间节点
					cuePoint.setStartTime(((CupidAd) list1.get(0))
							.getoffsetInSlot());
					// The scale values are parsed from their string form and default to 1.0 when
					// the key is absent. A value that does not parse is not caught here.
					cuePoint.setWebViewHeightScale(creativeObject.containsKey("webviewHeightScale") ? Double.parseDouble(creativeObject.get("webviewHeightScale").toString()) : 1.0);
					cuePoint.setWebviewWidthScale(creativeObject.containsKey("webviewWidthScale") ? Double.parseDouble(creativeObject.get("webviewWidthScale").toString()) : 1.0);
					cuePoint.setImgUrl(creativeObject.containsKey("imgUrl")?(String) creativeObject.get("imgUrl"):"");
					cuePoint.setPosition(creativeObject.containsKey("position")?(String) creativeObject.get("position"):"");
					// Height and width are cast to Integer. If either cast fails, both fall back
					// to 150 and 180, even when the other value was valid.
					try {
						cuePoint.setHeight(creativeObject.containsKey("height")?((Integer) creativeObject.get("height")).intValue():150);
						cuePoint.setWidth(creativeObject.containsKey("width")?((Integer) creativeObject.get("width")).intValue():180);					
					} catch (Exception e) {
						cuePoint.setHeight(150);
						cuePoint.setWidth(180);
					}
					// When the image is not cached, an async download sized to the cue point is
					// started and the cue point is returned at once, before the image has arrived.
					Bitmap bitmap = (Bitmap) QYVedioLib.mImageCacheManager.getCache(cuePoint.getImgUrl());
					if (bitmap == null) {
						(new ImageDataAsyncTask(QYVedioLib.s_globalContext,
								new AdCuePointCallBack(this), null, true,
								cuePoint.getHeight(), cuePoint.getWidth()))
								.execute(new Object[] { cuePoint.getImgUrl(),
										Integer.valueOf(0) });
					}
					DebugLog.log("lxj", (new StringBuilder(String.valueOf(getClass().getName()))).append("::getCuePoint:").append(cuePoint.toString()).toString());
					return cuePoint;
				} while (true);
			} else {
				sendAdPingBacks();
			}
		}
		return null;
	}

	public void onRequestMobileServer() {
		if (adClient != null) {
			adClient.onRequestMobileServer();
		}
	}

	public void onRequestMobileServerSucceededWithAdData(String style,
			String adsData, String requestId, String clienId) {
		if (adClient != null) {
			try {
				adClient.onRequestMobileServerSucceededWithAdData(style,
						adsData, requestId, clienId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onRequestMobileServerFailed() {
		if (adClient != null) {
			adClient.onRequestMobileServerFailed();
		}
	}

	public void onAdStarted(int adId) {
		if (adClient != null) {
			adClient.onAdStarted(adId);
			DebugLog.log("lxj",
					(new StringBuilder(String.valueOf(getClass().getName())))
							.append("::onAdStarted").toString());
		}
	}

	public List getAdSchedules(int slotId) {
		List offsets = new ArrayList();
		if (adClient != null) {
			offsets = adClient.getAdSchedules(slotId);
		}
		return offsets;
	}

	// 根据zoondid获取adId
	public int getCupidAdByZoonId(String id) {
		int i = -1;
		if (adClient != null) {
			i = adClient.getAdIdByAdZoneId(id);
		}
		return i;
	}

	/**
	 * Client errors are logged and swallowed. The second log line runs either way.
	 */
	public void sendAdPingBacks() {
		if (adClient != null) {
			try {
				adClient.sendAdPingBacks();
			} catch (Exception e) {
				DebugLog.log(
						"lxj",
						(new StringBuilder(String
								.valueOf(getClass().getName())))
								.append("::sendAdPingBacks::error").toString());
			}
			DebugLog.log("lxj",
					(new StringBuilder(String.valueOf(getClass().getName())))
							.append("::sendAdPingBacks").toString());
		}
	}

	public CupidAd getCurrentCupidAd() {
		return currentAd;
	}

	public void onAdClicked() {
		if (adClient != null) {
			adClient.onAdClicked(adId);
			DebugLog.log("lxj", (new StringBuilder(String.valueOf(getClass()
					.getName()))).append("::onAdClicked::").append(adId)
					.toString());
		}
	}

	/**
	 * After this, every method that needs the client does nothing until init is called again. adId
	 * keeps its last value.
	 */
	public void destroy() {
		if (slotList != null) {
			slotList.clear();
		}
		if (scheduleList != null) {
			scheduleList.clear();
		}
		cupidSlot = null;
		currentAd = null;
		adClient = null;
	}
}
