/*
 * Process-wide wrapper around one MediaContorl: build creates a view-backed media control,
 * attaches the given player and routes all seven playback callbacks to one VideoViewListener. Most
 * other methods forward to that control and, before build or after release, do nothing or return a
 * neutral value such as a null view, 0 or false.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.view.View;

import com.miui.videoplayer.media.IMediaPlayer;

import org.velreren.android.coreplayer.MediaContorl;
import org.velreren.android.coreplayer.QIYIVideoView;
import org.velreren.android.coreplayer.utils.LocalPlayerLib$VIDEO_DECODE_TYPE;

public class VideoBuilder {
	private MediaContorl mediaControl;
	private VideoViewListener videoViewListener;

	/**
	 * Lazily created single instance; getInstants is synchronized so concurrent first calls share
	 * one object.
	 */
	private static VideoBuilder instance;

	public synchronized static VideoBuilder getInstants() {
		if (instance == null)
			instance = new VideoBuilder();
		return instance;
	}

	public void build(LocalPlayerLib$VIDEO_DECODE_TYPE type, Context ctx, IMediaPlayer player) {
		// Builds with no listener, so each callback setter below receives null.
		build(type, ctx, null, player);
	}

	public void build(LocalPlayerLib$VIDEO_DECODE_TYPE type, Context ctx, VideoViewListener listener, IMediaPlayer player) {
		// Replaces any control already held in mediaControl.
		mediaControl = new QIYIVideoView(ctx);
		mediaControl.setIMediaPlayer(player);
		videoViewListener = listener;
		// The same listener object is registered for buffering, prepared, error, completion,
		// seek-complete, size-change and info events.
		mediaControl.setOnBufferingUpdateListener(this.videoViewListener);
		mediaControl.setOnPreparedListener(this.videoViewListener);
		mediaControl.setOnErrorListener(this.videoViewListener);
		mediaControl.setOnCompletionListener(this.videoViewListener);
		mediaControl.setOnSeekCompleteListener(this.videoViewListener);
		mediaControl.setOnVideoSizeChangedListener(this.videoViewListener);
		mediaControl.setOnInfoListener(this.videoViewListener);
	}

	public void release() {
		if (mediaControl != null)
			mediaControl.release(true);
		// Cleared even when already null, so later calls fall back to their defaults until build
		// runs again.
		mediaControl = null;
	}

	public void reset() {
		if (mediaControl != null) {
			mediaControl.reset();
		}
	}

	public View getVideoView() {
		if (mediaControl != null) {
			return mediaControl.getVideoView();
		} else {
			return null;
		}

	}

	public void setVideoPath(String path) {
		if (mediaControl != null) {
			mediaControl.setVideoPath(path);
		}
	}

	/**
	 * The player is swapped in before the path is set; with no control built, neither happens.
	 */
	public void setVideoPath(String path, IMediaPlayer player) {
		if (mediaControl != null) {
			mediaControl.setIMediaPlayer(player);
			mediaControl.setVideoPath(path);
		}
	}

	public String getVersion() {
		return mediaControl.getVersion();
	}

	public boolean toggleScreen() {
		if (mediaControl != null) {
			return mediaControl.toggleScreen();
		} else {
			return false;
		}
	}

	/**
	 * Returns 0 when no control exists, which callers cannot tell apart from a real zero duration.
	 */
	public int getDuration() {
		if (mediaControl != null) {
			return mediaControl.getDuration();
		} else {
			return 0;
		}
	}

	public void seekTo(int i) {
		if (mediaControl != null) {
			mediaControl.seekTo(i);
		}
	}

	public void start() {
		if (mediaControl != null) {
			mediaControl.start();
		}
	}

	public int getCurrentPosition() {
		if (mediaControl != null) {
			return mediaControl.getCurrentPosition();
		} else {
			return 0;
		}
	}

	public boolean isPlaying() {
		if (mediaControl != null) {
			return mediaControl.isPlaying();
		} else {
			return false;
		}
	}

	public int getBufferPercentage() {
		return 0;
	}

	public void pause() {
		if (mediaControl != null) {
			mediaControl.pause();
		}
	}

	public void removeVideoViewListener() {
		// Only the stored field is cleared; listeners that build already registered on the control
		// are not removed by this method.
		videoViewListener = null;
	}

	public int getViewWidth() {
		if (mediaControl != null) {
			return mediaControl.getViewWidth();
		} else {
			return 0;
		}
	}

	public int getViewheight() {
		if (mediaControl != null) {
			return mediaControl.getViewHeight();
		} else {
			return 0;
		}
	}

	public void setVideoViewSize(int videoWidth, int videoHeight) {
		if (mediaControl != null) {
			mediaControl.setVideoViewSize(videoWidth, videoHeight);
		}
	}

	/**
	 * 根据视频尺寸和控制器，设定播放器宽高
	 */
	public void setVideoViewSize(int vWidth, int vHeight, boolean isFullScreen) {
		if (mediaControl != null) {
			mediaControl.setVideoViewSize(vWidth, vHeight, isFullScreen);
		}
	}

}
