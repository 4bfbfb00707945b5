/*
 * Single callback type combining the seven IMediaPlayer listener interfaces, so one object can be
 * passed to every listener setter in VideoBuilder.build. Implementers must supply all seven
 * methods, since none has a default body here.
 */
package org.teldetix.video.utils;

import com.miui.videoplayer.media.IMediaPlayer;
import com.miui.videoplayer.media.IMediaPlayer.OnBufferingUpdateListener;
import com.miui.videoplayer.media.IMediaPlayer.OnCompletionListener;
import com.miui.videoplayer.media.IMediaPlayer.OnErrorListener;
import com.miui.videoplayer.media.IMediaPlayer.OnInfoListener;
import com.miui.videoplayer.media.IMediaPlayer.OnPreparedListener;
import com.miui.videoplayer.media.IMediaPlayer.OnSeekCompleteListener;
import com.miui.videoplayer.media.IMediaPlayer.OnVideoSizeChangedListener;

public interface VideoViewListener extends OnBufferingUpdateListener,
		OnCompletionListener, OnErrorListener, OnInfoListener,
		OnPreparedListener, OnSeekCompleteListener, OnVideoSizeChangedListener {
	@Override
	public void onSeekComplete(IMediaPlayer mp);

	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent);

	@Override
	public void onPrepared(IMediaPlayer mp);

	/**
	 * onError and onInfo return booleans as their IMediaPlayer interfaces declare; all the other
	 * callbacks return nothing.
	 */
	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra);

	@Override
	public void onCompletion(IMediaPlayer mp);

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height);

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra);
}
