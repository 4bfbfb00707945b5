/*
 * Wraps a single user card, null until assigned.
 */
package org.velreren.android.corejar.model;

public class UserInfoAndUgcVideosListWrap {
	public SubUserInfo subUserInfo;
}
