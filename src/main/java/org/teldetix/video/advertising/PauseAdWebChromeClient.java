/*
 * Drives the pause control's progress bar from page load progress, showing it only while loading
 * is below 100 and the WebView itself is visible.
 */
package org.teldetix.video.advertising;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PauseAdWebChromeClient extends WebChromeClient {
	final AdsPauseUIControl pauseControl;

	PauseAdWebChromeClient(AdsPauseUIControl control) {
		pauseControl = control;
	}

	/**
	 * 网页加载中显示缓冲进度条，加载完成后隐藏
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		pauseControl.progressBar.setVisibility(newProgress < 100 && view.getVisibility() == View.VISIBLE
				? View.VISIBLE : View.GONE);
	}
}
