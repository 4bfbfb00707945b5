/*
 * Holds one HTTP request, either a GET of the URL or a form POST whose body carries the first
 * parameter under the name kdb, and sends it synchronously when process is called, as
 * PingBackQueue's worker does. Subclasses override doSuccess and doFailed to react to the outcome;
 * both are empty here. Both request kinds use 20-second connect and read timeouts and are aborted
 * in finally to release the connection.
 */
package org.teldetix.video.controller.kdb;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.NetWorkTypeUtils.NetworkStatus;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * A ping back request waiting to be sent.
 */
public class PingBackTask {

	public static final int REQ_GET = 1;
	public static final int REQ_POST = 2;

	private int requestType;
	private String url;
	private Object[] params;

	/**
	 * Any requestType other than REQ_GET is sent as a POST.
	 */
	public PingBackTask(String url, int requestType, Object... params) {
		this.requestType = requestType;
		this.url = url;
		this.params = params;
	}

	public void doSuccess() {

	}

	/**
	 * Called for any other HTTP status or an I/O error. Neither callback runs while the network is
	 * off.
	 */
	public void doFailed() {

	}

	public void cancel() {

	}

	public void clearAll() {

	}

	/**
	 * Sends the request; does nothing while the network is off.
	 */
	protected void doInBackground() {
		NetworkStatus status = NetWorkTypeUtils
				.getNetworkStatus(QYVedioLib.s_globalContext);
		if (status == NetworkStatus.OFF) {
			return;
		}

		if (requestType == REQ_GET) {
			HttpGet request = null;

			try {
				request = new HttpGet(url);

				HttpParams httpParams = new BasicHttpParams();
				// 20 * 1000 = 20000 ms to connect, and the same limit for waiting on data.
				HttpConnectionParams.setConnectionTimeout(httpParams, 20
						* 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
				DefaultHttpClient client = new DefaultHttpClient(httpParams);
				HttpResponse response = client.execute(request);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					doSuccess();
				} else {
					doFailed();
				}
			} catch (UnsupportedEncodingException e) {
				// Encoding and protocol exceptions are only printed, and neither callback runs.
				e.printStackTrace();
			}

			catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// Timeouts and connection errors arrive here and count as failure.
				doFailed();
			} finally {
				if (null != request) {
					// Abort releases the connection whether or not the response body was read.
					request.abort();
				}
			}

		}
		else {
			HttpPost request = null;

			try {
				System.gc();

				request = new HttpPost(url);
				// Only params[0] is used, and it must be a String; otherwise the cast in
				// getNameValue throws ClassCastException, which no catch here handles, so it
				// leaves process.
				request.setEntity(new UrlEncodedFormEntity(getNameValue(params),
						HTTP.UTF_8));
				
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 20
						* 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
				DefaultHttpClient client = new DefaultHttpClient(httpParams);
				HttpResponse response = client.execute(request);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					doSuccess();
				} else {
					doFailed();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				doFailed();
			} finally {
				if (null != request) {
					request.abort();
				}
			}

		}

	}

	protected List getNameValue(Object... params) {
		// Returns null for an empty parameter array; otherwise a one-element list mapping "kdb" to
		// the first parameter.
		if (StringUtils.isEmptyArray(params)) {
			return null;
		}

		ArrayList nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("kdb", (String) params[0]));
		return nameValuePairs;
	}

	/**
	 * Runs the request on the caller's thread.
	 */
	public void process() {
		doInBackground();
	}

}
