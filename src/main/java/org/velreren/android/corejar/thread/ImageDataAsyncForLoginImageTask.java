/*
 * Downloads an image for a URL on a background thread, crops it to a circle and shows it in an
 * ImageView, or reports failure to a callback instead. Callers pass the URL and an Integer
 * placeholder resource id to execute(). doInBackground picks one of two loaders by useNewLoader.
 * onPostExecute either rounds and sets the Bitmap or hands the non-Bitmap result (an error code or
 * null) to the callback. The HttpClient loader also stores the image in the library-wide cache
 * manager and in the optional cacheMap, while the URLConnection loader stores nothing.
 */
package org.velreren.android.corejar.thread;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.engine.http.ByteArrayResponseHandler;
import org.velreren.android.corejar.engine.http.HttpClientWrap;
import org.velreren.android.corejar.oldcache.ImgCacheMap;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;

public class ImageDataAsyncForLoginImageTask extends AsyncTask<Object, Object, Object> implements IDataTask {
    protected final String TAG = getClass().getSimpleName();

    protected ImageView mImageView;

    protected String url;

    protected IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack;

    /**
     * Set from params[1] in doInBackground, which runs after onPreExecute, so onPreExecute sees
     * only a value set before execute() (0 by default).
     */
    protected int loadingImageResId = 0;

    private Context mContext;

    /**
     * Raw response body from the HttpClient loader, kept on the task after loading.
     */
    protected byte[] _responseBuffer;

    protected Bitmap mBitmap;

    /**
     * When true, a bitmap is applied only if the view's tag still equals the url, so a view reused
     * for another url keeps its newer image; every constructor starts it as false.
     */
    protected boolean mTagCheckable;

    /**
     * Optional second cache, may be null; it receives the square, unrounded bitmap.
     */
    private ImgCacheMap cacheMap = null;

    // true: load through URLConnection, false: load through HttpClientWrap
    private boolean useNewLoader = false;

    // true: the image view gets padding before the round bitmap is set
    private boolean plainImage = true;

    /**
     * Stores the application context rather than the Activity, so the task does not keep the
     * Activity itself.
     */
    public ImageDataAsyncForLoginImageTask(Activity activity, IDataTask.AbsOnAnyTimeCallBack abscb,
            ImageView imageView, ImgCacheMap cacheMap,
            boolean useNewLoader) {
        this.mContext = activity.getApplicationContext();
        this.mImageView = imageView;
        this.mTagCheckable = false;
        this.cacheMap = cacheMap;
        setmAbsOnAnyTimeCallBack(abscb);
        this.useNewLoader = useNewLoader;
    }

    public ImageDataAsyncForLoginImageTask(Activity activity, IDataTask.AbsOnAnyTimeCallBack abscb,
            ImageView imageView, ImgCacheMap cacheMap,
            boolean useNewLoader, boolean plainImage) {
        this.mContext = activity.getApplicationContext();
        this.mImageView = imageView;
        this.mTagCheckable = false;
        this.cacheMap = cacheMap;
        setmAbsOnAnyTimeCallBack(abscb);
        this.useNewLoader = useNewLoader;
        this.plainImage = plainImage;
    }

    /**
     * Leaves useNewLoader false and plainImage true, so this form always uses the HttpClient
     * loader and adds padding.
     */
    public ImageDataAsyncForLoginImageTask(Context context, IDataTask.AbsOnAnyTimeCallBack abscb,
            ImageView imageView, ImgCacheMap cacheMap) {
        this.mContext = context;
        this.mImageView = imageView;
        this.mTagCheckable = false;
        this.cacheMap = cacheMap;
        setmAbsOnAnyTimeCallBack(abscb);
    }

    public void setmAbsOnAnyTimeCallBack(AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
        this.mAbsOnAnyTimeCallBack = mAbsOnAnyTimeCallBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Returns -1 when there is no context or StringUtils.isEmptyArray rejects the params for a
        // count of 2; onPostExecute passes the -1 to the callback.
        if (this.mContext == null || StringUtils.isEmptyArray(params, 2)) {
            return -1;
        }
        // String.valueOf turns a null first param into the text "null", which is not empty and
        // goes on to the loader.
        url = String.valueOf(params[0]);
        DebugLog.log(TAG, "ImageDataAsyncTask::" + url);
        if (StringUtils.isEmpty(url)) {
            return -1;
        }
        // A non-Integer here throws ClassCastException, and a null throws NullPointerException on
        // unboxing.
        loadingImageResId = (Integer) params[1];
        if (!this.useNewLoader) {
            DebugLog.log(TAG, "old");
            return loadBitmapHttp(url);
        } else {
            DebugLog.log(TAG, "new");
            return loadBitmapUrl(url);
        }

    }

    @Override
    protected void onPreExecute() {
        // Shows the placeholder only when tag checking is off and a nonzero id was set before
        // execute().
        if (mTagCheckable == false && loadingImageResId != 0) {
            if (mImageView != null) {
                mImageView.setImageResource(loadingImageResId);
                mImageView.setAdjustViewBounds(true);
            }
            return;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // Non-Bitmap results (-1, -21, -22, -24, a nonzero wrapper code or null) go to the
        // callback, and so does any result when there is no view; a displayed Bitmap is never
        // reported to it.
        if (mImageView == null || !(result instanceof Bitmap)) {
            if (this.mAbsOnAnyTimeCallBack != null) {
                this.mAbsOnAnyTimeCallBack.onPostExecuteCallBack(result);
            }
        } else {
            if (plainImage) {
                // With tag checking off this always applies; with it on, the view's tag must equal
                // the url this task loaded.
                if (mTagCheckable == false
                        || (result != null && url != null && url.equals(mImageView
                                .getTag()))) {
                    // Padding of 5, 4, 5 and 5.5 dp (left, top, right, bottom) is converted to
                    // pixels for the screen density before the round image is set.
                    mImageView.setPadding(UIUtils.dip2px(mContext,5f),
                            UIUtils.dip2px(mContext,4f),
                            UIUtils.dip2px(mContext,5f),
                            UIUtils.dip2px(mContext,5.5f));
                    mImageView.setImageBitmap(toRoundBitmap((Bitmap) result));
                }
            } else {
                if (mTagCheckable == false
                        || (result != null && url != null && url.equals(mImageView
                                .getTag()))) {
                    mImageView.setImageBitmap(toRoundBitmap((Bitmap) result));
                }
            }
        }
    }

    // Crops the centred square of the bitmap and masks it to a circle.
    private static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // Works on the shorter side: a 200x100 bitmap takes the else branch with roundPx 50, clip
        // 50, src (50,0)-(150,100) and dst (0,0)-(100,100), giving a 100x100 output; a 100x200
        // bitmap keeps its top 100x100 square.
        if (width <= height) {
            // width / 2 is integer division, so an odd side of 101 gives a radius of 50.
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            // Also integer division: for 201x100 the clip is 50, so src spans 101 pixels and is
            // squeezed into the 100-pixel dst.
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
        Bitmap output = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        // Clears the output to transparent so that only the circle drawn next has alpha.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // A corner radius of half the side turns the square into a circle; after the next step
        // only this mask's alpha matters, not its grey colour.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the source bitmap's pixels only where the circle is opaque, leaving the
        // corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * Returns a Bitmap, a negative error code or the wrapper's nonzero return code, or null when
     * decoding fails or an exception is caught; the client is released in every case.
     */
    private Object loadBitmapHttp(String url) {
        HttpClientWrap httpclient = null;
        try {
            httpclient = new HttpClientWrap(mContext);
            int retCode = httpclient.wrapHttpGet(url, new ByteArrayResponseHandler());
            HttpResponse httpResponse = httpclient.getHttpResponse();
            if (null == httpResponse) {
                return -21;
            }
            // The HTTP status is checked before retCode, so a non-200 reply yields -22 whatever
            // the wrapper returned.
            if (HttpStatus.SC_OK != httpResponse.getStatusLine().getStatusCode()) {
                return -22;
            }
            if (0 != retCode) {
                return retCode;
            } else {
                _responseBuffer = (byte[]) httpclient.getResponseData();
                if (null == _responseBuffer || _responseBuffer.length <= 0) {
                    return -24;
                }
                mBitmap = UIUtils.byteArray2ImgBitmap(mContext, _responseBuffer);
                if (null != mBitmap) {
                    // The global cache gets a rounded copy, while cacheMap and the return value
                    // get the square bitmap, which onPostExecute rounds again for display.
                    QYVedioLib.mImageCacheManager.putCache(url, toRoundBitmap(mBitmap));
                    if (cacheMap != null) {
                        cacheMap.put(url, mBitmap);
                    }
                }
                return mBitmap;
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

    /**
     * Fetches and decodes with no caching and no error codes: any exception or an undecodable
     * stream gives null.
     */
    private static Object loadBitmapUrl(String url) {
        InputStream in = null;
        try {
            URL imageUrl = new URL(url);
            URLConnection conn = imageUrl.openConnection();
            conn.connect();
            in = conn.getInputStream();
            Bitmap bmp = BitmapFactory.decodeStream(in);
            // The finally block closes the stream a second time and ignores any exception from
            // that close.
            in.close();
            return bmp;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Both onPreExecute and onPostExecute read this flag, so call it before execute().
     */
    public void setTagCheckable(boolean check) {
        this.mTagCheckable = check;
    }
}
