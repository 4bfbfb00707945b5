package org.velreren.android.corejar.oldcache;

import android.graphics.Bitmap;

/**
 * 图片缓存：先查内存，再查磁盘
 */
public interface ICacheManager {

	/**
	 * 取缓存图片（Bitmap），内存和磁盘都没有时返回null
	 */
	public Object getCache(String url);

	/**
	 * 同putCache(url, bitmap, false)
	 */
	public void putCache(String url, Bitmap bitmap);

	/**
	 * 存内存，并以JPEG写入磁盘；cacheFlag为true时写开机缓存目录，否则写图片缓存目录
	 */
	public void putCache(String url, Bitmap bitmap, boolean cacheFlag);

	/**
	 * 同putCache_AD(url, bitmap, false)
	 */
	public void putCache_AD(String url, Bitmap bitmap);

	/**
	 * 广告图片：存内存，并以PNG（保留透明度）写入磁盘；cacheFlag的含义同putCache
	 */
	public void putCache_AD(String url, Bitmap bitmap, boolean cacheFlag);
}
