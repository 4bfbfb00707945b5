/*
 * Runs on a worker thread to fetch a file through the owning DownloadController into the given
 * directory and file name, then hands the resulting File to the controller's installer launch.
 */
package org.teldetix.video.utils;

import java.io.File;

import org.velreren.android.corejar.debug.DebugLog;

final class DownloadTask implements Runnable {

	  final DownloadController owner;
	  private final String url;
	  private final String saveDir;
	  private final String fileName;
	  
	  DownloadTask(DownloadController aActivity, String url, String saveDir, String fileName) {
	    owner = aActivity;
	    this.url = url;
	    this.saveDir = saveDir;
	    this.fileName = fileName;
	  }

	  public final void run() {
	    try {
	      DebugLog.log("download", "download:" + url);
	      File downloadFile = owner.download(owner.activity, url, saveDir, fileName);
	      
	      // A null result means nothing was downloaded, so the installer is not started.
	      if (downloadFile == null) return;
	      
	      DebugLog.log("download", "download-finish:" + url);
	      owner.launchInstaller(downloadFile);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
	}
