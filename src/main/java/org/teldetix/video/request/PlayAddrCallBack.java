/*
 * Handles a play-address response in the same way as the finish-request callback, but gated by
 * autoPlay. When autoPlay is true, only the timing stat is recorded. When it is false, the parsed
 * address is set on eObj and reportMp4Status is called; a network failure sends message 24580.
 */
package org.teldetix.video.request;

import android.content.Context;
import android.os.Handler;

import com.velreren.playersdk.VideoPlayer;

import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;

final class PlayAddrCallBack extends IDataTask.AbsOnAnyTimeCallBack {
	PlayAddrCallBack(AlbumRequest albumrequest, boolean flag, Context context, Handler handler) {
		super();
		albumRequest = albumrequest;
		autoPlay = flag;
		this.context = context;
		this.handler = handler;
	}

	public final void onNetWorkException(Object aobj[]) {
		if (handler != null)
			handler.obtainMessage(24580).sendToTarget();
	}

	public final void onPostExecuteCallBack(Object aobj[]) {
		if (VideoPlayer.getInstance().getStat() != null)
			VideoPlayer.getInstance().getStat().statRealMp4TimeOnFinishRequest();
		// Besides the string and eObj checks, autoPlay must be false and mp4RealAddrTask must be
		// present for the address to be parsed.
		if (!StringUtils.isEmptyArray(aobj) && (aobj[0] instanceof String) 
				&& VideoPlayer.getInstance().eObj != null && !autoPlay && albumRequest.mp4RealAddrTask != null)
			VideoPlayer.getInstance().eObj.setPlayAddr((String)albumRequest.mp4RealAddrTask.paras(context, aobj[0]));
		// reportMp4Status runs even when no address was set, as long as autoPlay is false and a
		// handler exists.
		if (!autoPlay && handler != null)
			albumRequest.reportMp4Status(handler);
	}

	final AlbumRequest albumRequest;
	private final boolean autoPlay;
	private final Context context;
	private final Handler handler;
}
