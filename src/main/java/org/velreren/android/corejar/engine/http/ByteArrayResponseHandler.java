/*
 * Reads an HTTP response body fully into a byte array, returning null when the response or its
 * entity is missing or reading fails.
 */
package org.velreren.android.corejar.engine.http;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class ByteArrayResponseHandler  extends AbstractResponseHandler{
	
	public static final String TAG = "ByteArrayResponseHandler";
	private String requestUrl;
	
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	@Override
	public byte[] handleResponseImpl(HttpResponse response) {
		if(response == null)	return null;
		
		HttpEntity entity = response.getEntity();
		if(entity == null) return null;
		
		try{
			byte[] bytes = EntityUtils.toByteArray(entity);
			return bytes;
		}catch(Throwable t){
			return null;
		}
	}
}
