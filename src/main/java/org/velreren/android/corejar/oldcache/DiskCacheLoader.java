/*
 * Runnable that indexes the boot directory of the given cache on whatever thread runs it.
 */
package org.velreren.android.corejar.oldcache;

final class DiskCacheLoader implements Runnable {

    final DiskBitmapCache diskCache;

    DiskCacheLoader(DiskBitmapCache diskCache) {
        this.diskCache = diskCache;
    }

    public final void run() {
        diskCache.loadBootCache();
    }
}
