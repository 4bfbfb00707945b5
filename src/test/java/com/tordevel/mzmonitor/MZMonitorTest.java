/*
 * Checks the MZ monitor against the stub server under Robolectric. A URL on the monitored host
 * goes out with device parameters appended. A failing URL is stored in the cache with a try count.
 * The call order matters: the first adTrack fetches the profile, whose values bound the retries
 * and the cache lifetime, and the second adTrack triggers the resend of the cached failure.
 */
package com.tordevel.mzmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testutil.Loop;

/** The MZ monitor sends a tracking URL with the device facts, fetches its profile, caches a failed URL and retries it. */
@RunWith(RobolectricTestRunner.class)
public class MZMonitorTest {

	@Test
	public void aMonitoredUrlIsSentWithTheDeviceFactsAndAFailedOneIsCachedAndRetried() throws Exception {
		final StubServer server = StubServer.start();
		final Context context = RuntimeEnvironment.getApplication();
		assertTrue(MZMonitor.isMZURL("http://mz.tordevel.example/t?ev=impression&ad=12"));
		assertFalse(MZMonitor.isMZURL("http://track.video.example/t?ev=impression&ad=11"));
		// nanoTime makes the path unique per run, so an entry cached earlier in the same JVM
		// cannot satisfy the lookups below.
		final String gone = "http://mz.tordevel.example/gone?ad=" + System.nanoTime(); // the host answers 404
		MZMonitor.adTrack(context, gone);
		Loop.until(() -> cached(context, gone) != null, 10000);
		// The count is one because only the first attempt has failed so far.
		assertEquals(1, cached(context, gone).getTimes());
		// the profile was fetched first and its values kept
		assertTrue(server.hits().toString().contains("js.sdk-config.example/mbm_sdk_config.xml?mp=playersdk"));
		assertEquals(2, MZSdkProfile.getMaxLogRetryTimes(context));
		assertEquals(86400, MZSdkProfile.getLogExpiresIn(context));

		MZMonitor.adTrack(context, "http://mz.tordevel.example/t?ev=impression&ad=12");
		Loop.until(() -> server.hits().toString().contains(gone.substring(7) + "&mn=") && server.hits().toString().contains("&mr=1&"), 10000);
		String sent = null;
		for (String hit : server.stored("tracking"))
			sent = hit.startsWith("mz.tordevel.example/t?ev=impression&ad=12&") ? hit : sent;
		assertTrue(sent, sent.contains("&mn=playersdk&mp=com.velreren.playersdk&") && sent.contains("&mv=a2.3&") && sent.contains("&mr=0&mc=3&mu=0"));
		Loop.until(() -> cached(context, gone).getTimes() == 2, 10000); // failed again: kept with one more try
	}

	/**
	 * Searches the persisted cache for an exact URL match and returns null while no entry exists,
	 * which the polling conditions treat as not yet done.
	 */
	static MZCacheDescriptor cached(Context context, String url) {
		for (MZCacheDescriptor cache : MZCacheHandler.sharedMZCacheHandler(context).loadCaches())
			if (cache.getURLTrackingCode().equals(url))
				return cache;
		return null;
	}
}
