/*
 * Answers string queries by event id. Only EVENT_STRING_USER_ID has a value, the logged-in user's
 * id; a missing user, login response or id, or any other event id, gives "".
 */
package com.velreren.playersdk.controller;

import org.teldetix.video.constants.PlayerLogicControlEventId;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.UserInfo;

/**
 * 播放逻辑封装：按 PlayerLogicControlEventId 返回播放逻辑需要的字符串
 */
public class PlayerLogicControl
{
    public String getString(int eventId)
    {
        switch (eventId)
        {
            case PlayerLogicControlEventId.EVENT_STRING_USER_ID:
                // 已登录用户的 uid，未登录为空串
                UserInfo userInfo = QYVedioLib.getUserInfo();
                if (userInfo != null && userInfo.getLoginResponse() != null
                        && userInfo.getLoginResponse().getUserId() != null)
                {
                    return userInfo.getLoginResponse().getUserId();
                }
                return "";
            default:
                return "";
        }
    }
}
