package org.teldetix.video.constants;

/**
 * 播放器对外提供的接口调用接口  
 *
 *
 */
public class PlayerInterfaceMSG {
	//****************************提供外部程序调用的接口 S****************************//
	/**
	 * 获取专辑列表信息 data qipuid 专辑id data albumlist 存放专辑列表信息 成功执行任务，否则交给错误处理任务
	 */
	public static final int EVENT_GET_ALBUM_SUCCESS = 0x6001;
	/**
	 * Each success id is odd and its failure id is the next even value, e.g. 0x6001 and 0x6002.
	 */
	public static final int EVENT_GET_ALBUM_FAILURE = 0x6002;

	/**
	 * 获取播放地址 data String 成功播放视频，否则交给获取播放任务处理 TouchRealProgramUrl
	 */
	public static final int EVENT_TOUCH_REAL_MP4_SUCCESS = 0x6003;
	public static final int EVENT_TOUCH_REAL_MP4_FAILURE = 0x6004;

	/**
	 * 播放视频 data VideoClip 成功返回成功的信息，否则返回失败信息
	 */
	public static final int EVENT_PLAY_VIDEO = 0x6005;
	/**
	 * The MP4 play id follows EVENT_PLAY_VIDEO directly, keeping the ids here contiguous from
	 * 0x6001 to 0x6007.
	 */
	public static final int EVENT_PLAY_VIDEO_MP4 = 0x6006;
	
	/**
	 * 无播放权限
	 */
	public static final int EVENT_NO_COPYRIGHT = 0x6007;
}
