/*
 * Product list response. toString prints productRecommends through ArrayList.toString, which uses
 * each element's own toString, or prints null when the list is unset.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

public class ProductListData {

    public String reason;
    public String respcode;
    public ArrayList productRecommends = null;

    @Override
    public String toString() {
        return "ProductListData [reason=" + reason + ", respcode=" + respcode
                + ", productRecommends=" + productRecommends + "]";
    }

}
