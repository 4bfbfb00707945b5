/*
 * Returns the response body as a string through Apache's BasicResponseHandler, which throws
 * HttpResponseException for status codes of 300 or higher.
 */
package org.velreren.android.corejar.engine.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.BasicResponseHandler;

/**
 * 默认response 信息处理器
 * 
 */

public class DefaultResponseHandler extends AbstractResponseHandler{
	
	/**
	 * Created once per handler instance and reused for every response.
	 */
	private BasicResponseHandler basicResponseHandler;

	public DefaultResponseHandler() {
		basicResponseHandler = new BasicResponseHandler();
	}
	
	@Override
	public String handleResponseImpl(HttpResponse response) throws IOException {
		String responseStr = basicResponseHandler.handleResponse(response);
		return responseStr;
	}

}
