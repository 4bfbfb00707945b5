/*
 * Adds deadline and name strings to the base payment payload.
 */
package org.velreren.android.corejar.model;

public class DoPayAction$DataExp extends DoPayAction$Data{
	public String deadline;
	public String name;
}
