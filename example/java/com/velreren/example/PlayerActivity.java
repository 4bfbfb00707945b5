package com.velreren.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import com.miui.videoplayer.media.SimpleMediaPlayer;
import com.velreren.playersdk.AdPlayListener;
import com.velreren.playersdk.IQiyiVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host app's player screen: a layout for the video, a Handler that logs every message the SDK
 * sends, then IQiyiVideoPlayer.initVideoPlayer and setDataSource with the extras it was started
 * with ("url", or "album" and "tv").
 */
public class PlayerActivity extends Activity {

	/** The message ids received, in order. */
	public final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
	/** Between the AdPlayListener's start and end. */
	public volatile boolean adPlaying;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			log("message " + msg.what + " arg1=" + msg.arg1 + " arg2=" + msg.arg2);
			events.add(msg.what);
		}
	};

	private final AdPlayListener adListener = new AdPlayListener() {
		public void onAdPlayStart() {
			log("ad start");
			adPlaying = true;
		}

		public void onAdPlayEnd() {
			log("ad end");
			adPlaying = false;
		}

		public void onAdDuration(int time) {
			log("ad duration " + time);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout videoLayout = new RelativeLayout(this);
		setContentView(videoLayout);
		IQiyiVideoPlayer player = IQiyiVideoPlayer.getInstance();
		player.initVideoPlayer(this, getApplicationContext(), handler, videoLayout);
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			log("setDataSource(" + url + ")");
			player.setDataSource(url, new SimpleMediaPlayer(), adListener);
		} else {
			play(getIntent().getIntExtra("album", 0), getIntent().getIntExtra("tv", -1));
		}
	}

	/** Plays an episode: setDataSource with a new device player (the SDK releases the one before) and the ad listener. */
	public void play(int album, int tv) {
		log("setDataSource(" + album + ", " + tv + ")");
		IQiyiVideoPlayer.getInstance().setDataSource(album, tv, new SimpleMediaPlayer(), adListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IQiyiVideoPlayer.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		IQiyiVideoPlayer.getInstance().onPause();
		super.onPause();
	}

	static void log(String line) {
		Log.i("PlayerActivity", line);
		System.out.println("[host] " + line);
	}
}
