/*
 * A single background thread loads images for ImageViews whose tag holds the URL. loadImage pushes
 * views onto a bounded queue; run takes them one at a time, checks the global cache, downloads on
 * a miss and posts the bitmap to the main thread. queueLock guards the queue, and waitLock carries
 * the wait/notify used to sleep while the queue is empty or loading is paused.
 */
package org.velreren.android.corejar.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.NoSuchElementException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.engine.http.ByteArrayResponseHandler;
import org.velreren.android.corejar.engine.http.HttpClientWrap;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;

public class LoadImageThread extends Thread {

	private Context mContext = null;
	private volatile boolean stopped = false;

	private LoadImageThread(String threadName, Context context) {
		super(threadName);
		mContext = context;
	}

	private static LoadImageThread instance = null;

	/**
	 * Creates and starts the thread on the first call. The context from that call is kept, and
	 * later contexts are ignored.
	 */
	public static LoadImageThread getInstance(Context context) {
		if (instance == null) {
			instance = new LoadImageThread("LoadImageThread", context);
			instance.start();
		}
		return instance;
	}

	/**
	 * Bound to the main Looper explicitly, so posts run on the UI thread whichever thread built
	 * the instance.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private LinkedList imageQueue = new LinkedList();

	private Object queueLock = new Object();
	private Object waitLock = new Object();

	private volatile boolean paused = false;
	private volatile boolean running = false;

	/**
	 * Newest first: views are pushed at the front and taken from the front, and a 31st entry drops
	 * the oldest one at the back. The notify runs after queueLock is released; keep it so, because
	 * run holds waitLock while isQueueEmpty takes queueLock.
	 */
	public void loadImage(ImageView img) {
		synchronized (queueLock) {
			imageQueue.addFirst(img);
			if (imageQueue.size() > 30) {
				imageQueue.removeLast();
			}
		}
		
		synchronized (waitLock){
			waitLock.notifyAll();
		}
	}

	/**
	 * paused and running both start false, so the thread loads without any startLoadImage call,
	 * and stopLoadImage before any start does nothing.
	 */
	public void stopLoadImage(){
		if (!running) {
			return;
		} else {
			running = false;
			paused = true;
		}
	}

	public void startLoadImage(){
		if (running) {
			return;
		} else {
			running = true;
			paused = false;
			synchronized (waitLock) {			
				waitLock.notifyAll();
			}
			
		}
	}
	
	@Override
	public void run() {
		while (stopped == false) {

			process();

			int itemCount = 0;
			synchronized (queueLock) {
				itemCount = imageQueue.size();
			}

			// The condition is rechecked under waitLock, so an item added before this point is
			// seen and no notify is missed. An interrupt just ends this wait.
			if (itemCount == 0 || paused == true) {
				// 继续等待阻塞
				synchronized (waitLock) {
					try {
						while (paused == true || isQueueEmpty()) {
							waitLock.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	private boolean isQueueEmpty() {
		synchronized (queueLock) {
			return imageQueue.isEmpty();
		}
	}

	// 取出队首的ImageView并加载其图片；队列为空时立即返回null
	private Bitmap process() {

		ImageView view = null;

		synchronized (queueLock) {
			try {
				view = (ImageView) imageQueue.removeFirst();
			} catch (NoSuchElementException e) {

				DebugLog.log("LoadImageThread", "process e :" + e);
				return null;
			}
		}

		Bitmap bitmap = null;
		String tag = (String) view.getTag();
		DebugLog.log("LoadImageThread", "process tag :" + tag);
		if (tag != null) {
			bitmap = (Bitmap) QYVedioLib.mImageCacheManager.getCache(tag);
		}
		
		if (bitmap == null && tag != null) {
			// 非缓存中存在，获取
			bitmap = fetchBitmap(tag);
		}
		if(bitmap != null){
			// The tag is read again after the download, and the bitmap is posted only if it still
			// matches, so a view rebound meanwhile is left alone.
			if(tag.equals((String)view.getTag()) == true){
				mainHandler.post(new BitmapSetRunnable(this, view,
						bitmap));
			}
		}

		// 等待50毫秒，释放CPU
		try {
			sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return bitmap;

	}

	/**
	 * Uses the same success rule as the pools' HTTP fetch but stores the bitmap only in the global
	 * cache.
	 */
	private Bitmap fetchBitmap(String url) {
		DebugLog.log("LoadImageThread", "getBitmapStream:" + url);

		if (StringUtils.isEmpty(url)) {
			return null;
		}
		HttpClientWrap httpWrap = null;
		try {
			httpWrap = new HttpClientWrap((Context) mContext
					.getApplicationContext());

			int result = httpWrap
					.wrapHttpGet(url, new ByteArrayResponseHandler());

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

}
