/*
 * Thin wrapper over the VideoBuilder singleton: onCreate builds the video view with this
 * controller's listener, and each other method forwards to the same-named VideoBuilder call. The
 * listener turns every player callback into a message for the ControllerHandler, with integer
 * details in arg1/arg2 and the player as obj, so the work runs on that handler's looper thread
 * rather than inside the player callback. Player events reach the handler only after onCreate has
 * passed the listener to build.
 */
package com.velreren.playersdk.controller;

import android.app.Activity;
import android.view.View;

import com.miui.videoplayer.media.IMediaPlayer;
import com.velreren.playersdk.IQiyiHandlerEventId;

import org.teldetix.video.constants.PlayerLogicControlEventId;
import org.teldetix.video.handler.ControllerHandler;
import org.teldetix.video.utils.VideoBuilder;
import org.teldetix.video.utils.VideoViewListener;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.utils.LocalPlayerLib$VIDEO_DECODE_TYPE;

/**
 * 播放器封装：每个方法对应 VideoBuilder 的同名方法；
 * 播放器事件经 VideoViewListener 转为 ControllerHandler 处理的消息
 */
public class PlayerController
{
    /** 是否正在下载 APK（下载结束由 UpgradeHandler 复位） */
    public static boolean mStartDownloadApk = false;

    /**
     * Receives every message the listener posts; it is given once in the constructor and never
     * replaced.
     */
    private ControllerHandler mControllerHandler;
    private Activity mActivity;

    public PlayerController(ControllerHandler controllerHandler, Activity activity)
    {
        this.mControllerHandler = controllerHandler;
        this.mActivity = activity;
    }

    /**
     * 播放器事件 -> ControllerHandler 消息
     */
    private final VideoViewListener mVideoViewListener = new VideoViewListener()
    {
        @Override
        public void onPrepared(IMediaPlayer mp)
        {
            DebugLog.log("PlayerController", "onPrepared");
            // obtainMessage(what, obj) leaves arg1 and arg2 at 0, so the handler gets only the
            // player.
            mControllerHandler.obtainMessage(PlayerLogicControlEventId.VIDEO_ONPREPARE, mp).sendToTarget();
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent)
        {
            // The buffered percentage travels in arg1; arg2 is unused and set to 0.
            mControllerHandler.obtainMessage(PlayerLogicControlEventId.VIDEO_ONBUFFER, percent, 0, mp).sendToTarget();
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra)
        {
            DebugLog.log("PlayerController", "onError:" + what + ":" + extra);
            // The error codes what and extra go in arg1 and arg2, so the handler can tell failures
            // apart without the player object.
            mControllerHandler.obtainMessage(PlayerLogicControlEventId.VIDEO_ONERROR, what, extra, mp).sendToTarget();
            return true;
        }

        @Override
        public void onCompletion(IMediaPlayer mp)
        {
            mControllerHandler.obtainMessage(PlayerLogicControlEventId.EVENT_COMPLETION, mp).sendToTarget();
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height)
        {
            // Width in arg1 and height in arg2.
            mControllerHandler.obtainMessage(IQiyiHandlerEventId.VIDEO_SIZE_CHANGED, width, height, mp).sendToTarget();
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp)
        {
            mControllerHandler.obtainMessage(IQiyiHandlerEventId.ON_SEEK_COMPLETE, mp).sendToTarget();
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra)
        {
            // 701/702（缓冲开始/结束）另发缓存暂停/缓存播放消息
            mControllerHandler.obtainMessage(IQiyiHandlerEventId.ON_INFO, what, extra, mp).sendToTarget();
            // The ON_INFO message is posted first, and messages without delay are handled in
            // order, so the handler sees the raw info before the cache pause or cache play
            // message.
            if (what == 701)
            {
                mControllerHandler.sendEmptyMessage(PlayerLogicControlEventId.VIDEO_CACHE_PAUSE);
            }
            else if (what == 702)
            {
                mControllerHandler.sendEmptyMessage(PlayerLogicControlEventId.VIDEO_CACHE_PLAYER);
            }
            return true;
        }
    };

    /**
     * 构建播放器视图并挂上事件监听
     */
    public void onCreate(LocalPlayerLib$VIDEO_DECODE_TYPE type, IMediaPlayer mediaPlayer)
    {
        // Passing mVideoViewListener here is the only place the listener is hooked up.
        VideoBuilder.getInstants().build(type, mActivity, mVideoViewListener, mediaPlayer);
    }

    public void setVideoPath(String path)
    {
        VideoBuilder.getInstants().setVideoPath(path);
    }

    public void start()
    {
        VideoBuilder.getInstants().start();
    }

    public void pause()
    {
        VideoBuilder.getInstants().pause();
    }

    public void seekTo(int msec)
    {
        VideoBuilder.getInstants().seekTo(msec);
    }

    public void reset()
    {
        VideoBuilder.getInstants().reset();
    }

    public void release()
    {
        VideoBuilder.getInstants().release();
    }

    public boolean isPlaying()
    {
        return VideoBuilder.getInstants().isPlaying();
    }

    public int getCurrentPosition()
    {
        return VideoBuilder.getInstants().getCurrentPosition();
    }

    public int getDuration()
    {
        return VideoBuilder.getInstants().getDuration();
    }

    public int getViewWidth()
    {
        return VideoBuilder.getInstants().getViewWidth();
    }

    public int getViewHeight()
    {
        return VideoBuilder.getInstants().getViewheight();
    }

    public View getVideoView()
    {
        return VideoBuilder.getInstants().getVideoView();
    }

    public void setVideoViewSize(int width, int height, boolean isFullScreen)
    {
        VideoBuilder.getInstants().setVideoViewSize(width, height, isFullScreen);
    }
}
