/*
 * Holds one cue-point ad: image and click addresses, a position string, timing values, pixel size
 * and two web-view scale factors, plus mutable flags for display progress. Callers use the flags
 * to record whether the point was fetched, finished one appear/disappear cycle or was skipped.
 */
package org.teldetix.video.ui.model;

public class CuePoint {
    
    private String imgUrl;
    private String position;
    /**
     * Start time is a long while totTime and showTime are ints; no units are fixed here.
     */
    private long startTime;
    private int totTime;
    private String clickUrl;
    private int width;
    private int height;
    /**
     * Both scale factors default to 1.0, so an unset scale leaves the web-view size unchanged when
     * multiplied.
     */
    private double webViewHeightScale = 1.0;
    private double webviewWidthScale = 1.0;
    
    /**
     * All three flags start false; get and finish are set explicitly and never reset within this
     * class.
     */
    private boolean get = false;// 是否已经获取
    private boolean finish = false;// 是否完成出现/消失一次的过程
    private int showTime;// 可以展示的时间
    private boolean dis;// 是否被跳过了
    
    /**
     * Builds a single-line debug string of the fields; the skipped flag dis is not included.
     */
    @Override
    public String toString(){
        StringBuilder sb=new StringBuilder();
        sb.append("[CuePoint]");
        sb.append(" imgUrl=").append(imgUrl);
        sb.append(";position=").append(position);
        sb.append(";totTime=").append(totTime);
        sb.append(";clickUrl=").append(clickUrl);
        sb.append(";width=").append(width);
        sb.append(";height=").append(height);
        sb.append(";webViewHeightScale=").append(webViewHeightScale);
        sb.append(";webviewWidthScale=").append(webviewWidthScale);
        sb.append(";isGet=").append(get);
        sb.append(";isFinish=").append(finish);
        sb.append(";showTime=").append(showTime);
        sb.append(";startTime=").append(startTime).append(";");
        return sb.toString();
    }

    /**
     * 是否被跳过了
     * @return
     */
    public boolean isDis() {
        return dis;
    }

    public void setDis(boolean dis) {
        this.dis = dis;
    }
    
    /**
     * 是否已经获取
     * @return
     */
    public boolean isGet() {
        return get;
    }

    public void setGet(boolean get) {
        this.get = get;
    }

    /**
     * 可以展示的时间
     * @return
     */
    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getTotTime() {
        return totTime;
    }

    public void setTotTime(int totTime) {
        this.totTime = totTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public double getWebViewHeightScale() {
        return webViewHeightScale;
    }

    public void setWebViewHeightScale(double webViewHeightScale) {
        this.webViewHeightScale = webViewHeightScale;
    }

    public double getWebviewWidthScale() {
        return webviewWidthScale;
    }

    public void setWebviewWidthScale(double webviewWidthScale) {
        this.webviewWidthScale = webviewWidthScale;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 是否完成出现/消失一次的过程
     * @return
     */
    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
    
}
