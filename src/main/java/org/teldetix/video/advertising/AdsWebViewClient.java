/*
 * Gets PauseAdWebViewClient's in-view link loading through its no-argument constructor.
 */
package org.teldetix.video.advertising;

/**
 * 链接在广告网页浮层内打开，不交给其他应用，与暂停广告网页相同
 */
final class AdsWebViewClient extends PauseAdWebViewClient {

	AdsWebViewClient(AdsWebView webView) {
	}
}
