/*
 * Builds an ImageCacheManager for a cache mode byte.
 */
package org.velreren.android.corejar.oldcache;

import android.content.Context;

/**
 * 按缓存模式创建图片缓存
 */
public class CacheFactory {

	/** 只用内存缓存 */
	public static final byte MODE_MEMORY = 1;

	/** 内存缓存 + 磁盘缓存 */
	public static final byte MODE_MEMORY_DISK = 2;

	/**
	 * Only MODE_MEMORY_DISK turns the disk layer on; MODE_MEMORY and any other byte give a
	 * memory-only cache.
	 */
	public static ICacheManager creator(byte mode, Context context) {
		return new ImageCacheManager(context, mode == MODE_MEMORY_DISK);
	}
}
