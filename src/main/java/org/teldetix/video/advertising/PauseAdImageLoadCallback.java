/*
 * Callback for the pause-ad image load. When the first result is an ImageView and pauseAdShowing
 * is still true, it shows the ad; any other result is logged as a load failure.
 */
package org.teldetix.video.advertising;

import android.widget.ImageView;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.thread.IDataTask.AbsOnAnyTimeCallBack;

final class PauseAdImageLoadCallback extends AbsOnAnyTimeCallBack {
	final AdsPauseUIControl pauseControl;

	PauseAdImageLoadCallback(AdsPauseUIControl control) {
		pauseControl = control;
	}

	/**
	 * 暂停广告图片下载完成（已设置到图片控件）后显示；若期间已恢复播放则不显示
	 */
	@Override
	public final void onPostExecuteCallBack(Object... params) {
		if (params != null && params.length > 0 && params[0] instanceof ImageView) {
			if (pauseControl.pauseAdShowing) {
				pauseControl.showPauseAD(true, false);
			}
		} else {
			DebugLog.log("XBC", "Load pause AD image failed.");
		}
	}
}
