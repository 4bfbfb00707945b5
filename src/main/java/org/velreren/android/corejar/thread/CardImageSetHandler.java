/*
 * Receives a bitmap message on the thread whose Looper created the handler and sets it on one
 * ImageView, optionally cropping the centre square to a circle first. The view's tag is compared
 * with the URL of the request, so a view reused for another URL since then is not overwritten by a
 * late result.
 */
package org.velreren.android.corejar.thread;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import org.velreren.android.corejar.debug.DebugLog;

final class CardImageSetHandler extends Handler {

	public String url;

	private boolean roundCorners = false;

	public ImageView imageView;

	final ImageDataThreadPoolForCard pool;

	public CardImageSetHandler(ImageDataThreadPoolForCard _pool, String _url,
			ImageView image,boolean roundCorners) {
		this.pool = _pool;
		this.url = _url;
		this.imageView = image;
		this.roundCorners = roundCorners;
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
				
				// Worked example: a 200x100 bitmap gives roundPX 50 and clip 50, so the source is
				// (50,0)-(150,100) and the output is a 100x100 bitmap masked by a radius-50
				// circle. A 100x200 bitmap keeps its top 100x100 square instead.
				if(roundCorners){

					// 截取中间的正方形区域并裁成圆形
					Bitmap bitmap = bm;
					    int width = bitmap.getWidth();
					    int height = bitmap.getHeight();
					    Bitmap croppedBitmap = null;
					    float roundPX;
					    float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
					    if (width <= height) {
					        roundPX = width / 2;
					        top = 0;
					        bottom = width;
					        left = 0;
					        right = width;
					        height = width;
					        dst_left = 0;
					        dst_top = 0;
					        dst_right = width;
					        dst_bottom = width;
					    }else{
					        roundPX = height / 2;					                      
					       
					        // Integer division drops the odd pixel: for 201x100, clip is 50 and
					        // the source spans 50..151, so 101 pixels are squeezed into 100.
					        float clip = (width - height) / 2;
					        left = clip;
					        right = width - clip;
					        top = 0;
					        bottom = height;
					        width = height;
					        dst_left = 0;
					        dst_top = 0;
					        dst_right = height;
					        dst_bottom = height;
					    }
					    
					    croppedBitmap = Bitmap.createBitmap(width,
					            height, Bitmap.Config.ARGB_8888);
					    Canvas canvas = new Canvas(croppedBitmap);

					    final int color = 0xff424242;
					    final Paint paint = new Paint();
					    final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
					    final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
					    final RectF rectF = new RectF(dst);

					    paint.setAntiAlias(true);
					    // The canvas starts fully transparent, and the opaque rounded rectangle
					    // then serves as an alpha mask. SRC_IN draws the source only where that
					    // mask has alpha, so the corners stay transparent.
					    canvas.drawARGB(0, 0, 0, 0);
					    paint.setColor(color);

					    canvas.drawRoundRect(rectF, roundPX, roundPX, paint);
					    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					    canvas.drawBitmap(bitmap, src, dst, paint);
					    this.imageView.setImageBitmap(croppedBitmap);
					    
				}else{					
				this.imageView.setImageBitmap(bm);
				}
				}
			}
		}
	}
}
