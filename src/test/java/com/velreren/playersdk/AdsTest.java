/*
 * Drives the player's advertising paths under Robolectric against the stub server. These are the
 * pre-roll flow through countdown, detail popup and completion; pause ads fetched from the mixer;
 * and the ad controllers fed catalogue JSON directly. setUp starts the server and a host activity
 * that records handler event ids into events, and the listener records ad callbacks into calls.
 * Tests note the sizes of the stored tracking and adpingback lists before acting and read only
 * later entries, so hits from earlier activity don't count. The controllers come from getInstance,
 * so each direct test calls init before feeding them data.
 */
package com.velreren.playersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miui.videoplayer.media.SimpleMediaPlayer;
import com.velreren.ads.CupidAd;
import com.velreren.ads.CupidAdSlot;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.advertising.AdsClientController;
import org.teldetix.video.advertising.AdsCuePointController;
import org.teldetix.video.advertising.AdsPauseController;
import org.teldetix.video.advertising.AdsPlayerController;
import org.teldetix.video.ui.model.AD;
import org.teldetix.video.ui.model.CuePoint;
import org.velreren.android.corejar.model.NewAdInfoResult;
import org.velreren.android.corejar.thread.impl.IfaceAdCuePointTask;
import org.velreren.android.corejar.thread.impl.IfaceGetNewAdInfoTask;

import stubserver.StubServer;
import testutil.Host;
import testutil.Loop;

/** Pre-roll and pause ads, the ad rules they rest on and the cue-point and new-ad-info requests. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * Handler event ids in arrival order. Tests check both membership and the exact first three.
	 */
	final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
	/**
	 * Ad listener callbacks in call order, compared whole as a list.
	 */
	final List<String> calls = new ArrayList<String>();
	final IQiyiVideoPlayer player = IQiyiVideoPlayer.getInstance();
	/**
	 * Records each callback as a string so a test can assert the exact sequence, for example
	 * start, duration 25, end for the two-ad pre-roll.
	 */
	final AdPlayListener listener = new AdPlayListener() {
		public void onAdPlayStart() {
			calls.add("start");
		}

		public void onAdPlayEnd() {
			calls.add("end");
		}

		public void onAdDuration(int time) {
			calls.add("duration " + time);
		}
	};
	Activity activity;
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		activity = Host.start(events);
	}

	/**
	 * Idles the main looper 300 ms per poll so posted work and timers advance, with a 20 s limit
	 * overall.
	 */
	void until(int event) throws Exception {
		Loop.until(() -> {
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			return events.contains(event);
		}, 20000);
	}

	/** The events of the ad pingbacks recorded from index from on, decoded. */
	List<String> pingbackEvents(int from) throws Exception {
		// Everything after &e= is taken, so that parameter must come last in a hit. indexOf plus 3
		// skips the marker, and the rest is URL-decoded and split on commas, for example
		// e=11%3Astart%2C11%3Acomplete gives 11:start and 11:complete.
		List<String> all = new ArrayList<String>();
		for (String hit : server.stored("adpingback").subList(from, server.stored("adpingback").size()))
			all.addAll(Arrays.asList(URLDecoder.decode(hit.substring(hit.indexOf("&e=") + 3), "UTF-8").split(",")));
		return all;
	}

	/**
	 * Returns the most recently created popup window, which is how the tests reach the details
	 * page and the pause-ad page.
	 */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}


	@Test
	public void aPreRollCountsDownTracksItsAdsOpensItsDetailsAndEndsWith36872() throws Exception {
		// Baselines taken before playback so the later checks see only hits this test produced.
		int tracked = server.stored("tracking").size(), pinged = server.stored("adpingback").size();
		// Album 1002, episode 3001 carries a pre-roll of ads 11 (15 s) and 12 (10 s), whose 25 s
		// total reaches onAdDuration.
		player.setDataSource(1002, 3001, new SimpleMediaPlayer(), listener);
		until(IQiyiHandlerEventId.ON_PREPARED);
		// At prepare time the listener has seen the start and the total, but not the end.
		assertEquals(Arrays.asList("start", "duration 25"), calls);
		assertFalse(events.contains(IQiyiHandlerEventId.ADS_COMPLETION));
		// the creatives' real addresses are fetched; the stream with the ads in front keeps playing
		Loop.until(() -> "http://media.video.example/videos/ad.mp4?id=12".equals(((AD) AdsClientController.getInstance().getAdList().get(1)).getRealAddr()), 10000);
		assertTrue(VideoPlayer.getInstance().playAddr.startsWith("http://media.video.example/videos/final.m3u8?album=1002&vid=3001r8"));
		TextView countdown = (TextView) activity.findViewById(124);
		// Before start the countdown reads 26, one above the 25 s total.
		assertEquals("26", countdown.getText().toString());
		player.start();
		// 16 s of playback passes the 15 s first ad, so the 10 s second ad is running and at most
		// 10 s remain.
		ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS); // into the second ad
		assertTrue(Integer.parseInt(countdown.getText().toString()) <= 10);
		// Opening the details pauses playback and loads ad 12's page. hiddenAdsFrame then closes
		// the popup and resumes.
		activity.findViewById(122).performClick(); // details
		assertTrue(popup().isShowing());
		assertEquals("http://www.video.example/ad/12.html", shadowOf(Host.find(popup().getContentView(), WebView.class)).getLastLoadedUrl());
		assertFalse(player.isPlaying());
		assertTrue(player.hiddenAdsFrame());
		assertFalse(popup().isShowing());
		assertTrue(player.isPlaying());
		player.onKeyDown(); // sends the events so far
		until(IQiyiHandlerEventId.ADS_COMPLETION);
		assertEquals(Arrays.asList("start", "duration 25", "end"), calls);
		assertFalse(AdsClientController.getInstance().isPlayAD());
		// Pingbacks and tracking hits are sent asynchronously, so poll until the last ad's
		// completion and its monitored hit have arrived.
		Loop.until(() -> pingbackEvents(pinged).contains("12:complete") && tracking(tracked).contains("ad=12&mn="), 10000);
		// All the pre-roll's events go out in exactly two pingback requests.
		assertEquals(2, server.stored("adpingback").size() - pinged);
		// Compared as sets, because how the events split across the two batches and their order
		// within them don't matter here. 12:click comes from the details click.
		assertEquals(new TreeSet<String>(Arrays.asList("request:success", "11:start", "11:firstQuartile", "11:midpoint", "11:thirdQuartile",
				"11:complete", "12:start", "12:click", "12:firstQuartile", "12:midpoint", "12:thirdQuartile", "12:complete")),
				new TreeSet<String>(pingbackEvents(pinged)));
		String hits = tracking(tracked);
		assertTrue(hits, hits.contains("track.video.example/t?ev=impression&ad=11") && hits.contains("v.admaster.com.cn/t?ev=click&ad=12"));
		assertTrue(hits, hits.contains("mz.tordevel.example/t?ev=impression&ad=12&mn=")); // through the MZ monitor
	}

	/**
	 * Tracking hits since index from, joined into one string for contains checks.
	 */
	String tracking(int from) {
		List<String> hits = server.stored("tracking");
		return hits.subList(from, hits.size()).toString();
	}

	@Test
	public void anAlbumWithoutAdsPlaysStraightAway() throws Exception {
		// Album 1003 has no pre-roll, so ADS_COMPLETION follows prepare directly and the listener
		// gets only end.
		player.setDataSource(1003, 4001, new SimpleMediaPlayer(), listener);
		until(IQiyiHandlerEventId.ADS_COMPLETION);
		assertEquals(Arrays.asList(IQiyiHandlerEventId.VIDEO_SIZE_CHANGED, IQiyiHandlerEventId.ON_PREPARED, IQiyiHandlerEventId.ADS_COMPLETION), events.subList(0, 3));
		assertEquals(Arrays.asList("end"), calls);
	}

	@Test
	public void pausingTheVideoShowsThePauseAdOfTheMixerWhoseClickOpensItsPageAndNoneOnceTheMixerHasNone() throws Exception {
		int tracked = server.stored("tracking").size(), pinged = server.stored("adpingback").size();
		player.setDataSource(1002, 3001, new SimpleMediaPlayer(), null);
		until(IQiyiHandlerEventId.ON_PREPARED);
		player.start();
		until(IQiyiHandlerEventId.ADS_COMPLETION);
		// Pausing and then calling checkPauseAds(true) asks the mixer for a pause ad. The image
		// view with id 23 shows it once it loads.
		player.pause();
		VideoPlayer.getInstance().checkPauseAds(true);
		ImageView image = (ImageView) activity.findViewById(23);
		Loop.until(() -> image.getVisibility() == View.VISIBLE, 10000);
		assertNotNull(image.getDrawable());
		String mixer = server.hits().toString();
		// The mixer request carries the album id 1002 as h.
		assertTrue(mixer.contains("mixer.cupid.video.example/mixer?") && mixer.contains("&d=qc_105103_300456&") && mixer.contains("&h=1002&"));
		// Clicking the image opens ad 21's page, and the popup's button closes it again.
		image.performClick();
		assertEquals("http://www.video.example/ad/21.html", shadowOf(Host.find(popup().getContentView(), WebView.class)).getLastLoadedUrl());
		Host.find(popup().getContentView(), Button.class).performClick();
		assertFalse(popup().isShowing());
		activity.findViewById(24).performClick(); // close
		assertEquals(View.GONE, image.getVisibility());
		Loop.until(() -> pingbackEvents(pinged).contains("21:click") && tracking(tracked).contains("ev=click&ad=21"), 10000);
		assertTrue(pingbackEvents(pinged).contains("21:start"));
		assertTrue(tracking(tracked).contains("track.video.example/t?ev=impression&ad=21"));
		events.clear(); // then an album without a pause ad: the mixer's answer shows none
		player.setDataSource(1003, 4001, new SimpleMediaPlayer(), null);
		until(IQiyiHandlerEventId.ADS_COMPLETION);
		player.pause();
		int answered = server.stored("adpingback").size(); // an answer without a pause ad sends a pingback at once
		VideoPlayer.getInstance().checkPauseAds(true);
		// Waits for either outcome, the image showing or the failure pingback, so the GONE check
		// below cannot pass merely by running too early.
		Loop.until(() -> activity.findViewById(23).getVisibility() == View.VISIBLE || server.stored("adpingback").size() > answered, 10000);
		assertEquals(View.GONE, activity.findViewById(23).getVisibility());
		player.release(true);
		player.release(true); // the pause-ad layer is torn down once
	}

	@Test
	public void aPauseAdAnsweredAfterTheHostReleasedThePlayerIsDropped() throws Exception {
		player.setDataSource(1002, 3001, new SimpleMediaPlayer(), null);
		until(IQiyiHandlerEventId.ON_PREPARED);
		player.start();
		until(IQiyiHandlerEventId.ADS_COMPLETION);
		player.pause();
		VideoPlayer.getInstance().checkPauseAds(true);
		// The release comes before the mixer answers. requestsDone lets the pending answer arrive,
		// and the test passes if handling it throws nothing.
		player.release(true);
		Host.requestsDone(); // the mixer's answer comes in
	}

	@Test
	public void anEmptyOrErrorMixerBodyShowsNoPauseAdAndReportsAFailure() throws Exception {
		int pinged = server.stored("adpingback").size();
		// init must run first so the controller has its ids when it reports the failures.
		AdsPauseController.getInstance().init("", "YOUR_AD_PARTNER_ID", "1002");
		PauseAdRequestCallback callback = new PauseAdRequestCallback(VideoPlayer.getInstance());
		// An error body and an empty body each count as a failed request and each sends its own
		// pingback.
		callback.onPostExecuteCallBack("error");
		callback.onPostExecuteCallBack("");
		Loop.until(() -> server.stored("adpingback").size() == pinged + 2, 10000);
		// Counting rather than containment proves that both bodies were reported.
		assertEquals(2, Collections.frequency(pingbackEvents(pinged), "request:failure"));
	}

	@Test
	public void quartilesFireOnceEachInOrderAndCompletionAtTheLastSecond() throws Exception {
		int pinged = server.stored("adpingback").size();
		AdsClientController ads = AdsClientController.getInstance();
		ads.init("", "YOUR_AD_PARTNER_ID", "1002");
		// Feeds the catalogue's ad JSON for album 1002 straight to the controller, without a
		// network request.
		ads.onRequestMobileServerSucceededWithAdData(server.catalogue.getJSONObject("ads").getJSONObject("1002").toString(), "3001", "3001r8", "1");
		int id = ((CupidAd) ads.getAdSchedules(0).get(1)).getAdId(); // 10 s
		ads.onAdStarted(id);
		// The quartiles of a 10 s ad fall at 2.5, 5 and 7.5 s. At 2 s none has passed; the jump to
		// 8 s passes all three, which must still be sent once each and in order.
		ads.onAdPlaying(id, 10, 2);
		ads.onAdPlaying(id, 10, 8); // three quartiles at once
		// Later and fractional positions must not repeat any quartile.
		ads.onAdPlaying(id, 10, 8.9f);
		ads.onAdPlaying(id, 10, 9);
		ads.onAdPlaying(id, 10, 10);
		// Flushes the gathered events as one pingback request.
		ads.sendAdPingBacks();
		Loop.until(() -> server.stored("adpingback").size() == pinged + 1, 10000);
		// Order is checked here, unlike the set comparison in the pre-roll test, because a single
		// call sequence produced these events.
		assertEquals(Arrays.asList("request:success", "12:start", "12:firstQuartile", "12:midpoint", "12:thirdQuartile", "12:complete"),
				pingbackEvents(pinged));
	}

	@Test
	public void aTrackingHitAnswered404IsTriedThreeTimes() throws Exception {
		AdsClientController ads = AdsClientController.getInstance();
		ads.init("", "YOUR_AD_PARTNER_ID", "1002");
		// Rewrites ad 11's click tracking URL to a path the server answers with 404.
		ads.onRequestMobileServerSucceededWithAdData(server.catalogue.getJSONObject("ads").getJSONObject("1002").toString()
				.replace("t?ev=click&ad=11", "gone?ev=click&ad=11"), "3001", "3001r8", "1");
		ads.onAdClicked(((CupidAd) ads.getAdSchedules(0).get(0)).getAdId()); // ad 11
		// The single click must produce three hits in total.
		Loop.until(() -> Collections.frequency(server.hits(), "track.video.example/gone?ev=click&ad=11") == 3, 10000);
	}

	@Test
	public void theAdsOfASlotPlayInOrderEachFromWhereTheOneBeforeEnds() throws Exception {
		AdsClientController ads = AdsClientController.getInstance();
		ads.init("", "YOUR_AD_PARTNER_ID", "1002");
		ads.onRequestMobileServerSucceededWithAdData(server.catalogue.getJSONObject("ads").getJSONObject("1002").toString(), "3001", "3001r8", "1");
		// Both the slot and the controller report 25 s, the sum of the 15 s and 10 s ads. The
		// second ad's offset equals the first ad's duration.
		assertEquals(25, ((CupidAdSlot) ads.getSlotSchedules().get(0)).getDuration());
		assertEquals(25, ads.getTotalTime());
		CupidAd first = (CupidAd) ads.getAdSchedules(0).get(0), second = (CupidAd) ads.getAdSchedules(0).get(1);
		assertEquals(Arrays.asList(0, 15, 15, 10), Arrays.asList(first.getoffsetInSlot(), first.getDuration(), second.getoffsetInSlot(), second.getDuration()));
		AdsPlayerController playing = AdsPlayerController.getInstance();
		// clear then init rebuilds the playing controller from the schedules loaded above.
		playing.clear();
		playing.init();
		// Second 14 is still inside the first ad's span of 0 to 15.
		playing.updateCurrentTime(14);
		assertEquals(first.getAdId(), playing.getCurrentCupidAd().getAdId());
		// Second 15, the second ad's offset, already belongs to the second ad, so each span
		// excludes its end.
		playing.updateCurrentTime(15);
		assertEquals(second.getAdId(), playing.getCurrentCupidAd().getAdId());
	}

	@Test
	public void aCallerGetsACuePointFromTheMixerAndTheNewAdInfoOfASlot() throws Exception {
		AdsCuePointController cue = AdsCuePointController.getInstance();
		cue.init("", "YOUR_AD_PARTNER_ID", "1002");
		cue.onRequestMobileServer();
		// tvId, vid, rate, albumId, channel, SDK version, duration, vd, vn, play time
		String body = (String) Host.request(new IfaceAdCuePointTask(), "3001", "3001r8", 8, "1002", "1", cue.getSDKVersion(), "5760", 0, 0, 600);
		// The body from the cue-point task goes back into the controller, which parses the cue
		// point from it.
		cue.onRequestMobileServerSucceededWithAdData(body, "3001", "3001r8", "1");
		CuePoint point = cue.getCuePoint();
		assertEquals(Arrays.asList("http://pic.video.example/pic?name=cue31&w=180&h=150", "right", "http://www.video.example/ad/31.html"),
				Arrays.asList(point.getImgUrl(), point.getPosition(), point.getClickUrl()));
		assertEquals(Arrays.asList(10, 180, 150), Arrays.asList(point.getTotTime(), point.getWidth(), point.getHeight()));
		assertEquals(0.6, point.getWebViewHeightScale(), 0);
		// The play time argument 600 reaches the mixer as tp.
		assertTrue(server.hits().toString().contains("&y=4&tp=600"));

		IfaceGetNewAdInfoTask info = new IfaceGetNewAdInfoTask();
		// paras parses the answer for slot 7: response code 0 with two ads.
		NewAdInfoResult result = (NewAdInfoResult) info.paras(activity, Host.request(info, 7, 1));
		assertEquals(Arrays.asList(7, 0, 2), Arrays.asList(result.getSlotid(), result.getRespcode(), result.getAds().size()));
		assertEquals("http://pic.video.example/pic?name=banner701", result.getAds().get(0).banner_pic);
		assertEquals(1002, result.getAds().get(1).album_id);
		// An unknown slot still yields a result, with the slot id echoed, respcode -1 and an empty
		// ad list.
		result = (NewAdInfoResult) info.paras(activity, Host.request(info, 99));
		assertEquals(Arrays.asList(99, -1, 0), Arrays.asList(result.getSlotid(), result.getRespcode(), result.getAds().size()));
	}
}
