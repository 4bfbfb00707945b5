/*
 * Runs one interface request and reports the outcome to a callback. onPreExecute may cancel the
 * task when its key is still busy in the shared SyncRequestManager, and may show a loading marker
 * when an Activity is available. process calls task.touchIfaceServer and turns a byte[] reply into
 * a UTF-8 String. onPostExecute and onCancelled both go through finish, which hides the marker and
 * releases the key only if this task took them, so the cleanup happens once.
 */
package org.velreren.android.corejar.thread.impl;

import android.app.Activity;
import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.syncRequest.SyncRequestManager.R_STATUS;
import org.velreren.android.corejar.thread.AbstactDataAsyncTask;
import org.velreren.android.corejar.utils.LoadMarkor;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * 接口请求的异步任务：在后台线程里调用 task.touchIfaceServer，
 * 成功时把返回内容以 String 交给回调的 onPostExecuteCallBack（params[0]），
 * 失败（错误码或 null）时调用 onNetWorkException（params[0] 为错误码，可能为 null）。
 * 带 key 的请求通过 SyncRequestManager 去重：同一 key 仍在处理中时本次请求被取消。
 */
public class IfaceRequestTask extends AbstactDataAsyncTask {

	private final AbsIfaceDataTask task;
	private final Context mContext;
	private final Activity mActivity;
	/** 本任务是否占用了 key，只有占用者才释放 */
	private boolean ownsKey = false;
	/**
	 * Set only when onShow was called, so finish never pauses a marker this task did not show.
	 */
	private boolean showLoadMarkor = false;

	public IfaceRequestTask(AbsIfaceDataTask task, Activity activity, int method, String key, AbsOnAnyTimeCallBack callBack) {
		super(method, key, callBack);
		this.task = task;
		this.mActivity = activity;
		// The Activity also serves as the Context, so this form can show the loading marker.
		this.mContext = activity;
	}

	public IfaceRequestTask(AbsIfaceDataTask task, Context context, int method, String key, AbsOnAnyTimeCallBack callBack) {
		super(method, key, callBack);
		this.task = task;
		// With no Activity, the loading marker is never shown for this task.
		this.mActivity = null;
		this.mContext = context;
	}

	@Override
	protected void onPreExecute() {
		if (!StringUtils.isEmpty(mNotifyRequestKey)) {
			if (!QYVedioLib.mSyncRequestManager.isCanRequest(mNotifyRequestKey)) {
				Log("request " + mNotifyRequestKey + " is still processing, cancelled");
				// Returning before super.onPreExecute skips the base class's pre-execute step for
				// a rejected task.
				cancel(false);
				return;
			}
			// Set only after the key check passes, so a rejected task never reports DONE for a key
			// it does not own.
			ownsKey = true;
		}
		// A finishing Activity is skipped because the marker would be shown on it.
		if (task.ifLoadMarkor() && mActivity != null && !mActivity.isFinishing()) {
			showLoadMarkor = true;
			LoadMarkor.getInstance().onShow(mActivity);
		}
		super.onPreExecute();
	}

	/**
	 * params[0] 为 url，params[1] 为 HttpEntity（可为 null）
	 */
	@Override
	protected Object process(Object... params) {
		// An empty params array or a cancelled task yields null, which onPostExecute passes to
		// onNetWorkException.
		if (StringUtils.isEmptyArray(params) || isCancelled()) {
			return null;
		}
		String url = StringUtils.toStr(params[0], "");
		// A missing second argument, or one of another type, gives a null entity.
		HttpEntity entity = params.length > 1 && params[1] instanceof HttpEntity ? (HttpEntity) params[1] : null;
		Object result = task.touchIfaceServer(mContext, url, IFACE_TIME_OUT_10, entity);
		// Only byte[] replies are decoded; a String passes through, and any other object goes on
		// to onNetWorkException.
		if (result instanceof byte[]) {
			try {
				return new String((byte[]) result, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Java requires UTF-8 support, so this branch does not run in practice.
				return null;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Cleanup runs before the callback, so the marker is hidden and the key is freed even if
		// the callback throws.
		finish();
		if (mAbsOnAnyTimeCallBack == null) {
			return;
		}
		if (result instanceof String) {
			mAbsOnAnyTimeCallBack.onPostExecuteCallBack(result);
		} else {
			mAbsOnAnyTimeCallBack.onNetWorkException(result);
		}
	}

	@Override
	protected void onCancelled() {
		finish();
		if (mAbsOnAnyTimeCallBack != null) {
			mAbsOnAnyTimeCallBack.onCancelledCallBack();
		}
	}

	private void finish() {
		if (showLoadMarkor) {
			LoadMarkor.getInstance().onPause();
			showLoadMarkor = false;
		}
		// DONE is sent only when the base class's ifNotifyRequestStatusChanged is set and this
		// task took the key.
		if (ownsKey && ifNotifyRequestStatusChanged) {
			notifyRequestStatusChanged(R_STATUS.DONE);
			// Clearing both flags makes any later finish call do nothing.
			ownsKey = false;
		}
	}
}
