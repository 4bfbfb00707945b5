/*
 * Holds the parameters of a friendship-list request; page number and page size are sent as
 * strings.
 */
package org.velreren.android.corejar.model;

public class UserFriendshipRequestBean {
	public String myuid;
	public String openudid;
	/**1. 我关注的 2. 我的粉丝**/
	public int ftype;
	public String _page;
	public String _size;
}
