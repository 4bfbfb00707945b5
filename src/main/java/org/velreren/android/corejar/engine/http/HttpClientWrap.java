/*
 * Runs one HTTP GET or POST. execute builds a client with the configured connect and socket
 * timeouts and a connection manager that serves plain sockets for http and the TLS factory for
 * https, sends the request, then hands the response to the optional handler. The response and the
 * handler's result stay in fields for getHttpResponse and getResponseData, and release closes both
 * response and client. Timeouts must be set before the wrap call, because execute reads them only
 * when it builds the request config.
 */
package org.velreren.android.corejar.engine.http;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * HttpClient 的封装：一次请求对应一个实例，用完后 release。
 * wrapHttpGet / wrapHttpPost 返回 0 表示拿到了 response 并交给 handler 处理，
 * 其他值为错误码（-1 请求异常，-2 处理 response 异常）。
 * Android 自带的旧版 org.apache.http.conn.ssl 类与 httpclient 4.5 的 SSLConnectionSocketFactory 不兼容，
 * 所以 https 用平台的 SSLSocketFactory 和默认 HostnameVerifier 建立连接。
 */
public class HttpClientWrap {

	private static final String TAG = "HttpClientWrap";

	/** 默认超时 10 秒 */
	private static final int DEFAULT_TIMEOUT = 10 * 1000;

	private int connectionTimeout = DEFAULT_TIMEOUT;
	private int socketTimeout = DEFAULT_TIMEOUT;

	private CloseableHttpClient httpClient;
	private CloseableHttpResponse httpResponse;
	private Object responseData;

	public HttpClientWrap(Context context) {
	}

	public void setConnectionTimeout(int timeout) {
		this.connectionTimeout = timeout;
	}

	public void setSocketTimeout(int timeout) {
		this.socketTimeout = timeout;
	}

	public int wrapHttpGet(String url, AbstractResponseHandler handler) {
		return wrapHttpGet(url, handler, null);
	}

	public int wrapHttpGet(String url, AbstractResponseHandler handler, Hashtable headers) {
		HttpGet get = new HttpGet(url);
		if (headers != null) {
			// Each table entry becomes one header, with key and value turned into strings by
			// String.valueOf; a null table adds none.
			for (Enumeration keys = headers.keys(); keys.hasMoreElements();) {
				Object key = keys.nextElement();
				get.addHeader(String.valueOf(key), String.valueOf(headers.get(key)));
			}
		}
		return execute(get, handler);
	}

	public int wrapHttpPost(String url, HttpEntity entity, AbstractResponseHandler handler) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return execute(post, handler);
	}

	private int execute(HttpRequestBase request, AbstractResponseHandler handler) {
		// Both values are milliseconds; with the defaults, a connect that waits more than 10000 ms
		// or a read gap longer than that ends the request with -1.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(connectionTimeout)
				.setSocketTimeout(socketTimeout).build();
		// BasicHttpClientConnectionManager keeps a single connection, which is enough for the one
		// request each call makes.
		httpClient = HttpClients.custom().setDefaultRequestConfig(config)
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).register("https", TLS).build()))
				.build();
		try {
			httpResponse = httpClient.execute(request);
		} catch (Exception e) {
			DebugLog.log(TAG, "request failed: " + request.getURI() + " " + e);
			// Any failure while connecting, in the TLS handshake, in the host name check or on
			// timeout ends here; the handler is not called.
			return -1;
		}
		try {
			// With no handler, responseData is null and the call still returns 0 once a response
			// has arrived.
			responseData = handler == null ? null : handler.handleResponseImpl(httpResponse);
		} catch (Exception e) {
			DebugLog.log(TAG, "handle response failed: " + request.getURI() + " " + e);
			// On -2 the response stays open in httpResponse until release closes it.
			return -2;
		}
		return 0;
	}

	/**
	 * Socket factory for https built on the platform's default SSLSocketFactory and default
	 * HostnameVerifier.
	 */
	private static final LayeredConnectionSocketFactory TLS = new LayeredConnectionSocketFactory() {

		public Socket createSocket(HttpContext context) {
			return new Socket();
		}

		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
				InetSocketAddress localAddress, HttpContext context) throws IOException {
			// Uses the socket the connection manager passes in, or a new unconnected one; it binds
			// the local address only when one is given, then connects within connectTimeout
			// milliseconds.
			Socket sock = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				sock.bind(localAddress);
			}
			sock.connect(remoteAddress, connectTimeout);
			// The requested host name, not the resolved address, is passed on, so the certificate
			// is checked against the name the request asked for.
			return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
		}

		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
			// autoClose set to true means closing the SSL socket also closes the plain socket
			// beneath it.
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
			// The handshake completes here, so the session checked next already holds the server's
			// certificate chain.
			ssl.startHandshake();
			// On a mismatch the socket is closed before SSLException is thrown, and execute turns
			// that into -1.
			if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, ssl.getSession())) {
				ssl.close();
				throw new SSLException("host name does not match the certificate: " + target);
			}
			return ssl;
		}
	};

	public HttpResponse getHttpResponse() {
		return httpResponse;
	}

	/**
	 * 第一个同名 header 的值，没有则为 null
	 */
	public String getHeader(HttpResponse response, String name) {
		// A null response gives null instead of throwing.
		if (response == null) {
			return null;
		}
		Header header = response.getFirstHeader(name);
		return header == null ? null : header.getValue();
	}

	public Object getResponseData() {
		return responseData;
	}

	/**
	 * Closes the response before the client and ignores any exception; the fields are not cleared,
	 * so getResponseData still returns the result after release.
	 */
	public void release() {
		try {
			if (httpResponse != null) {
				httpResponse.close();
			}
			if (httpClient != null) {
				httpClient.close();
			}
		} catch (Exception e) {
		}
	}
}
