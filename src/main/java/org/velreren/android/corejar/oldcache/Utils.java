/*
 * Static helpers for the disk layer: choosing and creating cache directories, decoding an image
 * file, compressing a bitmap to JPEG bytes and writing bytes to a file. Directory and write
 * failures come back as null or false.
 */
package org.velreren.android.corejar.oldcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 磁盘缓存路径及图片文件读写
 */
public class Utils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 应用缓存目录下的子目录，不存在时创建
	 */
	public static String getDiskCachePath(Context context, String dirName) {
		// Returns the path without a trailing separator, or null when the directory cannot be
		// created.
		return mkdirs(new File(context.getCacheDir(), dirName));
	}

	/**
	 * 外部存储上的应用目录（没有时用内部文件目录）下的子目录，不存在时创建；以 / 结尾，可直接拼文件名
	 */
	public static String getDiskCachePathNew(Context context, String dirName) {
		File root = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when external storage is unavailable, and the internal
		// files directory is used then.
		String path = mkdirs(new File(root == null ? context.getFilesDir() : root, dirName));
		return path == null ? null : path + File.separator;
	}

	private static String mkdirs(File dir) {
		// A path that already exists counts as success with no further check.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir.getPath();
	}

	public static Bitmap readBitmapFile(Context context, String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static void Bitmap2ByteArrayStreamOutputStream(Bitmap bitmap, ByteArrayOutputStream out) {
		// JPEG at quality 80 drops any transparency.
		bitmap.compress(CompressFormat.JPEG, 80, out);
	}

	public static boolean writeFile(byte[] data, File file) {
		FileOutputStream out = null;
		try {
			// Opening truncates an existing file, so a write that fails after this point can leave
			// it empty or partial.
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (out != null) {
				try {
					// Close errors are ignored; the result reflects only whether write returned.
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
