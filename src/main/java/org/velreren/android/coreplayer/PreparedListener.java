/*
 * Finishes preparation for a QIYIVideoView: it marks the view prepared, enables pause and seeking,
 * forwards the event and applies any deferred seek. It then sizes the surface to the video and
 * starts playback if the caller asked to play.
 */
package org.velreren.android.coreplayer;

import com.miui.videoplayer.media.IMediaPlayer;
import com.miui.videoplayer.media.IMediaPlayer.OnPreparedListener;

final class PreparedListener implements OnPreparedListener {
	final QIYIVideoView videoView;

	PreparedListener(QIYIVideoView videoView) {
		this.videoView = videoView;
	}

	public final void onPrepared(IMediaPlayer mp) {

		videoView.currentState = 2;
		videoView.canSeekForward = true;
		videoView.canSeekBackward = true;
		videoView.canPause = true;
		// The caller's listener runs before the video size is read below, so it still sees the
		// previous videoWidth and videoHeight.
		if (videoView.onPreparedListener != null)
			videoView.onPreparedListener.onPrepared(videoView.mediaPlayer);
		videoView.videoWidth = mp.getVideoWidth();
		videoView.videoHeight = mp.getVideoHeight();
		int seekToPosition = videoView.seekWhenPrepared;
		// currentState is already 2 here, so seekTo goes straight to the player and clears
		// seekWhenPrepared.
		if (seekToPosition != 0)
			videoView.seekTo(seekToPosition);
		if ((videoView.videoWidth != 0) && (videoView.videoHeight != 0)) {
			videoView.getHolder().setFixedSize(videoView.videoWidth,
					videoView.videoHeight);
			// With a sized video, start waits until the surface already matches it; otherwise
			// SurfaceCallback.surfaceChanged starts playback once it does.
			if (videoView.surfaceWidth == videoView.videoWidth
					&& videoView.surfaceHeight == videoView.videoHeight) {
				if (videoView.targetState == 3)
					videoView.start();
			}
		} else if (videoView.targetState == 3) {
			videoView.start();
		}
		// pendingLayout starts true, so the first preparation lays the view out once in
		// non-fullscreen mode.
		if (videoView.pendingLayout) {
			videoView.applyScreenMode(false);
			videoView.pendingLayout = false;
		}
	}

}
