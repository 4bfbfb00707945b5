/*
 * Holds one album's viewing or follow state: ids, last episode and position, cover and names, with
 * -1 or "" as the unset default for most fields. It also has an optional Reminder and flags that
 * mark where the entry starts or ends a block in a grouped list, plus a deleted mark. The nested
 * BackData, ListData and QidanInforData bundle operation results and paired normal and reminder
 * data; QIDAN_TYPE names three list kinds.
 */
package org.velreren.android.corejar.model;

import java.util.List;

public class QidanInfor {
	public int albumId = -1; //专辑ID
	public int tvId = -1; //该专辑下最新的tv ID
	public int channelId = -1; //频道ID
	/**
	 * Defaults to -1 like the ids, so -1 here means no position was recorded.
	 */
	public long videoPlayTime = -1;
	public int videoOrder = -1; //该专辑看到第几集
	public String img = ""; //封面图片
	public String albumName = ""; //专辑名称
	public String videoName = ""; //看到第几集，节目名称
	public int status = -1; //非播放记录专辑，是否有更新
	public int _pc = -1; //该专辑1下看到第几集
	public int t_pc = -1; //该专辑1下看到第几集所处的播放位置，单位:毫秒
	/**
	 * Stays null unless a reminder is attached, so readers must check before using it.
	 */
	public Reminder reminder = null;

	public int subType = -1; //1 动画，2 已看，3 在看，4收藏，5已看完，0 看到结尾 6 连载中，其他情况，默认
	public String subkey = ""; // 观看记录集合

	/**
	 * Public and settable through setBlockType, but there is no getter; read the field directly.
	 */
	public int blockType;
	/**
	 * Set only through setDelete and read through isDelete; the default is not deleted.
	 */
	private boolean deleted = false;

	public void setBlockType(int blockType) {
		this.blockType = blockType;
	}

	private boolean blockBegin = false;

	public void setBlockBegin(boolean isBegin) {
		this.blockBegin = isBegin;
	}

	public boolean isBlockBegin() {
		return blockBegin;
	}

	private boolean blockEnd = false;

	public void setBlockEnd(boolean isEnd) {
		this.blockEnd = isEnd;
	}

	public boolean isBlockEnd() {
		return blockEnd;
	}
	public boolean isDelete() {
		return deleted;
	}

	public void setDelete(boolean is) {
		deleted=is;
	}


	public static class Reminder {
		public int albumId = -1; //专辑ID
		public int tvId = -1; //该专辑下最新的tv ID
		public int cid = -1; //频道
		public String videoName = ""; //看到第几集，节目名称
		public long videoPlayTime = -1;
		public int videoOrder = -1; //该专辑看到第几集
		public String albumPic = ""; //封面图片
		public String remind_words = ""; //提示内容文字
		public String tvFocus = ""; //每一集的海报
		public String tvName = ""; //节目名称
	}

	/**
	 * Result of an operation: an operator code, a result code string, raw data text and an untyped
	 * list that starts null.
	 */
	public static class BackData {
		public int operator = -1;
		public String code = ""; // 操作结果
		public String data = "";
		public List list = null;
	}
	
	public static enum QIDAN_TYPE {
		QIDAN_REMINDER,QIDAN_HAVESEE,QIDAN_HAVNTSEE
	}

	/**
	 * Pairs the normal list with the reminder list; both start null.
	 */
	public static class ListData{
		public List mList = null;
		public List mListReminder = null;
	}

	public static class QidanInforData{
		public QidanInfor mQidanInfor = null;
		public QidanInfor mQidanInforReminder = null;
	}
}
