/*
 * Declares the playback and layout contract that QIYIVideoView implements. Callers register player
 * event listeners, hand over an IMediaPlayer and set a path. They then drive playback and resize
 * the video view through these methods.
 */
package org.velreren.android.coreplayer;

import android.view.View;

import com.miui.videoplayer.media.IMediaPlayer;
import com.miui.videoplayer.media.IMediaPlayer.OnBufferingUpdateListener;
import com.miui.videoplayer.media.IMediaPlayer.OnCompletionListener;
import com.miui.videoplayer.media.IMediaPlayer.OnErrorListener;
import com.miui.videoplayer.media.IMediaPlayer.OnInfoListener;
import com.miui.videoplayer.media.IMediaPlayer.OnPreparedListener;
import com.miui.videoplayer.media.IMediaPlayer.OnSeekCompleteListener;
import com.miui.videoplayer.media.IMediaPlayer.OnVideoSizeChangedListener;

public interface MediaContorl {

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnErrorListener(OnErrorListener listener);

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

	void setOnSeekCompleteListener(OnSeekCompleteListener listener);

	void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

	void setOnInfoListener(OnInfoListener listener);

	/**
	 * In QIYIVideoView the player must be supplied before setVideoPath or before the surface is
	 * created, because opening a video does nothing without one.
	 */
	void setIMediaPlayer(IMediaPlayer mediaPlayer);

	int getCurrentPosition();

	int getDuration();

	int getViewWidth();

	int getViewHeight();

	boolean isPlaying();

	void start();

	void pause();

	void seekTo(int position);

	String getVersion();

	/**
	 * In QIYIVideoView the flag decides whether the requested playback state is cleared as well;
	 * false leaves it as it was.
	 */
	void release(boolean clearTargetState);

	void reset();

	View getVideoView();

	boolean toggleScreen();

	void setVideoPath(String uri);

	void setVideoViewSize(int width, int height);

	void setVideoViewSize(int width, int height, boolean isFullScreen);

}
