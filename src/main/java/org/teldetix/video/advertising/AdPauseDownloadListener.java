/*
 * Handles downloads started inside an ad web page. APK links go to the system through a view
 * intent on the held activity; every other download is only logged.
 */
package org.teldetix.video.advertising;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import org.velreren.android.corejar.debug.DebugLog;

class AdPauseDownloadListener implements DownloadListener {
	final Activity activity;

	AdPauseDownloadListener(AdsPauseUIControl control) {
		this(control.activity);
	}

	AdPauseDownloadListener(Activity activity) {
		this.activity = activity;
	}

	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {

		DebugLog.log("dev_trace", "onStartDownload, url is:" + url);
		if (url.indexOf(".apk") >= 0) {
			Intent intent = new Intent("android.intent.action.VIEW", Uri
					.parse(url));
			activity.startActivity(intent);
		}
	}
}
