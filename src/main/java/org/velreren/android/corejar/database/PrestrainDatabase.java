/*
 * Runs startup database upkeep. It compares the upgrade count kept in shared preferences with the
 * version read from qyvideo.db. When the stored count is lower and the default database path is in
 * use, it clears cached preferences, records the new version and starts background loaders for
 * categories and menus. When the stored count is below 30, it also moves user tables from the old
 * qyvideo.db file in the app's files directory into the database that AppAdapter opens. All
 * database work happens under DBAdapter.lockObj.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;

public class PrestrainDatabase {
	private Context mContext;
	/**
	 * Shared by checkAndUpdataIiuser and copyTable: any failed table copy sets it to true, which
	 * then blocks deletion of the old file.
	 */
	private static boolean copyFailed;

	private PrestrainDatabase(Context context) {
		mContext = context;
	}

	public static void checkAndUpdata(Context context, int currentVersion) {
		PrestrainDatabase prestrain = new PrestrainDatabase(context);
		int currentDataBaseVersion = prestrain.readDbVersion(); //读出来的db的版本
		int currentShareVersion = SharedPreferencesFactory.getUpgradeMethodExecuteCount(context, 0);

		// A stored ad flag that differs from the client version is replaced and the ad download
		// URL is cleared. This runs before the default-path check, so it also applies when a
		// custom path is used.
		if(!SharedPreferencesFactory.getAdFlag(context, "").equals(QYVedioLib.getClientVersion(context))){
			SharedPreferencesFactory.setAdFlag(context, QYVedioLib.getClientVersion(context));
			SharedPreferencesFactory.setADdownloadUrl(context, "");
		}

		//只有使用默认路径时，才做升级和数据库迁移
		if(DBAdapter.useDefaultPath){
		// Example: stored count 29 and database version 31 run this branch and store 31, so a
		// later call against the same database skips it.
		if (currentShareVersion < currentDataBaseVersion) {
			
			DebugLog.log("VersionUpdate", " currentShareVersion 版本号："
					+ currentShareVersion + " currentDataBaseVersion 版本号："
					+ currentDataBaseVersion);
			// 发现版本变化时，需要做升级逻辑
			// 1.把广告丛删掉
			SharedPreferencesFactory.setADdownloadUrl(context, "");
			// 2.重置内容的更新时间
			SharedPreferencesFactory.setCategoryTagUpTime(context, "0");
			
			SharedPreferencesFactory.setUpgradeMethodExecuteCount(context, currentDataBaseVersion);
			SharedPreferencesFactory.set(context, "main_page_data", false); //这是首页的数据储存
			SharedPreferencesFactory.set(context,"IS_BILLBOARD_INDEX_SHOWN_STRDATA","");
			// update taobao ad
			SharedPreferencesFactory.setTaoBaoAdIsShow(QYVedioLib.s_globalContext, false);
			if(DebugLog.isDebug()){
				// update Pid
				SharedPreferencesFactory.setTestPid(context, false);
			}
			
			CategoryListLoadTask categoryListLoadTask = new CategoryListLoadTask(context);
			categoryListLoadTask.execute();
			
			Thread discoveryMenuThread = new Thread(new DiscoveryMenuLoader(context));
			discoveryMenuThread.start();
			
			Thread myMenuThread = new Thread(new MyMenuInfoLoader(context));
			myMenuThread.start();
			
			
		}	
		
		//共享版本小于30时，把老数据库的用户数据迁移到新库
		if(currentShareVersion < 30){
			
			prestrain.checkAndUpdataIiuser(context);
		}
		}
	}

	/**
	 * 获取数据库的版本号
	 */
	private int readDbVersion() {
		// Stays 0 when the database cannot be opened.
		int version = 0;
		AppAdapter adapter = new AppAdapter(mContext, "qyvideo.db");
		synchronized (DBAdapter.lockObj) {
			adapter.openWithReadMethod();
			if (adapter.isOpen()) {
				version = adapter.getDbVersion();
				adapter.close();
			}
		}
		return version;
	}

	/**
	 * 探测老版本数据库是否存在，把其中的用户行为数据表导入新库，
	 * 然后删除老版本数据库文件
	 * 
	 * @param context
	 */
	private void checkAndUpdataIiuser(Context context) {

		AppAdapter adapter = new AppAdapter(context);
		boolean migrated = false;
		synchronized (DBAdapter.lockObj) {
			// 未能打开时不关闭
			boolean closeAdapter = true;
			try {
				adapter.openWithWriteMethod();
				if (adapter.isOpen()) {
					int dbVersion_old = adapter.getDbVersion(); // 老的版本
					int dbVersion = adapter.old_Version; // 新的版本
					DebugLog.log("PrestrainDatabase", "dbVersion_old = "
							+ dbVersion_old);

					String oldPath = context.getFileStreamPath("qyvideo.db").getPath();
					File file = new File(oldPath);
					if (file.exists()) {
						StringBuilder oldDbPath = new StringBuilder();
						oldDbPath.append("ATTACH '");
						oldDbPath.append(oldPath);
						oldDbPath.append("' AS '");
						oldDbPath.append("database_sign");
						oldDbPath.append("'");
						// Attaches the old file under the alias database_sign, so copyTable can
						// read database_sign.<table> over the same connection.
						adapter.getDB().execSQL(oldDbPath.toString());

						SQLiteDatabase db = adapter.getDB();
						// The flag is static and keeps its value between calls, so it must be
						// reset before this batch of copies.
						copyFailed = false;
						copyTable("favor_tbl", db);
						copyTable("download_tbl", db);
						copyTable("rc_tbl", db);
						copyTable("object_tbl", db);
						copyTable("user_tbl", db);
						// True only if none of the five copies threw an SQLException. An exception
						// earlier, such as a failed ATTACH, is caught below and leaves this false.
						migrated = !copyFailed;
					}
					DebugLog.log("PrestrainDatabase", "升级：老数据库用户行为部分导入新库");
				} else {
					closeAdapter = false;
				}
			} catch (Exception e) {
				//迁移失败时忽略
			}
			finally {
				if (closeAdapter) {
					adapter.close();
				}
			}
		}

		// 最后删掉老的数据库文件
		try {
			// Runs outside the lock, and only deletes once the copy above succeeded.
			String pathDB = context.getFileStreamPath("qyvideo.db").getPath();
			File f_pathDB = new File(pathDB);
			if (!migrated || !f_pathDB.exists()) {
				return;
			}
			f_pathDB.delete();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds "insert into T select * from database_sign.T". This needs the ATTACH done first and
	 * matching column layouts in both tables. The SQLException is caught here rather than passed
	 * up, so the remaining tables are still copied.
	 */
	private static void copyTable(String tablename, SQLiteDatabase db) {
		try {
			StringBuilder copyTable1 = new StringBuilder();
			copyTable1.append("insert into ");
			copyTable1.append(tablename);
			copyTable1.append(" select * from ");
			copyTable1.append("database_sign");
			copyTable1.append(".");
			copyTable1.append(tablename);
			db.execSQL(copyTable1.toString());
		} catch (SQLException e) {
			copyFailed = true;
			e.printStackTrace();
		}
	}

}
