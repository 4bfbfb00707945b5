/*
 * Parameters for another user's feed. recommend defaults to 0, and page_size and limit default to
 * "20". page stays null until set.
 */
package org.velreren.android.corejar.model;

public class OtherUserFeedRequestParamWarp {
    
    /**
     * 时间戳
     */
    public String feed_timestamp;
    
    public String feed_id;
    
    public String page;
    
    public String page_size="20";
    
    public String myuid;
    
    public String ppuid;
    
    /**
     * 不传或者传0为查询他人页面的动态 其他，查询自己页面的推荐动态
     */
    public int recommend=0;
    
    public String limit="20";
}
