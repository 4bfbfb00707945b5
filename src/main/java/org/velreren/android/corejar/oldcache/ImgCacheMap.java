/*
 * Every put stores the bitmap in the LRU map and a weak reference in weakMap. get looks in the LRU
 * first, then falls back to the weak reference and puts a live bitmap back into the LRU. Each
 * public method first drains the reference queue so entries for collected bitmaps leave weakMap,
 * and all of them lock on this object.
 */
package org.velreren.android.corejar.oldcache;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存图片缓存：最近使用的maxSize张图片以强引用保存在LruCacheMap中，
 * 所有图片另以弱引用保存，被挤出LRU的图片在回收前仍可取到
 */
public class ImgCacheMap {

	private final LruCacheMap strongMap;

	/** url -> WeakEntryReference，holder为url */
	private final Map weakMap = new HashMap();

	/** 已被回收的图片的引用进入此队列，据此删除weakMap中的项 */
	private final ReferenceQueue queue = new ReferenceQueue();

	public ImgCacheMap(int maxSize) {
		strongMap = new LruCacheMap(this, 16, 0.75F, true, maxSize);
	}

	public synchronized void put(String url, Bitmap bitmap) {
		if (url == null || bitmap == null)
			return;
		// A new put replaces the url's weak reference; the old reference may still be queued
		// later, and purge skips it then.
		purge();
		strongMap.put(url, bitmap);
		weakMap.put(url, new WeakEntryReference(url, bitmap, queue));
	}

	/**
	 * 只在弱引用中找到的图片重新放回LRU
	 */
	public synchronized Bitmap get(String url) {
		if (url == null)
			return null;
		purge();
		Bitmap bitmap = (Bitmap) strongMap.get(url);
		if (bitmap == null) {
			WeakEntryReference ref = (WeakEntryReference) weakMap.get(url);
			if (ref != null) {
				bitmap = (Bitmap) ref.get();
				if (bitmap != null)
					strongMap.put(url, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * 当前缓存中的url（副本）
	 */
	public synchronized List keys() {
		purge();
		// Built from weakMap, so it can include a url whose bitmap was just collected but not yet
		// queued.
		return new ArrayList(weakMap.keySet());
	}

	private void purge() {
		WeakEntryReference ref;
		while ((ref = (WeakEntryReference) queue.poll()) != null) {
			// 同一url可能已放入新的图片，只删除与被回收引用相同的项
			if (weakMap.get(ref.holder) == ref)
				weakMap.remove(ref.holder);
		}
	}
}
