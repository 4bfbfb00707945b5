package org.velreren.android.corejar.model;

import java.util.List;

public class MessageBean extends ItemBean{

    /**
     * 1.sso_message 2.user_message
     */
    public int type;
    
    /**
     * 目前有1 新视频推送, 2-复发超链接类型, 3-视频列表类型, 4-关注用户类型
     */
    public int sub_type;


    /**
     * id is a String, unlike the int codes type and sub_type.
     */
    public String id;

    /** 标题*/
    public String title;

    /** 消息内容*/
    public String content;

    /** 发出时间*/
    public String send_time;
    
    /** 上一条消息的发出时间*/
    public String lastSendTime;

    /** 失效时间*/
    public String expire_time;

    /** 发出方*/
    public String source;
    
    /**
     * Both lists start null, so check them before iterating.
     */
    public List relativeUserList;
    
    public List relativeVideosList;

}
