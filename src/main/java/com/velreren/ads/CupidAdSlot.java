/*
 * Immutable value that AdsClient builds for each parsed slot. Its id keys the ad list that
 * getAdSchedules returns, and its zone id is what getAdIdByAdZoneId matches.
 */
package com.velreren.ads;

/**
 * 广告位。slotId 是广告位在广告数据 slots 数组中的下标，duration 是其中各条广告时长之和（秒）。
 */
public class CupidAdSlot {
    private final int slotId;
    private final int slotType;
    private final int duration;
    private final String adZoneId;

    CupidAdSlot(int slotId, int slotType, int duration, String adZoneId) {
        this.slotId = slotId;
        this.slotType = slotType;
        this.duration = duration;
        this.adZoneId = adZoneId;
    }

    public int getSlotId() {
        return slotId;
    }

    /** 4 插播点（cue point），6 暂停；贴片取第一个广告位 */
    public int getSlotType() {
        return slotType;
    }

    public int getDuration() {
        return duration;
    }

    public String getAdZoneId() {
        return adZoneId;
    }
}
