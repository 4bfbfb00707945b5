package com.velreren.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.playersdk.IQiyiHandlerEventId;
import com.velreren.playersdk.IQiyiVideoPlayer;
import com.velreren.playersdk.VideoPlayer;

import java.io.File;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.corejar.LocalDataCache;
import org.velreren.android.corejar.model.RC;

import stubserver.LogEndpoints;
import stubserver.StubServer;
import testutil.Host;
import testutil.Surfaces;

/**
 * Starts the example host under Robolectric (not a test of the build): the stand-in services, then
 * PlayerActivity with -Dalbum/-Dtv or -Durl, runs the main looper until the video is prepared and
 * the ads are over, then drives the player's controls and prints each call and its result.
 * Run with: mvn -q -Pexample test -Dalbum=1001 -Dtv=2002   (or -Durl=http://www.video.example/v_4001.html)
 * An episode with a pre-roll (-Dalbum=1002 -Dtv=3001) first plays it: countdown, a details click (a page,
 * or for a download ad the .apk request, after which the host starts the ad again), the tracking hits
 * the stand-in recorded; on the last pause the host asks for a pause ad, clicks it if it is an image
 * (a web-page one is not clicked) and closes it.
 * -Dnext=<album>:<tv> then plays a second episode in the same player, with its own rates.
 * After the release it prints the play record and the VV lines the log stand-in received; -Dstub.vvlog.refuse=1 has the
 * stand-in refuse the first upload, and a second run then sends both lines.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

	PlayerActivity activity;
	final IQiyiVideoPlayer player = IQiyiVideoPlayer.getInstance();

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
		if (System.getProperty("url") != null) {
			intent.putExtra("url", System.getProperty("url"));
		} else {
			intent.putExtra("album", Integer.parseInt(System.getProperty("album", "1001")));
			intent.putExtra("tv", Integer.parseInt(System.getProperty("tv", "-1")));
		}
		// the window of a device creates the video's surface once the SDK adds its view
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Callbacks() {
			public void onActivityPostCreated(Activity created, Bundle state) {
				Surfaces.createOnAttach((ViewGroup) ((ViewGroup) created.findViewById(android.R.id.content)).getChildAt(0));
			}
		});
		ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
		activity = controller.get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || activity.events.contains(IQiyiHandlerEventId.ON_PREPARED));
		if (!activity.events.contains(IQiyiHandlerEventId.ON_PREPARED)) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			int requests = 0;
			for (String hit : StubServer.start().hits())
				requests += hit.contains("/nebula.php?") ? 1 : 0;
			print("no video after " + requests + " album requests; dialog", ((ShadowAlertDialog) Shadow.extract(dialog)).getMessage());
			return;
		}
		episode();
		String next = System.getProperty("next"); // -Dnext=<album>:<tv>: a second episode in the same player
		if (next != null) {
			activity.events.clear();
			activity.play(Integer.parseInt(next.split(":")[0]), Integer.parseInt(next.split(":")[1]));
			waitFor(() -> activity.events.contains(IQiyiHandlerEventId.ON_PREPARED));
			episode();
		}
		player.pause();
		pauseAd();
		controller.pause();
		print("pause(), activity onPause -> onPause(); getCurrentPosition()", player.getCurrentPosition());
		controller.resume();
		play(1);
		print("activity onResume -> onResume() seeks to the pause point; getCurrentPosition()", player.getCurrentPosition());
		String album = VideoPlayer.getInstance().eObj.getA()._id;
		player.release(true);
		print("release(true); isPlaying()", player.isPlaying() + ", getDuration() " + player.getDuration());
		RC record = (RC) LocalDataCache.getInstants().getObject(LocalDataCache.KEY_RC, album);
		print("play record of album " + album, "tv " + record.tvId + ", videoPlayTime " + record.videoPlayTime + " s");
		// the release uploads the play's VV line; a refused upload (-Dstub.vvlog.refuse=1) is kept
		// in QIYI_VV_FAIL and sent with the VV line of a second run
		File kept = new File(activity.getFilesDir(), "QIYI_VV_FAIL");
		waitFor(() -> !server.stored("vvlog").isEmpty() || kept.exists());
		printVV(server);
		IQiyiVideoPlayer.onDestoryInstance();
		controller.destroy();
		if (kept.exists()) {
			print("vvlog.jsp refused the upload; kept in QIYI_VV_FAIL", kept.length() + " bytes");
			ActivityController<PlayerActivity> second = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
			waitFor(() -> second.get().events.contains(IQiyiHandlerEventId.ON_PREPARED));
			IQiyiVideoPlayer.getInstance().start();
			play(2);
			print("second run: start(); after 2 s: getCurrentPosition()", IQiyiVideoPlayer.getInstance().getCurrentPosition());
			IQiyiVideoPlayer.getInstance().release(true);
			waitFor(() -> server.stored("vvlog").size() >= 2 && !kept.exists());
			printVV(server);
			IQiyiVideoPlayer.onDestoryInstance();
			second.destroy();
		}
	}

	/** One episode: its pre-roll if any, then the controls, the rate list and a switch to another rate. */
	void episode() throws Exception {
		if (activity.adPlaying)
			preRoll();
		print("prepared: getDuration()", player.getDuration());
		print("getVideoWidth() x getVideoHeight()", player.getVideoWidth() + " x " + player.getVideoHeight());
		player.start();
		print("start(); isPlaying()", player.isPlaying());
		play(5);
		print("after 5 s: getCurrentPosition()", player.getCurrentPosition());
		player.pause();
		print("pause(); isPlaying()", player.isPlaying());
		player.seekTo(60000);
		play(1);
		print("seekTo(60000); getCurrentPosition()", player.getCurrentPosition());
		String[] labels = player.getVideoRateList();
		print("getVideoRateList()", Arrays.toString(labels));
		int current = -1, other = -1;
		for (int i = 0; i < labels.length; i++) {
			if (labels[i] != null && player.isRateCheck(i))
				current = i;
			else if (labels[i] != null)
				other = i;
		}
		print("current rate: isRateCheck(" + current + ")", current >= 0 ? labels[current] : "none");
		if (other >= 0) {
			activity.events.clear();
			player.setVideoRate(other);
			print("setVideoRate(" + other + ")", labels[other]);
			waitFor(() -> activity.events.contains(IQiyiHandlerEventId.ON_PREPARED));
			print("switched: isRateCheck(" + other + ")", player.isRateCheck(other) + ", rate type " + VideoPlayer.getInstance().getCurRateType()
					+ ", getCurrentPosition() " + player.getCurrentPosition());
			player.start();
			play(2);
			print("start(); getCurrentPosition()", player.getCurrentPosition());
		}
		player.setVideoRate(labels.length); // one past the last slot: nothing changes
		print("setVideoRate(" + labels.length + ") on " + labels.length + " slots", "rate type " + VideoPlayer.getInstance().getCurRateType());
	}

	/** The VV lines the log stand-in has received: album id, tv id, play duration. */
	static void printVV(StubServer server) {
		List<String> lines = server.stored("vvlog");
		for (int i = 0; i < lines.size(); i++)
			print("vvlog.jsp received VV line " + (i + 1), LogEndpoints.describeVV(lines.get(i)));
	}

	/** The pre-roll: the host starts the player, the SDK counts down, tracks the ads and ends with 36872. */
	void preRoll() throws Exception {
		TextView countdown = (TextView) activity.findViewById(124); // the ids AdsPlayerUIControl gives its views
		player.start();
		waitFor(() -> VideoPlayer.getInstance().mCurrentPlayPosition >= 3000);
		print("pre-roll playing: countdown", countdown.getText());
		activity.findViewById(122).performClick();
		PopupWindow page = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (page == null || !page.isShowing()) { // a download ad: the SDK fetches its .apk instead of opening a page
			waitFor(() -> apkRequest() != null);
			print("details click -> download", apkRequest() + " requested, ad paused " + !player.isPlaying());
			player.start();
			print("start(); ad playing", player.isPlaying());
		} else {
			print("details click -> AdsWebView shown", page.isShowing() + ", " + shadowOf(Host.find(page.getContentView(), WebView.class)).getLastLoadedUrl()
					+ ", ad paused " + !player.isPlaying());
			print("hiddenAdsFrame()", player.hiddenAdsFrame() + ", AdsWebView shown " + page.isShowing() + ", ad playing " + player.isPlaying());
		}
		player.onKeyDown();
		waitFor(() -> VideoPlayer.getInstance().mCurrentPlayPosition >= 12000);
		print("countdown", countdown.getText());
		waitFor(() -> activity.events.contains(IQiyiHandlerEventId.ADS_COMPLETION) && StubServer.start().stored("adpingback").size() >= 2); // onKeyDown()'s and the end's pingback
		print("ads over: message 36872, getCurrentPosition()", player.getCurrentPosition());
		for (String hit : StubServer.start().stored("tracking"))
			print("tracking hit recorded", hit);
		for (String hit : StubServer.start().stored("adpingback"))
			print("ad pingback recorded", URLDecoder.decode(hit.substring(hit.indexOf("&e=") + 1), "UTF-8"));
	}

	/** The .apk request the download stand-in recorded, or null. */
	static String apkRequest() throws Exception {
		for (String hit : StubServer.start().hits())
			if (hit.contains(".apk"))
				return hit;
		return null;
	}

	/** The host asks for a pause ad when it pauses: the SDK fetches it from the mixer and shows its image or web page. */
	void pauseAd() throws Exception {
		int pinged = StubServer.start().stored("adpingback").size(), tracked = StubServer.start().stored("tracking").size();
		VideoPlayer.getInstance().checkPauseAds(true);
		View image = activity.findViewById(23), web = activity.findViewById(25); // AdsPauseUIControl's ids
		waitFor(() -> image.getVisibility() == View.VISIBLE || web.getVisibility() == View.VISIBLE || StubServer.start().stored("adpingback").size() > pinged);
		View shown = image.getVisibility() == View.VISIBLE ? image : web, close = activity.findViewById(shown == image ? 24 : 27);
		if (shown.getVisibility() != View.VISIBLE) { // an answer without a pause ad sends a pingback at once
			print("checkPauseAds(true)", "no pause ad for this album");
			return;
		}
		print("checkPauseAds(true) -> pause ad " + (shown == image ? "image" : "web view " + shadowOf((WebView) web).getLastLoadedUrl()) + " shown",
				shown.getWidth() + " x " + shown.getHeight() + " px view, close button shown " + (close.getVisibility() == View.VISIBLE));
		if (shown == image && image.performClick()) { // the image's click opens its page
			PopupWindow page = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			print("pause ad click -> web view shown", page.isShowing() + ", " + shadowOf(Host.find(page.getContentView(), WebView.class)).getLastLoadedUrl());
			Host.find(page.getContentView(), Button.class).performClick();
			print("web view close", "shown " + page.isShowing());
		}
		close.performClick();
		print("pause ad close", "pause ad shown " + (shown.getVisibility() == View.VISIBLE));
		waitFor(() -> StubServer.start().stored("adpingback").size() > pinged); // the close sends the pause ad's events
		for (String hit : StubServer.start().stored("tracking").subList(tracked, StubServer.start().stored("tracking").size()))
			print("tracking hit recorded", hit);
	}


	/** Runs the main looper, its clock going faster than the wall clock, until cond holds. */
	static void waitFor(Callable<Boolean> cond) throws Exception {
		for (long end = System.currentTimeMillis() + 60000; !cond.call(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/** Lets the playback clock run. */
	static void play(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	static void print(String call, Object result) {
		System.out.println("[example] " + call + " -> " + result);
	}

	abstract static class Callbacks implements Application.ActivityLifecycleCallbacks {
		public void onActivityCreated(Activity a, Bundle b) {
		}

		public void onActivityStarted(Activity a) {
		}

		public void onActivityResumed(Activity a) {
		}

		public void onActivityPaused(Activity a) {
		}

		public void onActivityStopped(Activity a) {
		}

		public void onActivitySaveInstanceState(Activity a, Bundle b) {
		}

		public void onActivityDestroyed(Activity a) {
		}
	}
}
