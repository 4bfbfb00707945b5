/*
 * Offers, downloads and installs an application update described by a Version. updateAPK shows a
 * non-cancelable dialog with the version's changes, and updataApp starts an UpgradeDownloadTask on
 * a new thread. download retries downloadFile, records the downloaded status in shared preferences
 * and returns the file. The useExternalStorage flag records where a file went and steers
 * isFileComplete and launchInstaller. install and isAvaiableApk look for LocalPlayer.apk, the name
 * saveToLocal writes, while downloadFile names its file after vbVersion.
 */
package org.teldetix.video.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.teldetix.video.ui.model.Version;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants.APK_STATUS;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.StringUtils;

public class UpgradeController {
	Activity activity;
	Version version;
	/**
	 * Content-Length of the last response, -1 when unknown; isFileComplete compares against it.
	 */
	private int contentLength = -1;
	/**
	 * Set by getSaveSdcardPath, saveToLocal and isAvaiableApk; decides whether launchInstaller
	 * runs chmod and where isFileComplete looks.
	 */
	private boolean useExternalStorage = false;

	Handler mHandler = new UpgradeHandler(this);

	public UpgradeController(Activity activity, Version version) {
		this.activity = activity;
		this.version = version;
	}

	public UpgradeController(Activity activity) {
		this.activity = activity;
	}

	public void updataApp(String appUrl, String vbVersion) {
		new Thread(new UpgradeDownloadTask(this, vbVersion, appUrl)).start();
	}

	/**
	 * Copies the stream into LocalPlayer.apk on external storage if it fits there, otherwise into
	 * the private files directory, otherwise returns false. The size used is
	 * InputStream.available(), the bytes readable without blocking, compared against free space
	 * from the StatFs helpers. Only the external branch touches useExternalStorage, setting it to
	 * true.
	 */
	protected boolean saveToLocal(Activity activity, InputStream ins) {
		if (ins == null) {
			return false;
		}
		
		OutputStream os = null;
		try {
			long len = ins.available();
			if(len <getAvailableExternalMemorySize()){
				File file = new File(Environment.getExternalStorageDirectory(), "LocalPlayer.apk");
				if(!file.exists()){
					file.createNewFile();
				}
				os = new FileOutputStream(file);
				useExternalStorage = true;
			} else if(len < getAvailableInternalMemorySize()){
				os = activity.openFileOutput("LocalPlayer.apk", Context.MODE_PRIVATE);
			} else {
				return false;
			}
			
			byte[] temp = new byte[1024];
			int b = 0;
			while ((b = ins.read(temp)) != -1) {
				os.write(temp, 0, b);
			}
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (ins != null) {
					ins.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			try {
				if(os != null){
					os.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		return true;
	}
	/**
	 * 升级后调用
	 */
	void launchInstaller(File apkFile) {
		Intent installerIntent = new Intent(Intent.ACTION_VIEW);
		try {
			// chmod 755 makes a private files-directory APK readable by the package installer that
			// the intent launches; external files skip this.
			if (!useExternalStorage) {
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
	 * Tries external storage before the files directory; does nothing when neither holds
	 * LocalPlayer.apk.
	 */
	public void install() {
		File dest = new File(Environment.getExternalStorageDirectory(), "LocalPlayer.apk");
		if (dest.exists()) {
			launchInstaller(dest);
			return;
		}
		
		dest = new File(activity.getFilesDir(), "LocalPlayer.apk");
		if (dest.exists()) {
			launchInstaller(dest);
		}
	}

	/**
	 * Does nothing without a version or with an empty url; the negative button label changes when
	 * version.type is 2, and setCancelable(false) keeps back from dismissing the dialog.
	 */
	public void updateAPK() {
		if (version != null && !StringUtils.isEmpty(version.url)) {
			String android_app_download_title = "下载示例应用...";
			new AlertDialog.Builder(activity)
				.setTitle(android_app_download_title)
				.setMessage(version.changes)
				.setPositiveButton("立即下载", new UpgradeConfirmListener(this))
				.setNegativeButton(version.type == 2 ? "退出下载" : "取消下载", new UpgradeCancelListener(this))
				.setCancelable(false)
				.show();
		}
	}

	/**
	 * Same flow as the other GET download: 1 KB chunks, null on a non-200 status or any exception,
	 * and a finally block that flushes and closes the output before the file is returned.
	 */
	public File downloadFile(String url, final String vbVersion) {
		HttpURLConnection conn = null;
		InputStream ins = null;
		FileOutputStream fos = null;

		try {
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
			saveFile = getSaveSdcardPath(ins, vbVersion);// 获取保存路径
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

			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				File file = new File(activity.getFilesDir(), vbVersion);
				useExternalStorage = false;
				return file;
			}

			// Strictly more free space than the reported length is required; an unknown length of
			// -1 passes whenever free space is 0 or more.
			if (len >= getAvailableExternalMemorySize()) {
				return null;
			}

			useExternalStorage = true;
			File file = new File(Environment.getExternalStorageDirectory(), vbVersion);
			if (file.exists()) {
				file.delete();
			}

			return file;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fileDir;
	}

	/**
	 * Looks wherever useExternalStorage points, so it depends on the flag from the last
	 * destination choice.
	 */
	private boolean isFileComplete(String vbVersion) {
		try {
			File file;
			if (useExternalStorage) {
				file = new File(Environment.getExternalStorageDirectory(), vbVersion);
			} else {
				file = new File(activity.getFilesDir(), vbVersion);
			}

			long len = file.length();
			if (len != contentLength) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// Retries the download until it succeeds, the saved file is complete or the attempts run out
	File download(Activity activity, String url, String vbVersion) {
		// With the check before the increment, downloadFile runs at most four times; only a
		// non-null file stores APK_STATUS.DOWNLOADED's ordinal under KEY_APK_SUC before it is
		// returned.
		int attempts = 0;
		do {
			if (attempts > 3) {
				isFileComplete(vbVersion);
				return null;
			}
			attempts++;
			File file = downloadFile(url, vbVersion);
			if (file != null) {
				SharedPreferencesFactory.set(QYVedioLib.s_globalContext, "KEY_APK_SUC",
						APK_STATUS.DOWNLOADED.ordinal());
				return file;
			}
		} while (!isFileComplete(vbVersion));
		return null;
	}
	
	/**
	 * Chooses the location from the mount state alone and stores that choice in
	 * useExternalStorage, which changes what launchInstaller and isFileComplete do afterwards.
	 */
	public boolean isAvaiableApk(){
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			useExternalStorage = false;
		} else {
			useExternalStorage = true;
		}
		File saveFile = null;
		if(useExternalStorage){
			saveFile = new File(Environment.getExternalStorageDirectory(), "LocalPlayer.apk");
		} else {
			saveFile = new File(activity.getFilesDir(), "LocalPlayer.apk");
		}
		
		if(saveFile.exists()){
			return true;
		} 
		return false;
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
			// "mounted" is the value of Environment.MEDIA_MOUNTED; any other state, or an
			// exception, leaves the result at 0.
			if (Environment.getExternalStorageState().equals("mounted")) {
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
