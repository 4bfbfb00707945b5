/*
 * Reports whether hardware decoding is usable by loading a decoder class from hardwaredecode.jar
 * in the app's private dex directory and reading its capability value, which is cached in a static
 * field after the first load.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.os.Build;

import com.media.ffmpeg.MediaDecoder;

import dalvik.system.DexClassLoader;

import java.io.File;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.coreplayer.utils.AndroidInfos;

/**
 * 动态加载硬解插件，主要提供判断硬解能力是否支持的方法
 * @see #loadCapability(Context)
 *
 */
public class HardWareDecodeInfos {
	/**
	 * -1 means not yet loaded; a failed load stores 0, so it is never retried.
	 */
	private static int cachedCapability = -1;
	
	public static boolean isSupportHWDecodeUseNative(Context context){
		if (!AndroidInfos.ifSupprotNeon() && !AndroidInfos.ifSupprotVfp()){
			return false;
		}
		
		if (cachedCapability == -1){
			cachedCapability = loadCapability(context);
		}
		
		return (cachedCapability >= 16);
	}
	
	private static synchronized int loadCapability(Context context){
		int capability = 0;

		int sdkVersion = StringUtils.toInt(Build.VERSION.SDK, 10);
		if(sdkVersion >= 16){
			File dex = new File(context.getDir("dex", Context.MODE_PRIVATE), 
					"hardwaredecode.jar");
			File optDexFile = context.getDir("outdex", Context.MODE_PRIVATE);
			// The app's class loader is the parent, so MediaDecoder resolves to the app's own
			// class and the cast of the loaded instance works.
			DexClassLoader loader = new DexClassLoader(dex.getAbsolutePath(), 
					optDexFile.getAbsolutePath(),
					null, 
					context.getClassLoader());
			
			try {
					Class<?> hardwareDecoderClass = loader.loadClass("org.velreren.android.hardwaredecode.MediaHardwareDecoder");
					DebugLog.log("HardWareDecodeInfos", hardwareDecoderClass.toString());
					MediaDecoder decoder = (MediaDecoder) hardwareDecoderClass.newInstance();
					
					capability = decoder.getCapbility();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return capability;
	}
}
