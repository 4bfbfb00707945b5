/*
 * Carries one push message in public fields that callers fill directly. msg, pushAlbum and favs
 * are created with the object, so toString can read msg.title and favs.size() unless a caller sets
 * them to null. mPushDynamic and the lists inside PushDynamic start null and need checks before
 * use.
 */
package org.velreren.android.corejar.model;

import hessian._A;

import java.util.ArrayList;

/**
 * 推送消息
 */
public class PushMsg {
	/** 过期时间 */
	public int et;
	/** 消息类型，12 为应用推广 */
	public int at;
	public String av;
	public String verCon;
	public long ad_id;
	public String ad_url;
	public String pimg;
	public String albumId;
	public String tvId;
	/** 消息内容 */
	public Msg msg = new Msg();
	/** 推送的专辑 */
	public _A pushAlbum = new _A();
	/** 收藏更新 */
	public ArrayList<Fav> favs = new ArrayList<Fav>();
	/** 好友动态 */
	public PushDynamic mPushDynamic;

	public static class Msg {
		public String id;
		public int badge;
		public String title;
		public String content;
	}

	/** 收藏的专辑有更新 */
	public static class Fav {
		public String albumId;
		/** 更新到的 tv_id */
		public String a_ps;
		public int updated_tv_sets;
		public int total_tv_sets;
	}

	/**
	 * Every field here starts null; nothing in this class creates the lists.
	 */
	public static class PushDynamic {
		public String uid;
		public ArrayList<related_user> related_users;
		public ArrayList<related_video> related_videos;
		/** 相关专辑，保留原始 JSON 文本 */
		public ArrayList<String> related_albums;
	}

	public static class related_user {
		public String icon;
		public String nickname;
		public String uid;
	}

	public static class related_video {
		public String albumName;
		public String allSets;
		public String cid;
		public String duration;
		public String order;
		public String sourceName;
		public String tvYear;
		public String videoName;
		public String videoUrl;
		public String videoPic;
		public String tvId;
	}

	@Override
	public String toString() {
		// Prints a short summary; favs appears only as its count, not its entries.
		return "PushMsg[at=" + at + ", et=" + et + ", albumId=" + albumId + ", tvId=" + tvId
				+ ", title=" + msg.title + ", favs=" + favs.size() + "]";
	}
}
