/*
 * Wraps another callback. On a network failure it first sends an exception record through an
 * IfaceExceptionLogTask kept on the AlbumRequest, then forwards the failure to the wrapped
 * callback. A successful result is forwarded only when its first string is non-empty.
 */
package org.teldetix.video.request;

import android.content.Context;

import hessian._A;
import hessian._T;

import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.IfaceExceptionLogTask;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

final class ExceptionLogCallBack extends IDataTask.AbsOnAnyTimeCallBack {
	ExceptionLogCallBack(AlbumRequest albumrequest, IDataTask.AbsOnAnyTimeCallBack absontimecallback, Context context, String s, _T t, _A a) {
		super();
		albumRequest = albumrequest;
		delegate = absontimecallback;
		this.context = context;
		url = s;
		tvObj = t;
		albumObj = a;
	}

	public final void onNetWorkException(Object aobj[]) {
		// The log task is created on the first failure and stored on AlbumRequest, so later
		// failures reuse the same instance.
		if (albumRequest.exceptionLogTask == null)
			albumRequest.exceptionLogTask = new IfaceExceptionLogTask();
		// A missing tv or album object is logged with id 0, and the address argument is derived
		// from the same url.
		albumRequest.exceptionLogTask.todo(context, "AlbumRequest", null, url, tvObj == null ? Integer.valueOf(0) : tvObj._id, albumObj == null ? Integer.valueOf(0) : albumObj._id, Utility.getAddr(url));
		if (delegate != null)
			delegate.onNetWorkException(aobj);
	}

	public final void onPostExecuteCallBack(Object aobj[]) {
		// A result whose first string is empty is dropped, so the delegate gets neither callback
		// for it.
		if (delegate != null && !StringUtils.isEmpty((String)aobj[0]))
			delegate.onPostExecuteCallBack(aobj);
	}

	final AlbumRequest albumRequest;
	private final IDataTask.AbsOnAnyTimeCallBack delegate;
	private final Context context;
	private final _A albumObj;
	private final String url;
	private final _T tvObj;
}
