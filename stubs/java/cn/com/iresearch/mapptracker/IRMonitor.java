/*
 * Stand-in for cn.com.iresearch.mapptracker.IRMonitor, the iResearch app-usage analytics client
 * (a third-party library). Only the members the SDK calls; instead of reporting usage sessions to
 * the analytics service it writes them to the log.
 */
package cn.com.iresearch.mapptracker;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class IRMonitor {

	private static final String TAG = "IRMonitor";

	private static IRMonitor instance;

	private String appKey;
	private long sessionStart = -1;

	private IRMonitor() {
	}

	public static synchronized IRMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new IRMonitor();
		}
		return instance;
	}

	public void Init(String appKey, String deviceId, boolean debug) {
		this.appKey = appKey;
		Log.d(TAG, "init " + appKey + " device " + deviceId);
	}

	/** Opens a usage session; ignored before Init or while one is open. */
	public void onResume() {
		if (appKey == null || sessionStart >= 0) {
			return;
		}
		sessionStart = SystemClock.elapsedRealtime();
		Log.d(TAG, "session start");
	}

	/** Closes the open usage session. */
	public void onPause() {
		if (sessionStart < 0) {
			return;
		}
		Log.d(TAG, "session end after " + (SystemClock.elapsedRealtime() - sessionStart) + " ms");
		sessionStart = -1;
	}
}
