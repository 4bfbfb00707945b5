/*
 * Two-level image cache: a memory map of recent bitmaps sits in front of a shared disk cache.
 * Reads try memory first and copy any bitmap read from disk back into memory. Writes always go to
 * memory and, when the disk layer exists, to a file that is recorded in the disk index only after
 * it is saved. Disk work holds the DiskBitmapCache object's lock, and the image-directory index is
 * built once per disk cache across all managers.
 */
package org.velreren.android.corejar.oldcache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.List;

/**
 * 图片缓存管理：内存（ImgCacheMap）在前，磁盘（DiskBitmapCache）在后。
 * 没有磁盘缓存时只用内存。
 */
final class ImageCacheManager implements ICacheManager {

	/** 内存中以强引用保留的图片张数 */
	private static final int MEMORY_CACHE_SIZE = 30;

	/**
	 * Keeps up to MEMORY_CACHE_SIZE bitmaps strongly; older ones stay reachable only through weak
	 * references.
	 */
	private final ImgCacheMap memoryCache = new ImgCacheMap(MEMORY_CACHE_SIZE);

	/**
	 * Null when disk was not requested or no Context was given; in that case every method works on
	 * memory only.
	 */
	private final DiskBitmapCache diskCache;

	/** 已建过图片缓存目录索引的磁盘缓存；再建一次会把文件大小重复计入 */
	private static DiskBitmapCache indexedDiskCache;

	ImageCacheManager(Context context, boolean useDisk) {
		// A null Context falls back to memory-only instead of failing.
		if (useDisk && context != null) {
			diskCache = DiskBitmapCache.getInstance(context);
			// 开机缓存目录由DiskCacheLoader在后台建索引，图片缓存目录在这里建索引（每个磁盘缓存一次）
			synchronized (ImageCacheManager.class) {
				// The comparison runs under the class lock, so concurrent constructors cannot both
				// call loadCache on the same disk cache.
				if (indexedDiskCache != diskCache) {
					diskCache.loadCache();
					indexedDiskCache = diskCache;
				}
			}
		} else {
			diskCache = null;
		}
	}

	/**
	 * 内存中的url
	 */
	final List getCacheKeys() {
		// Covers memory only; images that exist only on disk are not listed.
		return memoryCache.keys();
	}

	/**
	 * 先查内存，未命中再读磁盘，读到的图片放入内存
	 */
	public Bitmap getCache(String url) {
		// A null or empty url is treated as a miss, not an error.
		if (Utils.isEmpty(url))
			return null;
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null || diskCache == null)
			return bitmap;
		// Path lookup and file read run in one lock hold, so a concurrent put on the same disk
		// cache cannot run between them.
		synchronized (diskCache) {
			String path = diskCache.getCachePath(url);
			if (path == null)
				return null;
			bitmap = diskCache.readBitmap(new File(path));
		}
		// Putting the disk hit into memory lets the next getCache for this url skip the disk.
		if (bitmap != null)
			memoryCache.put(url, bitmap);
		return bitmap;
	}

	public void putCache(String url, Bitmap bitmap) {
		putCache(url, bitmap, false);
	}

	public void putCache(String url, Bitmap bitmap, boolean cacheFlag) {
		put(url, bitmap, cacheFlag, false);
	}

	public void putCache_AD(String url, Bitmap bitmap) {
		putCache_AD(url, bitmap, false);
	}

	public void putCache_AD(String url, Bitmap bitmap, boolean cacheFlag) {
		put(url, bitmap, cacheFlag, true);
	}

	/**
	 * 写入新文件后才登记到磁盘索引；已有的文件在建索引时已登记
	 */
	private void put(String url, Bitmap bitmap, boolean boot, boolean isPng) {
		if (Utils.isEmpty(url) || bitmap == null)
			return;
		// Memory is filled first and keeps the bitmap even if the disk write below fails.
		memoryCache.put(url, bitmap);
		if (diskCache == null)
			return;
		synchronized (diskCache) {
			if (boot) {
				// Recording only after a successful save keeps the index from naming files that
				// were not written.
				if (diskCache.saveBootBitmapToCache(url, bitmap, isPng))
					diskCache.recordBootEntry(url);
			} else {
				if (diskCache.saveBitmapToCache(url, bitmap, isPng))
					diskCache.recordDiskEntry(url);
			}
		}
	}
}
