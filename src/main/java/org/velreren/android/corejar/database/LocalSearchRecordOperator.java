/*
 * Keeps recent search strings in a local SQLite table and hands them back as suggestion objects.
 * Each public operation takes AppAdapter.lockObj, opens the adapter, does its work and releases it
 * in finally, so threads sharing that lock run these steps one at a time. saveOrUpdate writes a
 * row keyed by its text with the current time. getLocalSearchString reads the newest rows, capped
 * at MAX_SEARCH_STORAGE, and wraps each in a SearchSuggest. deleteLs removes one text and clear
 * removes every row.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import org.velreren.android.corejar.model.LocalSearch;
import org.velreren.android.corejar.model.SearchSuggest;
import org.velreren.android.corejar.utils.StringUtils;

public class LocalSearchRecordOperator {

	protected final String TAG = this.getClass().getSimpleName();

	protected static final int ERROR = -1;

	public static final String TABLE_NAME = "ls_tbl";
	/**
	 * Passed as the query limit, so one read returns at most 4 rows.
	 */
	public static final int MAX_SEARCH_STORAGE = 4;
	protected static final String[] TABLE_COLUMNS = new String[]{
		"id",
		"content",
		"create_time"
	};
	/**
	 * Builds "create table ls_tbl(id integer primary key, content text, create_time long);".
	 */
	public static final String CREATE_TABLE_SQL =
		new StringBuffer("create table ").
		append(TABLE_NAME).append("(").
		append(TABLE_COLUMNS[0]).append(" integer primary key, ").
		append(TABLE_COLUMNS[1]).append(" text, ").
		append(TABLE_COLUMNS[2]).append(" long);"
	).toString();

	protected AppAdapter appAdapter;

	public LocalSearchRecordOperator(Context context) {
		appAdapter = new AppAdapter(context);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ArrayList getLocalSearchString() {
		ArrayList arraylist = loadLocalSearches();
		ArrayList result = new ArrayList();
		if (!StringUtils.isEmptyList(arraylist)) {
			StringBuffer appendContentStr = new StringBuffer();
			for (int i = 0; i < arraylist.size(); i++) {
				if (arraylist.get(i) != null) {
					SearchSuggest black = new SearchSuggest();
					black.setAid("-1");
					black.setAname(((LocalSearch)arraylist.get(i)).content);
					result.add(black);
				}
			}
			return result;
		}
		return null;
	}

	// 读取历史搜索记录
	private ArrayList loadLocalSearches() {
		ArrayList localarraylist = new ArrayList();
		Cursor cursor = null;
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithReadMethod();
				if (appAdapter.isOpen()) {
					// Distinct rows ordered by create_time descending, with the limit passed as
					// the string "4".
					cursor = appAdapter.query(
						true,
						TABLE_NAME,
						TABLE_COLUMNS,
						null,
						null,
						null,
						null,
						TABLE_COLUMNS[2] + " desc",
						String.valueOf(MAX_SEARCH_STORAGE)
					);
					if (cursor != null) {
						while (cursor.moveToNext()) {
							LocalSearch localsearch = new LocalSearch();
							localsearch = cursor2LS(cursor);
							if (localsearch != null) {
								localarraylist.add(localsearch);
							}
						}
					}
					if (localarraylist.size() >= MAX_SEARCH_STORAGE) {
						for (int i = localarraylist.size() - 1; i >= MAX_SEARCH_STORAGE; i--) {
							if (localarraylist.get(i) != null) {
								// deleteLs takes the same lockObj, and Java monitors are
								// reentrant, so calling it while this block holds the lock does
								// not block.
								DataBaseFactory.mLSOp.deleteLs((((LocalSearch)localarraylist.get(i)).content));
							}
						}
					}
					return localarraylist;
				} else {
					// A closed adapter gives null, not an empty list.
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (appAdapter != null) {
					// Runs on every exit path, including the early returns, so the cursor is
					// released each time.
					appAdapter.release(cursor);
				}
			}
		}
	}

	public int saveOrUpdate(String localSearch) {
		if (!StringUtils.isEmpty(localSearch)) {
			LocalSearch ls = new LocalSearch();
			ls.content = localSearch;
			return saveSearch(ls);
		}
		// Empty input returns -1 without touching the database.
		return -1;
	}

	private int saveSearch(LocalSearch paramLS) {
		if (paramLS == null) {
			return ERROR;
		}

		Cursor cursor = null;
		int i = ERROR;
		// single quotes are doubled so the content stays inside the SQL literal
		String escapedContent = paramLS.content == null ? null : paramLS.content.replace("'", "''");
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithWriteMethod();
				if (appAdapter.isOpen()) {
					cursor = appAdapter.query(
					true,
					TABLE_NAME,
					TABLE_COLUMNS,
					TABLE_COLUMNS[1] + " = '" + escapedContent + "'",
					null,
					null,
					null,
					null,
					null
					);
					HashMap map = ls2HashMap(paramLS);
					long result = -1;
					// A matching row is updated, which refreshes its create_time and moves it to
					// the front of later reads; otherwise a new row is inserted.
					if (cursor != null && cursor.moveToNext()) {
						result = appAdapter.update(TABLE_NAME, map, TABLE_COLUMNS[1] + " = '" + escapedContent + "'", null);
					} else {
						result = appAdapter.insert(TABLE_NAME, map);
					}
					// Whatever the adapter call returned, narrowed to int.
					i = (int)result;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while opening or writing reports ERROR.
				i = ERROR;
			} finally {
				if (appAdapter != null) {
					appAdapter.release(cursor);
				}
			}
		}
		return i;
	}

	/* 删除历史搜索记录 */
	public boolean deleteLs(String s) {
		boolean result = false;
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithWriteMethod();
				if (appAdapter.isOpen()) {
					// For s = "a'b" the clause becomes content = 'a''b'.
					StringBuffer selection =
						new StringBuffer().
						append(TABLE_COLUMNS[1]).append(" = '").
						append(s == null ? null : s.replace("'", "''")).append("'");
					result = appAdapter.delete(
						TABLE_NAME,
						selection.toString()
					);
				}
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			} finally {
				if (appAdapter != null) {
					// No cursor is opened here, so null is released.
					appAdapter.release(null);
				}
			}
		}
		return result;
	}

	/* 清除历史查询记录 */
	public boolean clear() {
		boolean flag = false;
		synchronized (AppAdapter.lockObj) {
			try {
				appAdapter.openWithWriteMethod();
				if(appAdapter.isOpen()) {
					// A null where clause matches all rows.
					flag = appAdapter.delete(TABLE_NAME, null);
				}
			} catch (Exception e){
				flag = false;
				e.printStackTrace();
			} finally {
				if (appAdapter != null) {
					appAdapter.release(null);
				}
			}
		}
		return flag;
	}

	protected HashMap ls2HashMap(LocalSearch ls) {
		HashMap hashmap = new HashMap();
		if (ls != null) {
			hashmap.put(TABLE_COLUMNS[1], ls.content);
			// Set to the current time on both insert and update; the descending sort in
			// loadLocalSearches depends on it.
			hashmap.put(TABLE_COLUMNS[2], System.currentTimeMillis());
		}
		return hashmap;
	}

	protected LocalSearch cursor2LS(Cursor cursor) {
		LocalSearch ls = new LocalSearch();
		if (cursor != null) {
			// Indexes are looked up by column name, so the column order of the query does not
			// matter.
			ls.id = cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[0]));
			ls.content = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[1]));
			ls.create_time = cursor.getLong(cursor.getColumnIndex(TABLE_COLUMNS[2]));
		}
		return ls;
	}

}
