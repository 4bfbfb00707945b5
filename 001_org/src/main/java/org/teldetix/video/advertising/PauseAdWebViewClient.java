package org.teldetix.video.advertising;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PauseAdWebViewClient extends WebViewClient {
	final AdsPauseUIControl pauseControl;

	PauseAdWebViewClient(AdsPauseUIControl control) {
		pauseControl = control;
	}

	/**
	 * 链接在暂停广告网页内打开，不交给其他应用
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
