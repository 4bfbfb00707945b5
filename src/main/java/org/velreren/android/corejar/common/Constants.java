package org.velreren.android.corejar.common;

/**
 * 全局枚举常量
 */
public class Constants {

	/** 平台：手机 / Pad */
	public enum PLATFORM_TYPE {
		GPHONE, GPAD
	}

	/** 客户端类型 */
	public enum CLIENT_TYPE {
		BASE_LINE_PHONE
	}

	/** 应用类型，序号写入 VV 统计 */
	public enum APP_TYPE {
		QIYI_BFQ
	}

	/** 屏幕状态 */
	public enum SCREEN_STATUS {
		SCREEN_DEFAULT
	}

	/** APK 下载状态，按序号保存：0 表示未下载 */
	public enum APK_STATUS {
		NONA, DOWNLOADED
	}
}
