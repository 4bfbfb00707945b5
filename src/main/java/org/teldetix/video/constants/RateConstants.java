package org.teldetix.video.constants;

/**
 *  码流常量
 */
public interface RateConstants {
	/**
	 * Every rate is a distinct single bit, so a set of rates fits in one int mask, e.g.
	 * RATE_TS_300 | RATE_TS_600 = 0xC.
	 */
	public static final int RATE_TS_300 = 0x00000004;// ts 300为默认码流
	public static final int RATE_TS_600 = 0x00000008;// ts 600为高清码流
	public static final int RATE_TS_180 = 0x00000080;// ts 180为标清码流
	public static final int RATE_TS_11 = 0x00000010;// ts 11为4k超高清码流

	public static final int RATE_MP4_200 = 0x00000001;// mp4 200为默认码流
	public static final int RATE_MP4_400 = 0x00000020;// mp4 400为高清码流
	public static final int RATE_MP4_600 = 0x00000002;//mp4 600为4k超高清码流
	
	/**
	 * Size modes are plain indices from 0 to 3, not bit flags like the rates above.
	 */
	public static final int SIZE_FULL = 0;//全屏
	public static final int SIZE_100 = 1;// 1：1原始尺寸
	public static final int SIZE_75 = 2;// 3：4尺寸
	public static final int SIZE_50 = 3;// 9：16尺寸
}
