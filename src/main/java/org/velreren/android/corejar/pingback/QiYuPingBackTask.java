/*
 * Base for a ping-back request that holds a URL, a method and parameters. process runs
 * doInBackground synchronously on the calling thread, such as the queue worker. If the network is
 * off it sends nothing. Otherwise it sends a GET or form POST with 20-second connect and read
 * timeouts and then calls doSuccess or doFailed. These hooks, and cancel and clearAll, are empty
 * here so subclasses can override them.
 */
package org.velreren.android.corejar.pingback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * 类描述：发送pingbak该类继承此类来实现
 * **/
public class QiYuPingBackTask
{
	/**
	 * Any method value other than REQ_GET takes the POST path.
	 */
	public static final int REQ_GET = 1;

	public static final int REQ_POST = 2;

	/** 请求url. */
	private String url = null;

	/** 参数. */
	private Object[] params = null;

	private int method;

	/**
	 * Only params[0] is used, and only for POST, where getNameValue reads it.
	 */
	public QiYuPingBackTask(String url, int method, Object... params)
	{
		this.method = method;
		this.url = url;
		this.params = params;
	}

	/**
	 * Called after a GET returns 200 or 204, or a POST returns 200.
	 */
	public void doSuccess()
	{

	}

	/**
	 * Called for other status codes and for IOExceptions other than ClientProtocolException and
	 * UnsupportedEncodingException. Those two are caught first, so neither hook runs for them, nor
	 * when the network is off.
	 */
	public void doFailed()
	{

	}

	public void cancel()
	{

	}

	public void clearAll()
	{

	}

	/***
	 * 请求数据
	 * **/
	protected void doInBackground()
	{
        // Needs QYVedioLib.s_globalContext to be set. Only the OFF status skips sending.
        NetWorkTypeUtils.NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(QYVedioLib.s_globalContext);
        if(status == NetWorkTypeUtils.NetworkStatus.OFF)
        {//无网络不发送pingback
            return;
        }
		if (method == REQ_GET)
		{
			HttpGet httpGet = null;
			try
			{
				httpGet = new HttpGet(url);
                //设置超时
                HttpParams httpParameters = new BasicHttpParams();
                // Set the timeout in milliseconds until a connection is established.
                int timeoutConnection = 20000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 20000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				// Builds a new client for each request, with the timeouts above.
				HttpResponse response = new DefaultHttpClient(httpParameters).execute(httpGet);

				// GET also accepts 204 No Content, which POST does not.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK || response.getStatusLine().getStatusCode() == HttpStatus.SC_NO_CONTENT)
				{
					doSuccess();
				}
				else
				{
					doFailed();
				}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				doFailed();
			}
			finally
			{
				if (httpGet != null)
				{
					// Aborting in finally releases the connection whether the request succeeded or
					// failed.
					httpGet.abort();
				}
			}

		}
		else
		{
			HttpPost httpPost = null;
			try
			{
				httpPost = new HttpPost(url);

				List<NameValuePair> nameValues = getNameValue(params);
				// If getNameValue returns null, an empty UTF-8 form body is sent.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValues != null ? nameValues : new ArrayList<NameValuePair>(), "UTF-8");
				httpPost.setEntity(entity);
                //设置超时
                HttpParams httpParameters = new BasicHttpParams();
                // Set the timeout in milliseconds until a connection is established.
                int timeoutConnection = 20000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 20000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpResponse response = new DefaultHttpClient(httpParameters).execute(httpPost);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					doSuccess();
				}
				else
				{
					doFailed();
				}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				doFailed();
			}
			finally
			{
				if (httpPost != null)
				{
					httpPost.abort();
				}
			}
		}
	}//*end doInBackground*//

	/**
	 * Returns null for an empty array. Otherwise it returns one pair named "kdb" whose value is
	 * params[0] cast to String; for example, {"abc"} gives the body kdb=abc. Any further elements
	 * are ignored.
	 */
	protected List<NameValuePair> getNameValue(Object... params)
	{
		List<NameValuePair> nameValuePairsList = null;
		if (!StringUtils.isEmptyArray(params))
		{
			nameValuePairsList = new ArrayList<NameValuePair>();
			nameValuePairsList.add(new BasicNameValuePair("kdb", (String) params[0]));
		}
		return nameValuePairsList;
	}

	/**
	 * Blocks until the request finishes or times out.
	 */
	public void process()
	{
		doInBackground();
	}
}
