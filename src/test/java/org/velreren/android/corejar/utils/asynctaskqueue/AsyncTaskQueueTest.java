/*
 * Runs three tasks through AsyncTaskQueue, one held back by a latch, and records each process,
 * callback and timeout in events. The test advances the main looper's clock so the held task times
 * out, then releases it. It checks the order of the work and that each callback ran on the main
 * thread.
 */
package org.velreren.android.corejar.utils.asynctaskqueue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Loop;

/** The queue runs its tasks in order on its thread, calls back on the main thread, times out a slow one. */
@RunWith(RobolectricTestRunner.class)
public class AsyncTaskQueueTest {

	/**
	 * Written from the queue's thread in process and from the main looper in the callbacks, so
	 * access is synchronized.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * A latch of count 0 lets process run at once; the slow task's latch holds it until countDown.
	 */
	private AbstractTask task(final String name, final CountDownLatch release) {
		return new AbstractTask() {
			public void process() {
				try {
					release.await();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				events.add("process " + name);
			}

			public void callBack() {
				events.add("done " + name + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
			}

			public void callBackTimeout() {
				events.add("timeout " + name);
			}
		};
	}

	/**
	 * Keeps events whose text starts with one of the kinds plus a space, in their original order;
	 * for example, "done slow" passes for the kind "done".
	 */
	private List<String> only(String... kinds) {
		List<String> kept = new ArrayList<String>();
		for (String event : events) {
			for (String kind : kinds) {
				if (event.startsWith(kind + " ")) {
					kept.add(event);
				}
			}
		}
		return kept;
	}

	@Test
	public void runsTasksInOrderAndTimesOutASlowOne() throws Exception {
		AsyncTaskQueue queue = new AsyncTaskQueue();
		queue.start();
		CountDownLatch slow = new CountDownLatch(1);
		queue.addTask(task("a", new CountDownLatch(0)), 1000);
		queue.addTask(task("b", new CountDownLatch(0)));
		queue.addTask(task("slow", slow), 1000);
		Loop.until(() -> events.contains("done b"), 5000);

		// Moves the main looper's clock 1000 ms while slow is still held by its latch; the
		// assertion below expects this to fire its timeout before it processes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		slow.countDown();
		Loop.until(() -> events.contains("done slow"), 5000);

		// one at a time, in order; "a" finished within its time, so only "slow" timed out, while running
		assertEquals(Arrays.asList("process a", "process b", "timeout slow", "process slow"), only("process", "timeout"));
		assertEquals(Arrays.asList("done a", "done b", "done slow"), only("done"));
		queue.stopRun();
	}
}
