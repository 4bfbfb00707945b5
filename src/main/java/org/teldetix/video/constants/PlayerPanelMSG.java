package org.teldetix.video.constants;

/**
 * 播放面板UI控制的消息常量 
 *
 *
 */
public interface PlayerPanelMSG {
	/**
	 * public static final UI event id 对外提供的调用event id
	 * **********************************************************************
	 */
	public static final int TIMER_RATE = 1000;// 1s
	/**
	 * Delays are in milliseconds, like TIMER_RATE, so 2000 is two timer ticks.
	 */
	public static final int DELAY_MILLIS_TOAST = 2000;// toast执行时间
	/**
	 * 5000 ms is five TIMER_RATE ticks.
	 */
	public static final int DELAY_MILLIS_CONTROLLER_VIEW = 5000;// 控制面板执行时间
	/**
	 * Panel event ids start at 0x0200 (512), below the 0x10xx logic ids and the 0x60xx interface
	 * ids.
	 */
	public static final int ADS_PROGRESS_CHANGED = 0x0200;// 全屏播放时，播放进度跟新Event id
	public static final int ADS_ONPAUSE = 0x0201;// 广告暂停事件
	public static final int ADS_ONRESUME = 0x0202;// 广告恢复事件
	public static final int ADS_LOAD_PAUSE_AD = 0x0203;// 加载暂停广告
	public static final int EVENT_HIDDEN_APK_DOWNLOAD = 0x0204;
}
