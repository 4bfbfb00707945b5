/*
 * Sets the stored bitmap on the stored ImageView when run; Android views may only be changed on
 * the main thread, so the runnable has to be posted to a main-thread Handler or view.
 */
package org.velreren.android.corejar.thread;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class BitmapSetRunnable implements Runnable {
    private final Bitmap bitmap;
    final LoadImageThread loadThread;
    private final ImageView imageView;

    BitmapSetRunnable(LoadImageThread thread, ImageView vivew, Bitmap bitmap) {
        this.loadThread =  thread;
        this.imageView =  vivew;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.imageView.setImageBitmap(this.bitmap);
    }
}
