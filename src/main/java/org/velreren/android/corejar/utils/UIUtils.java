/*
 * Small UI helpers: a short toast, dip-to-pixel conversion, image decoding that returns null on
 * failure, and scaling a bitmap to an exact size.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.Toast;

/**
 * 界面相关工具
 */
public class UIUtils {

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to the nearest value: 3 dip at density 1.5 gives
		// 4.5 + 0.5 = 5 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 图片字节解码为 Bitmap，失败返回 null
	 */
	public static Bitmap byteArray2ImgBitmap(Context context, byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			// decodeByteArray returns null for data it cannot decode; out-of-memory is caught here
			// and also gives null.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		// Separate x and y factors ignore aspect ratio: 200x100 scaled to 100x100 uses 0.5 and
		// 1.0; the last argument of createBitmap turns on filtering.
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
