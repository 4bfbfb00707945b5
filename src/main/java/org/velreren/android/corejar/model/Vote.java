/*
 * Holds one vote card in public fields: ids, author, times, title, join count, url and op type as
 * strings, whether the current user joined, the options, and each user's choice. Both lists start
 * null.
 */
package org.velreren.android.corejar.model;

import java.util.List;

/**
 * 投票卡片
 */
public class Vote {
	public String voteID;
	public String _id;
	public String uname;
	public String uid;
	public String voteCreateTime;
	public String endTime;
	public String title;
	public String voteJoinCount;
	public String voteUrl;
	public String opType;
	/** 当前用户是否已参与 */
	public boolean joined;
	/** 投票选项 */
	public List<String> options;
	/** 参与投票的用户 */
	public List<voteUserJoin> voteUserJoins;

	/**
	 * 一个用户的投票
	 */
	public static class voteUserJoin {
		public String voteID;
		public String uid;
		public String uname;
		public String profileUrl;
		public String joinTime;
		/** 该用户选择的选项 */
		public List<String> option;
	}
}
