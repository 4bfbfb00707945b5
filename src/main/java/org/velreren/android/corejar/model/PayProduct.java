/*
 * Pay option with a type, recommendation text and a raw month list that starts null.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

public class PayProduct {
	public int payType;
	public String recommend;
	public ArrayList selectMonthes = null;
}
