package org.teldetix.video.constants;

/**
 * 视频播放面板状态控制
 *
 */ 
public interface VideoPlayerStatus {
	/**
	 * Ordinals follow declaration order, from GETADDR at 0 to ONCOMPLETE at 8.
	 */
	public enum PlayerStatus {
		GETADDR, // 获取地址中
		GETADDR_SUCCESS, // 获取地址成功
		ONPREPARE, // 调用播放器
		PLAYING_ADS, // 播放广告中
		PLAYING, // 正在播放
		PAUSE, // 系统暂停
		USERPAUSE, // 用户暂停
		ERROR, // 播放错误
		ONCOMPLETE, // 播放结束
	}
}
