/*
 * Keeps bitmaps on disk as files named after their URL. fileMap indexes them by file name, storing
 * each file's path and date, and cacheSize tracks the total bytes. getInstance returns one shared
 * instance, and its constructor starts a thread that indexes the boot directory, so both the
 * loader thread and callers write fileMap and cacheSize. Saving writes a file but does not add it
 * to fileMap; the record methods do that. Once cacheSize reaches the limit, each save trims the
 * oldest quarter of indexed files, repeating until the total is under the limit or a pass removes
 * nothing.
 */
package org.velreren.android.corejar.oldcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.utils.StringUtils;

final class DiskBitmapCache
{

	private static DiskBitmapCache instance = null;
	private Context context;
	private String diskCachePath;
	private String bootCachePath;
	private boolean isInit = false;
	/**
	 * Keys are file names such as "a.com_b.jpg.qiyi_suffix_pic". Values hold the full path and the
	 * date used for oldest-first trimming.
	 */
	private Map fileMap;
	/**
	 * Running byte total: loads and saves add to it, and only trimCache subtracts from it.
	 */
	private int cacheSize;

	private DiskBitmapCache(Context context) {
		this.context = context;
		if (!isInit) {
			fileMap = new HashMap();
			diskCachePath = Utils.getDiskCachePath(context, "image_cache");
			bootCachePath = Utils.getDiskCachePath(context, "image_boot_cache");
			// Index the boot cache directory in the background
			Thread diskCacheLoaderThread = new Thread(new DiskCacheLoader(this));
			diskCacheLoaderThread.start();
			isInit = true;
		}
	}

	/**
	 * Creates the single instance lazily under the class lock. The context from the first call is
	 * kept and later contexts are ignored.
	 */
	static synchronized DiskBitmapCache getInstance(Context context) {
		if (instance == null)
			instance = new DiskBitmapCache(context);
		return instance;
	}

	/**
	 * Adds every file in the boot directory to fileMap and cacheSize. If listFiles gives null or
	 * an empty array (no such directory, or nothing in it), the method returns with no change.
	 */
	public final void loadBootCache() {
		File cacheDir = new File(bootCachePath);
		File cacheFiles[] = cacheDir.listFiles();
		if (cacheFiles == null || cacheFiles.length <= 0)
			return;
		for (int i = 0; i < cacheFiles.length; i++) {
			cacheSize += cacheFiles[i].length();
			fileMap.put(cacheFiles[i].getName(), new CacheFileInfo(cacheFiles[i].getPath(), new Date(cacheFiles[i]
					.lastModified())));
		}
	}

	/**
	 * Indexes the regular directory the same way. Both directories share one map, so a file with
	 * the same name replaces the earlier entry.
	 */
	public final void loadCache() {
		File cacheDir = new File(diskCachePath);
		File cacheFiles[] = cacheDir.listFiles();
		if (cacheFiles == null || cacheFiles.length <= 0)
			return;
		for (int i = 0; i < cacheFiles.length; i++) {
			cacheSize += cacheFiles[i].length();
			fileMap.put(cacheFiles[i].getName(), new CacheFileInfo(cacheFiles[i].getPath(), new Date(cacheFiles[i]
					.lastModified())));
		}
	}

	/**
	 * Indexes the file this URL would be saved under and dates it now, without checking that the
	 * file exists. If an entry is already present, it keeps its original path and date.
	 */
	final boolean recordDiskEntry(String url) {
		String fileName = new StringBuilder(String.valueOf(toCacheKey(url))).append(".qiyi_suffix_pic").toString();
		if (Utils.isEmpty(fileName))
			return false;
		File file = new File(new StringBuilder(String.valueOf(diskCachePath)).append("/").append(fileName).toString());
		if (fileMap.get(file.getName()) == null)
			fileMap.put(file.getName(), new CacheFileInfo(file.getPath(), new Date()));
		return true;
	}
	
	final boolean recordBootEntry(String url) {
		String fileName = new StringBuilder(String.valueOf(toCacheKey(url))).append(".qiyi_suffix_pic").toString();
		if (Utils.isEmpty(fileName))
			return false;
		File file = new File(new StringBuilder(String.valueOf(bootCachePath)).append("/").append(fileName).toString());
		if (fileMap.get(file.getName()) == null)
			fileMap.put(file.getName(), new CacheFileInfo(file.getPath(), new Date()));
		return true;
	}

	/**
	 * Takes the full file name with its suffix, not a URL. Returns false once clear has nulled the
	 * map.
	 */
	final boolean hasCache(String key) {
		if (fileMap == null || StringUtils.isEmpty(key))
			return false;
		return fileMap.containsKey(key);
	}

	final String getCachePath(String url) {
		String key = toCacheKey(url);
		if (Utils.isEmpty(key))
			return null;
		if (fileMap == null || fileMap.size() == 0)
			return null;
		CacheFileInfo cacheFileInfo = (CacheFileInfo) fileMap.get(new StringBuilder(String.valueOf(key)).append(
				".qiyi_suffix_pic").toString());
		if (cacheFileInfo == null)
			return null;
		String cachePath = cacheFileInfo.name;
		if (Utils.isEmpty(cachePath))
			return null;
		else
			return cachePath;
	}
	
	/**
	 * Returns null if Utils.readBitmapFile throws.
	 */
	final Bitmap readBitmap(File file) {
        Bitmap bImage = null;
		try {
			bImage = Utils.readBitmapFile(context, file.getPath());
		}
        catch (Exception e) 
        {
			e.printStackTrace();
		}
		return bImage;
	}

	private static String toCacheKey(String url) {
		if (url != null && url.startsWith("http://")) {
			String s = url.substring(7);
			return s.replaceAll("/", "_");
		} else {
			return "";
		}
	}

	private boolean isCacheFull() {
		boolean state = false;
		// The limit is 20971520 bytes, which is 20 MiB.
		if (cacheSize >= 20971520)
		{
			state = true;
		}else{
			state = false;
		}
		return state;
	}

	/**
	 * Saves each bitmap the memory cache holds under a non-empty URL, then trims until the total
	 * is under the limit.
	 */
	final void copyFromManager(ImageCacheManager cm) {
		String url;
		Bitmap bitmap;
		
		Iterator iterator = cm.getCacheKeys().iterator();
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}
			url = (String) iterator.next();
			bitmap = cm.getCache(url);
			if (!Utils.isEmpty(url) && bitmap != null)
			{
				saveBitmap(url, bitmap);
			}
		}
		while (true);

		// A pass that removes nothing ends the loop. This happens with fewer than four entries,
		// where size/4 is zero, or when the oldest entries point at missing files.
		while (isCacheFull())
		{
			int before = fileMap.size();
			trimCache(fileMap.size() / 4);
			if (fileMap.size() == before)
			{
				break;
			}
		}
	}

	/**
	 * Drops the index and the shared instance, so the next getInstance builds a new cache and
	 * indexes the boot directory again. Files on disk are kept.
	 */
	final void clear() {
		fileMap.clear();
		fileMap = null;
		instance = null;
		isInit = false;
	}

	/**
	 * Deletes up to maxSize of the oldest indexed files. For example, 10 entries give maxSize 2:
	 * after sorting by date, the first two entries whose files exist are deleted, removed from
	 * fileMap and their lengths subtracted.
	 */
	private void trimCache(int maxSize) {
		if (fileMap.size() < maxSize)
			return;
		List entryList = new ArrayList(fileMap.entrySet());
		Collections.sort(entryList, new EntryDateComparator());
		Map.Entry etr = null;
		String name = null;
		File file = null;
		long size = 0L;
		int len = entryList.size();
		for (int i = 0; i < len && i < maxSize; i++)
		{
			etr = (Map.Entry) entryList.get(i);
			if (etr == null)
			{
				continue;
			}
			name = ((CacheFileInfo) etr.getValue()).name;
			if (Utils.isEmpty(name))
			{
				continue;
			}
			file = new File(name);
			// The length is read before the delete, because File.length returns 0 once the file is
			// gone.
			size = file.length();
			// Missing files and directories are skipped and stay in the map, but they still use up
			// one of the maxSize loop steps.
			if ((!file.exists()) || file.isDirectory())
			{
				continue;
			}
			file.delete();
			fileMap.remove(etr.getKey());
			cacheSize = (int) (cacheSize - size);
			if (i + 1 == maxSize)
			{
				break;
			}
		}

	}

	final boolean saveBitmap(String url, Bitmap bitmap) {
		return saveBitmapToCache(url, bitmap, false);
	}
	
	final boolean saveBootBitmap(String url, Bitmap bitmap) {
		return saveBootBitmapToCache(url, bitmap, false);
	}

	/**
	 * Writes to the regular directory. If a file with that name already exists, it returns false
	 * and leaves the file alone. Non-PNG output uses the Utils encoder; PNG is lossless, so
	 * quality 100 has no effect.
	 */
	final boolean saveBitmapToCache(String url, Bitmap bitmap, boolean isPng) {
		if (bitmap == null)
			return false;
		while (isCacheFull())
		{
			int before = fileMap.size();
			trimCache(fileMap.size() / 4);
			if (fileMap.size() == before)
			{
				break;
			}
		}
		String cacheKey = toCacheKey(url);
		if (Utils.isEmpty(cacheKey))
			return false;
		if (bitmap == null)
			return false;
		File file = null;
		file = new File(new StringBuilder(String.valueOf(diskCachePath)).append("/").append(cacheKey).append(
				".qiyi_suffix_pic").toString());
		if (file.exists())
		{
			return false;
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		if (!isPng) {
			Utils.Bitmap2ByteArrayStreamOutputStream(bitmap, byteArrayOutputStream);
		} else {
			bitmap.compress(CompressFormat.PNG, 100, byteArrayOutputStream);
		}
		if (byteArrayOutputStream.size() <= 0)
		{
			return false;
		}
        // cacheSize grows by the encoded byte count, not by a length read back from disk.
        cacheSize += byteArrayOutputStream.size();
        Utils.writeFile(byteArrayOutputStream.toByteArray(), file);
		return true;
	}

	/**
	 * Same as saveBitmapToCache but writes to the boot directory. Both share cacheSize and the
	 * same trimming of fileMap.
	 */
	final boolean saveBootBitmapToCache(String url, Bitmap bitmap, boolean isPng) {
		if (bitmap == null)
			return false;
		while (isCacheFull())
		{
			int before = fileMap.size();
			trimCache(fileMap.size() / 4);
			if (fileMap.size() == before)
			{
				break;
			}
		}
		String fileName = toCacheKey(url);
		if (Utils.isEmpty(fileName))
			return false;
		if (bitmap == null)
			return false;
		File file = null;
		file = new File(new StringBuilder(String.valueOf(bootCachePath)).append("/").append(fileName).append(
				".qiyi_suffix_pic").toString());
		if (file.exists())
		{
			return false;
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		// Bitmap 压缩成 ByteArrayOutputStream
		if (!isPng) {
			Utils.Bitmap2ByteArrayStreamOutputStream(bitmap, byteArrayOutputStream);
		} else {
			bitmap.compress(CompressFormat.PNG, 100, byteArrayOutputStream);
		}
		if (byteArrayOutputStream.size() <= 0)
		{
			return false;
		}
        cacheSize += byteArrayOutputStream.size();
        Utils.writeFile(byteArrayOutputStream.toByteArray(), file);
		return true;
	}
}
