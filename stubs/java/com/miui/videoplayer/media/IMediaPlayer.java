/*
 * Stand-in for com.miui.videoplayer.media.IMediaPlayer, the player interface of the host device's
 * video player, which the host app hands to the SDK. Only the members the SDK calls are declared,
 * with the listener interfaces nested as in the host's interface.
 */
package com.miui.videoplayer.media;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public interface IMediaPlayer {

	void setDataSource(Context context, Uri uri) throws IOException;

	void setDisplay(SurfaceHolder holder);

	void setScreenOnWhilePlaying(boolean screenOn);

	void prepareAsync();

	void start();

	void pause();

	void seekTo(int msec);

	void release();

	void reset();

	boolean isPlaying();

	int getDuration();

	int getCurrentPosition();

	int getVideoWidth();

	int getVideoHeight();

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnErrorListener(OnErrorListener listener);

	void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

	void setOnSeekCompleteListener(OnSeekCompleteListener listener);

	void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

	void setOnInfoListener(OnInfoListener listener);

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnBufferingUpdateListener {
		void onBufferingUpdate(IMediaPlayer mp, int percent);
	}

	interface OnSeekCompleteListener {
		void onSeekComplete(IMediaPlayer mp);
	}

	interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}
}
