/*
 * Loads one image for a Handler off the caller's thread. run first asks the shared pool's file
 * cache. On a hit it sends the bitmap with what 8466. On a miss it gets the bitmap from the pool
 * through one of two calls, chosen by the cache-only flag, and sends it with what 8467. The
 * Handler receives every result on its own looper thread.
 */
package org.velreren.android.corejar.thread;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageFetchRunnable implements Runnable {
    final ImageDataThreadPoolNew threadPool;
    private Handler handler;
    private String url;
    private boolean forceRefresh;
    private boolean useCacheOnly;
    /**
     * Note the argument order: cacheOnly comes before force, and force only reaches the pool in
     * the cache-only branch.
     */
    public ImageFetchRunnable(ImageDataThreadPoolNew imageDataThreadPool, Handler paramHandler,String url,boolean cacheOnly,boolean force) {
        this.threadPool = imageDataThreadPool;
        this.url = url;
        this.handler = paramHandler;
        this.useCacheOnly = cacheOnly;
        this.forceRefresh = force;
    }

    @Override
    public final void run() {

        try {
            // A fresh Message is built on each run, because a Message already sent cannot be sent
            // again.
            Message localMessage = new Message();

            Bitmap localBitmap1 = this.threadPool.getFileCache(this.url);

            Bitmap localBitmap2;
            if (localBitmap1 != null) {
                // bitmap found in the local file cache
                localMessage.what = 8466;
                localMessage.obj = localBitmap1;
                this.handler.sendMessage(localMessage);
            }else {
                // bitmap had to be fetched
                if(!this.useCacheOnly){
                    localBitmap2 = threadPool.fetchBitmap(this.url);
                    localMessage.what = 8467;
                    localMessage.obj = localBitmap2;
                }else {
                    // With useCacheOnly set, the pool's task call gets forceRefresh; otherwise
                    // fetchBitmap is used and forceRefresh is ignored.
                    localBitmap2 = threadPool.task(this.url,forceRefresh);
                    localMessage.what = 8467;
                    localMessage.obj = localBitmap2;
                }

                // A null bitmap from either call means no message at all, so the handler cannot
                // tell a failed fetch from one still running.
                if (localBitmap2 == null) {
                    return;
                }

                this.handler.sendMessage(localMessage);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
