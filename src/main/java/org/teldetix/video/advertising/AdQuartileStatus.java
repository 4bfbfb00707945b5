package org.teldetix.video.advertising;

/** 广告播放的四分位点状态 */
enum AdQuartileStatus {
	// start
	STATUS_START, 
	// firstQuartile
	STATUS_FIRST_QUARTILE,
	// midpoint
	STATUS_SECOND_QUARTILE, 
	// thirdQuartile
	STATUS_THIRD_QUARTILE, 
	// end
	STATUS_COMPLETED
	}
