package org.velreren.android.corejar.model;

/**
 * 下载请求的来源，用于统计
 * DEFAULT 默认值
 * KUAICHUAN 快传
 */
public enum DownloadObject$DownloadSource {
	/**
	 * Written to the Parcel by name through writeSerializable, so renaming a constant breaks
	 * reading data written with the old name.
	 */
	DOWNLOAD_DEFAULT, DOWNLOAD_91, DOWNLOAD_KUAICHUAN, DOWNLOAD_BAIDUBILEIZHEN
}
