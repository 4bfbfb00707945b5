/*
 * Holds a payment call's result: reason, response code, code, message and payload, behind plain
 * getters and setters. data is typed as the base Data, so it may hold a DataExp or DataExt
 * instance.
 */
package org.velreren.android.corejar.model;

public class DoPayAction {
	

	private String reason;
	private String respcode;
	private String code;
	private String message;
	private DoPayAction$Data data;
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getRespcode() {
		return respcode;
	}
	public void setRespcode(String respcode) {
		this.respcode = respcode;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public DoPayAction$Data getData() {
		return data;
	}
	public void setData(DoPayAction$Data data) {
		this.data = data;
	}
}
