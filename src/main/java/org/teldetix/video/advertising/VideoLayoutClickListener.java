/*
 * Makes a tap on the video layout do the same as the details button by calling
 * AdsPlayerUIControl.doClickDetails.
 */
package org.teldetix.video.advertising;

import android.view.View;
import android.view.View.OnClickListener;

final class VideoLayoutClickListener implements OnClickListener {
	final AdsPlayerUIControl uiControl;

	VideoLayoutClickListener(AdsPlayerUIControl control) {
		uiControl = control;
	}

	/**
	 * 广告播放中点击视频画面，与点击“查看详情”相同
	 */
	public final void onClick(View v) {
		uiControl.doClickDetails();
	}
}
