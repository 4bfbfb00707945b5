/*
 * Delivers a fetched bitmap to its ImageView on the thread whose Looper created the handler. It
 * skips the bitmap when the view's tag no longer equals the requested URL, as happens once the
 * view is reused for another image.
 */
package org.velreren.android.corejar.thread;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import org.velreren.android.corejar.debug.DebugLog;

final class NewImageSetHandler extends Handler {

	public String url;

	public ImageView imageView;

	final ImageDataThreadPoolNew pool;

	public NewImageSetHandler(ImageDataThreadPoolNew _pool, String _url, ImageView image) {
		this.pool = _pool;
		this.url = _url;
		this.imageView = image;
	}

	@Override
	public final void handleMessage(Message message) {

		if (this.imageView != null) {

			DebugLog.log("fff", "img = " + this.imageView.getTag()
							+ " | " + this.url);

			if (this.imageView.getTag().equals(this.url)
					&& message.obj != null){
			
				if(message.obj != null){
					
				
				Bitmap bm = (Bitmap) message.obj;

				this.imageView.setImageBitmap(bm);
				}
			}
		}
	}
}
