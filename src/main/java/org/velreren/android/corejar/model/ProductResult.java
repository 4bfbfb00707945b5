/*
 * Holds a pricing-point reply: a response code, a reason text and a list of Product entries.
 * Callers add products one at a time with addProudct and read them back with getProduct or
 * getProductsCount. The list stays null until the first add, so the two readers each handle the
 * never-filled case in their own way.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 定价点，产品列表
 *
 */
public class ProductResult {

    private int respcode;
    /** QT, P00180, success **/
    private String reason;
    /** 包含多个产品节点 **/
    private List products;

    public int getRespcode() {
        return respcode;
    }

    public void setRespcode(int respcode) {
        this.respcode = respcode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Creates the list on the first call, so a result that was never filled keeps products null.
     * Null and duplicate products are appended as given.
     */
    public void addProudct(Product product) {
        if (null == products) {
            products = new ArrayList();
        }
        products.add(product);
    }

    /**
     * Returns null rather than an empty iterator when nothing was ever added, so callers must
     * check for null before iterating.
     */
    public Iterator getProduct() {
        if (null == products) {
            return null;
        }

        return products.iterator();
    }

    /**
     * Reports 0 when the list was never created, which makes this the null-free way to test for
     * products.
     */
    public int getProductsCount() {
        if (null == products) {
            return 0;
        }
        return products.size();
    }

    public static class Product {
        /** 产品id **/
        public String pid;
        /**产品名称**/
        public String pname;
        /** 产品价格（单位：分） **/
        public int fee;
        /** 移动支付使用的产品价格（最后换算单位：分） **/
        public int mobile_fee;
        /**购买的数量**/
        public int amount;
        /** 产品属性：0 金币购买 1 包月 2 分集付 3 体验卡 5 连续包月 6 绿钻 **/
        public String ptype;
        /**产品子属性：0:vip 1:vip胶片</br>（此字段只与，ptype=6时有效） **/
        public String subtype;

        @Override
        public String toString() {
            // The 60 is only the starting capacity and the buffer grows as needed; the dump leaves
            // out amount.
            StringBuffer sb = new StringBuffer(60);

            sb.append("Product:\n")
              .append("pid:" + pid).append("\n")
              .append("fee:" + fee).append("\n")
              .append("mobile_fee:" + mobile_fee).append("\n")
              .append("ptype:" + ptype).append("\n")
              .append("subtype:" + subtype).append("\n")
              .append("pname:" + pname);

            return sb.toString();
        }
    }

}
