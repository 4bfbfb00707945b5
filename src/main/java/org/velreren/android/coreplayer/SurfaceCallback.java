/*
 * Feeds surface lifecycle events into a QIYIVideoView. The first creation stores the holder and
 * opens the video, and a later creation reattaches the player's display. A size change records the
 * surface size and may start playback.
 */
package org.velreren.android.coreplayer;

import android.view.SurfaceHolder;

final class SurfaceCallback
  implements SurfaceHolder.Callback
{
  final QIYIVideoView videoView;

  SurfaceCallback(QIYIVideoView videoView)
  {
    this.videoView = videoView;
  }

  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    this.videoView.surfaceWidth = width;
    this.videoView.surfaceHeight = height;
    boolean result1 = this.videoView.targetState == 3;
    boolean result2 = (this.videoView.videoWidth == width) && (this.videoView.videoHeight == height);
    // Starts playback only if playing was requested, a player exists and the surface now matches
    // the video size, the same check PreparedListener makes. A deferred seek is applied first.
    if ((this.videoView.mediaPlayer != null) && (result1) && (result2))
    {
      if (this.videoView.seekWhenPrepared != 0)
        this.videoView.seekTo(this.videoView.seekWhenPrepared);
      this.videoView.start();
    }
  }

  public final void surfaceCreated(SurfaceHolder holder)
  {
	  if (videoView.surfaceHolder == null) {
		  videoView.surfaceHolder = holder;
		  videoView.openVideo();
	  }
	  else if (videoView.mediaPlayer != null) {
		  // Reattaches using the stored holder rather than the one passed in.
		  videoView.mediaPlayer.setDisplay(videoView.surfaceHolder);
	  }
  }

  public final void surfaceDestroyed(SurfaceHolder holder)
  {
  }
}
