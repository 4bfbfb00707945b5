package org.teldetix.video.advertising;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import org.velreren.android.corejar.debug.DebugLog;

final class WebViewDownloadListener implements DownloadListener {
	final AdsWebView adsWebView;

	WebViewDownloadListener(AdsWebView webView) {
		adsWebView = webView;
	}

	/**
	 * 广告网页中的 apk 下载交给系统处理
	 */
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {

		DebugLog.log("dev_trace", "onStartDownload, url is:" + url);
		if (url.indexOf(".apk") >= 0) {
			Intent intent = new Intent("android.intent.action.VIEW", Uri
					.parse(url));
			adsWebView.activity.startActivity(intent);
		}
	}
}
