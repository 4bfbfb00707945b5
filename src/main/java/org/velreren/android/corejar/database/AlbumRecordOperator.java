/*
 * Reads and writes album records in the SQLite table album_tbl through an AppAdapter. The
 * single-id get_A wraps its id in a list and calls the list form, which turns each matching row
 * into either an _S or an _A. It can then attach "~"-joined summaries of matching download_tbl
 * rows. On the write side, addAndUpdateAlbumByMore opens a transaction and hands each object to
 * saveAlbum. saveAlbum builds a column-to-value map with fillAlbumValues and putPendingFields,
 * then updates or inserts. The public reads and the batch write hold AppAdapter.lockObj and open
 * the adapter before touching the database.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import hessian._A;
import hessian._S;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadObject$DownloadStatus;
import org.velreren.android.corejar.utils.StringUtils;

public class AlbumRecordOperator
{
	/**
	 * Separator placed between the four values of each download summary string built in
	 * queryDownloadSummaries.
	 */
	public static final String BEFORE_SPLIT = "~";

	public static final String TABLE_NAME = "album_tbl";
	/**
	 * Column names of album_tbl, in schema order. Code throughout this class refers to columns by
	 * index into this array, so inserting or reordering a name shifts every TABLE_COLUMNS[n] use
	 * below, including the type chosen for each position in CREATE_TABLE_SQL.
	 */
	public static final String[] TABLE_COLUMNS = new String[] {
		"id", "_id", "_cid", "_vt", "up", "down", "_ip", "_tvs", "_pc", "_dl",
		"t_pc", "is_h", "is_n","p_s", "tvfcs", "_t", "_img", "_sc", "tag", "_dn", "_da", "_ma",
		"_as", "_ct", "year", "desc", "clm", "cn_year", "qiyi_year", "fst_time","ad","f_p",
		"f_t", "f_d", "a_pro", "tv_pro", "tv_ss", "tv_pha", "v2_img", "k_word",
		"role_p", "role_desc", "role_title", "role_icourl", "source", "role_tvid",
		"upcl", "vv", "h1_img",
		"f_p_s", "f_t_s", "f_d_s",
		"role_p_s", "role_desc_s", "role_title_s", "role_icourl_s", "source_s",
		"role_tvid_s",
		"f_pos", "etc",
		"zone_id","ad_str",
		"no_click","ctype","z_img","open_type","album_id","is_zb"
	};
	/**
	 * The column at index 0 becomes the integer primary key. Every later column gets an integer or
	 * text type by its position, so the type list must stay aligned with TABLE_COLUMNS.
	 */
	public static String CREATE_TABLE_SQL = (new StringBuffer("create table ")).append(TABLE_NAME).append("(")
		.append(TABLE_COLUMNS[0]).append(" integer primary key, ")
		.append(TABLE_COLUMNS[1]).append(" text, ")
		.append(TABLE_COLUMNS[2]).append(" integer, ")
		.append(TABLE_COLUMNS[3]).append(" integer, ")
		.append(TABLE_COLUMNS[4]).append(" integer, ")
		.append(TABLE_COLUMNS[5]).append(" integer, ")
		.append(TABLE_COLUMNS[6]).append(" integer, ")
		.append(TABLE_COLUMNS[7]).append(" integer, ")
		.append(TABLE_COLUMNS[8]).append(" integer, ")
		.append(TABLE_COLUMNS[9]).append(" integer, ")
		.append(TABLE_COLUMNS[10]).append(" integer, ")
		.append(TABLE_COLUMNS[11]).append(" integer, ")
		.append(TABLE_COLUMNS[12]).append(" integer, ")
		.append(TABLE_COLUMNS[13]).append(" integer, ")
		.append(TABLE_COLUMNS[14]).append(" text, ")
		.append(TABLE_COLUMNS[15]).append(" text, ")
		.append(TABLE_COLUMNS[16]).append(" text, ")
		.append(TABLE_COLUMNS[17]).append(" text, ")
		.append(TABLE_COLUMNS[18]).append(" text, ")
		.append(TABLE_COLUMNS[19]).append(" text, ")
		.append(TABLE_COLUMNS[20]).append(" text, ")
		.append(TABLE_COLUMNS[21]).append(" text, ")
		.append(TABLE_COLUMNS[22]).append(" text, ")
		.append(TABLE_COLUMNS[23]).append(" text, ")
		.append(TABLE_COLUMNS[24]).append(" text, ")
		.append(TABLE_COLUMNS[25]).append(" text, ")
		.append(TABLE_COLUMNS[26]).append(" text, ")
		.append(TABLE_COLUMNS[27]).append(" text, ")
		.append(TABLE_COLUMNS[28]).append(" text, ")
		.append(TABLE_COLUMNS[29]).append(" text, ")
		.append(TABLE_COLUMNS[30]).append(" text, ")
		.append(TABLE_COLUMNS[31]).append(" text, ")
		.append(TABLE_COLUMNS[32]).append(" text, ")
		.append(TABLE_COLUMNS[33]).append(" text, ")
		.append(TABLE_COLUMNS[34]).append(" text, ")
		.append(TABLE_COLUMNS[35]).append(" text, ")
		.append(TABLE_COLUMNS[36]).append(" text, ")
		.append(TABLE_COLUMNS[37]).append(" text, ")
		.append(TABLE_COLUMNS[38]).append(" text, ")
		.append(TABLE_COLUMNS[39]).append(" text, ")
		.append(TABLE_COLUMNS[40]).append(" text, ")
		.append(TABLE_COLUMNS[41]).append(" text, ")
		.append(TABLE_COLUMNS[42]).append(" text, ")
		.append(TABLE_COLUMNS[43]).append(" text, ")
		.append(TABLE_COLUMNS[44]).append(" text, ")
		.append(TABLE_COLUMNS[45]).append(" text, ")
		.append(TABLE_COLUMNS[46]).append(" text, ")
		.append(TABLE_COLUMNS[47]).append(" text, ")
		.append(TABLE_COLUMNS[48]).append(" text,") //h1_img
		.append(TABLE_COLUMNS[49]).append(" text,") //f_p_s
		.append(TABLE_COLUMNS[50]).append(" text,") //f_t_s
		.append(TABLE_COLUMNS[51]).append(" text,") //f_d_s
		.append(TABLE_COLUMNS[52]).append(" text,") //role_p_s
		.append(TABLE_COLUMNS[53]).append(" text,") //role_desc_s
		.append(TABLE_COLUMNS[54]).append(" text,") //role_title_s
		.append(TABLE_COLUMNS[55]).append(" text,") //role_icourl_s
		.append(TABLE_COLUMNS[56]).append(" text,") //source_s
		.append(TABLE_COLUMNS[57]).append(" text,") //role_tvid_s
		.append(TABLE_COLUMNS[58]).append(" integer,") //f_pos
		.append(TABLE_COLUMNS[59]).append(" text, ")
		.append(TABLE_COLUMNS[60]).append(" text, ")
		.append(TABLE_COLUMNS[61]).append(" text, ")
		.append(TABLE_COLUMNS[62]).append(" integer,")
		.append(TABLE_COLUMNS[63]).append(" text,")
		.append(TABLE_COLUMNS[64]).append(" text);").toString();


	/**
	 * Index statement for the _id column, the column every lookup and update in this class filters
	 * on; the SQL text itself comes from AppAdapter.createIndex.
	 */
	public static String CREATE_INDEX_SQL = (new StringBuffer())
	.append(AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[1]))
	.toString();

	/**
	 * One adapter per operator, created from the given context. All queries, updates and inserts
	 * here go through it.
	 */
	private AppAdapter appAdapter;

	public AlbumRecordOperator(Context appContext)
	{
		this.appAdapter = new AppAdapter(appContext);
	}

	/**
	 * Projection given by column names rather than TABLE_COLUMNS indices, so renaming a column in
	 * TABLE_COLUMNS does not update this list.
	 */
	public final static String[] viewObject_needFieldArray = new String[] {"_id", "_cid", "_t",
		"_img", "_sc", "_dn", "p_s", "_tvs", "is_n", "is_h", "tvfcs", "_da", "_ma", "year", "tag",
		"clm", "cn_year", "qiyi_year", "fst_time", "_dn", "_as", "desc",
		"a_pro", "tv_pro", "tv_ss", "tv_pha", "v2_img", "t_pc", "_pc",
		"ad","f_p","f_t", "f_d","k_word",
		"role_p", "role_desc", "role_title", "role_icourl", "source", "role_tvid", "upcl", "vv", "h1_img",
		"f_p_s", "f_t_s", "f_d_s",
		"role_p_s", "role_desc_s", "role_title_s", "role_icourl_s", "source_s",
		"role_tvid_s",
		"f_pos", "etc",
		"zone_id","ad_str",
		"no_click","ctype","z_img","open_type","album_id","is_zb"};

	/**
	 * Default projection used by the single-id get_A when the caller passes no fields. It includes
	 * f_p, which the list form of get_A reads by name on every row to choose between _S and _A.
	 */
	public final static String[] getAlbum_needFieldArray = new String[] {
		AlbumRecordOperator.TABLE_COLUMNS[1],//_id
		AlbumRecordOperator.TABLE_COLUMNS[2],//_cid
		AlbumRecordOperator.TABLE_COLUMNS[15],//_t
		AlbumRecordOperator.TABLE_COLUMNS[16],//_img
		AlbumRecordOperator.TABLE_COLUMNS[17],//_sc
		AlbumRecordOperator.TABLE_COLUMNS[20],//_da
		AlbumRecordOperator.TABLE_COLUMNS[21],//_ma
		AlbumRecordOperator.TABLE_COLUMNS[24],//year
		AlbumRecordOperator.TABLE_COLUMNS[18],//tag
		AlbumRecordOperator.TABLE_COLUMNS[26],//clm
		AlbumRecordOperator.TABLE_COLUMNS[27],//cn_year
		AlbumRecordOperator.TABLE_COLUMNS[28],//qiyi_year
		AlbumRecordOperator.TABLE_COLUMNS[29],//fst_time
		AlbumRecordOperator.TABLE_COLUMNS[9],//_dl
		AlbumRecordOperator.TABLE_COLUMNS[22],//_as
		AlbumRecordOperator.TABLE_COLUMNS[25],//desc
		AlbumRecordOperator.TABLE_COLUMNS[7],//_tvs
		AlbumRecordOperator.TABLE_COLUMNS[19],//_dn
		AlbumRecordOperator.TABLE_COLUMNS[13],//p_s
		AlbumRecordOperator.TABLE_COLUMNS[34],//a_pro
		AlbumRecordOperator.TABLE_COLUMNS[35],//tv_pro
		AlbumRecordOperator.TABLE_COLUMNS[36],//tv_ss
		AlbumRecordOperator.TABLE_COLUMNS[37],//tv_pha
		AlbumRecordOperator.TABLE_COLUMNS[38],//v2_img
		AlbumRecordOperator.TABLE_COLUMNS[31],//f_p
		AlbumRecordOperator.TABLE_COLUMNS[39]//k_word
	};

	/**
	 * 根据albumId，在album_tbl中获取专辑信息，然后在download_tbl获取专辑下其它的视频下载信息，封装到一个_A对象中返回
	 * @param albumId 专辑id
	 * @param fields 指定返回的专辑信息的字段
	 * @param getOthers 是否要获取专辑下其它视频信息
	 * @return albumItem 封装专辑信息的对象
	 */
	public _A get_A(String albumId, String[] fields, boolean getOthers)
	{
		// An empty id returns null before any database work.
		if(StringUtils.isEmpty(albumId))
		{
			return null;
		}

		ArrayList<String> albumIds = new ArrayList<String>();
		albumIds.add(albumId);
		// A null or zero-length field array falls back to getAlbum_needFieldArray, so the
		// projection always contains f_p.
		if (fields == null || fields.length <= 0) {
			fields = getAlbum_needFieldArray;
		}
		// Reuses the batch lookup with a one-element list; the result map is keyed by album id.
		Map map = get_A(albumIds, fields);
		if(!StringUtils.isEmptyMap(map))
		{
			_A albumItem = null;
			// A row with a non-empty f_p comes back as an _S wrapping the album in _a, and other
			// rows come back as a plain _A; both shapes are unwrapped here to the same _A.
			if (map.get(albumId) != null && map.get(albumId) instanceof _S) {
				albumItem = ((_S) map.get(albumId))._a;

			} else if (map.get(albumId) instanceof _A) {
				albumItem = (_A) map.get(albumId);
			}

			if (albumItem != null)
			{
				if (getOthers)
				{
					// 往该专辑对象中再添加
					List tvItemList = queryDownloadSummaries(albumId, albumItem.clm);
					// Only a non-empty list replaces tv, with a new map holding the list under
					// "other". A null or empty result leaves any existing tv untouched.
					if(tvItemList != null && tvItemList.size() > 0)
					{
						albumItem.tv = new HashMap<>();
						albumItem.tv.put("other", tvItemList);
					}
				}
				return albumItem;
			}
		}
		return null;
	}

	/**
	 * Returns one string per matching download_tbl row, ordered by the fourteenth download column
	 * ascending. It returns an empty list when the adapter cannot be opened, and null when the
	 * query yields no cursor or throws.
	 */
	private List queryDownloadSummaries(String albumId, String clm)
	{
		if(StringUtils.isEmpty(albumId))
		{
			return null;
		}

		List tvSummaries = new ArrayList();

		// Five download_tbl columns by index. Cursor positions 0 to 3 below read the first four
		// entries in this order, so reordering them changes the summary layout.
		String[] neededFields = new String[] {
			DownloadRecordOperatorExt.TABLE_COLUMNS[1],
			DownloadRecordOperatorExt.TABLE_COLUMNS[2],
			DownloadRecordOperatorExt.TABLE_COLUMNS[6],
			DownloadRecordOperatorExt.TABLE_COLUMNS[13],
			DownloadRecordOperatorExt.TABLE_COLUMNS[7],
		};

		// Parameterized filter, so the album id and clm go in as bound arguments rather than text
		// spliced into the SQL.
		String where = (new StringBuilder(
			DownloadRecordOperatorExt.TABLE_COLUMNS[1])).append("=?").toString();
		String[] whereArgs = new String[] { albumId };

		// With a clm value the filter widens to rows matching either the album id or that clm. For
		// example, albumId "a" and clm "c" give whereArgs {"a", "c"}.
		if(!StringUtils.isEmpty(clm))
		{
			where = (new StringBuilder(where)).append(" or clm=?").toString();
			whereArgs = new String[] { albumId, clm };
		}

		String groupBy = null;
		String havingBy = null;
		String orderBy = (new StringBuilder(DownloadRecordOperatorExt.TABLE_COLUMNS[13])).append(" asc").toString();
		String limit = null;

		Cursor cs = null;
		// Takes the lock shared with every other reader and writer of the adapter before opening
		// it.
		synchronized (AppAdapter.lockObj)
		{
			try
			{
				appAdapter.openWithReadMethod();
				// A closed adapter yields an empty list, not null, so the caller in get_A simply
				// adds nothing.
				if (!appAdapter.isOpen()) {
					return tvSummaries;
				}

				// The first argument true requests distinct rows, so duplicate summaries collapse
				// in the query itself.
				cs = appAdapter.query(true, "download_tbl", neededFields, where,
						whereArgs, groupBy, havingBy, orderBy, limit);
				if (cs != null) {
					DownloadObject$DownloadStatus dlStatus;
					while (cs.moveToNext()) {
						DownloadObject$DownloadStatus.values();
						StringUtils.toInt(cs.getInt(4), DownloadObject$DownloadStatus.WAITING.ordinal());
						dlStatus = DownloadObject$DownloadStatus.FINISHED;
						// Joins two ints and two strings with BEFORE_SPLIT. For example, a row of
						// 12, 3, "x", "y" becomes "12~3~x~y".
						tvSummaries.add((new StringBuffer()).append(cs.getInt(0)).append(BEFORE_SPLIT).append(cs.getInt(1)).
								append(BEFORE_SPLIT).append(cs.getString(2)).append(BEFORE_SPLIT).append(cs.getString(3)).toString());
					}
					return tvSummaries;
				} else {
					return null;
				}

			}
			catch (Exception e)
			{
				// Any failure during open or query is printed and reported as null.
				e.printStackTrace();
				return null;
			}
			finally
			{
				// Releases the cursor on every path, including the early return for a closed
				// adapter, where cs is still null.
				if(appAdapter != null)
				appAdapter.release(cs);
			}
		}
	}

	/**
	 * Looks up several albums in one query and returns them keyed by album id. It returns null for
	 * a null or empty list, for a null cursor, or on an exception, and an empty map when the
	 * adapter is not open.
	 */
	public Map get_A(
		List albumIdList, String[] neededFields)
	{
		Map result;

		Cursor cs = null;

		if(albumIdList == null || albumIdList.size() <= 0)
		{
			return null;
		}
		else
		{
			int size = albumIdList.size();
			StringBuffer whereSelect = new StringBuffer();
			// Builds a chain of equality tests on _id. Each id is quoted and escaped by
			// DatabaseUtils.sqlEscapeString, so ids ["a","b"] give _id='a' or _id='b'.
			for (int i = 0; i < size; ++i) {
				whereSelect.append(TABLE_COLUMNS[1]).append("=")
					.append(DatabaseUtils.sqlEscapeString(String.valueOf((String)albumIdList.get(i))));
				if (i != size - 1) {
					whereSelect.append(" or ");
				}
			}

			result = new HashMap();

			synchronized (AppAdapter.lockObj)
			{
				try {
					appAdapter.openWithReadMethod();
					// A closed adapter returns the empty map just created, which callers can tell
					// apart from the null error results.
					if (!appAdapter.isOpen()) {
						return result;
					}

					// A null projection selects every column in TABLE_COLUMNS. A given projection
					// is used as is, and it must contain f_p for the loop below.
					if (neededFields == null)
						cs = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, whereSelect
							.toString(), null, null, null, null, null);
					else {
						cs = appAdapter.query(true, TABLE_NAME, neededFields, whereSelect
							.toString(), null, null, null, null, null);
					}
					if (cs != null)
					{
						while (cs.moveToNext()) {
							// f_p decides the shape of each value: non-empty gives an _S built
							// from the whole row, otherwise an _A. If two rows share an _id, the
							// later row replaces the earlier one in the map.
							if(!StringUtils.isEmpty(cs.getString(cs.getColumnIndex("f_p")))){
								_S filmRoleInfo = _S.cursor2_S(cs);
								result.put(filmRoleInfo._a._id, filmRoleInfo);
							}else {
								_A albumItem = _A.cursor2_A(cs);
								result.put(albumItem._id, albumItem ) ;
							}
						}

						appAdapter.release(cs);
						return result;
					}
					else
					{
						return null;
					}

				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} finally {
					if (appAdapter != null)
						appAdapter.release(cs);
				}
			}
		}
	}

	/**
	 * Saves every value of the first map and every value of the second map inside one transaction.
	 * It returns -1 when both maps are null or empty, -3 when the adapter cannot be opened, and
	 * otherwise the sum of the saveAlbum results.
	 */
	public int addAndUpdateAlbumByMore(Map albumAndSponserMap, Map f_poss_album)
	{

		if ((albumAndSponserMap == null || albumAndSponserMap.size()<=0)&&
				(f_poss_album == null || f_poss_album.size() <= 0)) {
			return -1;
		}

		SQLiteDatabase db = null;

		// saveAlbum takes no lock of its own; it runs under this lock and on this write-opened
		// adapter.
		synchronized (AppAdapter.lockObj)
		{
			try
			{
				appAdapter.openWithWriteMethod();
				if (!appAdapter.isOpen()) {
					return -3;
				}

				db = appAdapter.getDB();
				if (db != null) {
					// The transaction starts only when getDB returns a database. Without one, the
					// saves still run, just outside a transaction.
					db.beginTransaction();
				}

				int result = 0;

				if (albumAndSponserMap != null && albumAndSponserMap.size() > 0)
				{
					Iterator<String> iterator = albumAndSponserMap.keySet().iterator();
					String id;
					Object ob;
					while (iterator.hasNext())
					{
						id = iterator.next();

						ob = albumAndSponserMap.get(id);
						// Both branches make the same call; values that are neither _A nor _S are
						// skipped and add nothing to the result.
						if(ob instanceof _A){
							result += saveAlbum(ob);
						}else if(ob instanceof _S){
							result += saveAlbum(ob);
						}


					}
				}

				if (f_poss_album != null && f_poss_album.size() > 0)
				{
					Iterator<Integer> iterator = f_poss_album.keySet().iterator();
					Integer f_pos;
					while (iterator.hasNext())
					{
						f_pos = iterator.next();
						// Values of the second map are cast to _A. A value of another type throws
						// ClassCastException out of this method, which has no catch, and a null
						// value makes saveAlbum return -1.
						result += saveAlbum((_A) f_poss_album.get(f_pos));
					}
				}

				if (db != null) {
					// Marking success before endTransaction is what commits the saves; this is
					// reached only when no save threw.
					db.setTransactionSuccessful();
					db.endTransaction();
				}
				return result;
			}
			finally
			{
				// Runs on every exit, including the early -3 return and any exception thrown by
				// the loops above.
				if (appAdapter != null)
					appAdapter.release(null, true);
			}
		}
	}

	/**
	 * Returns -1 for null or unsupported input, or when the lookup cursor is null, and -3 on an
	 * exception. Otherwise it returns the update count or the insert result cast to int.
	 */
	@SuppressWarnings("all")
	private int saveAlbum(Object obj)
	{
		if (obj == null) { return -1; }
		if (!(obj instanceof _A) && !(obj instanceof _S)) { return -1; }

		if (appAdapter == null) { return -1; }

		int r = -1;
		Cursor csMax = null;
		try
		{
				// Checks for an existing row whose _id is the literal '1'. That outcome alone
				// picks update or insert below; the id of the object being saved plays no part in
				// the choice.
				csMax = appAdapter.query(true, TABLE_NAME, new String[] {TABLE_COLUMNS[0]},
							(new StringBuilder(TABLE_COLUMNS[1])).append("='1").append("'").toString(), null, null, null, null, null);

				HashMap hashMap = null;
				HashMap hashMap1 = null;
				if (obj != null)
				{
					hashMap = new HashMap();
					if (obj instanceof _S) {
						_S filmRoleInfo = (_S) obj;
						// For an _S the pending fields go in first, then fillAlbumValues for the
						// wrapped album. The _S-specific puts that follow run last, so they
						// overwrite any value the album wrote under the same column.
						AlbumRecordOperator.putPendingFields(filmRoleInfo, hashMap);
						if (filmRoleInfo._a != null)
							fillAlbumValues(hashMap, filmRoleInfo._a);
						// The ad column is always set, with an empty string when ad is empty, so
						// an update clears any earlier ad value.
						if(!StringUtils.isEmpty(filmRoleInfo.ad)){
							hashMap.put(TABLE_COLUMNS[30], filmRoleInfo.ad);
						} else {
							hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[30], "");
						}

						if (!StringUtils.isEmpty(filmRoleInfo.f_p)) {
							hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[31], filmRoleInfo.f_p);
						}

						if (!StringUtils.isEmpty(filmRoleInfo.f_t)) {
							hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[32], filmRoleInfo.f_t);
						}

						if (!StringUtils.isEmpty(filmRoleInfo.f_d)) {
							hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[33], filmRoleInfo.f_d);
						}

						if (!StringUtils.isEmpty(filmRoleInfo.role_p)) {
							hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[40], filmRoleInfo.role_p);
						}

						if (!StringUtils.isEmpty(filmRoleInfo.role_desc)) {
							hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[41], filmRoleInfo.role_desc);
						}

						if (!StringUtils.isEmpty(filmRoleInfo.role_title)) {
							hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[42], filmRoleInfo.role_title);
						}

						if (!StringUtils.isEmpty(filmRoleInfo.role_icourl)) {
							hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[43], filmRoleInfo.role_icourl);
						}

						if (!StringUtils.isEmpty(filmRoleInfo.source)) {
							hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[44], filmRoleInfo.source);
						}

						if (!StringUtils.isEmpty(filmRoleInfo.role_tvid)) {
							hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[45], filmRoleInfo.role_tvid);
						}
						// 0xFFFFFFFF is the int value -1, so f_pos is written only when it equals
						// -1.
						if (filmRoleInfo.f_pos == 0xFFFFFFFF) {
							hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[58], filmRoleInfo.f_pos);
						}
						if (!StringUtils.isEmpty(filmRoleInfo.zone_id)) {
							hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[60], filmRoleInfo.zone_id);
						}
						if (!StringUtils.isEmpty(filmRoleInfo.ad_str)) {
							hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[61], filmRoleInfo.ad_str);
						}
						// no_click is written unconditionally, unlike the optional string fields
						// around it.
						hashMap.put(TABLE_COLUMNS[62], filmRoleInfo.no_click);
						hashMap1 = hashMap;
					} else if (obj instanceof _A){
						// A plain _A needs only fillAlbumValues, which also adds its pending
						// fields.
						hashMap1 = hashMap;
						fillAlbumValues(hashMap, (_A) obj);
					}else
						hashMap1 = hashMap;
				}


				if (csMax != null)
				{
					// An existing row means update with the same filter used by the lookup;
					// otherwise the map is inserted as a new row.
					if (csMax.moveToNext())
					{
						r = appAdapter.update(TABLE_NAME, hashMap1,
							(new StringBuilder(TABLE_COLUMNS[1])).append("='1").append("'").toString(), null);
					}
					else
					{
						r = (int)appAdapter.insert(TABLE_NAME, hashMap1);
					}
				}

				// The cursor is released here and again in finally; both releases pass false.
				appAdapter.release(csMax, false);
				return r;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			r = -3;
		}
		finally
		{
			if (appAdapter != null)
				appAdapter.release(csMax, false);
		}
		return r;
	}

	/**
	 * Copies the album's fields into the map, keyed by TABLE_COLUMNS entries, and returns the same
	 * map. Unset values are left out, so an update keeps the stored column values for them.
	 */
	private HashMap fillAlbumValues(HashMap hashMap, _A albumItem)
	{
		if (albumItem._id != null)
		{
			hashMap.put(TABLE_COLUMNS[1], albumItem._id);
		}

		// -1 and -2 are treated as unset for every int field. For example, _cid = -2 is not
		// written, and an update leaves the stored _cid as it was.
		if (-1 != albumItem._cid && -2 != albumItem._cid)
		{
			hashMap.put(TABLE_COLUMNS[2], albumItem._cid);
		}

		if (-1 != albumItem._vt && -2 != albumItem._vt)
		{
			hashMap.put(TABLE_COLUMNS[3], albumItem._vt);
		}

		if (-1 != albumItem.up && -2 != albumItem.up)
		{
			hashMap.put(TABLE_COLUMNS[4], albumItem.up);
		}

		if (-1 != albumItem.down && -2 != albumItem.down)
		{
			hashMap.put(TABLE_COLUMNS[5], albumItem.down);
		}

		if (-1 != albumItem._ip && -2 != albumItem._ip)
		{
			hashMap.put(TABLE_COLUMNS[6], albumItem._ip);
		}

		if (-1 != albumItem._tvs && -2 != albumItem._tvs)
		{
			hashMap.put(TABLE_COLUMNS[7], albumItem._tvs);
		}

		if (-1 != albumItem._pc && -2 != albumItem._pc)
		{
			hashMap.put(TABLE_COLUMNS[8], albumItem._pc);
		}

		if (-1 != albumItem._dl && -2 != albumItem._dl)
		{
			hashMap.put(TABLE_COLUMNS[9], albumItem._dl);
		}

		if (-1 != albumItem.t_pc && -2 != albumItem.t_pc)
		{
			hashMap.put(TABLE_COLUMNS[10], albumItem.t_pc);
		}

		if (-1 != albumItem.is_h && -2 != albumItem.is_h)
		{
			hashMap.put(TABLE_COLUMNS[11], albumItem.is_h);
		}

		if (-1 != albumItem.is_n && -2 != albumItem.is_n)
		{
			hashMap.put(TABLE_COLUMNS[12], albumItem.is_n);
		}

		if (-1 != albumItem.p_s && -2 != albumItem.p_s)
		{
			hashMap.put(TABLE_COLUMNS[13], albumItem.p_s);
		}

		// String fields are skipped only when null; an empty string is still written.
		if (albumItem.tvfcs != null)
		{
			hashMap.put(TABLE_COLUMNS[14], albumItem.tvfcs);
		}

		if (albumItem._t != null)
		{
			hashMap.put(TABLE_COLUMNS[15], albumItem._t);
		}

		if (albumItem._img != null)
		{
			hashMap.put(TABLE_COLUMNS[16], albumItem._img);
		}

		if (albumItem._sc != null)
		{
			hashMap.put(TABLE_COLUMNS[17], albumItem._sc);
		}

		if (albumItem.tag != null)
		{
			hashMap.put(TABLE_COLUMNS[18], albumItem.tag);
		}

		if (albumItem._dn != null)
		{
			hashMap.put(TABLE_COLUMNS[19], albumItem._dn);
		}

		if (albumItem._da != null)
		{
			hashMap.put(TABLE_COLUMNS[20], albumItem._da);
		}

		if (albumItem._ma != null)
		{
			hashMap.put(TABLE_COLUMNS[21], albumItem._ma);
		}

		if (albumItem._as != null)
		{
			hashMap.put(TABLE_COLUMNS[22], albumItem._as);
		}

		if (albumItem._ct != null)
		{
			hashMap.put(TABLE_COLUMNS[23], albumItem._ct);
		}

		if (albumItem.year != null)
		{
			hashMap.put(TABLE_COLUMNS[24], albumItem.year);
		}

		if (albumItem.desc != null)
		{
			hashMap.put(TABLE_COLUMNS[25], albumItem.desc);
		}

		if (albumItem.clm != null)
		{
			hashMap.put(TABLE_COLUMNS[26], albumItem.clm);
		}

		if (albumItem.cn_year != null)
		{
			hashMap.put(TABLE_COLUMNS[27], albumItem.cn_year);
		}

		if (albumItem.qiyi_year != null)
		{
			hashMap.put(TABLE_COLUMNS[28], albumItem.qiyi_year);
		}

		if (albumItem.fst_time != null)
		{
			hashMap.put(TABLE_COLUMNS[29], albumItem.fst_time);
		}

		if (albumItem.a_pro != null)
		{
			hashMap.put(TABLE_COLUMNS[34], albumItem.a_pro);
		}

		if (albumItem.tv_pro != null)
		{
			hashMap.put(TABLE_COLUMNS[35], albumItem.tv_pro);
		}

		if (albumItem.tv_ss != null)
		{
			hashMap.put(TABLE_COLUMNS[36], albumItem.tv_ss);
		}

		if (albumItem.tv_pha != null)
		{
			hashMap.put(TABLE_COLUMNS[37], albumItem.tv_pha);
		}

		if (albumItem.v2_img != null)
		{
			hashMap.put(TABLE_COLUMNS[38], albumItem.v2_img);
		}

		if (albumItem.k_word != null)
		{
			hashMap.put(TABLE_COLUMNS[39], albumItem.k_word);
		}

		if (albumItem.role_p != null)
		{
			hashMap.put(TABLE_COLUMNS[40], albumItem.role_p);
		}

		if (albumItem.role_desc != null)
		{
			hashMap.put(TABLE_COLUMNS[41], albumItem.role_desc);
		}

		if (albumItem.role_title != null)
		{
			hashMap.put(TABLE_COLUMNS[42], albumItem.role_title);
		}

		if (albumItem.role_icourl != null)
		{
			hashMap.put(TABLE_COLUMNS[43], albumItem.role_icourl);
		}

		if (albumItem.source != null)
		{
			hashMap.put(TABLE_COLUMNS[44], albumItem.source);
		}

		if (albumItem.role_tvid != null)
		{
			hashMap.put(TABLE_COLUMNS[45], albumItem.role_tvid);
		}

		if (albumItem.upcl != null)
		{
			hashMap.put(TABLE_COLUMNS[46], albumItem.upcl);
		}

		if (albumItem.vv != null)
		{
			hashMap.put(TABLE_COLUMNS[47], albumItem.vv);
		}

		if (albumItem.h1_img != null)
		{
			hashMap.put(TABLE_COLUMNS[48], albumItem.h1_img);
		}

		// Like the _S branch in saveAlbum, f_pos is stored only when it is -1.
		if (albumItem.f_pos == 0xFFFFFFFF)
		{
			hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[58], albumItem.f_pos);
		}
		// ctype, z_img and open_type always get a value, defaulting to "0", "" and "0", so these
		// columns are overwritten on every save.
		if (albumItem.ctype != null)
		{
			hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[63], albumItem.ctype);
		} else {
			hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[63], "0");
		}
		if (albumItem.z_img != null)
		{
			hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[64], albumItem.z_img);
		} else {
			hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[64], "");
		}
		if (albumItem.open_type != null)
		{
			hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[65], albumItem.open_type);
		} else {
			hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[65], "0");
		}
		// album_id and is_zb are put with no check, null included.
		hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[66], albumItem.album_id);
		hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[67], albumItem.is_zb);
		// Runs last, so the pending-field columns at indices 49 to 57 come after everything else
		// in the map.
		AlbumRecordOperator.putPendingFields(albumItem, hashMap);
		return hashMap;
	}

	/**
	 * Copies the f_p, f_t and f_d values and the role and source fields into the parallel columns
	 * at indices 49 to 57. This happens only when the object's f_pos is -1, and only for values
	 * that are non-empty. Any object other than an _A or _S is ignored.
	 */
	private static void putPendingFields(Object object, HashMap hashMap)
	{
		if (object == null) {
			return;
		}

		if (object instanceof _A) {
			_A albumItem = (_A) object;
			// With f_pos not equal to -1, nothing is added to the map.
			if (albumItem.f_pos == 0xFFFFFFFF) {
				if (!StringUtils.isEmpty(albumItem.f_p)) {
					hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[49], albumItem.f_p);
				}

				if (!StringUtils.isEmpty(albumItem.f_t)) {
					hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[50], albumItem.f_t);
				}

				if (!StringUtils.isEmpty(albumItem.f_d)) {
					hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[51], albumItem.f_d);
				}

				if (!StringUtils.isEmpty(albumItem.role_p)) {
					hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[52], albumItem.role_p);
				}

				if (!StringUtils.isEmpty(albumItem.role_desc)) {
					hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[53], albumItem.role_desc);
				}

				if (!StringUtils.isEmpty(albumItem.role_title)) {
					hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[54], albumItem.role_title);
				}

				if (!StringUtils.isEmpty(albumItem.role_icourl)) {
					hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[55], albumItem.role_icourl);
				}

				if (!StringUtils.isEmpty(albumItem.source)) {
					hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[56], albumItem.source);
				}

				if (!StringUtils.isEmpty(albumItem.role_tvid)) {
					hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[57], albumItem.role_tvid);
				}

			}

		}
		else {
			// Mirrors the _A branch field for field, reading the same names from the _S itself
			// rather than from its wrapped album.
			_S filmRoleInfo;
			if ((object instanceof _S))
			{
				filmRoleInfo = (_S) object;
				if (filmRoleInfo.f_pos == 0xFFFFFFFF) {
					if (!StringUtils.isEmpty(filmRoleInfo.f_p)) {
						hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[49], filmRoleInfo.f_p);
					}
					if (!StringUtils.isEmpty(filmRoleInfo.f_t)) {
						hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[50], filmRoleInfo.f_t);
					}
					if (!StringUtils.isEmpty(filmRoleInfo.f_d)) {
						hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[51], filmRoleInfo.f_d);
					}
					if (!StringUtils.isEmpty(filmRoleInfo.role_p)) {
						hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[52], filmRoleInfo.role_p);
					}
					if (!StringUtils.isEmpty(filmRoleInfo.role_desc)) {
						hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[53], filmRoleInfo.role_desc);
					}
					if (!StringUtils.isEmpty(filmRoleInfo.role_title)) {
						hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[54], filmRoleInfo.role_title);
					}
					if (!StringUtils.isEmpty(filmRoleInfo.role_icourl)) {
						hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[55], filmRoleInfo.role_icourl);
					}
					if (!StringUtils.isEmpty(filmRoleInfo.source)) {
						hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[56], filmRoleInfo.source);
					}
					if (!StringUtils.isEmpty(filmRoleInfo.role_tvid))
						hashMap.put(AlbumRecordOperator.TABLE_COLUMNS[57], filmRoleInfo.role_tvid);
				}
			}
		}
	}
}
