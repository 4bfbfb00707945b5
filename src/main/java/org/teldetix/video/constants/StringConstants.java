/*
 * Holds fixed Chinese UI texts as compile-time String constants, implicitly public static final;
 * callers embed the literals when compiled, so edits here require those callers recompiled.
 */
package org.teldetix.video.constants;

public interface StringConstants {
	public static final String DIALOG_REAL_ADDR = "亲，网络有点问题，过会儿再试试吧";
	public static final String DIALOG_DEFAULT_OK = "确定";
	public static final String DIALOG_DEFAULT_RETRY = "重试";
	public static final String QIYISDK_TEXT_UPDATE_ERROR = "下载失败";
	public static final String QIYISDK_TEXT_NEWVERSION_TITLE = "下载爱奇艺视频...";
	public static final String TEXT_UPDATE_FOUCS = "立即下载";
	public static final String TEXT_UPDATE_EXIT = "退出下载";
	public static final String TEXT_UPDATE_CANCEL = "取消下载";
}
