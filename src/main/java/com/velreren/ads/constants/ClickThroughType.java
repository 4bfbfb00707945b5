package com.velreren.ads.constants;

/**
 * 广告点击后的跳转方式。广告数据里以数字给出（AdItem 的 clickThroughType），数字即序号。
 */
public enum ClickThroughType {
	// 0: 打开网页
	DEFAULT,
	// 1: 下载应用
	DOWNLOAD;

	/**
	 * A value that is not a number or has no constant gives DEFAULT.
	 */
	public static ClickThroughType fromValue(String value) {
		try {
			int index = Integer.parseInt(value);
			if (index >= 0 && index < values().length) {
				return values()[index];
			}
		} catch (NumberFormatException e) {
		}
		return DEFAULT;
	}
}
