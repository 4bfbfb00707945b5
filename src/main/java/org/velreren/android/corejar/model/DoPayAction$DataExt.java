/*
 * Extends the base payment payload with a second order_code and the string fields mSign,
 * mTimeStamp, mNonceNum, mPartnerId, mPackage and mPrepayId.
 */
package org.velreren.android.corejar.model;

public class DoPayAction$DataExt extends DoPayAction$Data{
	public String order_code;
	public String mSign;
	public String mTimeStamp;
	public String mNonceNum;
	public String mPartnerId;
	public String mPackage;
	public String mPrepayId;
	
	/**
	 * Prints each added field between start and end markers; the inherited orderCode and content
	 * are not included.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataExt start\n")
		  .append("mSign :").append(mSign).append("\n")
		  .append("mTimeStamp :").append(mTimeStamp).append("\n")
		  .append("mNonceNum :").append(mNonceNum).append("\n")
		  .append("mPartnerId :").append(mPartnerId).append("\n")
		  .append("mPackage :").append(mPackage).append("\n")
		  .append("mPrepayId :").append(mPrepayId).append("\n")
		  .append("order_code :").append(order_code).append("\n")
		  .append("DataExt end").append("\n");
	      return sb.toString();
	}
}
