/*
 * Singleton that tracks pre-roll ads against the playback position. init runs once, loads slot
 * schedules from AdsClientController, takes the first slot's duration as adsPreTime and fetches
 * that slot's ads. updateCurrentTime then picks the ad covering the position, reports a start when
 * the ad changes and reports playing progress on each call. clear resets the time, duration and
 * lists so init runs again.
 */
package org.teldetix.video.advertising;

import com.velreren.ads.CupidAd;
import com.velreren.ads.CupidAdSlot;

import java.util.List;

/**
 * 管理播放器广告。
 *
 */
public class AdsPlayerController {

    private int adsPreTime;
    private int slotId;
    private int adId;
    private int currentTime;
    private List<CupidAdSlot> slotSchedules;
    private List<CupidAd> adSchedules;
    private CupidAd currentAd;
    private static AdsPlayerController instance;

    public static synchronized AdsPlayerController getInstance() {
        if (instance == null) {
            instance = new AdsPlayerController();
        }
        return instance;
    }

    /**
     * Keeps init from reloading until clear resets it.
     */
    public boolean isInit = false;

    public void init() {
        if (!isInit) {
            isInit = true;
            slotSchedules = AdsClientController.getInstance().getSlotSchedules();
            if (slotSchedules != null && slotSchedules.size() != 0) {
                CupidAdSlot slot = (CupidAdSlot) slotSchedules.get(0);
                // The first slot's duration marks where the pre-roll ends.
                adsPreTime = slot.getDuration();
            } else {
                adsPreTime = 0;
            }
            getAdsSchedulesByIndex(0);
        }
    }

    public int getAdsPreTime() {
        return adsPreTime;
    }

    /**
     * 更新视频播放进度
     */
    public void updateCurrentTime(int currentTime) {
        this.currentTime = currentTime;
        // A new ad is looked up only before adsPreTime; afterwards currentAd stays and playing
        // progress is still reported for it.
        if (this.currentTime < adsPreTime) {
            if (getAdAtTime(this.currentTime) != null) {
                if (!getAdAtTime(this.currentTime).equals(currentAd)) {
                    currentAd = getAdAtTime(this.currentTime);
                    // A start is reported only when the ad changes, so repeated ticks inside one
                    // ad report it once.
                    AdsClientController.getInstance().onAdStarted(currentAd.getAdId());
                }
            }
        }

        if (currentAd != null) {
            // The position inside the ad is the time minus its slot offset: offset 15 at time 20
            // gives 5.
            AdsClientController.getInstance().onAdPlaying(currentAd.getAdId(), currentAd.getDuration(), this.currentTime - currentAd.getoffsetInSlot());
        }
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public CupidAd getCurrentCupidAd() {
        return currentAd;
    }

    /**
     * 获取索引指定的片头广告
     */
    public void getAdsSchedulesByIndex(int index) {
        if (slotSchedules != null && slotSchedules.size() - 1 >= index) {
            slotId = ((CupidAdSlot) slotSchedules.get(index)).getSlotId();
            adSchedules = AdsClientController.getInstance().getAdSchedules(slotId);
        }
    }

    /**
     * 获取索引指定的广告ID
     */
    public void getAdsIdByIndex(int index) {
        // -1 when there is no list or the index is out of range.
        if (adSchedules != null && (adSchedules.size() - 1) >= index) {
            adId = ((CupidAd) adSchedules.get(index)).getAdId();
        } else {
            adId = -1;
        }
    }

    private CupidAd getAdAtTime(int currentTime) {
        if (adSchedules == null || adSchedules.size() == 0) {
            return null;
        }

        // A single ad is returned whatever the time.
        if (adSchedules.size() == 1) {
            return adSchedules.get(0);
        }

        for (int i = 0; i < adSchedules.size(); i++) {
            CupidAd ad = (CupidAd) adSchedules.get(i);
            // Returns the first ad whose end passes the time: ads at offset 0 and offset 15, each
            // lasting 15, give the second ad at time 20, because 20 < 15 fails and 20 < 30 holds.
            if (currentTime < ad.getoffsetInSlot() + ad.getDuration()) {
                return ad;
            }
        }
        return null;
    }

    /**
     * currentAd is left as it is; the lists are emptied in place.
     */
    public void clear() {
        currentTime = 0;
        adsPreTime = 0;
        isInit = false;
        if (adSchedules != null)
            adSchedules.clear();
        if (slotSchedules != null)
            slotSchedules.clear();
    }

}
