package com.velreren.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.velreren.playersdk.IQiyiVideoPlayer;
import com.velreren.playersdk.VideoPlayer;

import java.util.Arrays;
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

import stubserver.StubServer;
import testutil.Surfaces;

/**
 * Starts the example host under Robolectric (not a test of the build): the stand-in services, then
 * PlayerActivity with -Dalbum/-Dtv or -Durl, runs the main looper until the video is prepared and
 * the ads are over, then drives the player's controls and prints each call and its result.
 * Run with: mvn -q -Pexample test -Dalbum=1001 -Dtv=2002   (or -Durl=http://www.video.example/v_4001.html)
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

	PlayerActivity activity;
	final IQiyiVideoPlayer player = IQiyiVideoPlayer.getInstance();

	@Test
	public void run() throws Exception {
		StubServer.start();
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
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				|| activity.events.contains(36866) && activity.events.contains(36872));
		if (!activity.events.contains(36866)) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			int requests = 0;
			for (String hit : StubServer.start().hits())
				requests += hit.contains("/nebula.php?") ? 1 : 0;
			print("no video after " + requests + " album requests; dialog", ((ShadowAlertDialog) Shadow.extract(dialog)).getMessage());
			return;
		}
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
			waitFor(() -> activity.events.contains(36866));
			print("switched: isRateCheck(" + other + ")", player.isRateCheck(other) + ", rate type " + VideoPlayer.getInstance().getCurRateType()
					+ ", getCurrentPosition() " + player.getCurrentPosition());
			player.start();
			play(2);
			print("start(); getCurrentPosition()", player.getCurrentPosition());
		}
		player.pause();
		controller.pause();
		print("pause(), activity onPause -> onPause(); getCurrentPosition()", player.getCurrentPosition());
		controller.resume();
		play(1);
		print("activity onResume -> onResume() seeks to the pause point; getCurrentPosition()", player.getCurrentPosition());
		player.release(true);
		print("release(true); isPlaying()", player.isPlaying() + ", getDuration() " + player.getDuration());
		IQiyiVideoPlayer.onDestoryInstance();
		controller.destroy();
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
