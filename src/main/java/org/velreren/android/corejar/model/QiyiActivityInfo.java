/*
 * Groups an activity page's two raw lists, tips and point-activity entries, both null until
 * assigned.
 */
package org.velreren.android.corejar.model;

import java.util.List;

public class QiyiActivityInfo {
	public List mTipsList;
	public List mQiyiPointInfoList;
}
