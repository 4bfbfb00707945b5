/*
 * Runs on a pool thread to get one bitmap for a URL and pass it to a Handler. A hit in the pool's
 * cache is sent at once. On a miss, the pool downloads the image by HTTP or by stream, and the
 * result is posted so the handler sets it on its own thread.
 */
package org.velreren.android.corejar.thread;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class CardImageFetchTask implements Runnable {

	final ImageDataThreadPoolForCard pool;

	private Handler handler;

	private String url;
	
	private boolean useStreamFetch = false;
	private boolean adFlag = false;

	public CardImageFetchTask(ImageDataThreadPoolForCard _pool, Handler _handler,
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
			
			Bitmap bitmap = this.pool.getFileCache(url);
			if(bitmap != null){
			   m.what = 0x2112;
			   m.obj = bitmap;
			   this.handler.sendMessage(m);
			   return;
			}

			if (!this.useStreamFetch) {
				m.what = 0x2113;
				m.obj = this.pool.fetchBitmap(url);
			} else {
				m.what = 0x2113;
				m.obj = this.pool.fetchBitmapStream(url);
			}

			// A failed download sends no message, so the view keeps whatever it already showed.
			if(m.obj == null)
				return;
			
			this.handler.sendMessage(m);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
