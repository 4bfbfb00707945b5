/*
 * Request parameters for follow, blacklist and remark actions. All codes are Strings. source
 * starts as "5" and agent_type as 0.
 */
package org.velreren.android.corejar.model;

public class HandleFriendshipRequestParamWarp {
    
    public String myuid;
    
    //关注:1，取消关注:2，加入黑名单:5，取消黑名单:6，添加备注:7，删除备注:8
    public String types;
    
    //1听众，2追星
    public String ftype;
    public String uids;
    
   // ad_add_button,ad_following_time,ad_following_avatar,ad_following_profile_list,ad_following_profiletop 插播广告添加关注时
    public String source="5";
    
    public String op;
    
    public String openudid;
    
    /**
     * 私信插件来源
     */
    public int agent_type;
}
