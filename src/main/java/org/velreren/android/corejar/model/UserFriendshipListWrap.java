/*
 * Pairs a friend total with a raw list, created eagerly, that holds one page of entries.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

public class UserFriendshipListWrap {
	public int totalFriendCount;
	public ArrayList subUserInfoList=new ArrayList();
}
