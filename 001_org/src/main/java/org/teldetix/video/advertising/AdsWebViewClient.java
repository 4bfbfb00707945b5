package org.teldetix.video.advertising;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdsWebViewClient extends WebViewClient {
	final AdsWebView adsWebView;

	AdsWebViewClient(AdsWebView webView) {
		adsWebView = webView;
	}

	/**
	 * 链接在广告网页浮层内打开，不交给其他应用
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
