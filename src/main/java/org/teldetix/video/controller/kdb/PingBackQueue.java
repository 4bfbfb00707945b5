/*
 * Runs one worker thread that takes ping back tasks from a shared FIFO queue, processes them one
 * at a time and posts a completion message for each to a static handler. addTask with a timeout
 * also posts a delayed message, which the worker removes once that task finishes. stopRun ends the
 * loop by setting the flag and interrupting a wait.
 */
package org.teldetix.video.controller.kdb;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Worker thread that sends queued ping back tasks one after another.
 */
public class PingBackQueue extends Thread {

	private Queue tasks = new LinkedList();

	private boolean running = false;

	/**
	 * Handler() binds to the Looper of the thread that first loads this class, so that thread must
	 * have one.
	 */
	private static final Handler handler = new PingBackHandler();

	@Override
	public void run() {
		try {
			PingBackTask task = null;
			while (!running) {
				synchronized (tasks) {
					if (tasks.isEmpty()) {
						// After waking, the loop checks the flag and the queue again before taking
						// a task.
						tasks.wait();
						continue;
					} else {
						task = (PingBackTask) tasks.poll();
					}
				}
				task.process();

				// cancel the pending timeout message and report completion
				handler.removeMessages(2, task);
				handler.obtainMessage(1, task).sendToTarget();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	public void stopRun() {
		if (isAlive()) {
			running = true;
			// The interrupt makes a blocked wait throw InterruptedException, which ends run.
			interrupt();
		}
	}

	public void addTask(PingBackTask task) {
		synchronized (tasks) {
			tasks.offer(task);
			tasks.notify();
		}
	}

	public void addTask(PingBackTask task, int timeout) {
		synchronized (tasks) {
			tasks.offer(task);
			tasks.notify();

			Message msg = handler.obtainMessage(2, task);
			handler.sendMessageDelayed(msg, timeout);
		}
	}
}
