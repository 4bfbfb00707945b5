/*
 * Bundles the data one playback uses: the event, play and download addresses, the current and next
 * items, related lists and statistics. Setters store values as given, except setPlayAddr and
 * setPlayAddrWithADS, which keep what Utility.playAddrAddSid returns. The ifNull methods answer
 * presence checks, and the list versions treat an empty list the same as null. Because the class
 * is Serializable, an instance serializes only if every non-null field object, such as the album,
 * video and DownloadObject values, is serializable too.
 */
package org.velreren.android.corejar.model;

import hessian._A;
import hessian._R;
import hessian._T;

import java.io.Serializable;
import java.util.List;

import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class PlayExtraObject implements Serializable {

    private String event;
    private String playAddr;
    private String playAddrWithADS;
    private String downloadAddr;
    private _A album;
    /**
     * Read and written through getT and setT. Likewise, getA and setA cover album, and getR and
     * setR cover recommendInfo.
     */
    private _T video;// prevue
    private _R recommendInfo;
    private List prevueList;
    private List otherList;
    private List otherTvidList;
    private _T nextT;
    private DownloadObject nextD;
    /**
     * Exposed as getD and setD, and kept separate from nextD.
     */
    private DownloadObject download;
    private int nextId;
    /**
     * Returned by getForStatistics and printed by toString. Stays null until setForStatistics
     * runs.
     */
    private Object[] forStatistics;
    private long saveTime;
    private long playTime;
    /** 1 收藏了、0未收藏 */
    private int likeStatus;
    private String pingBackId;

    /**
     * Public and defaulting to false, so it is read and written without accessors.
     */
    public boolean isDownload;
    private String nextPlayAddr;
    public boolean isDisplayBlock = true;

    /**
     * Prints only the statistics array, through Utility.array2String, and none of the other
     * fields.
     */
    @Override
    public String toString() {
        return Utility.array2String(getForStatistics());
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public _A getA() {
        return album;
    }

    public void setA(_A album) {
        this.album = album;
    }

    public _T getT() {
        return video;
    }

    public void setT(_T video) {
        this.video = video;
    }

    public _R getR() {
        return recommendInfo;
    }

    public void setR(_R recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public void setPrevueList(List prevueList) {
        this.prevueList = prevueList;
    }

    public void setOtherList(List otherList) {
        this.otherList = otherList;
    }

    public List getPrevueList() {
        return prevueList;
    }

    public List getOtherList() {
        return otherList;
    }

    public void setOtherTvidList(List otherTvidList) {
        this.otherTvidList = otherTvidList;
    }

    public List getOtherTvidList() {
        return otherTvidList;
    }

    public String getPlayAddr() {
        return playAddr;
    }

    public String getPlayAddrWithADS() {
        return playAddrWithADS;
    }

    /**
     * Stores the result of Utility.playAddrAddSid rather than the argument, so getPlayAddr can
     * return text that differs from what was passed. setNextPlayAddr does no such processing.
     */
    public void setPlayAddr(String playAddr) {
        this.playAddr = Utility.playAddrAddSid(playAddr);

    }

    /**
     * Applies the same processing as setPlayAddr to the address with ads.
     */
    public void setPlayAddrWithADS(String playAddrWithADS) {
        this.playAddrWithADS = Utility.playAddrAddSid(playAddrWithADS);
    }

    public void setDownloadAddr(String downloadAddr) {
        this.downloadAddr = downloadAddr;
    }

    public String getDownloadAddr() {
        return downloadAddr;
    }

    public _T getNextT() {
        return nextT;
    }

    public void setNextT(_T nextT) {
        this.nextT = nextT;
    }

    public String getNextPlayAddr() {
        return nextPlayAddr;
    }

    public void setNextPlayAddr(String nextPlayAddr) {
        this.nextPlayAddr = nextPlayAddr;
    }

    public DownloadObject getNextD() {
        return nextD;
    }

    public void setNextD(DownloadObject nextD) {
        this.nextD = nextD;
    }

    public DownloadObject getD() {
        return download;
    }

    public void setD(DownloadObject download) {
        this.download = download;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
    }

    public int getNextId() {
        return nextId;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array appear in toString.
     */
    public void setForStatistics(Object[] object) {
        this.forStatistics = object;
    }

    public Object[] getForStatistics() {
        return forStatistics;
    }

    /**
     * True only when download, the object behind getD, is null.
     */
    public boolean ifNullDObject() {
        if (download == null) {
            return true;
        }
        return false;
    }

    /**
     * Checks the stored address, already processed by playAddrAddSid, using StringUtils.isEmpty.
     */
    public boolean ifNullPlayAddr() {
        if (StringUtils.isEmpty(this.playAddr))
            return true;
        return false;
    }

    /**
     * Checks nextT, not video.
     */
    public boolean ifNullTNextObject() {
        if (nextT == null) {
            return true;
        }
        return false;
    }

    public boolean ifNullAObject() {
        if (album == null)
            return true;
        return false;
    }

    /**
     * Checks video, the object behind getT.
     */
    public boolean ifNullTObject() {
        if (video == null)
            return true;
        return false;
    }

    public boolean ifNullRObject() {
        if (recommendInfo == null)
            return true;
        return false;
    }

    /**
     * Checks prevueList, returning true when it is null or has size 0.
     */
    public boolean ifNullYObject() {
        if (prevueList == null || prevueList.size() == 0)
            return true;
        return false;
    }

    /**
     * Checks otherList the same way.
     */
    public boolean ifNullOObject() {
        if (otherList == null || otherList.size() == 0)
            return true;
        return false;
    }

    /**
     * Checks otherTvidList the same way.
     */
    public boolean ifNullTvIdObject() {
        if (otherTvidList == null || otherTvidList.size() == 0)
            return true;
        return false;
    }

    public String getPingBackId() {
        return pingBackId;
    }

    public void setPingBackId(String pingBackId) {
        this.pingBackId = pingBackId;
    }

}
