/*
 * Handles the response to a pause-ad request. It passes the returned data and the player's eObj
 * identifiers to AdsPauseController, then builds an AdsModel from the current creative and posts
 * it to the player's UI handler as message 515. Each failure path stops after sending the
 * controller's ad pingbacks: an empty or "error" response, no current ad, no creative URL, or a
 * network exception.
 */
package com.velreren.playersdk;

import android.text.TextUtils;

import org.teldetix.video.advertising.AdsModel;
import org.teldetix.video.advertising.AdsPauseController;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;

final class PauseAdRequestCallback extends IDataTask.AbsOnAnyTimeCallBack
{
    final VideoPlayer player;

    PauseAdRequestCallback(VideoPlayer player)
    {
        this.player = player;
    }

    @Override
    public final void onPostExecuteCallBack(Object... params)
    {
        DebugLog.log("XBC", "request pause AD callback");
        if (StringUtils.isEmptyArray(params) || StringUtils.isEmpty((String) params[0]) || ((String) params[0]).equals("error"))
        {
            AdsPauseController.getInstance().onRequestMobileServerFailed();
            AdsPauseController.getInstance().sendAdPingBacks();
            return;
        }

        // If any part of eObj is missing, all three identifiers are sent as empty strings rather
        // than a partial set.
        if (player.eObj == null || player.eObj.getT() == null || player.eObj.getR() == null || player.eObj.getA() == null)
        {
            AdsPauseController.getInstance().onRequestMobileServerSucceededWithAdData((String) params[0], "", "", "");
            DebugLog.log("XBC", "get pause AD info, 2");
        }
        else
        {
            AdsPauseController.getInstance().onRequestMobileServerSucceededWithAdData((String) params[0], new StringBuilder(String.valueOf(player.eObj.getT()._id)).toString(),
                    new StringBuilder(String.valueOf(player.eObj.getR()._v)).toString(), new StringBuilder(String.valueOf(player.eObj.getA()._cid)).toString());
            DebugLog.log("XBC", "get pause AD info, 1");
        }
        // Runs after the server data has been handed over and before getCurrentCupidAd is read
        // below.
        AdsPauseController.getInstance().initAdsImageControllerData();

        if (AdsPauseController.getInstance().getCurrentCupidAd() == null)
        {
            DebugLog.log("XBC", "current pause ad is null.");
            AdsPauseController.getInstance().sendAdPingBacks();
            return;
        }
        AdsModel mModel = new AdsModel();
        mModel.ad_url = AdsPauseController.getInstance().getCreativeUrl("url");

        if (StringUtils.isEmpty(mModel.ad_url))
        {
            AdsPauseController.getInstance().sendAdPingBacks();
            DebugLog.log("XBC", "Pause AD Url is null");
            return;
        }
        DebugLog.log("XBC", "render type:" + AdsPauseController.getInstance().getCreativeUrl("renderType"));
        // show_type is 2 only when renderType is exactly "image". A missing, empty or other render
        // type gives 4.
        if (!TextUtils.isEmpty(AdsPauseController.getInstance().getCreativeUrl("renderType"))
                && AdsPauseController.getInstance().getCreativeUrl("renderType").equals("image"))
        {
            mModel.show_type = 2;
        }
        else
        {
            mModel.show_type = 4;
        }
        mModel.ad_onclick_url = AdsPauseController.getInstance().getCurrentCupidAd().getClickThroughUrl();
        mModel.ad_onclick_type = AdsPauseController.getInstance().getCurrentCupidAd().getClickThroughType();

        // The built model travels to the UI thread as the message object of code 515.
        player.uiRefreshHandler.obtainMessage(515, mModel).sendToTarget();
    }

    @Override
    public final void onNetWorkException(Object... params)
    {
        // Marks the request as failed before sending pingbacks, as the empty-response path does.
        AdsPauseController.getInstance().onRequestMobileServerFailed();
        AdsPauseController.getInstance().sendAdPingBacks();
        DebugLog.log("XBC", "request Pause AD fail, network exception");
    }
}
