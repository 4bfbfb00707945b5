/*
 * Holds one ad entry: an id, a duration and two address strings, set through constructors or
 * setters.
 */
package org.teldetix.video.ui.model;

/**
 * <p>广告数据</p>
 *
 */
public class AD {
    
    /**
     * Fields start at zero and empty strings, so getters return non-null strings unless null is
     * passed in.
     */
    private int currenid = 0;
    private int duration = 0;// 广告时长
    private String fakeAddr = "";
    private String realAddr = "";
    
    public AD(){}
    
    /**
     * This constructor leaves realAddr at its empty-string default.
     */
    public AD(String fakeAddr, int currenid, int duration){
        this.fakeAddr = fakeAddr;
        this.currenid = currenid;
        this.duration = duration;
    }
    
    public AD(String fakeAddr, int currenid, int duration, String realAddr){
        this.fakeAddr = fakeAddr;
        this.currenid = currenid;
        this.duration = duration;
        this.realAddr = realAddr;
    }

    public int getCurrenid() {
        return currenid;
    }

    public void setCurrenid(int currenid) {
        this.currenid = currenid;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFakeAddr() {
        return fakeAddr;
    }

    public void setFakeAddr(String fakeAddr) {
        this.fakeAddr = fakeAddr;
    }

    public String getRealAddr() {
        return realAddr;
    }

    public void setRealAddr(String realAddr) {
        this.realAddr = realAddr;
    }

}
