/*
 * Base for data-fetching tasks built on Android's AsyncTask. doInBackground hands its arguments to
 * the subclass's process, and the main-thread hooks onPreExecute, onProgressUpdate and
 * onPostExecute pass to the AbsOnAnyTimeCallBack when one is set. Calling process directly runs
 * the same work on the caller's thread instead. notifyRequestStatusChanged reports the key given
 * at construction, with a status, to QYVedioLib.mSyncRequestManager. This class never calls it
 * itself, so subclasses or callers decide when the key is reported.
 */
package org.velreren.android.corejar.thread;

import android.os.AsyncTask;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.syncRequest.SyncRequestManager.R_STATUS;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * 用于请求数据的类的基类, 支持同步和异步操作.<br/>
 * 提供一些获取数据时候的生命周期监听方法.<br/>
 * 1，比如 - 任务开始时,任务结束时.<br/>
 * 2，比如 - 任务出错时,任务成功时等.<br/>
 */
public abstract class AbstactDataAsyncTask extends AsyncTask<Object, Integer, Object> implements IDataTask {

	/** 打印Log的Tag */
	protected final String TAG = this.getClass().getSimpleName();

	/** 获取数据方法的生命周期监听对象 */
	protected AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack;
	/** 当前调用的方法 */
	protected int mMethod;
	/** 用于通知主体结果状态的key */
	protected String mNotifyRequestKey;

	/** 是否通知请求key的状态 */
	protected boolean ifNotifyRequestStatusChanged = true;

	public AbstactDataAsyncTask(int method, String key, AbsOnAnyTimeCallBack callBack) {
		this.mMethod = method;
		this.mNotifyRequestKey = key;
		this.setmAbsOnAnyTimeCallBack(callBack);
	}

	public void setmAbsOnAnyTimeCallBack(AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		this.mAbsOnAnyTimeCallBack = mAbsOnAnyTimeCallBack;
	}

	public void setIfNotifyRequestStatusChanged(boolean ifNotifyRequestStatusChanged) {
		this.ifNotifyRequestStatusChanged = ifNotifyRequestStatusChanged;
	}

	/** 获取数据之前的处理 */
	@Override
	protected void onPreExecute() {
		if (mAbsOnAnyTimeCallBack != null) {
			mAbsOnAnyTimeCallBack.onPreExecuteCallBack();
		}

	}

	/** 获取数据具体执行的方法 */
	@Override
	protected Object doInBackground(Object... params) {
		// Runs on the background thread; whatever process returns becomes the argument of
		// onPostExecute.
		return process(params);
	}

	/** 正在处理数据 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		if (mAbsOnAnyTimeCallBack != null) {
			mAbsOnAnyTimeCallBack.onProgressUpdateCallBack(values);
		}
	}

	/** 任务成功完成 */
	@Override
	protected void onPostExecute(Object result) {
		if (mAbsOnAnyTimeCallBack != null) {
			// result has static type Object and is passed to a varargs parameter, so the callback
			// receives it wrapped as result[0].
			mAbsOnAnyTimeCallBack.onPostExecuteCallBack(result);
		}
	}

	/**
	 * <b>本地异步任务类，同步方法调用</b>
	 *
	 * <pre class="promote">提示:
	 * 1，如果是调用同步方法，则必须调用到这个方法来请求数据,而doInBackground方法则不需要调用.</pre>
	 */
	protected abstract Object process(Object... params);

	/**
	 * <b>打印调试信息</b>
	 *
	 * @param object
	 */
	protected void Log(Object object) {
		DebugLog.log(TAG, object);
	}

	/**
	 * <b>通知请求状态改变</b>
	 *
	 * @param status
	 */
	public void notifyRequestStatusChanged(R_STATUS status) {
		// A task built without a key has nothing to report, so it never touches the manager; the
		// manager's boolean reply is ignored.
		if (!StringUtils.isEmpty(mNotifyRequestKey)) {
			QYVedioLib.mSyncRequestManager.notifyRequestStatusChanged(mNotifyRequestKey, status);
		}
	}

	public void setMethod(int mMethod) {
		this.mMethod = mMethod;
	}
}
