/*
 * Receives the download result on the handler's thread: what 0 with a non-null File launches the
 * installer, what 1 shows a download-failure toast, and both paths clear
 * PlayerController.mStartDownloadApk.
 */
package org.teldetix.video.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velreren.playersdk.controller.PlayerController;

import java.io.File;

final class UpgradeHandler extends Handler {
	final UpgradeController owner;
	UpgradeHandler(UpgradeController upgradeController) {
	    owner = upgradeController;
	}
	
	@Override
	public final void handleMessage(Message message) {
	  switch (message.what) {
	  case 0:
	    File downFile = (File)message.obj;
	    // A null file skips the installer and leaves the flag set.
	    if (downFile != null) {
	      owner.launchInstaller(downFile);
	      PlayerController.mStartDownloadApk = false;
	    }
	    break;
	  case 1:
		Toast.makeText(owner.activity, "下载失败", 2000).show();
		PlayerController.mStartDownloadApk = false;
	  break;
	  }
	}
}
