/*
 * Reads and writes the tv_tbl SQLite table through an AppAdapter, turning rows into _T objects
 * with _T.cursor2_T and _T fields back into column maps. Public readers lock AppAdapter.lockObj,
 * open the adapter for reading, query, and release it in finally. The private queryTvRecord
 * helpers assume the database is already open and close only their own cursor. Writes go through
 * addAndUpdateTvByMore, which opens for writing once and calls addOrUpdateTv per item to upsert by
 * the _id column. Columns are referenced by their index in TABLE_COLUMNS throughout, so that order
 * is part of the contract.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;

import hessian._T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class TvRecordOperator extends DebugLog {
	/**
	 * The position of each name matters: other code uses TABLE_COLUMNS[1] for _id, [2] for _od and
	 * [12] for albumId, so reordering this array silently changes every query and the schema.
	 */
	public static final String TABLE_NAME = "tv_tbl";
	/** tv表的cloumns */
	public static final String[] TABLE_COLUMNS = { "id", // 0
			"_id", // 1
			"_od", // 2
			"len", // 3
			"_res", // 4
			"_n", // 5
			"desc", // 6
			"_dn", // 7
			"s_t", // 8
			"e_t", // 9
			"vid", // 10
			"url", // 11
			"albumId", // 12
			"_R" // 13
	};

	/** 取album时默认查询的cloumn，顺序要与TABLE_COLUMNS保持一致 */
	public static final String[] getAlbum_needFieldArray = { "_id", "_od", "len", "_res", "_n", "desc", "_dn", "s_t", "e_t", "url", "albumId" };

	/**
	 * The _R column is a blob because addOrUpdateTv stores vt.res there as bytes produced by
	 * Utility.object2ByteArray; every other non-key column is text or integer.
	 */
	public static String CREATE_TABLE_SQL = "create table " + TABLE_NAME + "(" + TABLE_COLUMNS[0] + " integer primary key, " + TABLE_COLUMNS[1] + " text, " + TABLE_COLUMNS[2] + " integer, " + TABLE_COLUMNS[3] + " integer, " + TABLE_COLUMNS[4]
			+ " integer, " + TABLE_COLUMNS[5] + " text, " + TABLE_COLUMNS[6] + " text, " + TABLE_COLUMNS[7] + " text, " + TABLE_COLUMNS[8] + " text, " + TABLE_COLUMNS[9] + " text, " + TABLE_COLUMNS[10] + " text, " + TABLE_COLUMNS[11]
			+ " text, " + TABLE_COLUMNS[12] + " text, " + TABLE_COLUMNS[13] + " blob);";

	// 创建索引,提高选择速度
	public static String CREATE_INDEX_SQL = new StringBuffer().append(AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[1])).append(AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[2])).append(AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[12])).toString();

	/**
	 * Shared by every method here; all access to it happens inside synchronized
	 * (AppAdapter.lockObj).
	 */
	private AppAdapter appAdapter;
	
	/**
	 * 构造方法
	 * @param context
	 */
	public TvRecordOperator(Context context){
		appAdapter = new AppAdapter(context);
	}

	/**
	 * 根据指定条件获取并创建一个_T对象,并且拥有若干个属性与数据库记录的某些字段一致.
	 * 调用该方法，必须在之后手动关闭数据库.
	 * @param cursor
	 * @param columns
	 * @param whereClause
	 * @return
	 */
	private _T queryTvRecord(Cursor cursor, String[] columns, String whereClause) {
		// Same as the four-argument form with no bound arguments, so the where clause must be
		// complete on its own.
		return queryTvRecord(cursor, columns, whereClause, null);
	}

	/**
	 * Runs a distinct query limited to "1" row and converts only that first row, so when several
	 * rows match, one is returned and the rest are ignored. It neither opens nor releases the
	 * adapter, but it always closes the cursor it created. It returns null when nothing matches.
	 */
	private _T queryTvRecord(Cursor cursor, String[] columns, String whereClause, String[] whereArgs) {
		_T vt = null;
		try {
			cursor = appAdapter.query(true, TABLE_NAME, columns == null ? TABLE_COLUMNS : columns, whereClause, whereArgs, null, null, null, "1");
			if (cursor != null){
				if (cursor.moveToNext())
					vt = _T.cursor2_T(cursor);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return vt;
	}

	/**
	 * 根据albumId查询列表, 其中_od为1或2的
	 * @param albumId
	 * @param columns
	 * @return
	 */
	private List queryTvListByAlbumId(String albumId, String[] columns)
	{
		Cursor cursor = null;
		List list = new ArrayList();
		_T vt;

		synchronized (AppAdapter.lockObj) {
			try
			{
				appAdapter.openWithReadMethod();
				if(appAdapter.isOpen()){
					// Only rows whose _od is '1' or '2' are returned, on top of the albumId match.
					String whereClause =TABLE_COLUMNS[12]+"= ? and (_od = '1' or _od = '2')";
					cursor = appAdapter.query(true, TABLE_NAME, columns == null ? TABLE_COLUMNS : columns, whereClause, new String[] { String.valueOf(albumId) }, null, null, null, null);
					while(cursor != null && cursor.moveToNext()){
						if((vt = _T.cursor2_T(cursor)) != null)
							list.add(vt);
					}
				}
				// Returns an empty list when the adapter could not be opened, and null only when
				// an exception is thrown.
				return list;
			}catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			finally
			{
				if (appAdapter != null)appAdapter.release(cursor);
			}
		}
	}

	/**
	 * 取得下载过得专辑
	 * @param albumId 专辑id
	 * @return
	 */
	public List getTvByAlbumId(String albumId)
	{
		Cursor cursor = null;
		List list = new ArrayList();
		_T vt;
		synchronized (AppAdapter.lockObj) {
			try
			{
				appAdapter.openWithReadMethod();
				if(appAdapter.isOpen()){
					// Unlike queryTvListByAlbumId there is no _od filter here, so every stored row
					// of the album is returned, in whatever order the query yields.
					String whereClause =TABLE_COLUMNS[12]+"= ?";
					cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, whereClause, new String[] { String.valueOf(albumId) }, null, null, null, null);
					while(cursor != null && cursor.moveToNext()){
						if((vt = _T.cursor2_T(cursor)) != null)
							list.add(vt);
					}
				}
				return list;
			}catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			finally
			{
				if (appAdapter != null)
					appAdapter.release(cursor);
			}
		}
	}

	/**
	 * 取得下载过得专辑的其中一集
	 * @param albumId 专辑id
	 * @param videoOrder 第几集
	 * @return
	 */
	public _T getTvByAlbumId(String albumId, int videoOrder)
	{
		synchronized (AppAdapter.lockObj) {
			try
			{
				appAdapter.openWithReadMethod();
				if(appAdapter.isOpen()){
					StringBuffer sb = new StringBuffer();
					// videoOrder is put into the SQL as a quoted literal rather than bound. For
					// example, 3 becomes "_od='3' and albumId= ?", with albumId bound as the only
					// argument.
					sb.append(TABLE_COLUMNS[2]).append("='").append(videoOrder).append("'");
					sb.append(" and ");
					sb.append(TABLE_COLUMNS[12]).append("= ?");
					_T vt = queryTvRecord(null, null, sb.toString(), new String[] { String.valueOf(albumId) });
					appAdapter.release(null);
					return vt;
				}
			}catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			finally
			{
				if (appAdapter != null)
					appAdapter.release(null);
			}
		}
		// Reached only when the adapter could not be opened, so callers cannot tell this case
		// apart from "no such row" or an exception.
		return null;
	}

	/**
	 * 根据视频id和专辑id，取出视频id对应的下一集
	 * 
	 * @param trackId 视频id
	 * @param albumId 专辑id
	 * @param getNext 是否取下一集  true表示取下一集，false表示不取下一集
	 * @return 有可能是1条， 也有可能是2条, 或者为空 
	 */
	public List getTvByTvIdAndAlbumId(String trackId, String albumId, boolean getNext, String[] columns)
	{
		// An empty albumId gives null, not an empty list.
		if (StringUtils.isEmpty(albumId))
			return null;

		if (columns == null || columns.length <= 0) {
			columns = getAlbum_needFieldArray;
		}

		//申请列表
		List list = new ArrayList();

		//trackId为空时按专辑查询
		if(StringUtils.isEmpty(trackId)){
			return queryTvListByAlbumId(albumId, columns);
		}
		synchronized (AppAdapter.lockObj) {
			try
			{
				appAdapter.openWithReadMethod();
				if(appAdapter.isOpen()){

					StringBuffer sb = new StringBuffer();
					sb.append(TABLE_COLUMNS[1]).append("=?");
					sb.append(" and ").append(TABLE_COLUMNS[12]).append(" = ?");
					// Both trackId and albumId must match, and at most one row is taken.
					_T vt = queryTvRecord(null, columns, sb.toString(), new String[] { trackId, albumId });
					if (vt != null)
					{
						list.add(vt);

						//取下一集
						if (getNext)
						{
							// The next entry is the row of the same album whose _od is one higher.
							// For example, if the found row has _od 4, the second query uses
							// "_od='5' and albumId= ?". The list ends up with 0, 1 or 2 elements.
							int order = vt._od;
							sb = new StringBuffer();
							sb.append(TABLE_COLUMNS[2]).append("='").append(order + 1).append("'");
							sb.append(" and ").append(TABLE_COLUMNS[12]).append("= ?");
							_T vt1 = queryTvRecord(null, columns, sb.toString(), new String[] { albumId });
							if (vt1 != null)
								list.add(vt1);
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			finally
			{
				if (appAdapter != null)
					appAdapter.release(null);
			}
		}
		return list;
	}

	/**
	 * 批量添加或更新 tv 
	 * 
	 * @param lstVideoTrack
	 * @param albumId
	 * @return
	 */
	public int addAndUpdateTvByMore(List lstVideoTrack, int albumId)
	{
		int returnValue = 0;
		// -1 means bad input: a null or empty list, or an albumId that is not positive. -3 means
		// the database was not open or an exception was thrown.
		if (lstVideoTrack == null || lstVideoTrack.size() <= 0 || albumId <= 0)
			return -1;
		synchronized (AppAdapter.lockObj) {
			try
			{
				appAdapter.openWithWriteMethod();
				if(appAdapter.isOpen()){
					// addOrUpdateTv locks the same lockObj again; Java monitors are reentrant, so
					// the nested lock does not block. Each call returns an update count or a value
					// from insert, both cast to int, or -1/-3. The return value is the plain sum,
					// so with two items, one updated (1) and one inserted returning 57, the total
					// is 58.
					for (Iterator iterator = lstVideoTrack.iterator(); iterator.hasNext();) {
						_T videoTrack = (_T) iterator.next();
						returnValue += addOrUpdateTv(videoTrack, albumId);
					}
					appAdapter.release(null, true);
				}else{
					return -3;
				}
			}catch (Exception e) {
				e.printStackTrace();
				return -3;
			}
			finally
			{
				if (appAdapter != null)
					appAdapter.release(null, true);
			}
			return returnValue;
		}
	}

	/**
	 * 增加或更新tv
	 * 
	 * @param vt
	 * @param albumId
	 * @return
	 */
	private int addOrUpdateTv(_T vt, int albumId) {
		// Upserts one _T keyed by its _id. It queries for an existing row, then updates that row
		// or inserts a new one using only the fields that carry a value.
		if (vt == null)
			return -1;
		String id = vt._id;
		if (StringUtils.isEmpty(id))
			return -1;
		Cursor cursor = null;
		synchronized (AppAdapter.lockObj) {
			try
			{
				cursor = appAdapter.query(true, TABLE_NAME, new String[] { TABLE_COLUMNS[0] },
						TABLE_COLUMNS[1] + "=?", new String[] { id }, null, null, null, null);
				// 只写入有效的字段
				HashMap cv = null;
				if (vt._id != null) {
					cv = new HashMap();
					cv.put("_id", vt._id);
					// _od, len and _res equal to -1 or -2 are left out of the map, so an update
					// keeps the column's current value instead of overwriting it.
					if (-1 != vt._od && -2 != vt._od)
						cv.put("_od", vt._od);
					if (-1 != vt.len && -2 != vt.len)
						cv.put("len", vt.len);
					if (-1 != vt._res && -2 != vt._res)
						cv.put("_res", vt._res);
					// albumId is written for every value except 1; the caller has already rejected
					// values of 0 or less.
					if (1 != albumId)
						cv.put("albumId", albumId);
					if (!StringUtils.isEmpty(vt._n))
						cv.put("_n", vt._n);
					if (!StringUtils.isEmpty(vt.desc))
						cv.put("desc", vt.desc);
					if (!StringUtils.isEmpty(vt._dn))
						cv.put("_dn", vt._dn);
					if (!StringUtils.isEmpty(vt.s_t))
						cv.put("s_t", vt.s_t);
					if (!StringUtils.isEmpty(vt.e_t))
						cv.put("e_t", vt.e_t);
					if (!StringUtils.isEmpty(vt.vid))
						cv.put("vid", vt.vid);
					if (!StringUtils.isEmpty(vt.url))
						cv.put("url", vt.url);
					// res is serialized to bytes for the _R blob only when it is a non-empty
					// collection.
					if (vt.res != null && vt.res.size() > 0)
						cv.put("_R", Utility.object2ByteArray(vt.res));
				}
				if (cv == null)
					return -1;
				// A null cursor means the existence check failed, so neither update nor insert is
				// attempted.
				if (cursor == null){
					return -1;
				}
				int returnValue;
				// If any row already has this _id, every row with that _id is updated; otherwise a
				// new row is inserted.
				if (cursor.moveToNext())
				{
					returnValue = appAdapter.update(TABLE_NAME, cv, TABLE_COLUMNS[1] + "=?", new String[] { id + "" });

				}
				else
				{
					returnValue = (int) appAdapter.insert(TABLE_NAME, cv);

				}
				if (cursor != null && !cursor.isClosed())
				{
					cursor.close();
					cursor = null;
				}
				return returnValue;
			}catch (Exception e) {
				e.printStackTrace();
				return -3;
			}
			finally
			{
				if (appAdapter != null)
					appAdapter.release(cursor, false);
			}
		}
	}
}
