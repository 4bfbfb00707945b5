/*
 * Holds a registration reply and answers two checks by comparing code with fixed strings.
 */
package org.velreren.android.corejar.model;

import org.velreren.android.corejar.thread.IfaceResultCode;

public class Register implements IfaceResultCode  {

	public String code;
	public String url;
	 /**
	  * Calling equals on the literal means a null code gives false instead of throwing.
	  */
	 public boolean ifSuccess() {
		 return "A00000".equals(code);
	 }
	 public boolean hasRegister() {
		 return "P00105".equals(code);
	 }
}
