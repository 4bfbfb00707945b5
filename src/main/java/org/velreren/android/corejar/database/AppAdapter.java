package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;

/**
 * 各记录表操作类使用的数据库适配器。
 * 数据库锁 lockObj 与旧版本号 old_Version 沿用 DBAdapter 的静态成员，所有操作类共用同一把锁。
 */
public class AppAdapter extends DBAdapter {

	// 默认路径初始化
	public AppAdapter(Context context) {
		super(context);
	}

	// 带路径的初始化
	public AppAdapter(Context context, String path) {
		super(context, path);
	}

	/**
	 * 生成一条建索引语句，以分号结尾，多条可直接拼接成一个字符串，
	 * 由 BaseDBHelper 按分号拆开逐条执行。
	 * 例如 ("tv_tbl", "_id") 得到 "create index if not exists tv_tbl__id_idx on tv_tbl(_id);"
	 */
	public static String createIndex(String table, String column) {
		return new StringBuilder("create index if not exists ").append(table).append('_')
				.append(column).append("_idx on ").append(table).append('(').append(column)
				.append(");").toString();
	}

	/**
	 * 以读方式打开数据库，失败时 isOpen() 返回 false
	 */
	public void openWithReadMethod() {
		open(true);
	}

	/**
	 * 以写方式打开数据库，失败时 isOpen() 返回 false
	 */
	public void openWithWriteMethod() {
		open(false);
	}

	/**
	 * 关闭游标并关闭数据库
	 * @param cursor 可为 null
	 */
	public void release(Cursor cursor) {
		release(cursor, true);
	}

	/**
	 * 关闭游标；closeDB 为 true 时同时关闭数据库，为 false 时数据库保持打开，
	 * 供已持有锁并打开数据库的调用者在同一次操作中继续使用。
	 * 数据库关闭后 isOpen() 返回 false，下次使用前需重新 openWith...Method()。
	 */
	public void release(Cursor cursor, boolean closeDB) {
		if (cursor != null && !cursor.isClosed()) {
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (closeDB) {
			close();
		}
	}
}
