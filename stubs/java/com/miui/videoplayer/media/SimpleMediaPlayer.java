/*
 * Stand-in for the host device's video player (the device's implementation of IMediaPlayer), used
 * by the example host; a device's player is not rebuilt here. It decodes no frames. prepareAsync
 * reads the media's header on a worker thread (the 'moov' box of an MP4, or the EXTINF entries and
 * the stand-in server's #EXT-X-STUB-RESOLUTION tag of an HLS media playlist) to learn duration and
 * picture size, then reports on the main looper like
 * a device player: video size, prepared, buffering. The play position follows the uptime clock
 * while started, completion fires at the end, seeks complete through the listener, and a source
 * that cannot be read or parsed ends in onError.
 */
package com.miui.videoplayer.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;

public class SimpleMediaPlayer implements IMediaPlayer {

	// android.media.MediaPlayer codes
	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int MEDIA_ERROR_IO = -1004;
	public static final int MEDIA_ERROR_UNSUPPORTED = -1010;
	public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

	private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
			PAUSED = 5, COMPLETED = 6, ERROR = 7, END = 8;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int state = IDLE;
	/** Raised by reset/release so a late prepare result is dropped. */
	private int generation;
	private Context context;
	private Uri uri;
	private SurfaceHolder holder;
	private boolean screenOnWhilePlaying;
	private int duration = -1;
	private int videoWidth, videoHeight;
	/** Position at the last start, pause or seek. */
	private int basePosition;
	private long startedAt;
	private boolean renderingStarted;

	private OnPreparedListener onPreparedListener;
	private OnCompletionListener onCompletionListener;
	private OnErrorListener onErrorListener;
	private OnBufferingUpdateListener onBufferingUpdateListener;
	private OnSeekCompleteListener onSeekCompleteListener;
	private OnVideoSizeChangedListener onVideoSizeChangedListener;
	private OnInfoListener onInfoListener;

	private final Runnable completion = new Runnable() {
		public void run() {
			if (state != STARTED)
				return;
			basePosition = duration;
			state = COMPLETED;
			updateScreenOn();
			if (onCompletionListener != null)
				onCompletionListener.onCompletion(SimpleMediaPlayer.this);
		}
	};

	public void setDataSource(Context context, Uri uri) throws IOException {
		if (state != IDLE)
			throw new IllegalStateException("setDataSource in state " + state);
		this.context = context;
		this.uri = uri;
		state = INITIALIZED;
	}

	public void setDisplay(SurfaceHolder holder) {
		// Only keeps the holder so that keep-screen-on can be set; no picture is ever drawn on its
		// surface in this stub, unlike a device player, which renders the video there.
		this.holder = holder;
		updateScreenOn();
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		screenOnWhilePlaying = screenOn;
		updateScreenOn();
	}

	public void prepareAsync() {
		if (state != INITIALIZED)
			throw new IllegalStateException("prepareAsync in state " + state);
		state = PREPARING;
		final int gen = generation;
		final Uri source = uri;
		final Context ctx = context;
		new Thread(new Runnable() {
			public void run() {
				int[] info = null;
				int extra = MEDIA_ERROR_IO;
				try {
					info = readMediaInfo(ctx, source);
				} catch (UnsupportedMediaException e) {
					extra = MEDIA_ERROR_UNSUPPORTED;
				} catch (IOException e) {
					extra = MEDIA_ERROR_IO;
				} catch (RuntimeException e) {
					extra = MEDIA_ERROR_UNSUPPORTED;
				}
				final int[] result = info;
				final int errorExtra = extra;
				handler.post(new Runnable() {
					public void run() {
						onPrepareDone(gen, result, errorExtra);
					}
				});
			}
		}, "SimpleMediaPlayer-prepare").start();
	}

	private void onPrepareDone(int gen, int[] info, int errorExtra) {
		if (gen != generation || state != PREPARING)
			return;
		if (info == null) {
			state = ERROR;
			boolean handled = onErrorListener != null
					&& onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, errorExtra);
			if (!handled && onCompletionListener != null)
				onCompletionListener.onCompletion(this);
			return;
		}
		duration = info[0];
		videoWidth = info[1];
		videoHeight = info[2];
		basePosition = 0;
		state = PREPARED;
		if (onVideoSizeChangedListener != null)
			onVideoSizeChangedListener.onVideoSizeChanged(this, videoWidth, videoHeight);
		if (onPreparedListener != null)
			onPreparedListener.onPrepared(this);
		// Nothing is streamed, so the whole source counts as buffered.
		if (onBufferingUpdateListener != null && state != END && state != IDLE)
			onBufferingUpdateListener.onBufferingUpdate(this, 100);
	}

	public void start() {
		if (state != PREPARED && state != PAUSED && state != COMPLETED)
			return;
		if (state == COMPLETED && basePosition >= duration)
			basePosition = 0;
		startedAt = SystemClock.uptimeMillis();
		state = STARTED;
		updateScreenOn();
		scheduleCompletion();
		// Rendering start is reported once after the first start even though no frame has been
		// drawn; a device player sends this info when the first frame is actually shown.
		if (!renderingStarted) {
			renderingStarted = true;
			handler.post(new Runnable() {
				public void run() {
					if (onInfoListener != null && state != END && state != IDLE)
						onInfoListener.onInfo(SimpleMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
				}
			});
		}
	}

	public void pause() {
		if (state != STARTED)
			return;
		basePosition = getCurrentPosition();
		state = PAUSED;
		handler.removeCallbacks(completion);
		updateScreenOn();
	}

	public void seekTo(int msec) {
		if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED)
			return;
		basePosition = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
		if (state == STARTED) {
			startedAt = SystemClock.uptimeMillis();
			scheduleCompletion();
		}
		handler.post(new Runnable() {
			public void run() {
				if (onSeekCompleteListener != null && state != END && state != IDLE)
					onSeekCompleteListener.onSeekComplete(SimpleMediaPlayer.this);
			}
		});
	}

	public void release() {
		reset();
		state = END;
		holder = null;
		onPreparedListener = null;
		onCompletionListener = null;
		onErrorListener = null;
		onBufferingUpdateListener = null;
		onSeekCompleteListener = null;
		onVideoSizeChangedListener = null;
		onInfoListener = null;
	}

	public void reset() {
		generation++;
		handler.removeCallbacksAndMessages(null);
		state = IDLE;
		updateScreenOn();
		uri = null;
		duration = -1;
		videoWidth = 0;
		videoHeight = 0;
		basePosition = 0;
		renderingStarted = false;
	}

	public boolean isPlaying() {
		return state == STARTED;
	}

	public int getDuration() {
		return duration;
	}

	public int getCurrentPosition() {
		switch (state) {
		case STARTED:
			long pos = basePosition + (SystemClock.uptimeMillis() - startedAt);
			return (int) (duration > 0 ? Math.min(pos, duration) : pos);
		case PREPARED:
		case PAUSED:
		case COMPLETED:
			return basePosition;
		default:
			return 0;
		}
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		onSeekCompleteListener = listener;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		onVideoSizeChangedListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		onInfoListener = listener;
	}

	private void scheduleCompletion() {
		handler.removeCallbacks(completion);
		if (duration > 0)
			handler.postDelayed(completion, Math.max(0, duration - basePosition));
	}

	private void updateScreenOn() {
		if (holder != null)
			holder.setKeepScreenOn(screenOnWhilePlaying && state == STARTED);
	}

	/** Reads {duration ms, width, height} from the source's header. */
	static int[] readMediaInfo(Context ctx, Uri source) throws IOException {
		InputStream raw = open(ctx, source);
		try {
			BufferedInputStream in = new BufferedInputStream(raw);
			in.mark(16);
			byte[] head = new byte[8];
			int n = 0;
			for (int r; n < 8 && (r = in.read(head, n, 8 - n)) > 0; n += r)
				;
			in.reset();
			String start = new String(head, 0, n, "ISO-8859-1");
			if (start.startsWith("#EXTM3U"))
				return readPlaylist(in);
			if (n == 8 && "ftyp".equals(start.substring(4)))
				return readMp4(new DataInputStream(in));
			throw new UnsupportedMediaException();
		} finally {
			raw.close();
		}
	}

	private static InputStream open(Context ctx, Uri source) throws IOException {
		String scheme = source.getScheme();
		if (scheme == null)
			return new FileInputStream(source.getPath());
		if ("content".equals(scheme) || "android.resource".equals(scheme))
			return ctx.getContentResolver().openInputStream(source);
		URLConnection conn = new URL(source.toString()).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (conn instanceof HttpURLConnection
				&& ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + ((HttpURLConnection) conn).getResponseCode());
		return conn.getInputStream();
	}

	/** HLS media playlist: duration is the sum of the EXTINF entries, the size the stand-in server's tag (0 x 0 without). */
	private static int[] readPlaylist(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		double seconds = 0;
		String[] size = { "0", "0" };
		for (String line; (line = reader.readLine()) != null;) {
			line = line.trim();
			if (line.startsWith("#EXTINF:")) {
				int end = line.indexOf(',');
				seconds += Double.parseDouble(line.substring(8, end < 0 ? line.length() : end));
			} else if (line.startsWith("#EXT-X-STUB-RESOLUTION:")) {
				size = line.substring(23).split("x");
			}
		}
		return new int[] { (int) Math.round(seconds * 1000), Integer.parseInt(size[0]), Integer.parseInt(size[1]) };
	}

	/** MP4: top-level boxes are skipped up to 'moov', whose 'mvhd' and video 'tkhd' are read. */
	private static int[] readMp4(DataInputStream in) throws IOException {
		while (true) {
			long size;
			int type;
			try {
				size = in.readInt() & 0xffffffffL;
				type = in.readInt();
			} catch (EOFException e) {
				throw new UnsupportedMediaException();
			}
			long header = 8;
			if (size == 1) {
				size = in.readLong();
				header = 16;
			}
			if (type == fourcc("moov")) {
				byte[] moov = new byte[(int) (size - header)];
				in.readFully(moov);
				return parseMoov(ByteBuffer.wrap(moov));
			}
			if (size < header)
				throw new UnsupportedMediaException();
			for (long left = size - header; left > 0;) {
				long skipped = in.skip(left);
				if (skipped <= 0) {
					if (in.read() < 0)
						throw new UnsupportedMediaException();
					skipped = 1;
				}
				left -= skipped;
			}
		}
	}

	private static int[] parseMoov(ByteBuffer b) throws IOException {
		int[] info = { -1, 0, 0 };
		for (int pos = 0; pos + 8 <= b.limit();) {
			int size = b.getInt(pos);
			int type = b.getInt(pos + 4);
			if (size < 8 || pos + size > b.limit())
				break;
			if (type == fourcc("mvhd")) {
				boolean v1 = b.get(pos + 8) == 1;
				long timescale = b.getInt(pos + (v1 ? 28 : 20)) & 0xffffffffL;
				long units = v1 ? b.getLong(pos + 32) : b.getInt(pos + 24) & 0xffffffffL;
				if (timescale > 0)
					info[0] = (int) (units * 1000 / timescale);
			} else if (type == fourcc("trak") && info[1] == 0) {
				for (int p = pos + 8; p + 8 <= pos + size;) {
					int s = b.getInt(p);
					if (s < 8)
						break;
					if (b.getInt(p + 4) == fourcc("tkhd")) {
						// width and height are 16.16 fixed point after the matrix
						int off = p + 12 + (b.get(p + 8) == 1 ? 32 : 20) + 52;
						if (off + 8 <= p + s) {
							info[1] = b.getInt(off) >>> 16;
							info[2] = b.getInt(off + 4) >>> 16;
						}
						break;
					}
					p += s;
				}
			}
			pos += size;
		}
		if (info[0] < 0)
			throw new UnsupportedMediaException();
		return info;
	}

	private static int fourcc(String s) {
		return (s.charAt(0) << 24) | (s.charAt(1) << 16) | (s.charAt(2) << 8) | s.charAt(3);
	}

	private static class UnsupportedMediaException extends IOException {
	}
}
