/*
 * Downloads an APK over HTTP and hands it to the system package installer. The file goes to
 * external storage, or to the app's files directory when external storage isn't mounted. updataApp
 * starts a DownloadTask on a new thread. download retries downloadFile, which asks
 * getSaveSdcardPath for a destination checked against contentLength. getSaveSdcardPath records its
 * choice in useExternalStorage, and isFileComplete and launchInstaller read that flag, so a
 * destination must be picked before either runs.
 */
package org.teldetix.video.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.velreren.android.corejar.debug.DebugLog;

public class DownloadController {
	Activity activity;
	/**
	 * Byte count from the last response's Content-Length, or -1 before any download or when the
	 * server sends none; isFileComplete compares the saved file against it.
	 */
	private int contentLength = -1;
	
	/**
	 * True when the last destination was external storage; launchInstaller then skips the chmod
	 * and isFileComplete looks there.
	 */
	private boolean useExternalStorage = false;

	public DownloadController(Activity activity, Handler handler) {
		this.activity = activity;
	}
	public void updataApp(String appUrl, String vbVersion, String apkName){
		new Thread(new DownloadTask(this, vbVersion, apkName, appUrl)).start();
	}
	
	public void install(String vbVersion){
		File dest = new File(Environment.getExternalStorageDirectory(), vbVersion);
		if (dest.exists()){
			launchInstaller(dest);
			return;
		}
		dest = new File(activity.getFilesDir(), vbVersion);
		if (dest.exists()){
			launchInstaller(dest);
		}
	}
	
	/**
	 * A file in the private files directory gets chmod 755 so the installer opened by the
	 * ACTION_VIEW intent can read it. Any failure, including no activity handling the intent, is
	 * printed and swallowed.
	 */
	void launchInstaller(File apkFile){
		Intent installerIntent = new Intent(Intent.ACTION_VIEW);
		try {
			if (!useExternalStorage){
				// chmod 755 to the file
				String command = "chmod 755 " + apkFile.getAbsolutePath();
				Runtime runtime = Runtime.getRuntime();
				runtime.exec(command);
			}
			installerIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			activity.startActivity(installerIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Streams the GET body in 1 KB chunks to the path from getSaveSdcardPath and returns that
	 * file; a non-200 status or any exception gives null. The finally block flushes and closes the
	 * output before the caller gets the file, and the catch nulls the streams it closed so they
	 * aren't closed twice.
	 */
	public File downloadFile(String url, final String vbVersion, final String apkName) {
		HttpURLConnection conn = null;
		InputStream ins = null;
		FileOutputStream fos = null;
		try {
			DebugLog.log(getClass().getSimpleName(), "downloadFile:" + url);
			URL urlObj = new URL(url);

			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return null;
			}

			File saveFile = null;

			contentLength = conn.getContentLength();
			ins = conn.getInputStream();
			saveFile = getSaveSdcardPath(ins, vbVersion);
			if (saveFile != null) {
				fos = new FileOutputStream(saveFile);
			}

			byte[] temp = new byte[1024];
			int b = 0;
			while ((b = ins.read(temp)) != -1) {
				fos.write(temp, 0, b);
			}

			return saveFile;
		} catch (Exception e) {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
					fos = null;
				}

				if (ins != null) {
					ins.close();
					ins = null;
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}

				if (ins != null) {
					ins.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		return null;
	}
	
	@SuppressLint("SdCardPath")
	protected File getSaveSdcardPath(InputStream ins, final String vbVersion) {
		if (ins == null) {
			return null;
		}

		File fileDir = null;
		try {
			long len = contentLength;

			String state = Environment.getExternalStorageState();
			
			if (!state.equals(Environment.MEDIA_MOUNTED)){
				File file = new File(activity.getFilesDir(), vbVersion);
				useExternalStorage = false;
				return file;
			}
			
			// Requires strictly more free bytes than the reported length. With contentLength
			// 5,000,000 and 1,000 free blocks of 4,096 bytes (4,096,000), this returns null; an
			// unknown length of -1 passes whenever free space is 0 or more.
			if (len >= getAvailableExternalMemorySize()){	
				return null;
			}

			useExternalStorage = true;
			File file = new File(Environment.getExternalStorageDirectory(), vbVersion);
			if (file.exists()){
				file.delete();
			}

			return file;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fileDir;
	}
	
	/**
	 * File.length is 0 for a missing file, so a missing file counts as complete only when
	 * contentLength is also 0.
	 */
	private boolean isFileComplete(String vbVersion){
		try {
			File file;
			if (useExternalStorage){
				file = new File(Environment.getExternalStorageDirectory(), vbVersion);
			} else {
				file = new File(activity.getFilesDir(), vbVersion);
			}
			
			long len = file.length();
			if (len != contentLength){
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// Retries the download until it succeeds, the saved file is complete or the attempts run out
	File download(Activity activity, String url, String vbVersion, String apkName) {
		// The check comes before the increment, so downloadFile runs at most four times (attempts
		// 1 to 4) and the fifth pass returns null; a failed download followed by a
		// complete-looking file also ends the loop with null.
		int attempts = 0;
		do {
			if (attempts > 3) {
				isFileComplete(vbVersion);
				return null;
			}
			attempts++;
			File file = downloadFile(url, vbVersion, apkName);
			if (file != null) {
				return file;
			}
		} while (!isFileComplete(vbVersion));
		return null;
	}

	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
	    StatFs stat = new StatFs(path.getPath());
	    long blockSize = stat.getBlockSize();
	    long availableBlocks = stat.getAvailableBlocks();
	    return availableBlocks * blockSize;
	}
	
	public static long getAvailableExternalMemorySize() {
		long available = 0;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				available = availableBlocks * blockSize;
			} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)){
				available = 0;
			}
		} catch (java.lang.Exception ex) {
		}
		return available;
	}

}
