/*
 * Result of a pay function call, held in private fields behind plain getters and setters that
 * neither validate nor convert. respcode is the only int, so it reads 0 until set, while every
 * String field, price and originprice included, reads null. subcode and subnum are mirrored by
 * unsubcode and unsubnum.
 */
package org.velreren.android.corejar.model;

public class PayFunctionResult {
    private String reason;
    /**
     * An int, unlike the String respcode in ProductListData and ProductBuyData, so it can be
     * compared with ==.
     */
    private int respcode;
    private String subcode;
    private String subnum;
    private String unsubcode;
    private String unsubnum;
    private String pname;
    private String companyname;
    /**
     * Held as text, unlike the int price fields of ProductRecommend, so comparing two prices
     * requires parsing first.
     */
    private String price;
    /**
     * Accessed through getOriginprice and setOriginprice, which are declared last in the class.
     */
    private String originprice;
    private String payType;
    private String mobile;
    private String submsg;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getRespcode() {
        return respcode;
    }

    /**
     * The parameter is named i, but the method only copies it into respcode.
     */
    public void setRespcode(int i) {
        this.respcode = i;
    }

    public String getSubcode() {
        return subcode;
    }

    public void setSubcode(String subcode) {
        this.subcode = subcode;
    }

    public String getSubnum() {
        return subnum;
    }

    public void setSubnum(String subnum) {
        this.subnum = subnum;
    }

    public String getUnsubcode() {
        return unsubcode;
    }

    public void setUnsubcode(String unsubcode) {
        this.unsubcode = unsubcode;
    }

    public String getUnsubnum() {
        return unsubnum;
    }

    public void setUnsubnum(String unsubnum) {
        this.unsubnum = unsubnum;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSubmsg() {
        return submsg;
    }

    public void setSubmsg(String submsg) {
        this.submsg = submsg;
    }

    public String getOriginprice() {
        return originprice;
    }

    public void setOriginprice(String originprice) {
        this.originprice = originprice;
    }

}
