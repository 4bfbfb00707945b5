/*
 * Builds request bodies from three kinds of input: name-value pairs become a UTF-8 URL-encoded
 * form, byte arrays a raw byte entity and strings a UTF-8 text/plain entity. Every overload
 * returns null for null or empty input, so callers must allow a missing body.
 */
package org.velreren.android.corejar.engine.http;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.velreren.android.corejar.utils.StringUtils;

public class HttpEntityFactory{
	
		public static HttpEntity createHttpEntity(List nameValuePairs) {
		
			// The raw List is passed to UrlEncodedFormEntity, so its items must be NameValuePair
			// objects.
			if(nameValuePairs == null || nameValuePairs.size() <= 0){
				return null;
			}
			
			HttpEntity httpEntity = null;;
			try {
				//Returns UrlEncodedFormEntity
				httpEntity = new UrlEncodedFormEntity(nameValuePairs , HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				// If the encoding is rejected, the trace is printed and null is returned.
				e.printStackTrace();
			}
			
			return httpEntity;
		}

		public static HttpEntity createHttpEntity(byte[] bytes) {
			
			// A zero-length array is treated like null and yields no entity.
			if(bytes == null || bytes.length <= 0){
				return null;
			}
			
			//Returns ByteArrayEntity
			return new ByteArrayEntity(bytes);
		}

		/**
		 * The string is sent as text/plain encoded in UTF-8. An
		 * empty string returns null.
		 */
		public static HttpEntity createHttpEntity(String httpStr) {
			if(StringUtils.isEmpty(httpStr)){
				return null;
			}
			
			HttpEntity httpEntity = null;
			try {
				httpEntity = new StringEntity(httpStr, "text/plain", HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			return httpEntity;
		}

}
