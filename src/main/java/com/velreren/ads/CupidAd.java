/*
 * Read-only view of one scheduled ad. It pairs the id and start offset that AdsClient assigns with
 * the parsed AdItem and forwards the creative and click-through getters to that item.
 * getClickThroughType turns the item's string code into a ClickThroughType and falls back to
 * DEFAULT for unknown codes.
 */
package com.velreren.ads;

import com.velreren.ads.constants.ClickThroughType;
import com.velreren.ads.internal.AdItem;

import java.util.Map;

/**
 * 排期中的一条广告。adId 由 AdsClient 分配，offsetInSlot 是它在广告位内的开始秒数（前面各条广告时长之和）。
 */
public class CupidAd {
    private final int adId;
    private final int offsetInSlot;
    private final AdItem adItem;

    CupidAd(int adId, int offsetInSlot, AdItem adItem) {
        this.adId = adId;
        this.offsetInSlot = offsetInSlot;
        this.adItem = adItem;
    }

    public int getAdId() {
        return adId;
    }

    public int getoffsetInSlot() {
        return offsetInSlot;
    }

    /** 时长，单位秒 */
    public int getDuration() {
        return adItem.getDuration();
    }

    public String getCreativeUrl() {
        return adItem.getCreativeUrl();
    }

    public String getCreativeType() {
        return adItem.getCreativeType();
    }

    public Map getCreativeObject() {
        return adItem.getCreativeObject();
    }

    public String getClickThroughUrl() {
        return adItem.getClickThroughUrl();
    }

    public ClickThroughType getClickThroughType() {
        return ClickThroughType.fromValue(adItem.getClickThroughType());
    }

    /**
     * Package-private, so AdsClient can reach the tracking URLs and orderItemId without exposing
     * them to callers.
     */
    AdItem getAdItem() {
        return adItem;
    }
}
