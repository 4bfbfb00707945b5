/*
 * Closes the ad web popup by calling hidden on the AdsWebView it was built with.
 */
package org.teldetix.video.advertising;

import android.view.View;
import android.view.View.OnClickListener;

final class WebViewCloseClickListener implements OnClickListener {
	final AdsWebView adsWebView;

	WebViewCloseClickListener(AdsWebView webView) {
		adsWebView = webView;
	}

	/**
	 * 关闭广告网页浮层
	 */
	public final void onClick(View v) {
		adsWebView.hidden();
	}
}
