/*
 * Wraps a reply as an int code plus an untyped data object. Named constants cover success and two
 * local error codes.
 */
package org.velreren.android.corejar.model;

public class Response {

	public static final int RESPONSE_NETWORK_ERROR = -999;

	public static final int RESPONSE_NOMAl_ERROR = -998;

	public static final int RESPONSE_OK = 200;

	private int code;
	private Object data;

	public int getResponseCode() {
		return code;
	}

	/**
	 * Returns this so the code can be set in the same expression; setResponseData returns nothing.
	 */
	public Response setResponseCode(int code) {
		this.code = code;
		return this;
	}

	public Object getResponseData() {
		return data;
	}

	public void setResponseData(Object data) {
		this.data = data;
	}
}
