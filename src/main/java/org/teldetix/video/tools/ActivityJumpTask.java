/*
 * Runnable that starts the held Intent from the held Activity, calls onDestory on the LoadMarkor
 * singleton, then finishes the Activity; PlayTools posts it after a 500 ms delay.
 */
package org.teldetix.video.tools;

import android.app.Activity;
import android.content.Intent;

import org.velreren.android.corejar.utils.LoadMarkor;

final class ActivityJumpTask implements Runnable {

	private final Activity mActivity;

	private final Intent mIntent;

	ActivityJumpTask(Activity activity, Intent intent) {
		mActivity = activity;
		mIntent = intent;
	}

	@Override
	public final void run() {
		mActivity.startActivity(mIntent);
		LoadMarkor.getInstance().onDestory();
		mActivity.finish();
	}
}
