/*
 * Callback that keeps a reference to its cue-point controller; its success handler ignores the
 * task result.
 */
package org.teldetix.video.advertising;

import org.velreren.android.corejar.thread.IDataTask.AbsOnAnyTimeCallBack;

final class AdCuePointCallBack extends AbsOnAnyTimeCallBack {
	
	final AdsCuePointController cuePointController;
	
	AdCuePointCallBack(AdsCuePointController controller) {
		this.cuePointController = controller;
	}
	
	@Override
	public final void onPostExecuteCallBack(Object... params) {
	}
}
