/*
 * Carries a message-list reply: top-level now, total, msg and code fields plus a raw list of
 * MessageData entries. Each entry may hold an ext_data block and raw lists of related users,
 * videos and albums. The nested types are public-field carriers with no behaviour. Nothing here
 * fixes the element types of the raw lists, so readers cast the elements themselves.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

public class QYMessage {
	public String now;
	public int total;
	public String msg;
	public String code;
	/**
	 * Raw ArrayList whose element type is set only by whoever fills it.
	 */
	public ArrayList messageDatas;
	public static class MessageData{
		public String id;
		public String identifier;
		/**
		*  现在使用的type:11、21、31、41、411、51
		*
		*  其中11 赞每一条评论、 21 6 回复每一条评论   31 7 关注（包括15 关注我，16 加关注，17 取消关注）
		*  1 每一条评论、2 回复每一条评论、 32  美女鉴定 41   系统公告   411 应用管家 51 私信
		*/
		public int type;
        public String callback_url;
		public String sub_type;
		public String title;
		public String content;//这个字段是用户昵称
		public ext_data mExt_data;
		public String status;
		public String update_time;
		public String send_time;
		public String expire_time;
		public String lastSendTime;
		public String source;
		public ArrayList related_users;
		public ArrayList related_videoinfos;
		public ArrayList related_albums;
		
		/**
		 * Describes the main and the related content of a message, each as a type, id and text
		 * triple, plus a video name and URL.
		 */
		public static class ext_data{
			public String mainContentType;//1 视频 2 专辑 3 明星
			public String mainContentId;
			public String mainContent;
			public String relatedContentType;
			public String relatedContentId;
			public String relatedContent;
			/**这个表示 品牌名**/
			public String videoName;
			public String videoUrl;

		}
		
		public static class related_videoinfo{
			public int duration;
			public String sourceName;
			public String videoUrl;
			public String videoName;
			public String albumId;
			public String albumName;
			public String tvId;
			public String order;
			public String allSets;
			public String videoPic;
			public String cid;
			public String uptime;
			/**这个表示发行年份**/
			public String tvYear;
		}
		/**
		 * Minimal user card: uid, nickname, icon and domain.
		 */
		public static class UserInfo{
			public String uid;
			public String nickname;
			public String icon;
			public String domain;
		}
		
	}
}
