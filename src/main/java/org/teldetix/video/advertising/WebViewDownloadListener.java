/*
 * Reuses AdPauseDownloadListener with the AdsWebView's activity.
 */
package org.teldetix.video.advertising;

/**
 * 广告网页中的 apk 下载交给系统处理，与暂停广告网页相同
 */
final class WebViewDownloadListener extends AdPauseDownloadListener {

	WebViewDownloadListener(AdsWebView webView) {
		super(webView.activity);
	}
}
