/*
 * Contract for objects that expose a String identifier through getID.
 */
package org.velreren.android.corejar.model;

public interface BaseData {
    public String getID();
}
