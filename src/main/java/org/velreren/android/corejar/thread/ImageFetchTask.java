/*
 * Pool-thread job for ImageDataThreadPool. It loads one URL through the pool's HTTP or URL loader
 * and posts a non-null bitmap to the handler; a null result or any exception sends nothing.
 */
package org.velreren.android.corejar.thread;

import android.os.Handler;
import android.os.Message;

final class ImageFetchTask implements Runnable {

	final ImageDataThreadPool pool;

	private Handler handler;

	private String url;
	
	private boolean useStreamFetch = false;
	private boolean adFlag = false;

	public ImageFetchTask(ImageDataThreadPool _pool, Handler _handler,
			String _url, boolean _useStreamFetch, boolean needcheck) {

		this.pool = _pool;
		this.url = _url;

		this.handler = _handler;

		this.useStreamFetch = _useStreamFetch;
		this.adFlag = needcheck;
	}

	@Override
	public final void run() {

		try {
			Message m = new Message();

			if (!this.useStreamFetch) {
				m.obj = this.pool.loadBitmapHttp(url);
			} else {
				// The needcheck constructor argument, kept in adFlag, is the value passed to
				// loadBitmapUrl.
				m.obj = this.pool.loadBitmapUrl(url, this.adFlag);
			}

			if(m.obj == null)
				return;
			
			this.handler.sendMessage(m);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
