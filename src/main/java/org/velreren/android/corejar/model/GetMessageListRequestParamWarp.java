/*
 * Request parameters for fetching a message list. Every field is a String left null until set,
 * including page and pagesize.
 */
package org.velreren.android.corejar.model;

public class GetMessageListRequestParamWarp {
    
    public String myuid;
    
    /**
     * user_message,sso_message,
     */
    public String types;
    
    /**
     * 状态
     */
    public String status;

    /**
     * 上一页ids
     */
    public String prev_ids;
    
    /**
     * 页码
     */
    public String page;
    
    /**
     * 默认20
     */
    public String pagesize;

    public String openudid;
}
