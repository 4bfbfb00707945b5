package org.velreren.android.corejar.thread.impl;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.engine.http.HttpEntityFactory;
import org.velreren.android.corejar.thread.IDataTask;

abstract public class BaseIfaceDataTask extends AbsIfaceDataTask {
	/**
	 * Created once per task with this and handed to every IfaceRequestTask, instead of the
	 * caller's callback.
	 */
	private IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack = new TaskCallbackForwarder(this);

	public BaseIfaceDataTask() {
		super();
	}
	protected String requestUrl;
	IDataTask.AbsOnAnyTimeCallBack callback = null;

	public void resetCallback() {
		callback = null;
	}

	@Override
	public boolean todo(Context context, String uURL, IDataTask.AbsOnAnyTimeCallBack cb, Object... paras) {
		callback = cb;
		IfaceRequestTask task = null;
		// An Activity context selects the IfaceRequestTask constructor that takes an Activity.
		if (context instanceof Activity) {
			task = new IfaceRequestTask(this, (Activity) context, getMethod(), uURL, mAbsOnAnyTimeCallBack);
		} else {
			task = new IfaceRequestTask(this, context, getMethod(), uURL, mAbsOnAnyTimeCallBack);
		}
		try {
			// getUrl runs here and again for the log line. The ad tasks put the time and random
			// digits into their URLs, so the logged URL can differ from the one sent. Exceptions,
			// including ones from getUrl, are swallowed.
			task.execute(getUrl(context, paras), HttpEntityFactory.createHttpEntity(getNameValue(context, paras)));
			// the session cookie is masked before logging
			DebugLog.log("jdoe", "17 = " + String.valueOf(getUrl(context, paras)).replaceAll("([?&]pc=)[^&]*", "$1***"));
		} catch (Exception e) {
		}
		// Returns false whether or not the request was started.
		return false;
	}

	
	@Override
	public void setRequestHeader(Hashtable header) {
		super.setRequestHeader(header);
	}
}
