/*
 * Purchase response holding a reason, a String response code and a pays list that starts null.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

public class ProductBuyData {

    public String reason;
    public String respcode;
    public ArrayList pays = null;

}
