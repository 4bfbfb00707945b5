/*
 * Holds the ad schedule of one playback. onRequestMobileServer marks the start time and clears the
 * log; a success call then parses the JSON into slots, per-slot ad lists, an id-to-ad map and
 * future slots, while a failure call just clears them. Player callbacks such as onAdStarted look
 * an ad up by id and queue an "orderItemId:event" pingback entry; for start and click they also
 * fire the ad's impression or click tracking URL on a background TrackingTask. sendAdPingBacks
 * joins the queued entries into one request carrying the user, device, album and current video
 * ids, and TrackingTask results come back through reportResult into the log that getLog returns.
 */
package com.velreren.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.velreren.ads.internal.AdItem;
import com.velreren.ads.internal.AdTimeSlot;
import com.velreren.ads.internal.JsonMapUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告客户端：解析广告数据（专辑接口的 ad_str 或 mixer 的返回），给出广告位和排期，发送曝光、点击监测和广告 pingback。
 *
 * Ad data, every key optional:
 * {"finalUrl": "...", "cupidExtras": {...},
 *  "slots": [{"type": 0, "startTime": 0, "adZoneId": "...", "ads": [AdItem, ...]}, ...],
 *  "futureSlots": [{"type": 4, "startTime": 600}, ...]}
 * A slot's id is its index in "slots"; ads play in "order", each starting where the one before ends.
 * Ad ids count from 0 in each response (slot by slot, in play order): the pause ad of a mixer answer is ad 0.
 * Lists and maps handed out are copies. Each response replaces all earlier ad data.
 */
public class AdsClient {
    private static final String TAG = "ads_client";
    private static final String SDK_VERSION = "1.0.0";
    // 广告事件 pingback 地址
    private static final String PINGBACK_URL = "http://mixer.cupid.video.example/track";

    /**
     * Set by initialise; isSystemApp reads it, and while it is still null every tracking request
     * reports the app as not a system app.
     */
    static Context context;

    boolean tordevelEnabled = true;
    boolean adMasterEnabled = true;

    private final String userId;
    private final String partnerKey;
    private final String albumId;
    private final String clientVersion;
    private final String deviceId;

    private String tvId = "";
    private String vid = "";
    private String cid = "";
    private String finalUrl = "";
    private List<CupidAdSlot> slots = new ArrayList<CupidAdSlot>();
    private Map<Integer, List<CupidAd>> slotAds = new HashMap<Integer, List<CupidAd>>();
    private Map<Integer, CupidAd> ads = new HashMap<Integer, CupidAd>();
    private List<CupidFutureSlot> futureSlots = new ArrayList<CupidFutureSlot>();
    private Map cupidExtras = new HashMap();
    /**
     * Next id handed to a CupidAd, and reset puts it back to 0; for example, a first slot with two
     * ads gets ids 0 and 1, and the next slot's first ad gets 2.
     */
    private int nextAdId = 0;
    /**
     * Milliseconds at onRequestMobileServer, used only to log how long the response took.
     */
    private long requestTime;
    // 待发送的广告事件，sendAdPingBacks 时发出
    private final List<String> pingBackEvents = new ArrayList<String>();
    /**
     * A StringBuffer, whose appends are synchronized, because reportResult is reached from
     * TrackingTask's background thread while player callbacks append from the caller's thread.
     */
    private final StringBuffer log = new StringBuffer();

    public AdsClient(String userId, String partnerKey, String albumId, String clientVersion, String deviceId) {
        this.userId = userId;
        this.partnerKey = partnerKey;
        this.albumId = albumId;
        this.clientVersion = clientVersion;
        this.deviceId = deviceId;
    }

    public static void initialise(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * 开始请求广告：记下请求时间，清空日志
     */
    public void onRequestMobileServer() {
        requestTime = System.currentTimeMillis();
        log.setLength(0);
        addLog("request");
    }

    /**
     * A body that is not valid ad data leaves no ads and is recorded like a failed request.
     */
    public void onRequestMobileServerSucceededWithAdData(String adJson, String tvId, String vid, String cid) {
        // Clearing first keeps slots, ads and extras from the previous response from merging with
        // this one.
        reset();
        this.tvId = tvId;
        this.vid = vid;
        this.cid = cid;
        try {
            parseAdData(new JSONObject(adJson));
            pingBackEvents.add("request:success");
            addLog("response in " + (System.currentTimeMillis() - requestTime) + "ms, slots " + slots.size() + ", ads " + ads.size());
        } catch (JSONException e) {
            // parseAdData may have added some slots or ads before the bad part threw, so a second
            // reset drops them; it also blanks the tvId, vid and cid just set, and the error
            // pingback is later sent with empty ids.
            reset();
            pingBackEvents.add("request:error");
            addLog("response error: " + e.getMessage());
        }
    }

    public void onRequestMobileServerFailed() {
        // Clearing on failure means ad ids from the previous response no longer resolve, so their
        // events are only logged as unknown.
        reset();
        pingBackEvents.add("request:failure");
        addLog("request failed");
    }

    /**
     * Fresh collections are made rather than cleared. pingBackEvents and log are left alone, so
     * queued events survive a new response until sendAdPingBacks drains them.
     */
    private void reset() {
        tvId = "";
        vid = "";
        cid = "";
        finalUrl = "";
        slots = new ArrayList<CupidAdSlot>();
        slotAds = new HashMap<Integer, List<CupidAd>>();
        ads = new HashMap<Integer, CupidAd>();
        futureSlots = new ArrayList<CupidFutureSlot>();
        cupidExtras = new HashMap();
        nextAdId = 0;
    }

    private void parseAdData(JSONObject root) throws JSONException {
        // A missing key keeps the default set by reset: "" for the URL and an empty map for the
        // extras.
        if (root.has("finalUrl")) finalUrl = root.getString("finalUrl");
        if (root.has("cupidExtras")) cupidExtras = JsonMapUtils.toMap(root.getJSONObject("cupidExtras"));
        JSONArray jsonSlots = root.optJSONArray("slots");
        // The null check in the loop condition lets a body without a "slots" array give zero slots
        // instead of failing.
        for (int i = 0; jsonSlots != null && i < jsonSlots.length(); i++) {
            JSONObject jsonSlot = jsonSlots.getJSONObject(i);
            AdTimeSlot timeSlot = new AdTimeSlot(jsonSlot);
            List<AdItem> items = new ArrayList<AdItem>();
            JSONArray jsonAds = jsonSlot.optJSONArray("ads");
            for (int j = 0; jsonAds != null && j < jsonAds.length(); j++) {
                items.add(new AdItem(jsonAds.getJSONObject(j)));
            }
            // 按 order 顺序播放
            Collections.sort(items, new Comparator<AdItem>() {
                public int compare(AdItem a, AdItem b) {
                    // Comparing the values rather than subtracting them cannot overflow when two
                    // orders lie far apart.
                    return a.getOrder() < b.getOrder() ? -1 : (a.getOrder() == b.getOrder() ? 0 : 1);
                }
            });
            List<CupidAd> adList = new ArrayList<CupidAd>();
            // Worked example: sorted durations of 15, 30 and 10 seconds give offsets 0, 15 and 45,
            // and offset ends at 55, which becomes the slot duration.
            int offset = 0;
            for (AdItem item : items) {
                CupidAd ad = new CupidAd(nextAdId++, offset, item);
                adList.add(ad);
                ads.put(ad.getAdId(), ad);
                offset += item.getDuration();
            }
            // The key is the array index i, the same value passed as the CupidAdSlot id below, so
            // getAdSchedules(slot.getSlotId()) finds this list.
            slotAds.put(i, adList);
            // optString with a "" default keeps adZoneId non-null, which getAdIdByAdZoneId relies
            // on when it calls equals on it.
            slots.add(new CupidAdSlot(i, timeSlot.getType(), offset, jsonSlot.optString("adZoneId", "")));
        }
        JSONArray jsonFutureSlots = root.optJSONArray("futureSlots");
        for (int i = 0; jsonFutureSlots != null && i < jsonFutureSlots.length(); i++) {
            // Future slots carry only timing: they get no ad ids and no entry in slotAds.
            futureSlots.add(new CupidFutureSlot(new AdTimeSlot(jsonFutureSlots.getJSONObject(i))));
        }
    }

    /**
     * 带广告的播放地址，没有时为 ""
     */
    public String getFinalUrl() {
        return finalUrl;
    }

    public List getSlotSchedules() {
        return new ArrayList<CupidAdSlot>(slots);
    }

    /**
     * An unknown slot gives an empty list.
     */
    public List getAdSchedules(int slotId) {
        List<CupidAd> adList = slotAds.get(slotId);
        return adList == null ? new ArrayList<CupidAd>() : new ArrayList<CupidAd>(adList);
    }

    public List getFutureSlots() {
        return new ArrayList<CupidFutureSlot>(futureSlots);
    }

    /**
     * The first ad of the first slot with this zone id and at least one ad, or -1.
     */
    public int getAdIdByAdZoneId(String adZoneId) {
        for (CupidAdSlot slot : slots) {
            List<CupidAd> adList = slotAds.get(slot.getSlotId());
            // A null adZoneId never matches, so the method returns -1; a matching slot with no ads
            // is skipped and the search goes on to later slots.
            if (slot.getAdZoneId().equals(adZoneId) && adList != null && adList.size() > 0) {
                return adList.get(0).getAdId();
            }
        }
        return -1;
    }

    public Map getCupidExtras() {
        return new HashMap(cupidExtras);
    }

    public String getLog() {
        return log.toString();
    }

    /** 广告开始播放：记录事件并发送曝光监测 */
    public void onAdStarted(int adId) {
        CupidAd ad = addAdEvent(adId, "start");
        if (ad != null) {
            // A null or empty impression URL makes sendTracking do nothing; the start event is
            // still queued for the pingback.
            sendTracking(ad.getAdItem().getImpressionUrl(), String.valueOf(adId), "impression");
        }
    }

    public void onAdFirstQuartile(int adId) {
        addAdEvent(adId, "firstQuartile");
    }

    public void onAdSecondQuartile(int adId) {
        addAdEvent(adId, "midpoint");
    }

    public void onAdThirdQuartile(int adId) {
        addAdEvent(adId, "thirdQuartile");
    }

    public void onAdCompleted(int adId) {
        addAdEvent(adId, "complete");
    }

    public void onAdError(int adId) {
        addAdEvent(adId, "error");
    }

    /** 广告被点击：记录事件并发送点击监测 */
    public void onAdClicked(int adId) {
        CupidAd ad = addAdEvent(adId, "click");
        // Click tracking is optional in the ad item; without it, only the "click" pingback entry
        // is queued.
        if (ad != null && ad.getAdItem().getClickTracking() != null) {
            sendTracking(ad.getAdItem().getClickTracking().getUrl(), String.valueOf(adId), "click");
        }
    }

    /**
     * An id not in the current ad data is only logged.
     */
    private CupidAd addAdEvent(int adId, String event) {
        // Ids restart at 0 with every response, so an id only refers to an ad in the data it came
        // from.
        CupidAd ad = ads.get(adId);
        if (ad == null) {
            addLog(event + ": unknown ad " + adId);
            return null;
        }
        // The queued entry is keyed by the item's orderItemId, not by the per-response adId.
        pingBackEvents.add(ad.getAdItem().getOrderItemId() + ":" + event);
        addLog(event + ": ad " + adId);
        return ad;
    }

    /**
     * 发出所有待发送的广告事件（一次请求），没有事件时不发
     */
    public void sendAdPingBacks() {
        // An empty queue sends no request at all.
        if (pingBackEvents.isEmpty()) {
            return;
        }
        StringBuilder events = new StringBuilder();
        for (String event : pingBackEvents) {
            if (events.length() > 0) {
                events.append(',');
            }
            events.append(event);
        }
        // Entries are removed as soon as they are joined, so each one goes out in at most one
        // request.
        pingBackEvents.clear();
        // Every value is URL-encoded and null becomes "". The joined events are encoded too, so
        // "request:success,3:start" is sent as request%3Asuccess%2C3%3Astart.
        String url = PINGBACK_URL + "?u=" + encode(userId) + "&d=" + encode(deviceId) + "&k=" + encode(partnerKey)
                + "&a=" + encode(albumId) + "&v=" + encode(clientVersion) + "&sv=" + encode(SDK_VERSION)
                + "&tv=" + encode(tvId) + "&vid=" + encode(vid) + "&cid=" + encode(cid) + "&e=" + encode(events.toString());
        // The pingback belongs to no single ad, so the ad id passed on is empty.
        sendTracking(url, "", "pingback");
    }

    /**
     * 监测请求的结果，由 TrackingTask 在后台线程回报
     */
    public void reportResult(String result, String event, boolean isSystemApp, String detail) {
        // One log line per tracking result; ", system app" is added only when the task was started
        // with that flag set.
        addLog("tracking " + event + ": " + result + ", " + detail + (isSystemApp ? ", system app" : ""));
    }

    private void sendTracking(String url, String adId, String event) {
        // With no URL no task is started, so reportResult is never called for this event.
        if (url == null || url.length() == 0) {
            return;
        }
        // THREAD_POOL_EXECUTOR runs tracking tasks concurrently instead of queuing them on
        // AsyncTask's default serial executor; the URL, ad id, event name and system-app flag go
        // in as four string parameters in that order.
        new TrackingTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, adId, event,
                String.valueOf(isSystemApp()));
    }

    private static boolean isSystemApp() {
        // Tests the FLAG_SYSTEM bit of the application's flags; it gives false when initialise was
        // never called.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private static String encode(String value) {
        try {
            // UTF-8 is always available in Java, so the catch below is not expected to run.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private void addLog(String message) {
        Log.d(TAG, message);
        // Each message goes to logcat and to the in-memory log, with lines separated by '\n'.
        log.append(message).append('\n');
    }
}
