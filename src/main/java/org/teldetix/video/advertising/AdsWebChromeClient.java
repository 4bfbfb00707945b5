/*
 * Ties an AdsWebView's progress bar to page loading: shown while progress is below 100, set to
 * GONE once it reaches 100.
 */
package org.teldetix.video.advertising;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AdsWebChromeClient extends WebChromeClient {
	final AdsWebView adsWebView;

	AdsWebChromeClient(AdsWebView webView) {
		adsWebView = webView;
	}

	/**
	 * 网页加载中显示进度条，加载完成后隐藏
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		adsWebView.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
