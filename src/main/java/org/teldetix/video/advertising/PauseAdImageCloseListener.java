/*
 * Hides the pause-ad image by calling AdsPauseUIControl.showPauseAD(false, false) when its close
 * button is clicked.
 */
package org.teldetix.video.advertising;

import android.view.View;
import android.view.View.OnClickListener;

final class PauseAdImageCloseListener implements OnClickListener {
	final AdsPauseUIControl pauseControl;

	PauseAdImageCloseListener(AdsPauseUIControl control) {
		pauseControl = control;
	}

	/**
	 * 关闭暂停广告图片
	 */
	public final void onClick(View v) {
		pauseControl.showPauseAD(false, false);
	}
}
