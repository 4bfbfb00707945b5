/*
 * Schedules card image loads on a shared thread pool. doTask builds a handler bound to the calling
 * thread plus a CardImageFetchTask. The task checks the global image cache, downloads on a miss,
 * and messages the handler, which sets the bitmap on the view. Requests with adFlag set take the
 * URLConnection stream path and are stored with putCache_AD; others go through HttpClientWrap and
 * putCache. Each decoded bitmap is also copied into this instance's ImgCacheMap when one was
 * given.
 */
package org.velreren.android.corejar.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.engine.http.ByteArrayResponseHandler;
import org.velreren.android.corejar.engine.http.HttpClientWrap;
import org.velreren.android.corejar.oldcache.ImgCacheMap;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;

public class ImageDataThreadPoolForCard {

	private float categoryItemId;
	/**
	 * The queue holds only two tasks. With the core thread busy, the next two wait and the fourth
	 * starts a second thread. With 20 running and 2 queued, a further task is dropped without
	 * error and its view is never updated. Extra threads exit after one idle second, and the
	 * static pool is shared by all instances.
	 */
	private static final BlockingQueue taskQueue = new LinkedBlockingQueue(2);

	// 该线程池最多20个线程，队列和线程都满时丢弃新任务
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 20,
			1, TimeUnit.SECONDS, taskQueue,
			new ThreadPoolExecutor.DiscardPolicy());

	private ImgCacheMap imgCache = null;
	private Context mContext = null;

	private boolean roundCorners = false;

	public ImageDataThreadPoolForCard(Context context, ImgCacheMap cache) {
		mContext = context;
		imgCache = cache;
	}

	public ImageDataThreadPoolForCard() {
		mContext = QYVedioLib.s_globalContext;
	}

	public ImageDataThreadPoolForCard(Context context, ImgCacheMap cache,
			boolean roundCorners) {
		mContext = context;
		imgCache = cache;
		this.roundCorners = roundCorners;
	}

	public void doTask(String url, final ImageView img, boolean adFlag) {
		doTask(url, img, adFlag, false, this.roundCorners);
	}

	/**
	 * Call this on a thread with a Looper, because the handler created here binds to the caller's
	 * Looper. adFlag selects the stream fetch. A category tag that is not an Integer throws
	 * ClassCastException, which the catch swallows, and the task is then not scheduled.
	 */
	public void doTask(String url, final ImageView img, boolean adFlag,
			boolean needcheck, boolean roundCorners) {
		try {

			if (adFlag) {
				if (img != null) {
					Object tag = img
							.getTag(ResourcesTool
									.getResourceIdForID("phoneCategoryItem"));
					if (tag != null)
						categoryItemId = (Integer) tag;
				}
			}
			executor.execute(new CardImageFetchTask(this,
					new CardImageSetHandler(this, url, img, roundCorners), url,
					adFlag, needcheck));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the global cache and copies a hit into imgCache, so both caches hold it.
	 */
	public Bitmap getFileCache(String url) {

		Bitmap bitmap = (Bitmap) QYVedioLib.mImageCacheManager.getCache(url);
		if (bitmap != null) {
			if (imgCache != null)
				imgCache.put(url, bitmap);
		}
		return bitmap;
	}

	/**
	 * Returns a bitmap only when the GET yields a response, status 200, result code 0 and a
	 * non-empty body that decodes; every other path returns null. The wrapper is released in
	 * finally on all paths.
	 */
	final Object fetchBitmap(String url) {
		DebugLog.log("liuzm", "ImageDataAsyncTask::" + url);

		if (StringUtils.isEmpty(url)) {
			return null;
		}

		HttpClientWrap httpWrap = null;
		try {
			httpWrap = new HttpClientWrap(mContext);

			int result = httpWrap.wrapHttpGet(url, new ByteArrayResponseHandler());

			HttpResponse response = httpWrap.getHttpResponse();
			if (response == null)
				return null;

			int nRC = response.getStatusLine().getStatusCode();

			if (nRC != HttpStatus.SC_OK)
				return null;

			switch (result) {
			case 0:
				byte[] buff = (byte[]) httpWrap.getResponseData();
				if (buff != null && buff.length > 0) {

					Bitmap bitmap = UIUtils.byteArray2ImgBitmap(mContext
							.getApplicationContext(), buff);
					if (bitmap == null)
						return null;
					QYVedioLib.mImageCacheManager.putCache(url, bitmap);

					if (imgCache != null)
						imgCache.put(url, bitmap);
					return bitmap;
				}
				break;
			case 1:
				break;
			case 2:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(httpWrap != null){
				httpWrap.release();
			}
		}
		return null;
	}

	final Object fetchBitmapStream(String urlstring) {
		try {
			URL url = new URL(urlstring);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			try {
				Bitmap bm = BitmapFactory.decodeStream(is);
				if (bm != null) {
					QYVedioLib.mImageCacheManager.putCache_AD(urlstring, bm);
					if (imgCache != null)
						imgCache.put(urlstring, bm);
				}
				return bm;
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

}
