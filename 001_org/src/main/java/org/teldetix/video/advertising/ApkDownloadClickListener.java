package org.teldetix.video.advertising;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.velreren.playersdk.VideoPlayer;

import org.teldetix.video.tools.PlayTools;
import org.teldetix.video.utils.UpgradeController;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants.APK_STATUS;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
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
		if (VideoPlayer.getInstance().eObj == null || VideoPlayer.getInstance().eObj.getA() == null
				|| StringUtils.isEmpty(VideoPlayer.getInstance().eObj.getA().downloadApkUrl)) {
			DebugLog.log("dev_log", getClass().getName() + "::onClick::no apk url");
			return;
		}
		if (PlayTools.checkApkPkg(uiControl.activity)) {
			VideoPlayer.getInstance().startApp(!VideoPlayer.getInstance().eObj.ifNullRObject()
					&& !StringUtils.isEmpty(VideoPlayer.getInstance().eObj.getR()._v)
					? VideoPlayer.getInstance().eObj.getR()._v : "");
			return;
		}
		if (SharedPreferencesFactory.get(QYVedioLib.s_globalContext, "KEY_APK_SUC", 0)
				== APK_STATUS.DOWNLOADED.ordinal()) {
			new UpgradeController(uiControl.activity).install();
			return;
		}
		Toast.makeText(uiControl.activity, "\u6b63\u5728\u4e3a\u60a8\u4e0b\u8f7d\u793a\u4f8b\u89c6\u9891",
				3000).show();
		new UpgradeController(uiControl.activity).updataApp("",
				VideoPlayer.getInstance().eObj.getA().downloadApkUrl);
	}
}
