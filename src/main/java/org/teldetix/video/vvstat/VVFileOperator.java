/*
 * Keeps one append-only text file of statistic records under a directory, and lets callers read,
 * append to and delete it. getInstance builds the single shared instance from the first path
 * given; later paths have no effect, because failFile is static and set only in the constructor.
 * Reads return the whole file as UTF-8 text, each append adds one newline-terminated record, and
 * I/O errors are logged rather than thrown.
 */
package org.teldetix.video.vvstat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.velreren.android.corejar.debug.DebugLog;

public class VVFileOperator {
	private static final String TAG = VVFileOperator.class.getSimpleName();

	private static String basePath;

	private static VVFileOperator instance;

	private static File failFile;

	public static VVFileOperator getInstance(String path) {
		if (null == instance) {
			instance = new VVFileOperator(path);
		}
		return instance;
	}

	private VVFileOperator(String path) {
		failFile = new File(path + "/QIYI_VV_FAIL");
	}

	public String readVVFile() {
		if (!hasFailFile()) {
			return "";
		}

		FileInputStream fin = null;
		try {
			fin = new FileInputStream(failFile);
			int available = fin.available();
			// Files under 100 bytes, including empty ones, count as holding no stored records and
			// yield an empty string.
			if (available < 100) {
				return "";
			}
			byte[] buffer = new byte[available];
			fin.read(buffer);
			fin.close();
			return new String(buffer, "UTF-8");
		} catch (FileNotFoundException e) {
			DebugLog.log(TAG, e.toString());
		} catch (UnsupportedEncodingException e) {
			DebugLog.log(TAG, e.toString());
		} catch (IOException e) {
			DebugLog.log(TAG, e.toString());
		}
		finally {
			if (fin != null) {
				try {
					fin.close();
				}
				catch (IOException ioe) {
					DebugLog.log(TAG, ioe.toString());
				}
			}
		}
		return "";
	}

	public void creatVVFile(String content) {
		FileOutputStream fout = null;
		try {
			if (!hasFailFile()) {
				failFile.createNewFile();
			}
			// Append mode makes each call add a line after earlier records instead of overwriting
			// them.
			fout = new FileOutputStream(failFile, true);
			String data = content + "\n";
			fout.write(data.getBytes());
			fout.close();
		} catch (Exception e) {
			DebugLog.log(TAG + "create", e.getMessage());
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					DebugLog.log(TAG, e.toString());
				}
			}
		}
	}

	private static boolean hasFailFile() {
		if (null == failFile) {
			failFile = new File(basePath + "/QIYI_VV_FAIL");
		}
		return failFile.exists();
	}

	public boolean deleteVVFile() {
		if (hasFailFile()) {
			return failFile.delete();
		}
		return false;
	}
}
