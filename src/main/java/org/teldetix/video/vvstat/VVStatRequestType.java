/*
 * Declares three constants naming request kinds for the statistic package.
 */
package org.teldetix.video.vvstat;

enum VVStatRequestType {
	GET_ALBUM, 
	GET_REAL_MP4, 
	FINISH_REQUEST
}
