/*
 * Turns a source video into an .mp4 in a destination folder: MP4 sources are copied byte for byte,
 * and QSV sources go to native qsv2mp4 from the "transcode" library. Results reach the caller as
 * messages with TRANSCODE_* codes on the Handler it supplied. The constructor loads the library,
 * initialises it with a weak reference to this object, and builds a TransCodeHandler on a looper.
 * startTransCode returns -1 without sending any message unless that initialisation succeeded.
 */
package org.velreren.android.coreplayer.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class TransCodeUtils {
	
	public static final int TRANSCODE_STATE_OK = 0;
	public static final int TRANSCODE_INIT_ERROR = 1;
	public static final int TRANSCODE_TRANSCODE_ERROR = 2;
	public static final int TRANSCODE_FAIL_OPEN_FILE = 3;
	public static final int TRANSCODE_COPY_FILE_ERROR = 4;
	public static final int TRANSCODE_INPUT_ERROR = 5;
	/**
	 * libLoaded turns true once the library loads; isInit turns true only after native_init and
	 * native_setup have run.
	 */
	private boolean libLoaded = false;;
	private boolean isInit = false;
	Handler mHandler;
	
	private TransCodeHandler messageHandler;
	
	/**
	 * handle is used at once, so it must be non-null. An init failure is posted as
	 * TRANSCODE_INIT_ERROR, but the object is still built.
	 */
	public TransCodeUtils(Handler handle) {
		mHandler = handle;
		if (!initNative()) {
			mHandler.obtainMessage(TRANSCODE_INIT_ERROR).sendToTarget();
		}
		Looper looper;
        // Prefers the calling thread's looper and falls back to the main looper.
        if ((looper = Looper.myLooper()) != null) {
            messageHandler = new TransCodeHandler(this, this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            messageHandler = new TransCodeHandler(this, this, looper);
        } else {
            messageHandler = null;
        }
	}
	
	/**
	 * Returns 0 when the copy succeeded or qsv2mp4 was called, and -1 otherwise. For QSV it
	 * returns 0 right after the call, whatever qsv2mp4 returns.
	 */
	public int  startTransCode(String src, String dest) {
		
		if (!libLoaded || !isInit) {
			return -1;
		}
		
		File srcFile = new File(src);
		if (!srcFile.exists()) {
			mHandler.obtainMessage(TRANSCODE_INPUT_ERROR).sendToTarget();
			return -1;
		}
		
		int ret = -1;
		String srcFileName;
		String destFileName;
		
		File path = new File(dest);

		if (!path.exists()) {
			path.mkdirs();
		}

		// src must have a '.' after its last '/'; otherwise the input error is reported. For example,
		// "/a/b/movie.qsv" gives "movie".
		if (src.lastIndexOf('.') <= src.lastIndexOf('/')) {
			mHandler.obtainMessage(TRANSCODE_INPUT_ERROR).sendToTarget();
			return -1;
		}
		srcFileName = src.substring(src.lastIndexOf('/') + 1, src.lastIndexOf('.'));
		destFileName = dest + "/" + srcFileName + ".mp4";

		File destinationFile = new File(destFileName);

		// An empty target file is created up front. If creation fails, TRANSCODE_INPUT_ERROR is
		// posted, but the method carries on.
		if (!destinationFile.exists()) {
			try {
				destinationFile.createNewFile();
			} catch (IOException e1) {
				mHandler.obtainMessage(TRANSCODE_INPUT_ERROR).sendToTarget();
			}
		}
		
		// Matches "mp4" or "MP4" only within the last four characters, so mixed case such as
		// "a.Mp4" falls through to TRANSCODE_INPUT_ERROR.
		if ((src.indexOf("mp4", src.length()-4) >= 0) || (src.indexOf("MP4", src.length()-4) >= 0)) {
			// copyFile gives -1 for an empty source or when source and target are the same file.
			// For example, src "/d/movie.mp4" with dest "/d" targets "/d/movie.mp4" itself and is
			// reported as TRANSCODE_COPY_FILE_ERROR.
			if ((ret = (int) copyFile(src, destFileName)) <= 0) {
				mHandler.obtainMessage(TRANSCODE_COPY_FILE_ERROR).sendToTarget();
				return -1;
			} else {
				mHandler.obtainMessage(TRANSCODE_STATE_OK).sendToTarget();
				return 0;
			}
			
		} else if ((src.indexOf("qsv", src.length()-4) >= 0) || (src.indexOf("QSV", src.length()-4) >= 0)) {
			qsv2mp4(src, destFileName);
			return 0;
		} else {
			mHandler.obtainMessage(TRANSCODE_INPUT_ERROR).sendToTarget();
			return -1;
		}
		
	}
	
	public void stopTransCode() {
		stopqsv2mp4();
	}
	
	// returns the size of the last chunk read, or -1 if nothing was copied
	public long copyFile(String src, String dest) {
		long count = -1;
		InputStream srcIs = null;
		FileOutputStream destOutputStream = null;
		try {
			File srcFile = new File(src);
			// Opening a FileOutputStream truncates its file, so copying a file onto itself would
			// wipe the source; the canonical-path test skips that case.
			if (srcFile.exists() && !srcFile.getCanonicalPath().equals(new File(dest).getCanonicalPath())) {
				srcIs = new FileInputStream(src);
				destOutputStream = new FileOutputStream(dest);
	            byte[] bytes = new byte[4096];
	            int bytesRead = 0; 
	            while ((bytesRead = srcIs.read(bytes)) != -1) {   
	            	// Example: a 10000-byte file is read as 4096, 4096 and 1808 bytes, so 1808 is
	            	// returned.
	            	count = bytesRead;
		              destOutputStream.write(bytes, 0, bytesRead);   
		        }  
	            srcIs.close();
	            destOutputStream.close();
			}
			
			} catch (Exception e) {
				count = -1;
			} finally {
				try { if (srcIs != null) srcIs.close(); } catch (IOException e) { }
				try { if (destOutputStream != null) destOutputStream.close(); } catch (IOException e) { }
			}
		  
		return count;
	}
	
	/**
	 * Loads the library only once. On UnsatisfiedLinkError it returns false and leaves isInit
	 * false. native_setup receives a WeakReference, which does not by itself keep this object
	 * reachable.
	 */
	private boolean initNative() {
		boolean loadFailed = false;
		if (libLoaded)
			return true;
		try {
			System.loadLibrary("transcode");
		} catch (UnsatisfiedLinkError e) {
			loadFailed = true;
		}
		if (loadFailed) {
			libLoaded = false;
		} else {
			libLoaded = true;
			native_init();
			native_setup(new WeakReference(this));
			isInit = true;
		}
		return libLoaded;
	}
	
	/**
	 * stopqsv2mp4 is package-private so that TransCodeHandler can call it on its owner.
	 */
	private native int qsv2mp4(String src, String dest);
	final native void stopqsv2mp4();
	private native void native_setup(Object weak_this);
	private native void native_init();
}
