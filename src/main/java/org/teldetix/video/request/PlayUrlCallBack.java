package org.teldetix.video.request;

import android.os.Handler;

import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;

final class PlayUrlCallBack extends IDataTask.AbsOnAnyTimeCallBack {
	PlayUrlCallBack(AlbumRequest albumrequest, Handler handler) {
		super();
		albumRequest = albumrequest;
		this.handler = handler;
	}

	public final void onPostExecuteCallBack(Object aobj[]) {
		if (StringUtils.isEmptyArray(aobj) || StringUtils.isEmptyArray(aobj, 1) || !(aobj[0] instanceof String))
			albumRequest.onPlayUrlFailed(handler);
		else if (((String) aobj[0]).startsWith("http://"))
			albumRequest.onPlayUrlSuccess(handler, (String)aobj[0]);
		else {
			albumRequest.onPlayUrlFailed(handler);
		}
	}

	final AlbumRequest albumRequest;
	private final Handler handler;
}
