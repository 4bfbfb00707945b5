package com.media.ffmpeg;

//硬解插件接口：实现类由设备上的 hardwaredecode.jar 提供，经 DexClassLoader 反射加载
public interface MediaDecoder {
	
	/**
	 * 返回硬解能力值；HardWareDecodeInfos 以 16 及以上视为支持硬解
	 */
	public int getCapbility();
	
}
