/*
 * Serializable menu container whose two collections start empty. Serialization succeeds only if
 * every stored element is itself serializable.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MyMainMenuInfo implements Serializable{

    public ArrayList<MyMainMenuObject> myMainMenuGroup = new ArrayList<MyMainMenuObject>();
    public HashMap myMainMenuGroupInfo = new HashMap();
}
