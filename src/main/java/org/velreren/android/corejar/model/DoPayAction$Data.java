/*
 * Base payment payload with an order code and content, extended by DataExp and DataExt.
 */
package org.velreren.android.corejar.model;

public class DoPayAction$Data{
	public String orderCode;
	public String content;
}
