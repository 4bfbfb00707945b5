/*
 * Click handler for the ad's download button. It reads downloadApkUrl through
 * VideoPlayer.getInstance().eObj.getA() and passes it to AdsPlayerUIControl.openOrDownloadApk.
 */
package org.teldetix.video.advertising;

import android.view.View;
import android.view.View.OnClickListener;

import com.velreren.playersdk.VideoPlayer;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;

final class ApkDownloadClickListener implements OnClickListener {
	final AdsPlayerUIControl uiControl;

	ApkDownloadClickListener(AdsPlayerUIControl control) {
		uiControl = control;
	}

	/**
	 * 点击下载客户端：已安装则启动，已下载则安装，否则开始下载专辑给出的 apk
	 */
	public final void onClick(View v) {
		// If either step is null or the URL is empty, the click is only logged.
		if (VideoPlayer.getInstance().eObj == null || VideoPlayer.getInstance().eObj.getA() == null
				|| StringUtils.isEmpty(VideoPlayer.getInstance().eObj.getA().downloadApkUrl)) {
			DebugLog.log("dev_log", getClass().getName() + "::onClick::no apk url");
			return;
		}
		uiControl.openOrDownloadApk(VideoPlayer.getInstance().eObj.getA().downloadApkUrl);
	}
}
