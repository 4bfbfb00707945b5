package org.velreren.android.corejar.model;

/**
 * 下载状态定义：
 * DEFAULT：正常状态
 * DOWNLOADING：正在下载
 * FINISHED：下载完成
 * WAITING：等待下载
 * FAILED: 下载失败
 */
public enum DownloadObject$DownloadStatus{
	/**
	 * Written to the Parcel by name through writeSerializable, so renaming a constant breaks
	 * reading data written with the old name.
	 */
	DEFAULT,DOWNLOADING,FINISHED,WAITING,FAILED;
}
