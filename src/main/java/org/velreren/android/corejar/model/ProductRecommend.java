/*
 * Recommended product with amounts and prices held as ints. toString prints all thirteen fields
 * and shows null for any unset String.
 */
package org.velreren.android.corejar.model;

public class ProductRecommend {
	public String title;
	public String promotion;
	public String content;
	public String pid;
	public int amount;
	/**
	 * originPrice and price are ints, so the discount is plain subtraction. For example, 30 and 25
	 * differ by 5.
	 */
	public int originPrice;
	public int price;
	public int payType;
	public int unit;
	public int sort;
	/**
	 * A String here, so compare it with equals, not ==.
	 */
	public String respcode;
	public String reason;
	public String desc;

	 @Override
	    public String toString() {
	        return "ProductRecommend [title=" + title + ", promotion="
	                + promotion + ", content=" + content + ", pid=" + pid
	                + ", amount=" + amount + ", originPrice=" + originPrice
	                + ", price=" + price + ", payType=" + payType + ", unit="
	                + unit + ", sort=" + sort + ", respcode=" + respcode
	                + ", reason=" + reason + ", desc=" + desc + "]";
	    }
}
