/*
 * Gates duplicate requests by a string key. isCanRequest admits the first caller for a key and
 * stores PROCESSING for it in a shared map, then refuses later callers until
 * notifyRequestStatusChanged reports any other status, which removes the key. For example,
 * isCanRequest("a") returns true and a second call returns false. After that,
 * notifyRequestStatusChanged("a", DONE) returns true and isCanRequest("a") is true again. Every
 * public method locks the one instance from getInstance, so the check and the mark happen as one
 * step.
 */
package org.velreren.android.corejar.syncRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * <b>同步请求管理器</b>,用于判断当前的请求是否允许发起.<br/>
 * 本类通过对请求的key进行管理.<br/>
 * 检测是否属于相同的请求，如果相同且仍在处理中，则不允许再次请求.<br/>
 */
public class SyncRequestManager {

	/**
	 * 请求状态:
	 * 1,处理中(PROCESSING)
	 * 2,处理完成(DONE)
	 */
	public static enum R_STATUS {
		PROCESSING,
		DONE;
	}
	private static SyncRequestManager sInstance;
	/**
	 * Static and shared across instances; the only put in this class stores PROCESSING.
	 */
	private static Map map;

	private SyncRequestManager() {
		if (map == null) {
			map = new ConcurrentHashMap();
		}
	}

	/**
	 * <b>获得SyncRequestManager的实例</b>
	 * @return SyncRequestManager
	 */
	public static synchronized SyncRequestManager getInstance() {
		if (sInstance == null)
			sInstance = new SyncRequestManager();
		return sInstance;
	}

	/**
	 * <b>通过key判断这个请求是否允许执行</b>
	 * <pre class="promote">提示:
	 * 1，这是一个同步的方法.</pre>
	 * @param key 请求的key，必须为不同请求有不同的key
	 * @return 允许执行，则返回true；不允许，则返回false<br/>
	 */
	public synchronized boolean isCanRequest(String key) {
		boolean b = true;
		try {
			// ConcurrentHashMap rejects a null key, so a null key throws NullPointerException
			// here, and the finally block still logs it with b true.
			R_STATUS status = (R_STATUS) map.get(key);
			if (status == null) {
				setRequestStatus(key, R_STATUS.PROCESSING);
				b = true;
			} else {
				if (status == R_STATUS.PROCESSING) {
					b = false;
				} else {
					b = true;
				}
			}
			return b;
		}finally {
			DebugLog.log("SyncRequestManager", "isCanRequest key:" + key + ",r:" + b);
		}

	}

	/**
	 * <b>通知请求状态发生改变</b>
	 * <pre class="promote">提示:
	 * 1,这是一个同步的方法.</pre>
	 * @param key 请求的key，必须为不同请求有不同的key
	 * @param status 请求状态
	 * @return 成功，返回true，否则返回false
	 */
	public synchronized boolean notifyRequestStatusChanged(String key,
			R_STATUS status) {
		boolean r = true;
		try{
			R_STATUS st = (R_STATUS) map.get(key);
			if (st == null)
				r = false;
			else {
				// Any status other than PROCESSING frees the key; passing PROCESSING for a held
				// key leaves it held and still returns true.
				if (status != R_STATUS.PROCESSING)
					map.remove(key);
			}
			return r;
		}finally {
			DebugLog.log("SyncRequestManager", "notifyRequestStatusChanged key:" + key + ",status:" + status + ",r:" + r);
		}
	
		
	}

	private synchronized void setRequestStatus(String key, R_STATUS status) {
		map.put(key, status);
	}
}
