/*
 * Completes the MP4 real-address request. It records the finish timing when a stat object exists
 * and sets the parsed play address on the player's eObj when the response is a string. It then
 * sends status 24582 through AlbumRequest, while a network failure sends message 24580 to the
 * handler instead.
 */
package org.teldetix.video.request;

import android.content.Context;
import android.os.Handler;

import com.velreren.playersdk.VideoPlayer;

import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;

final class FinishRequestCallBack extends IDataTask.AbsOnAnyTimeCallBack {
	FinishRequestCallBack(AlbumRequest albumrequest, Context context, Handler handler) {
		super();
		albumRequest = albumrequest;
		this.context = context;
		this.handler = handler;
	}

	public final void onNetWorkException(Object aobj[]) {
		if (handler != null)
			handler.obtainMessage(24580).sendToTarget();
	}

	public final void onPostExecuteCallBack(Object aobj[]) {
		// getStat() may be null here, so the timing is recorded only when it exists.
		if (VideoPlayer.getInstance().getStat() != null)
			VideoPlayer.getInstance().getStat().statRealMp4TimeOnFinishRequest();
		// The address is set only when the result is a string, the player has an eObj and
		// AlbumRequest holds mp4RealAddrTask to parse it; the status message below is sent either
		// way.
		if (!StringUtils.isEmptyArray(aobj) && (aobj[0] instanceof String) && VideoPlayer.getInstance().eObj != null && albumRequest.mp4RealAddrTask != null)
			VideoPlayer.getInstance().eObj.setPlayAddr((String)albumRequest.mp4RealAddrTask.paras(context, aobj[0]));
		if (handler != null)
			albumRequest.sendStatusMessage(handler, 24582);
	}

	final AlbumRequest albumRequest;
	private final Context context;
	private final Handler handler;
}
