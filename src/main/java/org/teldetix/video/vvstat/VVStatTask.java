/*
 * Sends a statistic string to the VV log URL in the background, and keeps it in the shared file
 * when it cannot be sent. Data reaches doInBackground either from a constructor or from execute
 * parameters. All file access and the upload run under one static lock, so concurrent tasks don't
 * interleave reads, posts and appends. A successful post also clears earlier failed records,
 * because the file contents are sent ahead of the new record.
 */
package org.teldetix.video.vvstat;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;

public class VVStatTask extends AsyncTask<Object, Void, Object>{
	public static final String TAG = VVStatTask.class.getSimpleName();
	private static final Object FILE_LOCK = new Object();
	private String filePath;
	private String statData;
	private String savedData;
	private boolean forceWriteFile;
	
	private VVFileOperator fileOperator;
	
	public VVStatTask() {
		
	}
	
	public VVStatTask(Stat stats, String path) {
		this(stats, path, false);
	}
	
	public VVStatTask(Stat stats, String path, boolean isNeedSave) {
		statData = stats.toString();
		this.filePath = path;
		forceWriteFile = isNeedSave;
		if (forceWriteFile) {
			fileOperator = VVFileOperator.getInstance(filePath);
			synchronized (FILE_LOCK) {
				fileOperator.creatVVFile(statData);
			}
			// Remembers what was already written, so a forced run of this task doesn't append the
			// same record twice.
			savedData = statData;
		}
	}
	
	public void setVVFilePath(String path){
		this.filePath = path;
	}
	
	public void setIsForceWriteFile(boolean isAnSave){
		this.forceWriteFile = isAnSave;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Positional params, when present, override the statistic text, the file path and the
		// force flag, in that order.
		if (!StringUtils.isEmptyArray(params, 1)){
			statData = (String)params[0];
		}
		
		if (!StringUtils.isEmptyArray(params, 2)){
			filePath = (String)params[1];
		}
		if (!StringUtils.isEmptyArray(params, 3)){
			forceWriteFile = (Boolean)params[2];
		}

		synchronized (FILE_LOCK) {
		try {
			fileOperator = VVFileOperator.getInstance(filePath);
			
			// Uploads when no write is forced or there is no new text. For example, a file holding
			// "a\n" and statData "b" posts "a\nb"; the file is deleted on HTTP 200, and otherwise
			// "b\n" is appended for the next attempt.
			if (!forceWriteFile || StringUtils.isEmpty(statData)) {
				HttpPost post = new HttpPost(URLConstants.getVV_LOG_URI());
				String data = fileOperator.readVVFile();
				if (StringUtils.isEmpty(data)) {
					data = statData;
				}
				else {
					data += statData;
				}
				DebugLog.log("vvstat===", data);
				List<NameValuePair> postValues = getNameValue(data);
				
				UrlEncodedFormEntity e = new UrlEncodedFormEntity(postValues,"UTF-8");
				post.setEntity(e);
				DefaultHttpClient client = new DefaultHttpClient();
				try {
					HttpResponse response = client.execute(post);
					if (response.getStatusLine().getStatusCode() == 200) {
						fileOperator.deleteVVFile();
					}
					else {
						fileOperator.creatVVFile(statData);
					}
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
			else if (!statData.equals(savedData)) {
				fileOperator.creatVVFile(statData);
			}
		} catch (Exception e) {
			DebugLog.log(TAG, "*****" + e.toString());
			// Any exception in the block saves the current record for a later send.
			fileOperator.creatVVFile(statData);
		}
		}
		return null;
	}
	
	protected List<NameValuePair> getNameValue(Object... values){
		if (!StringUtils.isEmptyArray(values)) {
			List<NameValuePair> result = new ArrayList<NameValuePair>();
			result.add(new BasicNameValuePair("vv", (String)values[0]));
			return result;
		}
		return null;
	}
}
