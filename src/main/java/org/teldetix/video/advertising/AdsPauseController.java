/*
 * Singleton that holds one AdsClient and tracks the pause slot and pause ad picked from its
 * schedules. After init creates the client, the request callbacks feed the server response into
 * it, and then initAdsImageControllerData, or initAdSlotByZoneId followed by initCupidAdByZoneId,
 * picks a slot and the first ad of that slot. The slotId and adId stored on the way are reused by
 * loadCurrentAd, onAdStart and onAdClicked, and getCreativeUrl reads the chosen ad's creative map.
 * Every client call is skipped while adsClient is null, so calls before init or after destroy
 * return "", -1 or an empty list and report nothing.
 */
package org.teldetix.video.advertising;

import com.velreren.ads.AdsClient;
import com.velreren.ads.CupidAd;
import com.velreren.ads.CupidAdSlot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.Utility;

/**
 * 管理暂停广告
 *
 */
public class AdsPauseController {
    /**
     * Shared instance, created lazily under the class lock in getInstance.
     */
    private static AdsPauseController instance;
    private AdsClient adsClient;
    private List<CupidAdSlot> slotSchedules;
    private List<CupidAd> adSchedules;
    private CupidAdSlot currentSlot;
    private CupidAd currentAd;
    /**
     * Written by getAdsSchedulesByIndex and initAdSlotByZoneId; loadCurrentAd reads it to fetch
     * the slot's ads.
     */
    private int slotId;
    /**
     * Set only by loadCurrentAd; it keeps its old value when a later load finds no ads, and the
     * start and click reports use it.
     */
    private int adId;

    public static synchronized AdsPauseController getInstance() {
        if (instance == null) {
            instance = new AdsPauseController();
        }
        return instance;
    }

    /**
     * 创建广告客户端（第一个参数未使用）
     */
    public void init(String zipCodeParam, String ageParam, String sexParam) {
        // Only the first call builds the client, so later calls with other age or sex values are
        // ignored until destroy sets adsClient back to null.
        if (adsClient == null)
            adsClient = new AdsClient(Utility.getCupUserId(QYVedioLib.s_globalContext),
                    ageParam, sexParam,
                    QYVedioLib.getClientVersion(QYVedioLib.s_globalContext),
                    Utility.getCupUserId(QYVedioLib.s_globalContext));
    }

    /**
     * 初始化slot，ad都设置成第一个值for 图片暂停广告
     */
    public void initAdsImageControllerData() {
        currentSlot = null; // an answer without a pause slot or ad keeps none of the earlier answer
        currentAd = null;
        slotSchedules = getSlotSchedules();
        if (slotSchedules != null && slotSchedules.size() > 0) {
            // The first slot becomes current whatever its type; getCreativeUrl still needs type 6
            // before it returns a URL.
            getAdsSchedulesByIndex(0);
        }

        // No ad is loaded when no slot was found, so currentAd stays null from the reset above.
        if (currentSlot != null) {
            loadCurrentAd();
        }
    }

    /**
     * @return SDK版本
     */
    public String getSDKVersion() {
        if (adsClient != null) {
            return adsClient.getSDKVersion();
        }
        return "";
    }

    /**
     * 根据投放标识 获取对应的暂停广告slot
     */
    public void initAdSlotByZoneId(String zoneId) {
        if (slotSchedules != null && slotSchedules.size() > 0) {
            for (Iterator<CupidAdSlot> iterator = slotSchedules.iterator(); iterator.hasNext(); ) {
                CupidAdSlot slot = (CupidAdSlot) iterator.next();
                // The loop has no break, so the last matching slot wins: with zoneId "12", slots
                // "A12" then "B12" leave "B12" current. If none match, currentSlot and slotId keep
                // their earlier values.
                if (slot.getSlotType() == 6 && slot.getAdZoneId().endsWith(zoneId)) {
                    currentSlot = slot;
                    slotId = currentSlot.getSlotId();
                }
            }
        }
    }

    /**
     * 为当前slot设置对应的广告（参数未使用）
     */
    public void initCupidAdByZoneId(int zoneId) {
        // Loads ads for the slotId of the slot chosen earlier, so a slot must be selected first.
        if (currentSlot != null) {
            loadCurrentAd();
        }
    }

    public void onAdStart() {
        onAdStarted(adId);
    }

    /**
     * 获取暂停slot对应的暂停广告
     */
    public CupidAd getCurrentCupidAd() {
        return currentAd;
    }


    public void getAdsSchedulesByIndex(int index) {
        // An index past the end leaves the current slot unchanged: with two slots, index 2 gives 1
        // >= 2, which is false.
        if ((slotSchedules.size() - 1) >= index) {
            currentSlot = (CupidAdSlot) slotSchedules.get(index);
            slotId = currentSlot.getSlotId();
        }
    }

    /**
     * 根据SLOT获取其所有暂停广告
     */
    private void loadCurrentAd() {
        // Only the first ad of the slot is used.
        adSchedules = getAdSchedules(slotId);
        if (adSchedules != null && adSchedules.size() > 0) {
            currentAd = (CupidAd) adSchedules.get(0);
            adId = currentAd.getAdId();
        }
    }

    /**
     * 获取暂停广告的素材地址
     *
     * @return URL
     */
    public String getCreativeUrl(String key) {
        String creativeUrl = null;
        // A URL comes back only for a type 6 slot whose ad creative type ends in "pause"; any
        // other case, or a key missing from the map, gives null.
        if (currentSlot != null && currentSlot.getSlotType() == 6) {
            if (currentAd != null && currentAd.getCreativeType().endsWith("pause")) {
                Map<String, String> provider = currentAd.getCreativeObject();
                if (provider != null)
                    creativeUrl = (String) provider.get(key);
            }
        }
        return creativeUrl;
    }

    /**
     * 获取SLOT
     */
    public List<CupidAdSlot> getSlotSchedules() {
        // The empty-list default lets callers test size when there is no client; a null from the
        // client is still passed through.
        List<CupidAdSlot> slotSchedules = new ArrayList();
        if (adsClient != null)
            slotSchedules = adsClient.getSlotSchedules();
        return slotSchedules;
    }

    public void onRequestMobileServer() {
        if (adsClient != null)
            adsClient.onRequestMobileServer();
    }

    /**
     * 成功请求广告
     */
    public void onRequestMobileServerSucceededWithAdData(String mobileServerResponse, String deviceInfoJson, String userInfoJson, String mobileAdParams) {
        if (adsClient != null) {
            // Any exception from handling the response is printed and swallowed, so a bad response
            // does not reach the caller.
            try {
                adsClient.onRequestMobileServerSucceededWithAdData(mobileServerResponse, deviceInfoJson, userInfoJson, mobileAdParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求广告失败
     */
    public void onRequestMobileServerFailed() {
        if (adsClient != null)
            adsClient.onRequestMobileServerFailed();
    }


    /**
     * 广告播出
     *
     * @param adid ADID
     */
    public void onAdStarted(int adid) {
        if (adsClient != null) {
            adsClient.onAdStarted(adid);
            DebugLog.log("lxj", getClass().getName() + "::onAdStarted");
        }
    }

    /**
     * loadCurrentAd passes a slot id here.
     */
    public List<CupidAd> getAdSchedules(int pauseZoneId) {
        List<CupidAd> adSchedules = new ArrayList();
        if (adsClient != null)
            adSchedules = adsClient.getAdSchedules(pauseZoneId);
        return adSchedules;
    }

    /**
     * 获取广告ID
     *
     * @return 广告ID
     */
    public int getCupidAdByZoonId(String id) {
        // -1 means there is no client.
        int ad_id = -1;
        if (adsClient != null)
            ad_id = adsClient.getAdIdByAdZoneId(id);
        return ad_id;
    }

    public void sendAdPingBacks() {
        if (adsClient != null) {
            // A failure is logged, and the plain sendAdPingBacks log line below is still written
            // afterwards.
            try {
                adsClient.sendAdPingBacks();
            } catch (Exception e) {
                DebugLog.log("lxj", getClass().getName() + "::sendAdPingBacks::error");
            }
            DebugLog.log("lxj", getClass().getName() + "::sendAdPingBacks");
        }
    }

    /**
     * 广告被点击
     */
    public void onAdClicked() {
        if (adsClient != null) {
            // Reports the adId of the most recently loaded ad.
            adsClient.onAdClicked(adId);
            DebugLog.log("lxj", getClass().getName() + "::onAdClicked" + "::" + adId);
        }
    }

    /**
     * slotId and adId are not reset; after this, init must run again before any client call takes
     * effect.
     */
    public void destroy() {
        if (slotSchedules != null)
            slotSchedules.clear();
        if (adSchedules != null)
            adSchedules.clear();
        currentSlot = null;
        currentAd = null;
        adsClient = null;
    }
}
