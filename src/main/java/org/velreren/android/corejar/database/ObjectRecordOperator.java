/*
 * Stores a few app-wide values, each as a single row of object_tbl keyed by a fixed code, and
 * reads them back. Each getter and its writer build the same "id=<code>" selection. Getters open
 * the adapter for reading and return null on any miss or failure. Writers open it for writing,
 * query whether the row exists, then update or insert it. Lists and maps are converted to bytes
 * through Utility, strings are stored directly, and all database work runs under the static
 * AppAdapter.lockObj with the cursor released in finally.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * @说明 对象操作
 */
public class ObjectRecordOperator extends DebugLog
{
	/**
	 * Each entry of keyCodes names a single row whose id is that code, and the blob column holds
	 * the entry's payload.
	 */
	public static final String TABLE_NAME = "object_tbl";
	/**
	 * Codes must stay distinct and unchanged, because every selection is built as "id=<code>";
	 * CATEGORY_KEY, for example, gives "id=1".
	 */
	private static Map keyCodes = new HashMap();
	/**
	 * Fills keyCodes once at class load, before any instance method can build a selection from it.
	 */
	static
	{
		keyCodes.put("CATEGORY_KEY", 1);
		keyCodes.put("PRELOAD_KEY", 2);
		keyCodes.put("SEARCH_HOT_KEY", 3);
		keyCodes.put("HELP_INFO_KEY", 4);
		keyCodes.put("HOT_WORK_KEY", 5);
	}
	/**
	 * Methods refer to columns only by index, with 0 as id, 1 as blob and 2 as create_time, so
	 * reordering this array changes the table SQL, every selection and every value map.
	 */
	private static final String[] TABLE_COLUMNS = { "id", "blob", "create_time" };
	/**
	 * create_time is written only by updateSearchHotKeys and updateHelpInfo; the other writers
	 * leave it untouched.
	 */
	public static String CREATE_TABLE_SQL = new StringBuffer(
			"create table ").append(TABLE_NAME).append("(").append(
			TABLE_COLUMNS[0]).append(" integer primary key, ").append(
			TABLE_COLUMNS[1]).append(" blob, ").append(TABLE_COLUMNS[2])
			.append(" date);").toString();

	/**
	 * Each instance owns its adapter; every public method opens it and hands its cursor to release
	 * in finally.
	 */
	private AppAdapter appAdapter;

	/**
	 * Only creates the adapter; nothing is opened until a method runs.
	 */
	public ObjectRecordOperator(Context c) {
		appAdapter = new AppAdapter(c);
	}

	/**
	 * 获取分类信息
	 */
	public List getCategoryInfo(){
		Cursor cursor = null;
		String selection = new StringBuffer().append(TABLE_COLUMNS[0])
				.append("=").append(keyCodes.get("CATEGORY_KEY")).toString();
		// The static AppAdapter.lockObj serialises open, query and release with every other user
		// of that lock. Returning inside the try still runs finally, so the cursor is released
		// before the lock is left.
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithReadMethod();
				// Because the assignment sits inside the condition, the query runs only when the
				// open succeeded; otherwise cursor stays null, and that null is what release
				// receives in finally.
				if (appAdapter.isOpen()
						&& (cursor = appAdapter.query(true, TABLE_NAME,
								new String[] { TABLE_COLUMNS[1] }, selection,
								null, null, null, null, null)) != null) {
					// Since id is the primary key, at most one row can match, so only the first
					// row is read.
					if (cursor.moveToNext()) {
						byte[] byteArray = cursor.getBlob(0);
						// Returns null for a missing row, a null blob, or any failure while
						// deserialising or casting, since the catch swallows the exception.
						return (List) (byteArray == null?null:Utility.byteArray2Object(byteArray));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (appAdapter != null)
					appAdapter.release(cursor);
			}
			// Reached when the adapter did not open, the query gave no cursor, no row matched, or
			// an exception was caught.
			return null;
		}
	}

	/**
	 * 添加分类信息
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public int addAndUpdateCategoryInfo(List categories){
		Cursor cursor = null;
		int value = -1;
		// A null or empty list is rejected with -1 before the lock is taken, so no database work
		// happens.
		if(categories == null || categories.size()<=0){
			return -1;
		}
		String selection = new StringBuffer().append(TABLE_COLUMNS[0])
				.append("=").append(keyCodes.get("CATEGORY_KEY")).toString();
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithWriteMethod();
				// -3 reports that the write open failed; finally still runs and releases the
				// cursor, which is still null.
				if(!appAdapter.isOpen()) {
					return -3;
				}
				// Fetches only the id column to learn whether the row exists. The existence check
				// and the write that follows both run inside the lock, so no other holder of
				// lockObj can insert the same id between them.
				cursor = appAdapter.query(
						true,
						TABLE_NAME,
						new String[] {
							TABLE_COLUMNS[0]
						},
						selection,
						null,
						null,
						null,
						null,
						null
				);
				// The map carries the id too, so an insert creates the row with the fixed code,
				// for example id 1 when no category row existed yet.
				HashMap map = new HashMap();
				map.put(TABLE_COLUMNS[0], keyCodes.get("CATEGORY_KEY"));
				map.put(TABLE_COLUMNS[1], Utility.object2ByteArray(categories));
				// If the query returned null, neither branch runs and -1 is returned. Exceptions
				// here are not caught, so they reach the caller after finally has released the
				// cursor.
				if(cursor!=null) {
					if(cursor.moveToNext()) {
						value = appAdapter.update(TABLE_NAME, map, selection, null);
					} else {
						// The result of insert is narrowed to int before it is returned.
						value = (int)appAdapter.insert(TABLE_NAME, map);
					}
				}
			} finally {
				if (appAdapter != null) {
					appAdapter.release(cursor);
				}
			}
		}
		return value;
	}
	/**
	 * 获取预加载分类
	 */
	public String getPreLoadSort(){
		Cursor cursor = null;
		String selection = new StringBuffer().append(TABLE_COLUMNS[0])
				.append("=").append(keyCodes.get("PRELOAD_KEY")).toString();
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithReadMethod();
				if (appAdapter.isOpen()
						&& (cursor = appAdapter.query(true, TABLE_NAME,
								new String[] { TABLE_COLUMNS[1] }, selection,
								null, null, null, null, null)) != null) {
					if (cursor.moveToNext()) {
						// Reads the value as a string, matching addAndUpdatePreLoadSort, which
						// stores a string rather than serialised bytes.
						return cursor.getString(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (appAdapter != null)
					appAdapter.release(cursor);
			}
			return null;
		}
	}

	/**
	 * 添加预加载分类
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public int addAndUpdatePreLoadSort(String preLoadSort) {
		// Input that StringUtils.isEmpty reports as empty returns -1 with no database access.
		if(StringUtils.isEmpty(preLoadSort)){
			return -1;
		}
		Cursor localCursor = null;
		int value = -1;
		String selection = new StringBuffer().append(TABLE_COLUMNS[0])
				.append("=").append(keyCodes.get("PRELOAD_KEY")).toString();
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithWriteMethod();
				if(!appAdapter.isOpen()) {
					return -3;
				}
				localCursor = appAdapter.query(true, TABLE_NAME, new String[] {
					TABLE_COLUMNS[0]
				}, selection, null, null, null, null, null);
				HashMap map = new HashMap();
				map.put(TABLE_COLUMNS[0], keyCodes.get("PRELOAD_KEY"));
				// The string goes into the blob column as it is, without serialisation.
				map.put(TABLE_COLUMNS[1], StringUtils.toStr(preLoadSort,""));
				if(localCursor!=null) {
					if(localCursor.moveToNext()) {
						value  = appAdapter.update(TABLE_NAME, map, selection, null);
					} else {
						value = (int)appAdapter.insert(TABLE_NAME, map);
					}
				}
			} finally {
				if (appAdapter != null) {
					appAdapter.release(localCursor);
				}
			}
		}
		return value;
	}


	/**
	 * 获取当天搜索热词
	 */
	public Object getSearchHotKeys(){
		Cursor cursor = null;
		// Matches only a row whose create_time falls on today's date. Data written on an earlier
		// day therefore yields null until updateSearchHotKeys runs again.
		String selection = new StringBuffer().append(TABLE_COLUMNS[0])
				.append("=").append(keyCodes.get("SEARCH_HOT_KEY"))
				.append(" and date(").append(TABLE_COLUMNS[2])
				.append(") =").append(" '").append(Utility.formatDate("yyyy-MM-dd"))
				.append("'").toString();
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithReadMethod();
				if (appAdapter.isOpen()
						&& (cursor = appAdapter.query(true, TABLE_NAME,
								new String[] { TABLE_COLUMNS[1] }, selection,
								null, null, null, null, null)) != null) {
					if (cursor.moveToNext()) {
						byte[] byteArray = cursor.getBlob(0);
						// The method is declared to return Object, yet the result is cast to List.
						// A stored value of another type throws ClassCastException, which the
						// catch turns into null.
						return (List) (byteArray == null?null:Utility.byteArray2Object(byteArray));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (appAdapter != null)
					appAdapter.release(cursor);
			}
			return null;
		}
	}

	/**
	 * 更新当天搜索热词
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public int updateSearchHotKeys(Object obj){
		Cursor cursor = null;
		int value = -1;
		// Input that StringUtils.isEmptyArray reports as empty returns -1 before any locking.
		if(StringUtils.isEmptyArray(obj)){
			return -1;
		}
		// The writer matches on id alone, so a row left from an earlier day is updated in place,
		// and no second row with the same id is inserted.
		String selection = new StringBuffer().append(TABLE_COLUMNS[0])
				.append("=").append(keyCodes.get("SEARCH_HOT_KEY")).toString();
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithWriteMethod();
				if(!appAdapter.isOpen()) {
					return -3;
				}
				cursor = appAdapter.query(true, TABLE_NAME, new String[] {
					TABLE_COLUMNS[0]
				}, selection, null, null, null, null, null);
				HashMap map = new HashMap();
				map.put(TABLE_COLUMNS[0], keyCodes.get("SEARCH_HOT_KEY"));
				map.put(TABLE_COLUMNS[1], Utility.object2ByteArray(obj));
				// Stamps the write day that getSearchHotKeys compares against.
				map.put(TABLE_COLUMNS[2], dateFormat.format(new Date()));
				if(cursor!=null) {
					if(cursor.moveToNext()) {
						value = appAdapter.update(TABLE_NAME, map, selection, null);
					} else {
						value = (int)appAdapter.insert(TABLE_NAME, map);
					}
				}
			} finally {
				if (appAdapter != null) {
					appAdapter.release(cursor);
				}
			}
		}
		return value;
	}

	/**
	 * 获取帮助信息
	 */
	public String getHelpInfo(){
		Cursor cursor = null;
		// Restricts the match to today's date in create_time as well as to the id.
		String selection = new StringBuffer().append(TABLE_COLUMNS[0])
				.append("=").append(keyCodes.get("HELP_INFO_KEY")).append(" and ")
				.append(TABLE_COLUMNS[2]).append("=").append(Utility.formatDate("yyyy-MM-dd")).toString();
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithReadMethod();
				if (appAdapter.isOpen()
						&& (cursor = appAdapter.query(true, TABLE_NAME,
								new String[] { TABLE_COLUMNS[1] }, selection,
								null, null, null, null, null)) != null) {
					// A row matches only when its create_time equals the selection's date, and
					// create_time is set by updateHelpInfo on each write.
					if (cursor.moveToNext()) {
						// The blob bytes are decoded with the platform default charset.
						return new String(cursor.getBlob(0));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (appAdapter != null)
					appAdapter.release(cursor);
			}
			return null;
		}
	}

	/**
	 * 更新帮助信息
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public int updateHelpInfo(String info){
		Cursor cursor = null;
		int value = -1;
		if(StringUtils.isEmpty(info)){
			return -1;
		}
		// As with the search keys, the writer selects by id only, so the stored date is refreshed
		// on every update.
		String selection = new StringBuffer().append(TABLE_COLUMNS[0])
				.append("=").append(keyCodes.get("HELP_INFO_KEY")).toString();
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithWriteMethod();
				if(!appAdapter.isOpen()) {
					return -3;
				}
				cursor = appAdapter.query(true, TABLE_NAME, new String[] {
					TABLE_COLUMNS[0]
				}, selection, null, null, null, null, null);
				HashMap map = new HashMap();
				map.put(TABLE_COLUMNS[0], keyCodes.get("HELP_INFO_KEY"));
				// Stored as a string; getHelpInfo reads it back with getBlob and rebuilds the
				// String from those bytes.
				map.put(TABLE_COLUMNS[1], StringUtils.toStr(info,""));
				// Stamps create_time with the write date formatted by dateFormat, the column that
				// getHelpInfo filters on.
				map.put(TABLE_COLUMNS[2], dateFormat.format(new Date()));
				if(cursor!=null) {
					if(cursor.moveToNext()) {
						value  = appAdapter.update(TABLE_NAME, map, selection, null);
					} else {
						value = (int)appAdapter.insert(TABLE_NAME, map);
					}
				}
			} finally {
				if (appAdapter != null) {
					appAdapter.release(cursor);
				}
			}
		}
		return value;
	}
	/**
	 * 代搜热点数据
	 */
	public Map getHotWordInfo(){
		Cursor cursor = null;
		String selection = new StringBuffer().append(TABLE_COLUMNS[0])
				.append("=").append(keyCodes.get("HOT_WORK_KEY")).toString();
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithReadMethod();
				if (appAdapter.isOpen()
						&& (cursor = appAdapter.query(true, TABLE_NAME,
								new String[] { TABLE_COLUMNS[1] }, selection,
								null, null, null, null, null)) != null) {
					if (cursor.moveToNext()) {
						byte[] byteArray = cursor.getBlob(0);
						// The deserialised object is cast to Map; bad bytes or a type mismatch end
						// in the catch and a null result.
						return (Map) (byteArray == null?null:Utility.byteArray2Object(byteArray));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(appAdapter!=null)
					appAdapter.release(cursor);
			}
			return null;
		}
	}

	/**
	 * 添加代搜热点数据
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public int addAndUpdateHotWordInfo(Map info){
		Cursor cursor = null;
		int value = -1;
		// A null or empty map returns -1 before the lock is taken.
		if(info == null || info.size()<=0){
			return -1;
		}
		String selection = new StringBuffer().append(TABLE_COLUMNS[0])
				.append("=").append(keyCodes.get("HOT_WORK_KEY")).toString();
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithWriteMethod();
				if(!appAdapter.isOpen()) {
					return -3;
				}
				cursor = appAdapter.query(true, TABLE_NAME, new String[] {
					TABLE_COLUMNS[0]
				}, selection, null, null, null, null, null);
				HashMap map = new HashMap();
				map.put(TABLE_COLUMNS[0], keyCodes.get("HOT_WORK_KEY"));
				// The whole map is serialised into one blob, so an update replaces any earlier map
				// entirely and does not merge with it.
				map.put(TABLE_COLUMNS[1], Utility.object2ByteArray(info));
				if(cursor!=null) {
					if(cursor.moveToNext()) {
						value = appAdapter.update(TABLE_NAME, map, selection, null);
					} else {
						value = (int)appAdapter.insert(TABLE_NAME, map);
					}
				}
			} finally {
				if (appAdapter != null) {
					appAdapter.release(cursor);
				}
			}
		}
		// The value is -1 when the lookup cursor was null; otherwise it is whatever the adapter's
		// update or insert returned.
		return value;
	}
}
