/*
 * Handler that receives the queue's completion and timeout messages; handleMessage only reads the
 * message code.
 */
package org.teldetix.video.controller.kdb;

import android.os.Handler;
import android.os.Message;

final class PingBackHandler extends Handler {

	@Override
	public final void handleMessage(final Message msg) {
		final int what = msg.what;
	}

}
