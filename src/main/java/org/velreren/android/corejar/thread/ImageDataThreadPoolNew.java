/*
 * Queues image loads on a static pool of its own. doTask pairs a NewImageSetHandler for the view
 * with an ImageFetchRunnable for the URL and submits them. getFileCache, fetchBitmap and
 * fetchBitmapStream offer cache lookup, HTTP download and stream download. Downloaded bitmaps are
 * stored in the global cache manager and, when set, in this instance's ImgCacheMap. Unlike the
 * card pool, no rounded-corner option is offered.
 */
package org.velreren.android.corejar.thread;

import android.app.Activity;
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

public class ImageDataThreadPoolNew {

	private float categoryItemId;
	/**
	 * This static pool is separate from the card pool: one core thread, two queue slots, then up
	 * to 20 threads. A submission arriving with 20 busy and 2 queued is discarded silently,
	 * leaving that view's image unchanged.
	 */
	private static final BlockingQueue taskQueue = new LinkedBlockingQueue(2);

	// 该线程池最多20个线程，队列和线程都满时丢弃新任务
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 20,
			1, TimeUnit.SECONDS, taskQueue,
			new ThreadPoolExecutor.DiscardPolicy());

	private ImgCacheMap imgCache = null;
	private Context mContext = null;


	/**
	 * Stores the application context rather than the Activity itself.
	 */
	public ImageDataThreadPoolNew(Activity activity, ImgCacheMap cache) {
		mContext = activity.getApplicationContext();
		imgCache = cache;
	}


	public ImageDataThreadPoolNew() {
		mContext = QYVedioLib.s_globalContext;
	}

	
	public void doTask(String url, final ImageView img, boolean adFlag) {
		
		doTask(url,img,adFlag,false);
	}
	
	/**
	 * The handler is created here and binds to the calling thread's Looper, so call this from the
	 * UI thread. adFlag both records the category tag and is passed to the runnable alongside
	 * needcheck.
	 */
	public void doTask(String url, final ImageView img, boolean adFlag,
			boolean needcheck) {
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
			executor.execute(new ImageFetchRunnable(this,
					new NewImageSetHandler(this,url, img), url, adFlag ,needcheck));
			

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public Bitmap getFileCache(String url) {

		Bitmap bitmap = (Bitmap) QYVedioLib.mImageCacheManager.getCache(url);
		if (bitmap != null) {
			if (imgCache != null)
				imgCache.put(url, bitmap);
		}
		return bitmap;
	}

	/**
	 * Same null rules as the card pool: only a 200 response with result code 0 and a non-empty,
	 * decodable body yields a bitmap. The wrapper is released in finally.
	 */
	final Bitmap fetchBitmap(String url) {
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
		} finally{
			if(httpWrap != null){
				httpWrap.release();
			}
		}
		return null;
	}

	/**
	 * 广告图片（doTask的adFlag）走流方式加载，同ImageDataThreadPoolForCard的流方式分支；
	 * forceRefresh（doTask的needcheck）与那里一样不参与加载
	 */
	final Bitmap task(String url, boolean forceRefresh) {
		return (Bitmap) fetchBitmapStream(url);
	}

	/**
	 * Opens a plain URLConnection and decodes straight from the stream; a decoded bitmap is stored
	 * with putCache_AD. Any exception, including a malformed URL, returns null, and the stream is
	 * closed in finally if it was opened.
	 */
	final Object fetchBitmapStream(String urlstring) {
		InputStream is = null;
		try {
			URL url = new URL(urlstring);
			URLConnection conn = url.openConnection();
			conn.connect();
			is = conn.getInputStream();
			Bitmap bm = BitmapFactory.decodeStream(is);
			if (bm != null) {
				QYVedioLib.mImageCacheManager.putCache_AD(urlstring, bm);
		
					if (imgCache != null)
						imgCache.put(urlstring, bm);

			}
			is.close();
			return bm;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return null;

	}

}
