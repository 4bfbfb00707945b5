/*
 * Owns one PingBackQueue. init starts its worker and may run only once, since Thread.start throws
 * on a second call; tasks added before init wait in the queue.
 */
package org.teldetix.video.controller.kdb;

import org.velreren.android.corejar.thread.IDataTask;

public class RequestController implements IDataTask {

	private PingBackQueue pingBackQueue = null;

	public RequestController() {

		pingBackQueue = new PingBackQueue();

	}

	public void init() {
		pingBackQueue.start();
	}

	public void addPingbackTask(PingBackTask task) {
		pingBackQueue.addTask(task);
	}

}
