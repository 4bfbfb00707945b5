/*
 * A SurfaceView that drives an externally supplied IMediaPlayer and keeps two states:
 * currentState, what the player is in, and targetState, what the caller last asked for. Requests
 * made before the player is prepared are recorded in targetState and seekWhenPrepared.
 * PreparedListener and SurfaceCallback replay them through the package-visible fields they share
 * with this view. openVideo needs a path, a surface holder and a player, so setIMediaPlayer has to
 * come before setVideoPath or surface creation. applyScreenMode and adjustLayoutSize scale the
 * view's layout params to the video's aspect ratio, either fitting inside the chosen area or
 * filling it.
 */
package org.velreren.android.coreplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.miui.videoplayer.media.IMediaPlayer;
import com.miui.videoplayer.media.IMediaPlayer.OnBufferingUpdateListener;
import com.miui.videoplayer.media.IMediaPlayer.OnCompletionListener;
import com.miui.videoplayer.media.IMediaPlayer.OnErrorListener;
import com.miui.videoplayer.media.IMediaPlayer.OnInfoListener;
import com.miui.videoplayer.media.IMediaPlayer.OnPreparedListener;
import com.miui.videoplayer.media.IMediaPlayer.OnSeekCompleteListener;
import com.miui.videoplayer.media.IMediaPlayer.OnVideoSizeChangedListener;

public class QIYIVideoView extends SurfaceView implements MediaContorl {

	private Uri videoUri;
	/**
	 * Cached by getDuration; -1 means it has not been read yet or the view is not in a playback
	 * state.
	 */
	private int duration;

	private boolean fullscreen;
	/**
	 * Set by setVideoViewSize; applyScreenMode uses them only when both are positive and otherwise
	 * takes the display size.
	 */
	private int specifiedHeight, specifiedWidth;

	private String TAG="QIYIVideoView";

	// states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused
	int currentState = 0;
	/**
	 * What the caller last requested; start and pause set it even before the player is ready, and
	 * the prepared and surface callbacks read it to decide whether to start.
	 */
	int targetState = 0;
	/**
	 * Set by SurfaceCallback.surfaceCreated the first time a surface appears; openVideo returns
	 * early while it is null.
	 */
	SurfaceHolder surfaceHolder = null;
	IMediaPlayer mediaPlayer = null;
	/**
	 * These stay 0 until PreparedListener reads them; onMeasure uses them as default sizes, and
	 * adjustLayoutSize does nothing while either is 0.
	 */
	int videoWidth, videoHeight;
	/**
	 * Latest size reported by surfaceChanged, compared with the video size to decide when playback
	 * may start.
	 */
	int surfaceWidth, surfaceHeight;
	OnPreparedListener onPreparedListener;
	private OnCompletionListener onCompletionListener;
	private OnErrorListener onErrorListener;
	private OnBufferingUpdateListener onBufferingUpdateListener;
	private OnSeekCompleteListener onSeekCompleteListener;
	private OnVideoSizeChangedListener onVideoSizeChangedListener;
	private OnInfoListener onInfoListener;
	private int bufferPercentage;
	/**
	 * Position stored by seekTo while not in a playback state and applied after preparation; 0
	 * means no pending seek.
	 */
	int seekWhenPrepared;
	boolean pendingLayout = true;
	boolean canPause;
	boolean canSeekBackward;
	boolean canSeekForward;
	private Context mContext;

	private OnPreparedListener internalPreparedListener = new PreparedListener(
			this);

	public QIYIVideoView(Context context) {
		super(context);
		mContext = context;
		videoWidth = 0;
		videoHeight = 0;
		// surfaceCallback is set by a field initializer, which runs before this constructor body,
		// so it is already non-null here.
		getHolder().addCallback(surfaceCallback);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		currentState = 0;
		targetState = 0;
	}

	@Override
	public void setVideoPath(String path) {
		videoUri = Uri.parse(path);
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	public void setIMediaPlayer(IMediaPlayer l) {
		this.mediaPlayer = l;
	}

	/**
	 * getDefaultSize uses the video size only for an unspecified spec; otherwise the parent's spec
	 * size wins.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

	/**
	 * Listeners are copied onto the player at this moment, so any set afterwards do not reach it
	 * until openVideo runs again. Setting duration to -1 makes getDuration query the new video.
	 */
	final void openVideo() {
		if ((videoUri == null) || (surfaceHolder == null))
			return;
		if (mediaPlayer == null) {
			return;
		}
		try {
			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
			duration = -1;
			mediaPlayer.setOnCompletionListener(onCompletionListener);
			mediaPlayer.setOnErrorListener(onErrorListener);
			mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
			mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
			mediaPlayer.setOnInfoListener(onInfoListener);
			bufferPercentage = 0;
			mediaPlayer.setDataSource(mContext, videoUri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// The state becomes preparing only after prepareAsync returns; any exception from the
			// setup calls marks both states as error and is reported to the error listener.
			mediaPlayer.prepareAsync();
			currentState = 1;
		} catch (Exception e) {
			currentState = -1;
			targetState = -1;
			if (onErrorListener != null)
				onErrorListener.onError(mediaPlayer, 1, 0);
		}
	}

	public void setOnBufferingUpdateListener(
			OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(
			OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}
	
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		 onVideoSizeChangedListener = listener;
	 }
	
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		 onSeekCompleteListener = listener;
	 }
	
	public void setOnInfoListener(OnInfoListener listener) {
		 onInfoListener = listener;
	 }

	@Override
	public void release(boolean cleartargetstate) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			if (cleartargetstate) {
				targetState = 0;
			}
		}
	}

	/**
	 * When a player exists, it keeps the reference, unlike release, and clears both the current
	 * and the requested state.
	 */
	public void reset() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			currentState = 0;
			targetState = 0;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key codes in this excluded set skip the playback handling and go straight to the
		// superclass.
		boolean isKeyCodeSupported = keyCode != 4 && keyCode != 24 && keyCode != 25
				&& keyCode != 82 && keyCode != 5 && keyCode != 6;
        if (isInPlaybackState() && isKeyCodeSupported) {
            // These two codes toggle between play and pause and consume the event; the next code
            // only pauses, and its event still passes on to the superclass.
            if (keyCode == 79 || keyCode == 85) {
                if (mediaPlayer.isPlaying()) {
                	pause();
                } else {
                	start();
                }
                return true;
            }
            if (keyCode == 86 && mediaPlayer.isPlaying()) {
            	pause();
            }
        }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void start() {
		// The getDuration call in this log line may query the player and cache the duration as a
		// side effect.
		Log.d(TAG, "start::getCurrentPosition="+getCurrentPosition() +"::duration:"+getDuration());
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = 3;
		}
		// The request is recorded even when the player is not ready, so PreparedListener or
		// surfaceChanged starts playback later.
		targetState = 3;
	}

	@Override
	public void pause() {
		if (isInPlaybackState()) {
			// currentState becomes paused only if the player is actually playing, but the request
			// is recorded either way.
			if (mediaPlayer.isPlaying()) {
				Log.d(TAG, "pause::");
				mediaPlayer.pause();
				currentState = 4;
			}
		}
		targetState = 4;
	}
	
	/**
	 * Outside an Activity there is no display to fall back on, so the specified size is passed
	 * through and adjustLayoutSize applies it without scaling.
	 */
	final void applyScreenMode(boolean fullscreen) {
		this.fullscreen = fullscreen;
		 if (!(this.mContext instanceof Activity)) {
			 int height = specifiedHeight;
			 adjustLayoutSize(specifiedWidth, height);
			 return;
		 }
		Activity activity = (Activity) mContext;
		int height, width;
		if ((specifiedHeight > 0) && (specifiedWidth > 0)) {
			height = specifiedHeight;
			width = specifiedWidth;
		} else {
			Display display = activity.getWindowManager().getDefaultDisplay();
			height = display.getHeight();
			width = display.getWidth();
		}
		adjustLayoutSize(width, height);
	}
	
	/**
	 * Fullscreen takes the larger scale, so the video fills the area and may overflow one side;
	 * otherwise it takes the smaller scale and fits inside. Example with a 1280x720 video in
	 * 1080x1920: fullscreen finds 1280*1920 not <= 1080*720 and sets the width, giving 3413x1920.
	 * Non-fullscreen finds 1080*720 < 1280*1920 and sets the height, giving 1080x607.
	 */
	private void adjustLayoutSize(int width, int height) {
		int targetWidth = width;
		int targetHeight = height;
		if ((videoHeight == 0) || (videoWidth == 0)) {
			return;
		}
		if (this.mContext instanceof Activity) {
			if (this.fullscreen) {
				if (this.videoWidth * targetHeight <= targetWidth * this.videoHeight) {
					targetHeight = (int) Math.ceil(targetWidth * this.videoHeight
							/ this.videoWidth);
				} else {
					targetWidth = (int) Math.ceil(targetHeight * this.videoWidth
							/ this.videoHeight);
				}
			} else {
				if (targetWidth * this.videoHeight < this.videoWidth * targetHeight) {
					targetHeight = (int) Math.ceil(targetWidth * this.videoHeight
							/ this.videoWidth);
				} else {
					targetWidth = (int) Math.ceil(targetHeight * this.videoWidth
							/ this.videoHeight);
				}
			}
		}
		// Requires the view to already have RelativeLayout.LayoutParams, as a RelativeLayout
		// parent gives it; any other type fails this cast.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		layoutParams.height = targetHeight;
		layoutParams.width = targetWidth;
		setLayoutParams(layoutParams);
	}

	@Override
	public int getDuration() {
		if (isInPlaybackState()) {
			// Only a positive value is cached, so a zero or negative result is queried again on
			// the next call.
			if (duration > 0)
				return duration;
			duration = mediaPlayer.getDuration();
			return duration;
		}
		// Outside a playback state the cache is dropped, so a new video's length is read afresh.
		duration = -1;
		return duration;
	}

	@Override
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}
	

	@Override
	public void seekTo(int position) {
		// Once prepared, the seek goes straight to the player; before that it is stored, and
		// PreparedListener or surfaceChanged applies it.
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(position);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = position;
		}
	}

	@Override
	public boolean isPlaying() {
		return (isInPlaybackState()) && (mediaPlayer.isPlaying());
	}

	public int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercentage;
		}
		return 0;
	}

	private boolean isInPlaybackState() {
		// True only with a player present and a state other than error, idle or preparing, that is
		// prepared, playing or paused.
		return (mediaPlayer != null) && (currentState != -1)
				&& (currentState != 0) && (currentState != 1);
	}

	public boolean canPause() {
		return canPause;
	}

	public boolean canSeekBackward() {
		return canSeekBackward;
	}

	public boolean canSeekForward() {
		return canSeekForward;
	}

	@Override
	public int getViewHeight() {
		// Returns pixels after adjustLayoutSize has run, but before that it can return a
		// LayoutParams constant such as MATCH_PARENT.
		return getLayoutParams() == null ? 0 : getLayoutParams().height;
	}

	@Override
	public int getViewWidth() {
		return getLayoutParams() == null ? 0 : getLayoutParams().width;
	}

	@Override
	public void setVideoViewSize(int width, int height) {
		specifiedHeight = height;
		specifiedWidth = width;
		fullscreen = false;
	}

	@Override
	public void setVideoViewSize(int width, int height, boolean fullscreen) {
		specifiedHeight = height;
		specifiedWidth = width;
		this.fullscreen = fullscreen;
		adjustLayoutSize(specifiedWidth, specifiedHeight);
	}

	@Override
	public boolean toggleScreen() {
		fullscreen = !fullscreen;
		applyScreenMode(fullscreen);
		return fullscreen;
	}

	@Override
	public String getVersion() {
		return "";
	}

	@Override
	public View getVideoView() {
		return this;
	}

}
