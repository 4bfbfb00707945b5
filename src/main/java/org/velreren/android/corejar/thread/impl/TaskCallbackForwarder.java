/*
 * Passes each of the five callbacks of an IfaceRequestTask to the callback currently stored on a
 * BaseIfaceDataTask. The field is read at call time, not captured, so setting it to null or to
 * another callback takes effect for results still in flight; with null, the event is dropped.
 */
package org.velreren.android.corejar.thread.impl;

import org.velreren.android.corejar.thread.IDataTask;

/**
 * 把 IfaceRequestTask 的回调转给 task 当前的 callback；resetCallback 之后的结果被丢弃
 */
final class TaskCallbackForwarder extends IDataTask.AbsOnAnyTimeCallBack {

	private final BaseIfaceDataTask task;

	TaskCallbackForwarder(BaseIfaceDataTask task) {
		this.task = task;
	}

	@Override
	public void onPreExecuteCallBack(Object... object) {
		// Each method checks for null at delivery, not at construction.
		if (task.callback != null) {
			task.callback.onPreExecuteCallBack(object);
		}
	}

	@Override
	public void onProgressUpdateCallBack(Integer... values) {
		if (task.callback != null) {
			task.callback.onProgressUpdateCallBack(values);
		}
	}

	@Override
	public void onNetWorkException(Object... object) {
		if (task.callback != null) {
			task.callback.onNetWorkException(object);
		}
	}

	@Override
	public void onPostExecuteCallBack(Object... result) {
		if (task.callback != null) {
			task.callback.onPostExecuteCallBack(result);
		}
	}

	@Override
	public void onCancelledCallBack(Object... object) {
		if (task.callback != null) {
			task.callback.onCancelledCallBack(object);
		}
	}
}
