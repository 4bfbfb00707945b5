/*
 * Creates a Stat from the given ids and keys, then calls statOutsideTypeOnPrepareData and
 * uploadLocalCacheVV on it, in that order.
 */
package org.teldetix.video.controller.kdb;

import org.teldetix.video.vvstat.Stat;

public class SearchPingbackController {

	public void initStat(String albumId, String tvId, int downloadFrom, String ppUid,
			String mkey, String authKey) {
		Stat stat = new Stat(albumId, tvId, downloadFrom, ppUid, mkey,
				authKey);

		stat.statOutsideTypeOnPrepareData();

		stat.uploadLocalCacheVV();
	}

}
