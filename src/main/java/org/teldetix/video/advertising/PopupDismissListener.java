/*
 * When the ad web popup is dismissed, clears VideoPlayer's isShowWebView flag. Playback restarts
 * only if the popup is marked isType and the player is in PLAYING_ADS.
 */
package org.teldetix.video.advertising;

import android.widget.PopupWindow.OnDismissListener;

import com.velreren.playersdk.VideoPlayer;

import org.teldetix.video.constants.VideoPlayerStatus.PlayerStatus;

final class PopupDismissListener implements OnDismissListener {
	final AdsWebView adsWebView;

	PopupDismissListener(AdsWebView webView) {
		adsWebView = webView;
	}

	/**
	 * 广告网页浮层关闭：贴片广告的详情页（isType）关闭后继续播放被暂停的广告
	 */
	public final void onDismiss() {
		VideoPlayer.getInstance().isShowWebView = false;
		if (adsWebView.isType
				&& VideoPlayer.getInstance().mCurrentPlayerStatus == PlayerStatus.PLAYING_ADS) {
			VideoPlayer.getInstance().start();
		}
	}
}
