/*
 * Receives player and playback events and relays most of them to an external handler under
 * IQiyiHandlerEventId codes, passing arg1, arg2 and the player object where the incoming message
 * has them. Some events also drive the VideoPlayer singleton directly, among them prepared, size
 * change and the album, play and failure codes; a few codes are accepted and ignored. Each relay
 * is skipped when the external handler is null, while the VideoPlayer calls still run.
 */
package org.teldetix.video.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.miui.videoplayer.media.IMediaPlayer;
import com.velreren.playersdk.IQiyiHandlerEventId;
import com.velreren.playersdk.VideoPlayer;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;

public class ControllerHandler extends Handler {
	private Handler mExternalHandler;

	public ControllerHandler(final Handler handler) {
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
		// the message.
		super(Looper.getMainLooper());
		mExternalHandler = handler;
	}

	@Override
	public void handleMessage(Message msg) {
		int arg1 = msg.arg1;
		int arg2 = msg.arg2;
		IMediaPlayer mPlayer = null;
		switch (msg.what) {
		// The external handler is told first, then the player singleton.
		case 4098:
			if (mExternalHandler != null) {
				mExternalHandler.obtainMessage(IQiyiHandlerEventId.ON_PREPARED).sendToTarget();
			}
			VideoPlayer playerManager = VideoPlayer.getInstance();
			playerManager.onPrepared();
			break;
		case 4100:
			if (mExternalHandler != null) {
				mPlayer = (IMediaPlayer) msg.obj;
				arg1 = msg.arg1;
				mExternalHandler.obtainMessage(IQiyiHandlerEventId.ON_ONBUFFERD, arg1,
						0, mPlayer).sendToTarget();
			}
			break;
		case 4101:
			if (mExternalHandler != null) {
				mPlayer = (IMediaPlayer) msg.obj;
				arg1 = msg.arg1;
				arg2 = msg.arg2;
				mExternalHandler.obtainMessage(IQiyiHandlerEventId.ON_ERROR,
						arg1, arg2, mPlayer).sendToTarget();
			}
			break;

		case 4105:
			if (mExternalHandler != null) {
				mExternalHandler.obtainMessage(IQiyiHandlerEventId.ON_COMPLETION)
						.sendToTarget();
			}
			// Removes any other 4105 messages still queued, so this one completion report covers
			// them.
			this.removeMessages(4105);
			break;
		case IQiyiHandlerEventId.VIDEO_SIZE_CHANGED:
			if (mExternalHandler != null) {
				mPlayer = (IMediaPlayer) msg.obj;
				arg1 = msg.arg1;
				arg2 = msg.arg2;
				mExternalHandler.obtainMessage(
						IQiyiHandlerEventId.VIDEO_SIZE_CHANGED, arg1, arg2,
						mPlayer).sendToTarget();
			}
			playerManager = VideoPlayer.getInstance();
			playerManager.videoSizeChange();
			break;
		case IQiyiHandlerEventId.ON_SEEK_COMPLETE:
			if (mExternalHandler != null) {
				mPlayer = (IMediaPlayer) msg.obj;
				mExternalHandler.obtainMessage(IQiyiHandlerEventId.ON_SEEK_COMPLETE, mPlayer)
						.sendToTarget();
			}
			break;
		case IQiyiHandlerEventId.ON_INFO:
			if (mExternalHandler != null) {
				mPlayer = (IMediaPlayer) msg.obj;
				arg1 = msg.arg1;
				arg2 = msg.arg2;
				mExternalHandler.obtainMessage(IQiyiHandlerEventId.ON_INFO,
						arg1, arg2, mPlayer).sendToTarget();
			}
			break;
		// 4106 and 4107 both go out as 4106 and are told apart by arg1: 701 for 4106, 2 for 4107.
		case 4106:
			if (mExternalHandler != null) {
				mExternalHandler.obtainMessage(4106,
						701,0, null).sendToTarget();
			}
			break;
		case 4107:
			if (mExternalHandler != null) {
				mExternalHandler.obtainMessage(4106,
						2,0, null).sendToTarget();
			}
			break;
		case 4108:
			VideoPlayer playerEngineManager = VideoPlayer
					.getInstance();
			// arg1 carries the seek position, passed straight to seekTo.
			playerEngineManager.seekTo(msg.arg1);
			break;
		case 4102:
		// These codes are accepted with no action.
		case 4103:
		case 4104:
			break;
		case 24577:
			DebugLog.log("dev", this.getClass().getName()
					+ "::EVENT_GET_ALBUM_SUCCESS");
			break;
		case 24583:
			break;
		case 24578:
			VideoPlayer playerManager2 = VideoPlayer
					.getInstance();
			playerManager2.doGetAlbumFailure(msg);
			break;
		case 24580:
			VideoPlayer playerManager3 = VideoPlayer
					.getInstance();
			playerManager3.doTouchRealMp4Failure(msg);
			break;
		case 24581:
			DebugLog.log("dev", this.getClass().getName()
					+ "::handleMessage-EVENT_PLAY_VIDEO");
			VideoPlayer playerManager4 = VideoPlayer
					.getInstance();
			// Plays only when eObj exists and its ifNullDObject check returns true; the message
			// code is passed along.
			if (playerManager4.eObj != null
					&& playerManager4.eObj.ifNullDObject()) {
				playerManager4.doPlayVideo(msg.what);
			}
			break;
		case 24582:
			DebugLog.log("dev", this.getClass().getName()
					+ "::EVENT_PLAY_VIDEO_DELAY");
			VideoPlayer playerManager5 = VideoPlayer
					.getInstance();
			playerManager5.playVideoMP4WithoutAD();
			break;
		case 4121:
			VideoPlayer playerManager6 = VideoPlayer
					.getInstance();
			playerManager6.playVideo();
			break;
		case 77777:
			// test message: shows a toast and repeats every two minutes
			Toast.makeText(QYVedioLib.s_globalContext, "\u793a\u4f8b\u6d4b\u8bd5", Toast.LENGTH_LONG)
					.show();
			// 1000 * 60 * 2 = 120000 ms; once started, the loop stops only if 77777 is removed
			// from this handler.
			sendEmptyMessageDelayed(77777, 1000 * 60 * 2);
			break;
		}
	}

}
