/*
 * Lists the two platform types that LocalPlayerLib reports as "GPHONE" or "GPAD".
 */
package org.velreren.android.coreplayer.utils;

public enum LocalPlayerLib$LOCALPLAYER_PLATFORM_TYPE {
		GPHONE,
		GPAD
	}
