/*
 * Handles a tap on the pause-ad image using the click URL and type held in AdsModel. An empty URL
 * does nothing; otherwise the click is reported to AdsPauseController before anything opens.
 * Download-type ads open the URL with an ACTION_VIEW intent. All others load it in the control's
 * AdsWebView, which is created on the first click and reused afterwards.
 */
package org.teldetix.video.advertising;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.velreren.ads.constants.ClickThroughType;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;

final class PauseAdImageClickListener implements OnClickListener {
	final AdsPauseUIControl pauseControl;
	private final AdsModel adsModel;

	PauseAdImageClickListener(AdsPauseUIControl control, AdsModel model) {
		pauseControl = control;
		adsModel = model;
	}

	/**
	 * 点击暂停广告图片：上报点击；下载类广告交给系统下载，其他在广告网页浮层中打开
	 */
	public final void onClick(View v) {
		DebugLog.log("XBC", "pause AD clicked, url is:" + adsModel.ad_onclick_url);
		if (StringUtils.isEmpty(adsModel.ad_onclick_url)) {
			return;
		}
		// Reported before branching, so both download and web clicks are counted.
		AdsPauseController.getInstance().onAdClicked();
		if (adsModel.ad_onclick_type == ClickThroughType.DOWNLOAD) {
			pauseControl.activity.startActivity(new Intent("android.intent.action.VIEW", Uri
					.parse(adsModel.ad_onclick_url)));
			return;
		}
		if (pauseControl.adWebView == null) {
			pauseControl.adWebView = new AdsWebView(pauseControl.activity, pauseControl.mHandler);
		}
		// 暂停广告的网页关闭时不恢复播放
		pauseControl.adWebView.setIsType(false);
		pauseControl.adWebView.setURL(adsModel.ad_onclick_url);
		pauseControl.adWebView.show(v);
	}
}
