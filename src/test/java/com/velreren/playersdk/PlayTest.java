/*
 * Plays episodes from the stub catalogue through the player under Robolectric and checks the
 * resulting requests, events, positions and rate choices. setUp starts the stub server and a host
 * activity that records handler event ids. prepared waits for ON_PREPARED, and play advances the
 * main looper by whole seconds so playback time moves. hits counts the logged requests that
 * contain a fragment. The last two tests build the episode data by hand to exercise the rate map
 * without any request.
 */
package com.velreren.playersdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import com.miui.videoplayer.media.SimpleMediaPlayer;

import hessian._R;
import hessian._T;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.advertising.AdsClientController;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.PlayExtraObject;

import stubserver.StubServer;
import testutil.Host;
import testutil.Loop;

/** A host plays an album episode by id or by page URL, drives it and switches its rate. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
	final IQiyiVideoPlayer player = IQiyiVideoPlayer.getInstance();

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		Host.start(events);
	}

	/**
	 * Waits at most 10 s.
	 */
	void prepared() throws Exception {
		Loop.until(() -> events.contains(IQiyiHandlerEventId.ON_PREPARED), 10000);
	}

	static void play(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	/**
	 * Every matching hit counts, so repeated requests for the same URL each add one.
	 */
	static int hits(String part) throws Exception {
		int n = 0;
		for (String hit : StubServer.start().hits())
			n += hit.contains(part) ? 1 : 0;
		return n;
	}

	@Test
	public void playsAnEpisodeByAlbumAndEpisodeId() throws Exception {
		IQiyiVideoPlayer.getInstance().setDataSource(1001, 2001, new SimpleMediaPlayer(), null);
		prepared();
		// The info request names the episode as album, 0 and episode id joined by underscores.
		assertTrue(hits("many_id=1001_0_2001&") > 0);
		// the album's default rate 32, its real address, then the file: size, prepared, ads over
		assertEquals(32, VideoPlayer.getInstance().getCurRateType());
		assertTrue(VideoPlayer.getInstance().playAddr.startsWith("http://media.video.example/videos/play.mp4?vid=2001r32"));
		assertEquals(Arrays.asList(IQiyiHandlerEventId.VIDEO_SIZE_CHANGED, IQiyiHandlerEventId.ON_PREPARED, IQiyiHandlerEventId.ADS_COMPLETION), events.subList(0, 3));
		assertEquals(1420000, player.getDuration());
	}

	@Test
	public void playsAnEpisodeByItsPageUrl() throws Exception {
		// The page URL goes out URL-encoded as playurl, and the lookup yields episode 4001.
		player.setDataSource("http://www.video.example/v_4001.html", new SimpleMediaPlayer(), null);
		prepared();
		assertTrue(hits("playurl=http%3A%2F%2Fwww.video.example%2Fv_4001.html") > 0);
		assertEquals("4001", VideoPlayer.getInstance().eObj.getT()._id);
		assertEquals(610000, player.getDuration());
		events.clear(); // then another album by its ids
		player.setDataSource(1001, 2001, new SimpleMediaPlayer(), null);
		prepared();
		assertEquals("2001", VideoPlayer.getInstance().eObj.getT()._id);
	}

	@Test
	public void anUnknownAlbumIsRetriedThreeTimesThenShowsTheFailureDialog() throws Exception {
		player.setDataSource(999, 1, new SimpleMediaPlayer(), null);
		// Each poll advances the looper one second so retry timers can fire.
		Loop.until(() -> {
			play(1);
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		}, 20000);
		// Four requests in all: the first attempt and three retries, before the dialog appears.
		assertEquals(4, hits("many_id=999_0_1&"));
		assertEquals("亲，网络有点问题，过会儿再试试吧", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(events.contains(IQiyiHandlerEventId.ON_PREPARED));
	}

	@Test
	public void aSourceThePlayerCannotOpenIsReportedToTheHost() throws Exception {
		// Overriding setDataSource to throw makes the stream fail to open. The player must turn
		// this into ON_ERROR and never prepare.
		player.setDataSource(1001, 2001, new SimpleMediaPlayer() {
			public void setDataSource(Context context, Uri uri) throws IOException {
				throw new IOException("cannot read " + uri);
			}
		}, null);
		Loop.until(() -> events.contains(IQiyiHandlerEventId.ON_ERROR), 10000);
		assertFalse(events.contains(IQiyiHandlerEventId.ON_PREPARED));
	}

	@Test
	public void controlsStartPauseSeekResumeResetAndRelease() throws Exception {
		player.setDataSource(1001, 2001, new SimpleMediaPlayer(), null);
		prepared();
		assertEquals(320, player.getVideoWidth()); // 640x360 fitted to the 320 px wide screen
		assertEquals(180, player.getVideoHeight());
		player.start();
		play(5);
		assertTrue(player.isPlaying());
		// Five looper seconds give a position of 5000 ms.
		assertEquals(5000, player.getCurrentPosition());
		player.pause();
		assertFalse(player.isPlaying());
		// Seeking while paused lands on 60000 after one second of idling and raises
		// ON_SEEK_COMPLETE.
		player.seekTo(60000);
		play(1);
		assertEquals(60000, player.getCurrentPosition());
		assertTrue(events.contains(IQiyiHandlerEventId.ON_SEEK_COMPLETE));
		player.start();
		play(2);
		player.onPause();
		player.onResume(); // back to the last seek or pause point
		assertEquals(60000, player.getCurrentPosition());
		// Seeking to one second before the end and playing for two seconds runs past the end.
		player.seekTo(player.getDuration() - 1000);
		play(2);
		assertTrue(events.contains(IQiyiHandlerEventId.ON_COMPLETION)); // completion
		assertFalse(player.isPlaying());
		player.reset();
		assertFalse(player.isPlaying());
		assertEquals(0, player.getCurrentPosition());
		// After release the duration reads 0.
		player.release(true);
		assertEquals(0, player.getDuration());
		VideoPlayer old = VideoPlayer.getInstance();
		// onDestoryInstance discards both instances, so the getInstance calls below build new
		// ones.
		IQiyiVideoPlayer.onDestoryInstance();
		assertNotSame(old, VideoPlayer.getInstance());
		assertNotSame(player, IQiyiVideoPlayer.getInstance());
	}

	@Test
	public void switchesTheRateOfATsEpisodeAndKeepsThePosition() throws Exception {
		player.setDataSource(1001, 2002, new SimpleMediaPlayer(), null);
		prepared();
		// Four labels, one for each rate index.
		assertArrayEquals(new String[] { "极速", "流畅", "高清", "超清" }, player.getVideoRateList());
		assertTrue(player.isRateCheck(1)); // the album's default 4, a fallback type
		player.setVideoRate(4); // past the last label: nothing
		assertFalse(player.isRateCheck(4));
		VideoPlayer.getInstance().mAdsTime = 15000; // as after a pre-roll at the head of the stream
		player.seekTo(60000);
		events.clear();
		player.setVideoRate(2);
		prepared();
		assertTrue(player.isRateCheck(2));
		assertFalse(player.isRateCheck(1));
		assertEquals(8, VideoPlayer.getInstance().getCurRateType());
		// A single request for the r8 playlist shows that the switch fetched it exactly once.
		assertEquals(1, hits("play.m3u8?vid=2002r8&"));
		assertEquals(60000, player.getCurrentPosition());
		assertEquals(60000, VideoPlayer.getInstance().getCurrentPosition()); // the new stream has no ads
	}

	@Test
	public void aNextMp4EpisodeOffersItsOwnRatesPrefersThePrimaryTypeAndKeepsThePosition() throws Exception {
		player.setDataSource(1001, 2002, new SimpleMediaPlayer(), null); // a TS episode before
		prepared();
		player.getVideoRateList();
		assertTrue(player.isRateCheck(1));
		events.clear();
		player.setDataSource(1003, 4001, new SimpleMediaPlayer(), null);
		prepared();
		// An MP4 episode fills only the first two labels; the remaining two are null.
		assertArrayEquals(new String[] { "极速", "流畅", null, null }, player.getVideoRateList());
		assertTrue(player.isRateCheck(0));
		player.seekTo(60000);
		events.clear();
		player.setVideoRate(1); // 32 is offered, so not the fallback 4
		prepared();
		assertEquals(32, VideoPlayer.getInstance().getCurRateType());
		assertTrue(player.isRateCheck(1));
		assertTrue(VideoPlayer.getInstance().playAddr.startsWith("http://media.video.example/videos/play.mp4?vid=4001r32"));
		assertEquals(60000, player.getCurrentPosition());
	}

	@Test
	public void aTsStreamLeavesTheAdTimeOutOfSeekPositionAndDuration() throws Exception {
		player.setDataSource(1001, 2002, new SimpleMediaPlayer(), null);
		prepared();
		VideoPlayer.getInstance().mAdsTime = 15000; // ads at the head of the stream
		player.seekTo(60000);
		play(1);
		// With 15000 ms of ads at the head, a seek to 60000 puts the raw stream at 75000 while the
		// player reports 60000. The duration of 1385000 likewise drops by 15000 to 1370000.
		assertEquals(75000, VideoPlayer.getInstance().getCurrentPosition());
		assertEquals(60000, player.getCurrentPosition());
		assertEquals(1385000 - 15000, player.getDuration());
		AdsClientController.getInstance().setPlayAD();
		player.seekTo(0); // ignored while an ad plays
		play(1);
		assertEquals(75000, VideoPlayer.getInstance().getCurrentPosition());
		// Resetting the flag stops later tests from seeing an ad in play through the shared
		// controller.
		AdsClientController.getInstance().setNotPlayAD();
	}

	@Test
	public void theRateMapKeepsTheKnownTypesOfTsResOnlyWhenItOffersSeveral() {
		// ts_res offers only one type, so the keys come from res. The map leaves out 64 and keeps
		// 1, 32 and 2, while getVideoRateList returns res unchanged.
		VideoPlayer.getInstance().eObj = new PlayExtraObject();
		_T t = new _T();
		t.ts_res = Arrays.asList(rate(4));
		t.res = Arrays.asList(rate(1), rate(64), rate(32), rate(2));
		VideoPlayer.getInstance().eObj.setT(t);
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 32, 2)), VideoPlayer.getInstance().getVideoRateMap().keySet());
		assertEquals(t.res, VideoPlayer.getInstance().getVideoRateList());
	}

	@Test
	public void anOfflineEpisodeWithoutRateListsMapsItsDownloadedFile() {
		VideoPlayer.getInstance().eObj = new PlayExtraObject();
		VideoPlayer.getInstance().eObj.setT(new _T());
		DownloadObject download = new DownloadObject("1001", "2001");
		download.res_type = 4;
		VideoPlayer.getInstance().eObj.setD(download);
		// With no rate lists, the map holds only the downloaded file's res_type, here 4.
		assertEquals(Collections.singleton(4), VideoPlayer.getInstance().getVideoRateMap().keySet());
	}

	/**
	 * Builds an entry whose two type fields both hold type.
	 */
	static _R rate(int type) {
		_R r = new _R();
		r.r_t = r.rt = type;
		return r;
	}
}
