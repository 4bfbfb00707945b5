package com.tordevel.mzmonitor;

import android.content.ContentValues;

/**
 * One tracking request: its url, the time it was first made (unix seconds) and how many times it
 * has failed. Stored by MZCacheHandler as a row of mzcaches.
 */
class MZCacheDescriptor {
    private long timestamp;
    private String urlTrackingCode;
    private int times;
    private String panelId;
    private String userId;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getURLTrackingCode() {
        return urlTrackingCode;
    }

    public void setURLTrackingCode(String urlTrackingCode) {
        this.urlTrackingCode = urlTrackingCode;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("timestamp", timestamp);
        values.put("url", urlTrackingCode);
        values.put("times", times);
        values.put("panelId", panelId);
        values.put("userId", userId);
        return values;
    }
}
