/*
 * Serializable channel entry. toString prints cId, cName and cOrder in that order, the reverse of
 * their declaration order.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class Nav implements Serializable{

    public int cOrder;
    public String cName;
    public int cId;

    @Override
    public String toString() {
        return "Nav [cId=" + cId + ", cName=" + cName + ", cOrder=" + cOrder
                + "]";
    }

}
