/*
 * Gathers device, user and network details once at construction, then collects buffering
 * timestamps during playback and renders everything as one tab-separated line from toString.
 * Callers set the key, duration, user id, player status and ad flag through setters and call the
 * update methods at each buffering event. toString can be called at any point and reflects the
 * state at that moment. The device details are read through QYVedioLib's global context.
 */
package org.teldetix.video.controller.kdb;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.UserInfo.USER_STATUS;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * Collects buffering statistics of a playback and formats them as a
 * tab-separated record.
 */
public class BufferStatistics {

	protected static final String TAB = "\t";
	protected static final String PLATFORM_GHONE = "GPhone";
	public static final int STATUS_FALSE = 0;
	public static final int STATUS_TRUE = 1;

	private String albumId;
	private String videoId;

	private String imei;

	private String osVersion;
	private String clientVersion;
	private String networkType;
	private String platform;
	private String mobileModel;
	private int bufferCount;
	private String ppUid;
	private String mkey;

	/**
	 * Comma-terminated list of epoch-millisecond stamps, for example "1000,2500," after two events
	 * at those times.
	 */
	private StringBuffer bufferTimes;
	private long playDuration;
	private String macAddress;
	private String openUDID;

	/**
	 * Fixed at construction; toString writes it as the 18th field, separate from the current time
	 * it writes first.
	 */
	private String date = "";

	private StringBuffer adBufferTimes;

	private int player = STATUS_FALSE;

	private int sourceType;

	private int adFlag = STATUS_FALSE;

	public BufferStatistics() {
		// Album and video id default to "0" and source type to 0.
		this("0", "0", 0);
	}

	public BufferStatistics(String albumId, String videoId, int sourceType) {

		this.albumId = albumId;
		this.videoId = videoId;

		this.imei = StringUtils.encoding(Utility
				.getIMEI(QYVedioLib.s_globalContext));
		this.osVersion = Utility.getOSVersionInfo();
		this.clientVersion = QYVedioLib
				.getClientVersion(QYVedioLib.s_globalContext);
		this.networkType = NetWorkTypeUtils
				.getNetWorkType(QYVedioLib.s_globalContext);
		this.platform = PLATFORM_GHONE;
		this.mobileModel = Utility.getMobileModel();
		this.bufferCount = 0;
		this.bufferTimes = new StringBuffer();
		// Empty when there is no user info or the status is not LOGIN; otherwise the logged-in
		// user id. setPPUid can replace it later.
		this.ppUid = QYVedioLib.getUserInfo() == null ? ""
				: QYVedioLib.getUserInfo().getUserStatus() == USER_STATUS.LOGIN ? QYVedioLib
						.getUserInfo().getLoginResponse().getUserId() : "";
		this.sourceType = sourceType;
		this.openUDID = QYVedioLib.getOpenUDID();
		macAddress = Utility.getMacAddress(QYVedioLib.s_globalContext);
		this.date = Utility.formatDate("yyyy-MM-dd HH:mm:ss.S");
		adBufferTimes = new StringBuffer();

	}

	public void setMkey(String mkey) {
		this.mkey = mkey;
	}

	public void setPlayDuration(long playDuration) {
		this.playDuration = playDuration;
	}

	/**
	 * Records the time of a buffering event.
	 */
	public void updateBufferCount() {
		bufferTimes.append(System.currentTimeMillis() + ",");
		bufferCount++;
	}

	public int getBufferCount() {
		return bufferCount;
	}

	/**
	 * Records the time of a buffering event during an ad.
	 */
	public void updateAdBufferCount() {
		adBufferTimes.append(System.currentTimeMillis() + ",");
		// Ad buffering also increments the shared bufferCount, so the written count covers both
		// lists: two main and one ad event give 3.
		bufferCount++;
	}

	public void setPPUid(String ppUid) {
		this.ppUid = ppUid;
	}

	public void setAd() {
		// Nothing sets the flag back to STATUS_FALSE once this runs.
		adFlag = STATUS_TRUE;
	}

	public void setPlayer(int status) {
		player = status;
	}

	@Override
	public String toString() {

		// Builds 21 fields joined by 20 tabs, starting with the time of this call, so two calls
		// differ in the first field. A null mkey is written as the text null, while mac address
		// and OpenUDID go through StringUtils.toStr with an empty default. With "1000,2500,"
		// recorded, the field is 1000,2500 and the count is 2.
		StringBuffer stringB = new StringBuffer();

		// trailing "," of the recorded times is cut off
		stringB.append(Utility.formatDate("yyyy-MM-dd HH:mm:ss.S"))
				.append(TAB).append(imei)
				.append(TAB).append(platform)
				.append(TAB).append(osVersion)
				.append(TAB).append(mobileModel)
				.append(TAB).append(networkType)
				.append(TAB).append(ppUid)
				.append(TAB).append(clientVersion)
				.append(TAB).append(albumId)
				.append(TAB).append(videoId)
				.append(TAB).append(playDuration)
				.append(TAB).append(sourceType)
				.append(TAB).append(bufferCount)
				.append(TAB)
				.append(
						StringUtils.isEmpty(bufferTimes.toString()) ? "" : bufferTimes.toString().substring(0, bufferTimes.toString().length()-1))
				.append(TAB).append(mkey)
				.append(TAB).append(StringUtils.toStr(macAddress, ""))
				.append(TAB).append(StringUtils.toStr(openUDID, ""))
				.append(TAB).append(date)	
				.append(TAB).append(
						StringUtils.isEmpty(adBufferTimes.toString()) ? "" : adBufferTimes.toString().substring(0, adBufferTimes.toString().length()-1))
				.append(TAB).append(player) 
				.append(TAB).append(adFlag) ;

		return stringB.toString();

	}
}
