/*
 * Runnable that re-issues the album request from the parameters saved in
 * AlbumRequest.requestParams and counts attempts in retryTime. Once the count reaches 3, it sends
 * message 24578 to the handler instead of requesting again.
 */
package org.teldetix.video.request;

import android.os.Handler;

import com.velreren.playersdk.VideoPlayer;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.StringUtils;

final class AlbumRetryTask implements Runnable {
	AlbumRetryTask(AlbumRequest albumrequest, Handler handler) {
		super();
		albumRequest = albumrequest;
		this.handler = handler;
	}

	public final void run() {
		if (handler == null)
			return;
		// The counter is incremented only after getAlbum has been called below, so a return at the
		// eObj check does not use up an attempt.
		if (albumRequest.retryTime >= 3) {
			handler.obtainMessage(24578).sendToTarget();
			return;
		}
		if (VideoPlayer.getInstance().eObj == null)
			return;
		// requestParams[3] is read as an int and any nonzero value becomes true; a missing album
		// id defaults to "0".
		albumRequest.getAlbum(QYVedioLib.s_globalContext, handler, StringUtils.toStr(albumRequest.requestParams[0], "0"), StringUtils.toInt(albumRequest.requestParams[3], 0) != 0, albumRequest.requestParams[1], albumRequest.requestParams[2], albumRequest.requestParams[4]);
		albumRequest.retryTime = 1 + albumRequest.retryTime;
		return;
	}

	final AlbumRequest albumRequest;
	private final Handler handler;
}
