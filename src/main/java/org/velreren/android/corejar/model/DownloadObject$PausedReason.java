package org.velreren.android.corejar.model;

/**
 * 下载暂停的原因，按序号存库、按名字写入 Parcel：
 * MANUALLY：用户手动暂停（默认）
 */
public enum DownloadObject$PausedReason {
	MANUALLY;
}
