/*
 * Checks the failure codes and callbacks of the request chain: touchIfaceServer's answers for a
 * missing route, an empty body and an empty URL, the network hook when the host cannot be
 * resolved, and the cancel hook for a second request under a key still in use. The asynchronous
 * tests poll with Loop.until until a Recorder logs a hook, then compare its event list.
 */
package org.velreren.android.corejar.thread.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.thread.IDataTask;

import stubserver.StubServer;
import stubserver.StubServer.Reply;
import testutil.Loop;

/** The request chain every content-service call takes: todo -> IfaceRequestTask -> touchIfaceServer -> callback. */
@RunWith(RobolectricTestRunner.class)
public class IfaceRequestTaskTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Records which hook ran, with its first argument. */
	static class Recorder extends IDataTask.AbsOnAnyTimeCallBack {
		final List<String> events = new ArrayList<String>();
		Object result;

		public void onPostExecuteCallBack(Object... r) {
			events.add("post");
			// Only r[0] is kept; for the network hook it is the error code, -21 below.
			result = r[0];
		}

		public void onNetWorkException(Object... r) {
			events.add("network");
			result = r[0];
		}

		public void onCancelledCallBack(Object... r) {
			events.add("cancelled");
		}
	}

	@Before
	public void setUp() throws Exception {
		QYVedioLib.s_globalContext = context;
		// Registers a route that answers with an empty body; /test/missing has no route, so it
		// gets a non-200 status.
		StubServer.start().on("iface.video.example", "/test/empty", r -> Reply.text(""));
	}

	@Test
	public void statusOtherThan200GivesMinus22AndAnEmptyBodyMinus24() {
		AbsIfaceDataTask task = new IfaceInitLoginAppTask();
		assertEquals(-22, task.touchIfaceServer(context, "http://iface.video.example/test/missing", 3000, null));
		assertEquals(-24, task.touchIfaceServer(context, "http://iface.video.example/test/empty", 3000, null));
		// An empty URL gives null rather than a code.
		assertNull(task.touchIfaceServer(context, "", 3000, null));
	}

	@Test
	public void noResponseEndsInOnNetWorkException() throws Exception {
		// The .invalid host never resolves; the finally block restores the host, since
		// setIfaceHost is a static setting that would otherwise stay changed for later tests.
		URLConstants.setIfaceHost("nohost.invalid");
		try {
			final Recorder callback = new Recorder();
			new IfaceInitLoginAppTask().todo(context, "", callback);
			Loop.until(() -> !callback.events.isEmpty(), 10000);
			assertEquals("[network]", callback.events.toString());
			assertEquals(-21, callback.result);
		} finally {
			URLConstants.setIfaceHost("iface.video.example");
		}
	}

	@Test
	public void aSecondRequestWithTheSameKeyIsCancelledUntilTheFirstEnds() throws Exception {
		final Recorder first = new Recorder();
		final Recorder second = new Recorder();
		new IfaceInitLoginAppTask().todo(context, "same-key", first);
		// Started while the first is still running under "same-key", the second gets only
		// onCancelledCallBack; after the first posts, the key is free again, as the third call
		// shows.
		new IfaceInitLoginAppTask().todo(context, "same-key", second);
		Loop.until(() -> !first.events.isEmpty() && !second.events.isEmpty(), 10000);
		assertEquals("[post]", first.events.toString());
		assertEquals("[cancelled]", second.events.toString());

		final Recorder third = new Recorder();
		new IfaceInitLoginAppTask().todo(context, "same-key", third);
		Loop.until(() -> !third.events.isEmpty(), 10000);
		assertEquals("[post]", third.events.toString());
	}
}
