/*
 * Stores login records in user_tbl and maps them to and from UserInfo. The constructor first runs
 * a migration on the existing qyvideo.db file, adding the four newest columns while the stored
 * table-type flag is 0, and then creates the AppAdapter used by the read and save methods. Those
 * methods lock AppAdapter.lockObj, open the adapter and release the cursor in finally.
 * user2HashMap and cursor2User are inverse mappings; vip status and surplus share the userPwd
 * column as one comma-joined string, which parseVipStatus and parseVipSurplus split again.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;

import java.util.Date;
import java.util.HashMap;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * user表结构和操作
 * 
 *	create table user_tbl (
 *	id integer primary key,
 *	userAccount text, --用户账号
 *	userPwd text, --vip状态和surplus，以逗号分隔
 *	currentDayDownloadCount integer, --当天下载数量
 *	uid text, --用户id
 *	uname text, --用户名
 *	cookie_qencry text, --cookie_qencry
 *	deadline text, --vip到期时间
 *	is_login integer, --登录状态
 *	update_time datetime, --更新时间
 *	icon text, --头像图标地址
 *	vip_code text, --vip标志
 *	vip_type text, --vip类型
 *	type text, --账号类型
 *	);
 *	
 */
public class UserRecordOperator extends DebugLog {
	protected static final String TAG = org.velreren.android.corejar.database.UserRecordOperator.class.getSimpleName();
	public static final String TABLE_NAME = "user_tbl";
	/**
	 * Order matters because columns are addressed by index. Indexes 10 to 13 are the columns the
	 * constructor adds with ALTER TABLE to tables created before them.
	 */
	protected static final String[] TABLE_COLUMNS = { "id", // 0
		"userAccount", // 1
		"userPwd", // 2
		"currentDayDownloadCount", // 3
		"uid", // 4
		"uname",// 5
		"cookie_qencry", //6
		"deadline", //7增加vip记录列
		"is_login", //8增加登录记录列
		"update_time", //9 //"最后更新时间"
		"icon", // 	"头像图标地址 ",
		"vip_code", // 	"vip标志",
		"vip_type", // 	"vip类型",
		"type" // 	"账号类型"
	};


	public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + "(" 
			+ TABLE_COLUMNS[0] + " integer primary key, "
			+ TABLE_COLUMNS[1] + " text, " 
			+ TABLE_COLUMNS[2] + " text, " 
			+ TABLE_COLUMNS[3] + " integer, "
			+ TABLE_COLUMNS[4] + " text, "
			+ TABLE_COLUMNS[5] + " text, "
			+ TABLE_COLUMNS[6] + " text,"
			+ TABLE_COLUMNS[7] + " text,"
			+ TABLE_COLUMNS[8] + " integer, "
			+ TABLE_COLUMNS[9] + " datetime,"
			+ TABLE_COLUMNS[10] + " text,"
			+ TABLE_COLUMNS[11] + " text,"
			+ TABLE_COLUMNS[12] + " text,"
			+ TABLE_COLUMNS[13] + " text"
			+");";

	/**
	 * Returned by saveOrUpdate for a null user, a closed database, a missing cursor or map, or an
	 * exception.
	 */
	protected final static int ERROR = -1;

	protected AppAdapter appAdapter;

	public UserRecordOperator(Context context){
		// A flag of 0 means the four newer columns have not been added yet.
		int tableType = SharedPreferencesFactory.getUserTableType(context, 0);
		if(tableType == 0){//没有加新字段
			// Opens the database file in the app's private files directory directly, separately
			// from the default AppAdapter created at the end of the constructor.
			AppAdapter oldAdapter = new AppAdapter(context, context.getFileStreamPath("qyvideo.db").getPath());	
			synchronized (DBAdapter.lockObj) {
				// 打开后未处于打开状态时不关闭
				boolean needClose = true;
				try {
					oldAdapter.openWithWriteMethod();
					if(oldAdapter.isOpen()){
						// The flag is set to 1 before the ALTER statements run. Any exception from
						// them is swallowed below, and later constructions skip the migration. If
						// the open fails, the flag stays 0 and the migration is tried again next
						// time.
						SharedPreferencesFactory.setUserTableType(context, 1);
						log("debug_user", "fuck == " + SharedPreferencesFactory.getUserTableType(context, 0));
						String sql = new StringBuffer("alter table ")
						.append(TABLE_NAME)
						.append(" add column "). // 	"账号类型"
						append(TABLE_COLUMNS[13]). 
						append(" text")
						.toString();
						oldAdapter.getDB().execSQL(sql);
						sql = new StringBuffer("alter table ")
						.append(TABLE_NAME)
						.append(" add column "). // 	"vip类型"
						append(TABLE_COLUMNS[12]). 
						append(" text")
						.toString();
						oldAdapter.getDB().execSQL(sql);
						sql = new StringBuffer("alter table ")
						.append(TABLE_NAME)
						.append(" add column "). // 	"vip标志"
						append(TABLE_COLUMNS[11]). 
						append(" text")
						.toString();
						oldAdapter.getDB().execSQL(sql);
						sql = new StringBuffer("alter table ")
						.append(TABLE_NAME)
						.append(" add column "). //"头像图标地址"
						append(TABLE_COLUMNS[10]). 
						append(" text")
						.toString();
						oldAdapter.getDB().execSQL(sql);
					} else {
						// Nothing was opened, so there is nothing to close.
						needClose = false;
					}
				} catch (Exception e) {
				}
				if (needClose) {
					oldAdapter.close();
				}
			}
		}
		//creating appadapter
		appAdapter = new AppAdapter(context);
	}

	/**
	 * 获取最近活跃的用户
	 * 可能是老数据，没有userId，只有userAccount
	 * @return 如果没找到，返回一个空的UserInfo
	 */
	public UserInfo getLatestActiveUser() {
		UserInfo userInfo = new UserInfo();
		Cursor cursor = null;
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithReadMethod();
				if (appAdapter.isOpen()) {
					StringBuffer sb = new StringBuffer();
					// The newest row is found by sorting on the update_time text that user2HashMap
					// writes on every save, limited to one row.
					sb.append(TABLE_COLUMNS[9]).append(" desc");
					cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, null, null, null, null, sb.toString(), "1");

					if (cursor != null && cursor.moveToNext()) {
						userInfo = cursor2User(cursor);
					}
				}
			} catch (Exception e) {
				// On any failure the caller still gets the empty UserInfo created above, never
				// null.
				Log("Exception::" + e.toString());
			} finally {
				if (appAdapter != null)
					appAdapter.release(cursor);			}

			return userInfo;
		}
	}

	public UserInfo getUserInfo(String userAccount) {
		UserInfo userInfo = new UserInfo();
		// An empty account skips the query and returns an empty UserInfo.
		if (StringUtils.isEmpty(userAccount))
			return userInfo;
		Cursor cursor = null;
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithReadMethod();
				if (appAdapter.isOpen()) {
					String whereClause = TABLE_COLUMNS[1] + "=?";
					cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, whereClause, new String[] { userAccount }, null, null, null, null);

					if (cursor != null && cursor.moveToNext()) {
						userInfo = cursor2User(cursor);
					}
				}
			} catch (Exception e) {
				Log("Exception::" + e.toString());
			} finally {
				if (appAdapter != null)
					appAdapter.release(cursor);
			}
			return userInfo;
		}
	}

	public int saveOrUpdate(UserInfo user) {
		if (user == null)
			return ERROR;
		Cursor cursor = null;
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithWriteMethod();
				if (appAdapter.isOpen()) {
					// String.valueOf turns a null account into the text "null", which is then
					// matched and stored like any other account.
					String[] whereArgs = new String[] { String.valueOf(user.getUserAccount()) };
					cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, TABLE_COLUMNS[1] + "=?", whereArgs, null, null, null, null);
					HashMap cv = user2HashMap(user);
					if (cursor == null || cv == null)
						return ERROR;

					int returnValue = 0;
					// An existing row with the same userAccount is updated; otherwise a row is
					// inserted. The result is the update count or insert's value cast to int.
					if (cursor.moveToNext()) {
						//有记录就更新
						returnValue = appAdapter.update(TABLE_NAME, cv, TABLE_COLUMNS[1] + "=?", whereArgs);
					} else {
						//没有记录就插入新纪录
						returnValue = (int) appAdapter.insert(TABLE_NAME, cv);
					}
					return returnValue;
				} else {
					return ERROR;
				}
			} catch (Exception e) {
				Log("Exception::" + e.toString());
				return ERROR;
			} finally {
				if (appAdapter != null)
					appAdapter.release(cursor);
			}
		}
	}

	protected HashMap user2HashMap(UserInfo user) {
		HashMap map = new HashMap();
		if (user != null) {
			map.put(TABLE_COLUMNS[1], user.getUserAccount());
			String vipStatus = user.getLoginResponse() == null || user.getLoginResponse().vip == null ? null : user.getLoginResponse().vip.status;
			String vipSurplus = user.getLoginResponse() == null || user.getLoginResponse().vip == null ? null : user.getLoginResponse().vip.surplus;
			// Packs vip status and surplus into the userPwd column as "status,surplus". For
			// example, "1" and "30" become "1,30". When both are empty it stores "". When only
			// status is null, String.valueOf produces "null,30".
			map.put(TABLE_COLUMNS[2], (StringUtils.isEmpty(vipStatus) && StringUtils.isEmpty(vipSurplus)) ? "" : new StringBuilder(String.valueOf(vipStatus)).append(",").append(vipSurplus).toString());
			// Columns 4 to 7 and 10 to 13 are written only when the login response (and, for the
			// last four, its vip) exists. On update, columns left out of the map keep their stored
			// values.
			map.put(TABLE_COLUMNS[3], user.getCurrentDayDownloadCount());
			if (user.getLoginResponse() != null) {
				map.put(TABLE_COLUMNS[4], user.getLoginResponse().getUserId());//userId
				map.put(TABLE_COLUMNS[5], user.getLoginResponse().uname);//用户名
				map.put(TABLE_COLUMNS[6], user.getLoginResponse().cookie_qencry);  //cookie_qencry
				map.put(TABLE_COLUMNS[10], user.getLoginResponse().icon);  //"icon", 头像图标地址
				if(user.getLoginResponse().vip!=null) {
					map.put(TABLE_COLUMNS[7], user.getLoginResponse().vip.deadline);  //deadline
					map.put(TABLE_COLUMNS[11], user.getLoginResponse().vip.code);//"vip_code",// "vip标志"
					map.put(TABLE_COLUMNS[12], user.getLoginResponse().vip.v_type);//"vip_type",// vip类型
					map.put(TABLE_COLUMNS[13], user.getLoginResponse().vip.type);//"type",// 账号类型
				}
			}
			// The login state is stored as the enum ordinal, which cursor2User turns back into
			// USER_STATUS with values()[n]. Reordering the enum constants changes what stored rows
			// mean.
			map.put(TABLE_COLUMNS[8], user.getUserStatus().ordinal()); //当前账号的登录状态
			map.put(TABLE_COLUMNS[9], dateFormat.format(new Date()));//当前时间
		}
		return map;
	}

	protected UserInfo cursor2User(Cursor cursor) {
		UserInfo user = new UserInfo();
		if (cursor != null) {
			user.setUserAccount(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[1])));
			// The password is never read back; it is always set to "".
			user.setPassword("");
			user.setCurrentDayDownloadCount(cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[3])));
			// An ordinal outside the enum's range throws here; the calling methods catch it and
			// return an empty UserInfo.
			user.setUserStatus(UserInfo.USER_STATUS.values()[cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[8]))]);

			user.setLoginResponse(new UserInfo.LoginResponse());
			user.getLoginResponse().setUserId(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[4]))); //userId
			user.getLoginResponse().uname = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[5]));   //用户名
			user.getLoginResponse().cookie_qencry = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[6]));   //cookie_qencry
			user.getLoginResponse().icon = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[10]));   //"icon", 头像图标地址

			// A LoginResponse and Vip are always created, even for old rows whose newer columns
			// are null, so readers of the result do not see null for these objects.
			user.getLoginResponse().vip = new UserInfo.Vip();
			user.getLoginResponse().vip.deadline = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[7]));   //deadline
			user.getLoginResponse().vip.code = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[11]));   //"vip_code",// "vip标志"
			user.getLoginResponse().vip.v_type = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[12]));   //"vip_type",// vip类型
			user.getLoginResponse().vip.type = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[13]));   //"type",// 账号类型

			user.getLoginResponse().vip.status = parseVipStatus((cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[2]))));
			user.getLoginResponse().vip.surplus = parseVipSurplus((cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[2]))));
		}
		return user;
	}

	private static String parseVipStatus(String userPwd) {
		try {
			if (StringUtils.isEmpty(userPwd))
				return "";
			// Requires a comma after at least one character. "1,30" gives "1", while ",30" and
			// "130" both give "".
			if (userPwd.indexOf(",") <= 0)
				return "";
			return userPwd.substring(0, userPwd.indexOf(","));
		} catch (Exception e) {
		}
		return "";
	}

	private static String parseVipSurplus(String userPwd) {
		try {
			if (StringUtils.isEmpty(userPwd))
				return "";
			// As with status, a comma at index 0 gives "". Otherwise everything after the first
			// comma is returned: "1,30" gives "30", and "1," gives "".
			if (userPwd.indexOf(",") <= 0 || userPwd.indexOf(",") >= userPwd.length())
				return "";
			return userPwd.substring(userPwd.indexOf(",") + 1);
		} catch (Exception e) {
		}
		return "";
	}
}
