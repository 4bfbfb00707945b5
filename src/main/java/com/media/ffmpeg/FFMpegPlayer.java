/*
 * Declares static native entry points into a natively implemented p2p playback kernel. They cover
 * starting and stopping the kernel, seeking, pausing, playback mode and buffer settings, VIP info,
 * cache clearing, preloading, offline-task control, and download byte counts. Java holds no state
 * here, so every call goes straight to native code.
 */
package com.media.ffmpeg;

//JNI 	提供video存取的API接口
public class FFMpegPlayer {
	
	/**
	 * Takes a port string and a port number, the same path string that the stop, offline and
	 * pause/resume calls take, and an int cache mode; the meaning of the int result is defined by
	 * the native side.
	 */
	public static native int kernel_start(String kernelport, int iKernelPort, String strVimsPath, int iCacheMode);  
	//p2p内核关闭
	public static native int kernel_stop();
	//p2p端口
	public static native int kernel_getPort();
	//p2p播放跳转
	public static native int kernel_seekto(int Second);
	//播放暂停
	public static native int kernel_pause() ;
    //设置P2P播放模式
	public static native int kernel_setmode(int mode);
	/**
	 * The single int argument is named as a number of seconds.
	 */
	public static native int kernel_setbufferlength(int second);
	//获取P2P播放模式
	public static native int kernel_getMode();
	//设置VIP信息
	public static native int kernel_setVIPInfo(String strVIPrequest);
	//清除缓存
	public static native int kernel_clearCache();
	//停止播放
	public static native int kernel_stopPlay(String strVimsPath) ;
	/**
	 * Takes the same path string that kernel_stopPlay and the offline-task pause and resume calls
	 * take.
	 */
	public static native int kernel_removeOffline(String strVimsPath);
	//预加载
	public static native int kernel_preload(String URL, int offset, int options, int flags, int buffer_margin, int second);
	//对当前是否支持server_download进行决策
	public static native boolean kernel_p2pSupported();
	//设置第一个预拉取任务数据量的偏移值
	public static native void kernel_settaskpreloadoffset(int offsetnum);
	//保持播放中的预拉取任务
	public static native int kernel_keepOfflineTaskProgress();
	//暂停预拉取任务
	public static native int kernel_pauseOfflineTask(String strVimsPath) ;
	//重启预拉取任务
	public static native int kernel_resumeOfflineTask(String strVimsPath) ;
	//返回当前视频的代理下载数据量
	public static native int kernel_getHttpDownloadByteCount();
	//返回当前视频的P2P预拉取下载数据量
	public static native long kernel_getEMSDownloadByteCount();
	//返回当前视频的代理预拉取数据量
	public static native long kernel_getTSDownloadByteCount();
	
	
}
