/*
 * Wraps a parsed slot time and exposes only its start time; AdsClient builds one per futureSlots
 * entry.
 */
package com.velreren.ads;

import com.velreren.ads.internal.AdTimeSlot;

/**
 * 尚未排期的广告位，只有类型和开始时间（秒），到时再向 mixer 请求广告。
 */
public class CupidFutureSlot {
    private final AdTimeSlot timeSlot;

    CupidFutureSlot(AdTimeSlot timeSlot) {
        this.timeSlot = timeSlot;
    }

    public int getStartTimes() {
        return timeSlot.getStartTime();
    }
}
