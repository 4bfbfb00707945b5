/*
 * Downloads an image for a URL on a background thread, optionally resizes it, caches it and sets
 * it on an ImageView, then reports to a callback. Callers pass the URL and an Integer placeholder
 * id to execute(). doInBackground chooses the HttpClient or URLConnection loader by useNewLoader,
 * and both store a decoded bitmap, with cacheFlag, in the library-wide cache manager and in the
 * optional cacheMap. onPostExecute hands non-Bitmap results (error codes or null) to the callback;
 * for a Bitmap it sets the image on the view and then calls the callback with the view.
 */
package org.velreren.android.corejar.thread;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class ImageDataAsyncTask extends AsyncTask<Object, Object, Object> implements IDataTask {
    protected final String TAG = getClass().getSimpleName();

    protected ImageView mImageView;

    protected String url;

    protected IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack;

    protected int loadingImageResId = 0;

    private Context mContext;

    protected byte[] _responseBuffer;

    protected Bitmap mBitmap;

    protected boolean mTagCheckable;

    private ImgCacheMap cacheMap = null;

    // true: load through URLConnection, false: load through HttpClientWrap
    private boolean useNewLoader = false;

    /**
     * Set only by the resize constructor; resizeHeight and resizeWidth are read only when this is
     * true, and only by the HttpClient loader.
     */
    private boolean resizeEnabled = false;

    private int resizeHeight;

    private int resizeWidth;

    // passed through to the image cache manager
    private boolean cacheFlag = false;

    /**
     * Keeps the application context, not the Activity.
     */
    public ImageDataAsyncTask(Activity activity, IDataTask.AbsOnAnyTimeCallBack abscb,
            ImageView imageView, ImgCacheMap cacheMap, boolean useNewLoader) {
        this.mContext = activity.getApplicationContext();
        this.mImageView = imageView;
        this.mTagCheckable = false;
        this.cacheMap = cacheMap;
        setmAbsOnAnyTimeCallBack(abscb);
        this.useNewLoader = useNewLoader;
    }

    /**
     * Leaves cacheMap null and useNewLoader false, so resizing always runs through the HttpClient
     * loader.
     */
    public ImageDataAsyncTask(Context context, IDataTask.AbsOnAnyTimeCallBack abscb,
            ImageView imageView, boolean resize, int resizeHeight, int resizeWidth) {
        this.mContext = context;
        this.mImageView = imageView;
        this.mTagCheckable = false;
        setmAbsOnAnyTimeCallBack(abscb);
        this.resizeEnabled = resize;
        this.resizeHeight = resizeHeight;
        this.resizeWidth = resizeWidth;
    }

    public ImageDataAsyncTask(Context context, IDataTask.AbsOnAnyTimeCallBack abscb,
            ImageView imageView, ImgCacheMap cacheMap) {
        this.mContext = context;
        this.mImageView = imageView;
        this.mTagCheckable = false;
        this.cacheMap = cacheMap;
        setmAbsOnAnyTimeCallBack(abscb);
    }

    public ImageDataAsyncTask(Context context, IDataTask.AbsOnAnyTimeCallBack abscb,
            ImageView imageView, ImgCacheMap cacheMap, boolean useNewLoader) {
        this.mContext = context;
        this.mImageView = imageView;
        this.mTagCheckable = false;
        this.cacheMap = cacheMap;
        setmAbsOnAnyTimeCallBack(abscb);
        this.useNewLoader = useNewLoader;
    }

    public ImageDataAsyncTask(Context context, IDataTask.AbsOnAnyTimeCallBack abscb,
            ImageView imageView, ImgCacheMap cacheMap, boolean useNewLoader, Boolean cacheFlag) {
        this.mContext = context;
        this.mImageView = imageView;
        this.mTagCheckable = false;
        this.cacheMap = cacheMap;
        setmAbsOnAnyTimeCallBack(abscb);
        this.useNewLoader = useNewLoader;
        // Unboxes cacheFlag, so a null Boolean throws NullPointerException here.
        this.cacheFlag = cacheFlag.booleanValue();
    }

    public void setmAbsOnAnyTimeCallBack(AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
        this.mAbsOnAnyTimeCallBack = mAbsOnAnyTimeCallBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Returns -1 when there is no context or StringUtils.isEmptyArray rejects the params for a
        // count of 2.
        if (mContext == null || StringUtils.isEmptyArray(params, 2)) {

            return -1;
        }
        url = String.valueOf(params[0]);
        DebugLog.log(TAG, "ImageDataAsyncTask::" + url);
        if (StringUtils.isEmpty(url)) {
            return -1;
        }
        // params[1] must be an Integer: other types throw ClassCastException and null throws on
        // unboxing.
        loadingImageResId = (Integer) params[1];
        if (!this.useNewLoader) {
            return loadViaHttpClient(url, this.cacheFlag);
        } else {
            return loadViaUrlConnection(url, this.cacheFlag);
        }

    }

    @Override
    protected void onPreExecute() {
        // Shows the placeholder only with tag checking off and a nonzero id set before execute();
        // doInBackground assigns the id only later.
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
        // Non-Bitmap results (-1, -21, -22, -24, a nonzero wrapper code or null), and any result
        // when there is no view, go straight to the callback.
        if (mImageView == null || !(result instanceof Bitmap)) {
            if (this.mAbsOnAnyTimeCallBack != null) {

                this.mAbsOnAnyTimeCallBack.onPostExecuteCallBack(result);
            }
        } else {
            // With tag checking on and the view's tag no longer equal to this url, the bitmap is
            // dropped and the callback is not called.
            if (mTagCheckable == false
                    || (result != null && url != null && url.equals(mImageView.getTag()))) {
                mImageView.setImageBitmap((Bitmap) result);
                if (this.mAbsOnAnyTimeCallBack != null) {
                    // On success the callback receives the ImageView, not the Bitmap, so a
                    // callback must check its argument's type.
                    this.mAbsOnAnyTimeCallBack.onPostExecuteCallBack(mImageView);
                }
            }
        }
    }

    /**
     * Returns -21 with no response, -22 for a non-200 status (checked before retCode), the
     * wrapper's nonzero code, -24 for an empty body, or the bitmap; a failed decode or a caught
     * exception gives null, and the client is always released.
     */
    private Object loadViaHttpClient(String url, boolean cacheFlag) {
        HttpClientWrap httpclient = null;
        try {
            httpclient = new HttpClientWrap(mContext);
            int retCode = httpclient.wrapHttpGet(url, new ByteArrayResponseHandler());
            HttpResponse httpResponse = httpclient.getHttpResponse();
            if (null == httpResponse) {
                return -21;
            }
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
                    // resizeImage takes width then height, while the constructor takes height then
                    // width.
                    if (resizeEnabled)
                        mBitmap = UIUtils.resizeImage(mBitmap, resizeWidth, resizeHeight);
                    // Both caches receive the resized bitmap, the same object that is returned.
                    QYVedioLib.mImageCacheManager.putCache(url, mBitmap, cacheFlag);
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
     * Returns the bitmap or null, never an error code; the stream is closed here and again,
     * silently, in finally.
     */
    private Object loadViaUrlConnection(String url, boolean cacheFlag) {
        Bitmap bitmap;
        InputStream is = null;
        try {
            URL imageUrl = new URL(url);
            URLConnection conn = imageUrl.openConnection();
            conn.connect();
            is = conn.getInputStream();
            // Catching Throwable also turns errors raised while decoding, such as
            // OutOfMemoryError, into a null result.
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Throwable t) {
                bitmap = null;
            }

            if (null != bitmap) {
                // Stored with putCache_AD, unlike the HttpClient loader's putCache.
                QYVedioLib.mImageCacheManager.putCache_AD(url, bitmap, cacheFlag);
                if (cacheMap != null) {
                    cacheMap.put(url, bitmap);
                }
            }
            is.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Both onPreExecute and onPostExecute read this flag, so set it before execute().
     */
    public void setTagCheckable(boolean check) {
        this.mTagCheckable = check;
    }

}
