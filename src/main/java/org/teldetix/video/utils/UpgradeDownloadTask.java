/*
 * Worker task that downloads the upgrade package under the fixed name LocalPlayer.apk and reports
 * the outcome to the controller's handler as a Message: what 0 with the File on success, what 1 on
 * failure. The stored APK status preference is set to NONA before the download starts, and again
 * on failure.
 */
package org.teldetix.video.utils;

import android.os.Message;

import java.io.File;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants.APK_STATUS;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.StringUtils;

final class UpgradeDownloadTask implements Runnable {
	  final UpgradeController owner;
	  private final String url;
	  private final String apkName;

	  UpgradeDownloadTask(UpgradeController upgradeController, String url, String apkName) {
		owner =upgradeController;
	    this.url = url;
	    this.apkName = apkName;
	  }

	  public final void run() {
	    try {
	      DebugLog.log("download", "download:" + url);

	      SharedPreferencesFactory.set(QYVedioLib.s_globalContext, "KEY_APK_SUC", APK_STATUS.NONA.ordinal());
	      
	      boolean success = true;
	      File downFile = owner.download(owner.activity, url, "LocalPlayer.apk");
	      if (downFile == null) {
	        success = false;
	      }

	      Message msg = Message.obtain(owner.mHandler);
	      if (success) {
	        // With a non-empty apkName nothing is set here, so the message goes out with the
	        // default what 0 and a null obj, which UpgradeHandler then ignores.
	        if (StringUtils.isEmpty(apkName)) {
	          msg.what = 0;
	          msg.obj = downFile;
	        }
	        DebugLog.log("download", "download-finish:" + url);
	      } else {
	    	msg.what = 1;
	  	    msg.obj = downFile;
	  	    SharedPreferencesFactory.set(QYVedioLib.s_globalContext, "KEY_APK_SUC", APK_STATUS.NONA.ordinal());
	      }

	      msg.sendToTarget();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
	}
