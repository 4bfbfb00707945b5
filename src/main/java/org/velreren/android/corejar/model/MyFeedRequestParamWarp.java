/*
 * Own-feed request parameters. page defaults to "1", and page_size and limit default to "20", all
 * held as Strings.
 */
package org.velreren.android.corejar.model;

public class MyFeedRequestParamWarp {
    
    /**
     * 时间戳
     */
    public String feed_timestamp;//可为空
    public String feed_id;//可为空
    public String page="1";//可为空
    public String page_size="20";//可为空
    public String myuid;
    public String limit="20";
}
