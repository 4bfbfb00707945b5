/*
 * Keeps link navigation inside the WebView: each URL is loaded into the same view, and returning
 * true tells the WebView not to handle it itself.
 */
package org.teldetix.video.advertising;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PauseAdWebViewClient extends WebViewClient {

	PauseAdWebViewClient(AdsPauseUIControl control) {
	}

	PauseAdWebViewClient() {
	}

	/**
	 * 链接在暂停广告网页（或广告网页浮层）内打开，不交给其他应用
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
