/*
 * Declares four video decode type constants, in the order TYPE_TSHW, TYPE_TS, TYPE_MP4,
 * TYPE_LOCAL.
 */
package org.velreren.android.coreplayer.utils;

public enum LocalPlayerLib$VIDEO_DECODE_TYPE {
		TYPE_TSHW,
		TYPE_TS,
		TYPE_MP4,
		TYPE_LOCAL
	}
