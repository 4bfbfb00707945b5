/*
 * Takes the result of resolving one ad's play address and stores the parsed real address in the
 * controller's ad list, at the index fixed at construction. On success, the controller's
 * realAddrTask parses the raw response in params[0]. For the first ad (index 0), this step can
 * also start MP4 playback without the ad. On a network failure, the request URL is reported
 * through an exception log task that the controller creates once and then keeps.
 */
package org.teldetix.video.advertising;

import com.velreren.playersdk.VideoPlayer;

import org.teldetix.video.ui.model.AD;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.thread.IDataTask.AbsOnAnyTimeCallBack;
import org.velreren.android.corejar.thread.impl.IfaceExceptionLogTask;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

final class AdAddrCallBack extends AbsOnAnyTimeCallBack {
	
	final AdsClientController controller;
	/**
	 * Position in controller.adList that this callback writes to; a result whose index is past the
	 * list's current size is dropped.
	 */
	private final int index;
	private final String url;
	
	AdAddrCallBack(AdsClientController controller, int index, String url){
		this.controller = controller;
		this.index = index;
		this.url = url;
	}
	
	/**
	 * 保存指定位置广告解析后的真实地址
	 */
	@Override
	public final void onPostExecuteCallBack(Object...params) {
		// An empty response leaves the ad's real address as it was.
		if (!StringUtils.isEmpty((String) params[0])) {
			if (controller.adList != null) {
				if (index < controller.adList.size()) {
					final AD ad = (AD) controller.adList.get(index);
					ad.setRealAddr((String) controller.realAddrTask.paras(QYVedioLib.s_globalContext,
							params[0]));
					DebugLog.log("dev_log", getClass().getName() + "::" + "getAdList2::"+ index+"::"
							+ ((AD) controller.adList.get(index)).getDuration()
							+ "::"
							+ ((AD) controller.adList.get(index)).getRealAddr());
					// 只有已下载的视频在等这一步开播（requestRealMp4）；在线地址由 24581/24582 开播，贴片在 finalUrl 里
					if (index == 0 && VideoPlayer.getInstance().eObj != null && !VideoPlayer.getInstance().eObj.ifNullDObject()) {
						VideoPlayer.getInstance().playVideoMP4WithoutAD();
					}
				}
			}
		}
	}

	/**
	 * 网络错误时上报异常日志
	 */
	@Override
	public final void onNetWorkException(Object...params) {
		// Created lazily and kept on the controller, so later failures reuse the same task.
		if (controller.exceptionLogTask == null) {
			controller.exceptionLogTask = new IfaceExceptionLogTask();
		}
		// The two ids come from eObj.getT() and eObj.getA(); 0 is sent when eObj or that object is
		// null.
		controller.exceptionLogTask.todo(QYVedioLib.s_globalContext,
				"AdsClientController", null,
				url, VideoPlayer.getInstance().eObj != null && VideoPlayer.getInstance().eObj.getT() != null
						? VideoPlayer.getInstance().eObj.getT()._id : 0, VideoPlayer.getInstance().eObj != null && VideoPlayer.getInstance().eObj.getA() != null
						? VideoPlayer.getInstance().eObj.getA()._id : 0,
						Utility.getAddr(url));
	}
}
