/*
 * Receives a fresh album response and returns at once if the player has no eObj. Otherwise it
 * closes the album request stat and parses the first result string through the task. It copies any
 * view object onto the player, then reports onAlbumSuccess or onAlbumRequestFailed to AlbumRequest
 * with the stored handler. A network error also closes the stat before reporting failure.
 */
package org.teldetix.video.request;

import android.content.Context;
import android.os.Handler;

import com.velreren.playersdk.VideoPlayer;

import hessian._A;

import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.IfaceGetAlbumTask;
import org.velreren.android.corejar.thread.impl.IfaceGetAlbumTask$Data;
import org.velreren.android.corejar.utils.StringUtils;

final class AlbumDataCallBack extends IDataTask.AbsOnAnyTimeCallBack {
	AlbumDataCallBack(
			AlbumRequest albumrequest,
			IfaceGetAlbumTask ifacegetalbumtask,
			Context context,
			Handler handler,
			boolean flag1) {
		super();
		albumRequest = albumrequest;
		task = ifacegetalbumtask;
		this.context = context;
		this.handler = handler;
		autoPlay = flag1;
	}

	public final void onNetWorkException(Object aobj[]) {
		albumRequest.finishAlbumRequestStat();
		albumRequest.onAlbumRequestFailed(handler);
	}

	public final void onPostExecuteCallBack(Object aobj[]) {
		// With no eObj on the player, the response is dropped: the stat is not finished and
		// neither success nor failure is reported.
		if (VideoPlayer.getInstance().eObj == null)
			return;
		// The stat is closed before the payload checks, so an empty or unparsable response ends
		// the stat and is reported as a failure.
		albumRequest.finishAlbumRequestStat();
		if (StringUtils.isEmptyArray(aobj) || StringUtils.isEmpty((String)aobj[0])) {
			albumRequest.onAlbumRequestFailed(handler);
			return;
		}
		IfaceGetAlbumTask$Data data;
		data = (IfaceGetAlbumTask$Data)task.paras(context, aobj[0]);
		// A null parse result and a parse result without an album are both reported as a failed
		// request.
		if (data == null || data.tmp == null) {
			albumRequest.onAlbumRequestFailed(handler);
			return;
		}
		_A a = data.tmp;
		// The view object is overwritten only when the response carries one, so an earlier value
		// survives a response without it.
		if (data.mViewObject != null)
			VideoPlayer.getInstance().mViewObject = data.mViewObject;
		albumRequest.onAlbumSuccess(a, context, handler, autoPlay);
	}

	final AlbumRequest albumRequest;
	private final boolean autoPlay;
	private final Context context;
	private final Handler handler;
	private final IfaceGetAlbumTask task;
}
