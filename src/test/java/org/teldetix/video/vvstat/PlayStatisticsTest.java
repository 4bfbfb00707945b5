/*
 * Robolectric tests play videos through the player singleton and check what a stub log server
 * receives, along with the play record and the retry file for refused VV lines. setUp starts the
 * server, clears the refusal count and the static fields of VVFileOperator, then starts a host
 * activity that records player event ids into events. play waits on those ids for ON_PREPARED and
 * then advances the main looper, so minutes of play pass without wall time. Each test counts the
 * server's stored entries for an endpoint before acting and reads only the entries that arrive
 * after that count.
 */
package org.teldetix.video.vvstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miui.videoplayer.media.SimpleMediaPlayer;
import com.velreren.playersdk.IQiyiHandlerEventId;
import com.velreren.playersdk.IQiyiVideoPlayer;
import com.velreren.playersdk.VideoPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.controller.kdb.BufferStatistics;
import org.teldetix.video.controller.kdb.PingBackTask;
import org.teldetix.video.controller.kdb.RequestController;
import org.teldetix.video.controller.kdb.SearchPingbackController;
import org.teldetix.video.request.AlbumRequest;
import org.velreren.android.corejar.LocalDataCache;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.pingback.QiYuPingBackQueue;
import org.velreren.android.corejar.pingback.QiYuPingBackTask;

import stubserver.LogEndpoints;
import stubserver.StubServer;
import testutil.Host;
import testutil.Loop;

/** The VV line of a play, its retry file, the play record, the exception log and the pingbacks. */
@RunWith(RobolectricTestRunner.class)
public class PlayStatisticsTest {
	/**
	 * Player event ids recorded by the host started in setUp; play clears the list and polls it
	 * until ON_PREPARED appears.
	 */
	final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
	final IQiyiVideoPlayer player = IQiyiVideoPlayer.getInstance();
	StubServer server;
	Activity activity;

	@Before
	public void setUp() throws Exception {
		// The stub server keeps every request it receives under an endpoint name such as "vvlog",
		// "elog", "kdb" or "qiyu"; the tests read these stored lists.
		server = StubServer.start();
		// The refusal count is reset so that one set by an earlier test cannot refuse lines in
		// this one; setting it to 1 makes the next VV post fail with HTTP 503.
		LogEndpoints.vvRefusals.set(0);
		// the retry file's place is fixed by the first Stat of the process: give it this test's files
		for (String name : new String[] { "instance", "failFile" }) {
			// Both fields are static, so set(null, null) clears them without an instance, and the
			// next Stat looks up the file again under this test's activity.
			Field field = VVFileOperator.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		// The returned activity's files directory is where failFile looks for the retry file.
		activity = Host.start(events);
	}

	@After
	public void requestsDone() throws Exception {
		// Runs after each test, whatever the test's outcome.
		Host.requestsDone();
	}

	File failFile() {
		// A VV line the log service refuses is expected to be kept in this file until a later post
		// succeeds.
		return new File(activity.getFilesDir(), "QIYI_VV_FAIL");
	}

	/**
	 * album and tv become the ids in the VV line, and seconds is fake looper time, so play(1001,
	 * 2001, 62) is expected to report "played 62000 ms".
	 */
	void play(int album, int tv, int seconds) throws Exception {
		events.clear();
		IQiyiVideoPlayer.getInstance().setDataSource(album, tv, new SimpleMediaPlayer(), null);
		Loop.until(() -> events.contains(IQiyiHandlerEventId.ON_PREPARED), 10000);
		IQiyiVideoPlayer.getInstance().start();
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	/** The VV lines the log service received after the first skip ones, once there are count. */
	List<String> vvLines(int skip, int count) throws Exception {
		Loop.until(() -> server.stored("vvlog").size() >= skip + count, 10000);
		List<String> lines = new ArrayList<String>();
		for (String line : server.stored("vvlog").subList(skip, skip + count))
			lines.add(LogEndpoints.describeVV(line));
		return lines;
	}

	@Test
	public void releasingAPlayedVideoPostsItsVVLineAndSavesThePlayRecord() throws Exception {
		// Counted before playing, so lines posted by earlier tests are skipped.
		int before = server.stored("vvlog").size();
		// Signing in puts the user id into the VV line; the finally block signs out again so that
		// later plays are anonymous.
		QYVedioLib.getUserInfo().setLoginResponse(new UserInfo.LoginResponse()); // signed in
		QYVedioLib.getUserInfo().getLoginResponse().setUserId("7101");
		try {
			play(1001, 2001, 62);
			IQiyiVideoPlayer.getInstance().release(true);
		} finally {
			QYVedioLib.getUserInfo().setLoginResponse(null);
		}
		String line = vvLines(before, 1).get(0);
		assertTrue(line, line.startsWith("album 1001, tv 2001, played 62000 ms"));
		// Reads the raw tab-separated line instead of the description, because the uid is field 8.
		assertEquals("7101", server.stored("vvlog").get(before).split("\t")[8]); // the uid field
		RC record = (RC) LocalDataCache.getInstants().getObject(LocalDataCache.KEY_RC, "1001");
		// The play record stores whole seconds (62), while the VV line reports milliseconds
		// (62000).
		assertEquals("2001 62", record.tvId + " " + record.videoPlayTime);
		// An empty duration string must not stop saveRC; the 62000 ms play time still becomes 62
		// seconds.
		VideoPlayer.getInstance().eObj.getT()._dn = ""; // an episode without its duration
		VideoPlayer.getInstance().eObj.setPlayTime(62000);
		LocalDataCache.getInstants().saveRC(VideoPlayer.getInstance().eObj);
		assertEquals(62, ((RC) LocalDataCache.getInstants().getObject(LocalDataCache.KEY_RC, "1001")).videoPlayTime);
		// The line was accepted, so nothing was kept for retry.
		assertFalse(failFile().exists());
	}

	@Test
	public void aRefusedVVLineIsKeptAndSentWithTheNextOneThenTheFileIsCleared() throws Exception {
		LogEndpoints.vvRefusals.set(1);
		play(1001, 2001, 3);
		IQiyiVideoPlayer.getInstance().release(true);
		Loop.until(() -> failFile().exists(), 10000); // HTTP 503: kept
		// Counted after the refused play, so the two expected lines are the kept 1001 line, resent
		// first, and then the new 1003 line.
		int before = server.stored("vvlog").size();
		play(1003, 4001, 2);
		IQiyiVideoPlayer.getInstance().release(true);
		List<String> lines = vvLines(before, 2);
		assertTrue(lines.get(0).startsWith("album 1001, tv 2001, played 3000 ms"));
		assertTrue(lines.get(1).startsWith("album 1003, tv 4001, played 2000 ms"));
		Loop.until(() -> !failFile().exists(), 10000); // HTTP 200: cleared
	}

	@Test
	public void realPlayTimeLeavesOutTheTimeAnAdShows() throws Exception {
		VideoPlayer video = VideoPlayer.getInstance();
		video.setStat(new Stat(activity, "mkey", "", null, Stat.TYPE_ONLINE));
		video.showAd = true;
		// The clock starts while showAd is true, so the following addRealPlayerTime adds nothing.
		video.initStartPlayTime("00");
		Thread.sleep(50);
		video.addRealPlayerTime("6"); // paused while the ad shows
		assertEquals(0, video.mRealTime);
		video.showAd = false; // the ads are over: PanelADController restarts the clock
		// Taken before the clock restarts, so played is an upper bound on the measured time, and
		// the 20 ms sleep gives the lower bound.
		long start = System.currentTimeMillis();
		video.initStartPlayTime("12");
		Thread.sleep(20);
		video.addRealPlayerTime("6");
		long played = System.currentTimeMillis() - start;
		assertTrue(video.mRealTime >= 20 && video.mRealTime <= played);
		// The real play time appears in the Stat's line as its own tab-delimited field.
		assertTrue(video.getStat().toString().contains("\t" + video.mRealTime + "\t"));
	}

	@Test
	public void aFailedAddressRequestSendsTheExceptionLog() throws Exception {
		play(1001, 2001, 1);
		int before = server.stored("elog").size();
		// The stub has no address for this rate, so the rate change fails and an exception log is
		// sent.
		VideoPlayer.getInstance().eObj.getT().url = "http://data.video.example/videos/play.mp4?vid=2001r99"; // no such rate
		AlbumRequest.getInstance(activity).changeRateForMp4URL(activity, VideoPlayer.getInstance().mControllerHandler);
		Loop.until(() -> server.stored("elog").size() > before, 10000);
		String log = server.stored("elog").get(before);
		// The log is form-encoded: the "=" inside the failing URL arrives as %3D.
		assertTrue(log, log.startsWith("key=" + QYVedioLib.param_mkey_phone + "&") && log.contains("&tvId=2001&albumId=1001&") && log.contains("vid%3D2001r99"));
	}

	@Test
	public void kdbQiYuAndSearchPingbacksReachTheLogServices() throws Exception {
		// Three counts are taken so that each endpoint's first new entry can be read after the
		// wait.
		int vv = server.stored("vvlog").size(), kdb = server.stored("kdb").size(), qiyu = server.stored("qiyu").size();
		BufferStatistics buffering = new BufferStatistics("1001", "2001", 1);
		buffering.updateBufferCount();
		buffering.setPlayDuration(5000);
		RequestController requests = new RequestController();
		requests.init();
		// The buffering line is posted as the body of a POST to the KDB URI.
		requests.addPingbackTask(new PingBackTask(URLConstants.getKDB_LOG_URI(), PingBackTask.REQ_POST, buffering.toString()));
		QiYuPingBackQueue queue = new QiYuPingBackQueue();
		queue.start();
		queue.addTask(new QiYuPingBackTask(URLConstants.getKDB_LOG_URI(), QiYuPingBackTask.REQ_POST)); // no parameters: the worker goes on
		queue.addTask(new QiYuPingBackTask(URLConstants.PINGBACK_URL + "?t=20&aid=1001&tvid=2001", QiYuPingBackTask.REQ_GET));
		// This call posts a VV line whose first field is TYPE_OUTSIDE, as the last assertion
		// checks.
		new SearchPingbackController().initStat("1001", "2001", 4, "", "mkey", "");
		Loop.until(() -> server.stored("kdb").size() > kdb && server.stored("qiyu").size() > qiyu && server.stored("vvlog").size() > vv, 10000);
		// The limit -1 keeps trailing empty fields, so the field indices stay fixed even when the
		// final values are empty.
		String[] fields = server.stored("kdb").get(kdb).split("\t", -1);
		assertEquals("1001 2001 5000 1 1", fields[8] + " " + fields[9] + " " + fields[10] + " " + fields[11] + " " + fields[12]);
		assertEquals("t=20&aid=1001&tvid=2001", server.stored("qiyu").get(qiyu));
		assertTrue(server.stored("vvlog").get(vv).startsWith(Stat.TYPE_OUTSIDE + "\t"));
	}
}
