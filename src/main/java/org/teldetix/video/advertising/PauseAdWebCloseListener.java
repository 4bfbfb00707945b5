/*
 * Close button of the pause-ad web page: it sets the progress bar to GONE, then calls
 * showPauseAD(false, false) on the pause control.
 */
package org.teldetix.video.advertising;

import android.view.View;
import android.view.View.OnClickListener;

final class PauseAdWebCloseListener implements OnClickListener {
	final AdsPauseUIControl pauseControl;

	PauseAdWebCloseListener(AdsPauseUIControl control) {
		pauseControl = control;
	}

	/**
	 * 关闭暂停广告网页
	 */
	public final void onClick(View v) {
		pauseControl.progressBar.setVisibility(View.GONE);
		pauseControl.showPauseAD(false, false);
	}
}
