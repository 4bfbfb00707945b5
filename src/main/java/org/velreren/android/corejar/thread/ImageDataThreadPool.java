/*
 * Loads images for ImageViews on one thread pool shared by every instance, fetching through
 * HttpClientWrap or URLConnection and storing results in the library-wide cache manager and an
 * optional cacheMap. doTask reads an optional target size from the view's tag, wraps the url and
 * view in an ImageFetchTask and an ImageSetHandler that both hold this object, and submits the
 * task to the pool. The package-private loaders return a Bitmap or null, and the URLConnection
 * loader scales to targetWidth when it is set. Instances built without arguments use the library's
 * global context and have no cacheMap.
 */
package org.velreren.android.corejar.thread;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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

public class ImageDataThreadPool {

    private ImgCacheMap cacheMap = null;

    private Context mContext = null;

    /**
     * Capacity 2: while the single core thread is busy, at most two tasks wait before extra
     * threads start.
     */
    private static final BlockingQueue taskQueue = new LinkedBlockingQueue(2);

    /**
     * One core thread and up to ten threads, with idle extra threads ending after one second; once
     * ten threads run and two tasks wait, DiscardPolicy silently drops new tasks, so such a
     * request is never loaded or reported.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 10, 1, TimeUnit.SECONDS,
            taskQueue, new ThreadPoolExecutor.DiscardPolicy());

    public ImageDataThreadPool(Activity activity, ImgCacheMap cacheMap) {
        this.mContext = activity.getApplicationContext();
        this.cacheMap = cacheMap;
    }

    public ImageDataThreadPool() {
        this.mContext = QYVedioLib.s_globalContext;
    }

    // target size in pixels taken from the view's tag; bitmaps are scaled to it when > 0
    private float targetWidth;

    public void doTask(String url, ImageView imageView, boolean checkable) {
        doTask(url, imageView, checkable, false);
    }

    public void doTask(String url, ImageView imageView, boolean checkable, boolean fullSize) {
        try {
            // The tag is read only when checkable is true and must be an Integer, otherwise the
            // ClassCastException is caught below and no task is submitted; once set, targetWidth
            // stays for every later load on this instance.
            if (checkable && imageView != null) {
                Object width = imageView.getTag(ResourcesTool.getResourceIdForID("phoneCategoryItem"));
                if (width != null)
                    this.targetWidth = (Integer) width;
            }
            ImageFetchTask task = new ImageFetchTask(this,
                    new ImageSetHandler(this, url, imageView), url, checkable, fullSize);
            executor.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every failure returns null: an empty url, no response, a non-200 status, a nonzero wrapper
     * code, an empty body, a failed decode or an exception; the client is released in finally.
     */
    final Object loadBitmapHttp(String url) {
        DebugLog.log("jdoe", "ImageDataAsyncTask::" + url);
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        HttpClientWrap httpclient = null;

        try {
            httpclient = new HttpClientWrap(mContext);
            int retCode = httpclient.wrapHttpGet(url, new ByteArrayResponseHandler());
            HttpResponse httpResponse = httpclient.getHttpResponse();
            if (null == httpResponse) {
                return null;
            }
            if (HttpStatus.SC_OK != httpResponse.getStatusLine().getStatusCode()) {
                return null;
            }
            if (0 != retCode) {
                return null;
            } else {
                byte[] _responseBuffer = (byte[]) httpclient.getResponseData();
                if (null == _responseBuffer || _responseBuffer.length <= 0)
                    return null;
                Bitmap mBitmap = UIUtils.byteArray2ImgBitmap(mContext.getApplicationContext(),
                        _responseBuffer);
                if (null != mBitmap) {
                    // Cached at full decoded size with putCache, with no targetWidth scaling.
                    QYVedioLib.mImageCacheManager.putCache(url, mBitmap);
                    if (cacheMap != null) {
                        cacheMap.put(url, mBitmap);
                    }
                    return mBitmap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != httpclient) {
                httpclient.release();
            }
        }

        return null;
    }

    final Object loadBitmapUrl(String url, boolean fullSize) {
        InputStream is = null;
        try {
            URL imageUrl = new URL(url);
            URLConnection conn = imageUrl.openConnection();
            conn.connect();
            is = conn.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 makes the decoder skip pixels, halving each side: an 800x600 image
            // decodes to 400x300.
            if (fullSize)
                options.inSampleSize = 1;
            else
                options.inSampleSize = 2;
            Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
            // Both sides scale to targetWidth, so the result is square: 400x300 with targetWidth
            // 100 gives factors 0.25 and 0.333 and a 100x100 bitmap. A null decode here throws,
            // and the catch returns null.
            if (targetWidth > 0) {
                int bitmapWidth = bmp.getWidth();
                int bitmapHeight = bmp.getHeight();
                float scaleWidth = (float) targetWidth / bitmapWidth;
                float scale = (float) targetWidth / bitmapHeight;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scale);
                Bitmap temp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth, bitmapHeight, matrix,
                        true);
                bmp = temp;
            }
            if (null != bmp) {
                // Stored with putCache_AD after sampling and scaling.
                QYVedioLib.mImageCacheManager.putCache_AD(url, bmp);
                if (cacheMap != null) {
                    cacheMap.put(url, bmp);
                }
            }
            // The finally block closes the stream again and only prints a failure from that close.
            is.close();
            return bmp;
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
