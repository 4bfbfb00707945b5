/*
 * Handles the result of an album fetch that may be served from cache. A non-empty response is
 * parsed by the stored task, and a parsed album is handed to AlbumRequest as cached data and also
 * kept in its preloaded-album map. An empty response or a failed parse falls back to
 * retryAlbumRequest, using the values captured at construction.
 */
package org.teldetix.video.request;

import hessian._A;
import hessian._T;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.IfaceGetAlbumTask;
import org.velreren.android.corejar.thread.impl.IfaceGetAlbumTask$Data;
import org.velreren.android.corejar.utils.StringUtils;

final class AlbumCacheCallBack extends IDataTask.AbsOnAnyTimeCallBack {
	AlbumCacheCallBack(AlbumRequest albumrequest, IfaceGetAlbumTask ifacegetalbumtask, long l, boolean flag, String s, String s1, int i, long l1) {
		super();
		albumRequest = albumrequest;
		task = ifacegetalbumtask;
		albumId = l;
		needCache = flag;
		tvId = s;
		tvSource = s1;
		retryCount = i;
		startTime = l1;
	}

	public final void onNetWorkException(Object aobj[]) {
		albumRequest.retryAlbumRequest(tvId, tvSource, retryCount, albumId, startTime, needCache);
	}

	public final void onPostExecuteCallBack(Object aobj[]) {
		// An empty result array or an empty first string is treated the same as a network failure,
		// so it goes down the retry path.
		if (StringUtils.isEmptyArray(aobj) || StringUtils.isEmpty((String)aobj[0])) {
			onNetWorkException(aobj);
			return;
		}
		_A a = ((IfaceGetAlbumTask$Data)task.paras(QYVedioLib.s_globalContext, aobj[0])).tmp;
		if (a != null) {
			albumRequest.setFromCache(true);
			// The episode passed along is the entry stored under key "0" in the album's tv map,
			// together with that entry's _res.
			albumRequest.onCachedAlbum((_T)a.tv.get("0"), ((_T)a.tv.get("0"))._res, a, albumId, needCache);
			// The map key is requestParams[0] and requestParams[1] joined by an underscore; for
			// example, "123" and "456" give "123_456".
			albumRequest.preloadedAlbums.put((new StringBuilder(String.valueOf(albumRequest.requestParams[0]))).append("_").append(albumRequest.requestParams[1]).toString(), a);
			return;
		} else {
			onNetWorkException(aobj);
			return;
		}
	}

	final AlbumRequest albumRequest;
	private final long albumId;
	private final boolean needCache;
	private final int retryCount;
	private final long startTime;
	private final IfaceGetAlbumTask task;
	private final String tvId;
	private final String tvSource;
}
