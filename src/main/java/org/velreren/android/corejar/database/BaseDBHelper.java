/*
 * Creates and migrates the app's SQLite schema through SQLiteOpenHelper, always targeting schema
 * version 30. onCreate builds each table from the record operators' CREATE_TABLE_SQL and
 * CREATE_INDEX_SQL strings. onUpgrade either steps through per-version ALTER and DROP statements
 * or, for versions it does not list, compares each stored table definition with the current one
 * and rebuilds it. All SQL goes through executeSqlStatements, which splits multi-statement strings
 * for execSQL. The static rcMergePending flag and DBAdapter's first_old_version and old_Version
 * fields carry upgrade state back to DBAdapter.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;

final class BaseDBHelper extends SQLiteOpenHelper
{
  /**
   * Used only by the download merge that the default upgrade branch runs for versions 5 to 9.
   */
  private Context context;
  final DBAdapter dbAdapter;
  // Set by the version 16 step: keyType still has to be rewritten by RcMergeOperator.
  static boolean rcMergePending = false;

  public BaseDBHelper(DBAdapter adapter, Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
  {
    // The factory and version arguments are not passed on: the cursor factory is null and the
    // version is always 30, so onCreate runs for a new file and onUpgrade for any file stored
    // below 30.
    super(context, name, null, 30);
    this.dbAdapter = adapter;
    this.context = context;
  }

  /**
   * Runs sql before sql2, so an index statement can follow its table. Each may hold several
   * statements ending in ';' (the CREATE_INDEX_SQL strings do); execSQL runs only one statement,
   * so they are run one by one. A null db or empty statements are skipped; a failing statement
   * throws SQLException and the log line is not reached.
   */
  private static void executeSqlStatements(SQLiteDatabase db, String sql, String sql2)
  {
    if (db == null)
      return;
if (!StringUtils.isEmpty(sql)) {
      execEach(db, sql);
    }
    if (!StringUtils.isEmpty(sql2))
    {
      execEach(db, sql2);
    }
    // Logged only after every statement has run.
    DebugLog.log("DBAdapter", new StringBuilder().append("BaseDBHelper exec sql:").append(sql).append(!StringUtils.isEmpty(sql2) ? new StringBuilder().append("\n").append(sql2).toString() : "").toString());
  }

  private static void execEach(SQLiteDatabase db, String sql)
  {
    // A plain text split: "a;b; " yields "a", "b" and " ", and the blank piece is skipped below; a
    // ';' inside a quoted literal would also split, so the strings passed here must contain none.
    String[] statements = sql.split(";");
    for (int i = 0; i < statements.length; i++)
    {
      if (!StringUtils.isEmpty(statements[i].trim()))
        db.execSQL(statements[i]);
    }
  }

  public final void onOpen(SQLiteDatabase db)
  {
    super.onOpen(db);
  }

  @Override
  public final void onCreate(SQLiteDatabase db)
  {
    DebugLog.log("fff", new StringBuilder().append("BaseDBHelper onCreate db ").append(db).toString());
    // When DBAdapter.useDefaultPath is false nothing is created here, yet the new file is still
    // stamped with version 30 and has no tables.
    if (DBAdapter.useDefaultPath)
    {
      DebugLog.log("DBAdapter", "BaseDBHelper onCreate start...");

      // Each table's indexes are created in the same call, right after the table, so no index
      // refers to a missing table.
      executeSqlStatements(db, AlbumRecordOperator.CREATE_TABLE_SQL, AlbumRecordOperator.CREATE_INDEX_SQL);
      // The album writer also fills these; CREATE_TABLE_SQL lacks them, versions 26 and 27 add them.
      executeSqlStatements(db, "alter table album_tbl add column open_type text;alter table album_tbl add column album_id integer",
          "alter table album_tbl add column is_zb integer");

      executeSqlStatements(db, AlbumIdListRecordOperator.CREATE_TABLE_SQL, AlbumIdListRecordOperator.CREATE_INDEX_SQL);

      executeSqlStatements(db, ObjectRecordOperator.CREATE_TABLE_SQL, null);

      executeSqlStatements(db, TvRecordOperator.CREATE_TABLE_SQL, TvRecordOperator.CREATE_INDEX_SQL);

      executeSqlStatements(db, DownloadRecordOperatorExt.CREATE_TABLE_SQL, DownloadRecordOperatorExt.CREATE_INDEX_SQL);

       executeSqlStatements(db, FavorRecordOperator.CREATE_TABLE_SQL, null);

       executeSqlStatements(db, UserRecordOperator.CREATE_TABLE_SQL, null);

      executeSqlStatements(db, RCRecordOperator.CREATE_TABLE_SQL, null);

      executeSqlStatements(db, LocalSearchRecordOperator.CREATE_TABLE_SQL, null);

    }
  }

  /**
   * Only these four tables have index SQL, and any other name is a no-op. It is called after a
   * table is created or rebuilt during upgrade, because DROP TABLE also removes that table's
   * indexes.
   */
  private void createIndexes(SQLiteDatabase db, String table)
  {
    if ("album_tbl".equals(table))
    {
      executeSqlStatements(db, AlbumRecordOperator.CREATE_INDEX_SQL, null);
    }
    else if ("albumid_list_tbl".equals(table))
    {
      executeSqlStatements(db, AlbumIdListRecordOperator.CREATE_INDEX_SQL, null);
    }
    else if ("download_tbl".equals(table))
    {
      executeSqlStatements(db, DownloadRecordOperatorExt.CREATE_INDEX_SQL, null);
    }
    else if ("tv_tbl".equals(table))
    {
      executeSqlStatements(db, TvRecordOperator.CREATE_INDEX_SQL, null);
    }
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int old_Version, int newVersion)
  {
    DebugLog.log("fff", new StringBuilder().append("BaseDBHelper onUpgrade from version ").append(old_Version).append(" to ").append(newVersion).toString());
    // Only the first onUpgrade call that finds this flag set copies the on-disk version into
    // DBAdapter.old_Version; later calls leave it unchanged.
    if (DBAdapter.first_old_version)
    {
      DBAdapter.first_old_version = false;
      DBAdapter.old_Version = old_Version;
    }
    // Known versions fall through, so every later migration step runs as well.
    switch (old_Version)
    {
    default:
      // Other versions: recreate tables whose schema differs and create missing ones.
      Map tableAndSqlMap = new HashMap();
      tableAndSqlMap.put("album_tbl", AlbumRecordOperator.CREATE_TABLE_SQL);
      tableAndSqlMap.put("albumid_list_tbl", AlbumIdListRecordOperator.CREATE_TABLE_SQL);
      tableAndSqlMap.put("object_tbl", ObjectRecordOperator.CREATE_TABLE_SQL);
      tableAndSqlMap.put("tv_tbl", TvRecordOperator.CREATE_TABLE_SQL);
      tableAndSqlMap.put("download_tbl", DownloadRecordOperatorExt.CREATE_TABLE_SQL);
      tableAndSqlMap.put("favor_tbl", FavorRecordOperator.CREATE_TABLE_SQL);
      tableAndSqlMap.put("user_tbl", UserRecordOperator.CREATE_TABLE_SQL);
      tableAndSqlMap.put("rc_tbl", RCRecordOperator.CREATE_TABLE_SQL);
      tableAndSqlMap.put("ls_tbl", LocalSearchRecordOperator.CREATE_TABLE_SQL);

      Cursor cur = null;
      try
      {
        // sqlite_master keeps each table's name and the text of the CREATE statement that made it,
        // which is compared with the current definition below.
        cur = db.rawQuery("select name, sql from sqlite_master where type = 'table';", null);
        if (cur != null)
        {
          while (cur.moveToNext())
          {
            String tbl = cur.getString(cur.getColumnIndex("name"));
            String sql = cur.getString(cur.getColumnIndex("sql"));

            DebugLog.log("DBAdapter", new StringBuilder().append("BaseDBHelper onUpgrade old db tbl:").append(tbl).append(",sql: ").append(sql).toString());

            String sql2 = (String)tableAndSqlMap.get(tbl);
            if (sql2 != null)
            {
              // Any textual difference in the stored CREATE statement counts as a changed schema:
              // the table is dropped with its rows, rebuilt empty, and given its indexes again.
              // Tables missing from the map are left as they are.
              if ((!sql2.equals(sql)) && (!"".equals(sql2)))
              {
                executeSqlStatements(db, new StringBuilder().append("DROP TABLE IF EXISTS ").append(tbl).toString(), null);

                executeSqlStatements(db, sql2, null);

                createIndexes(db, tbl);
              }

              // Removed whether or not the table was rebuilt, so the loop below does not create it
              // a second time.
              tableAndSqlMap.remove(tbl);
            }
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (cur != null)
        {
          cur.close();
        }
      }
      
      // Creates each table the file did not have, along with its indexes. For example, a file
      // holding only album_tbl and tv_tbl gets the other seven tables here.
      Iterator iterator = tableAndSqlMap.entrySet().iterator();
      while(iterator.hasNext()){
    	  java.util.Map.Entry entry = (java.util.Map.Entry)(iterator.next());
    	  executeSqlStatements(db, (String)entry.getValue(), null);
    	  createIndexes(db, (String)entry.getKey()); 
      }
      // CREATE_TABLE_SQL lacks these album writer columns, as in onCreate.
      executeSqlStatements(db, "alter table album_tbl add column open_type text;alter table album_tbl add column album_id integer",
          "alter table album_tbl add column is_zb integer");
      // Only versions 5 to 9 run the old download merge, which happens after download_tbl has been
      // brought to its current form above.
      if ((old_Version < 10) && (old_Version > 4))
      {
        DownloadMergeOperator.mergeOldDownload(this.context, db);
      }
      break;
    // For example, a file at version 12 enters at case 12 and runs every step through case 29 in
    // order.
    case 10:
      DebugLog.log("DBAdapter", "alter table album_tbl add 4 columns!");
      executeSqlStatements(db, "alter table album_tbl add column a_pro text", null);
      executeSqlStatements(db, "alter table album_tbl add column tv_pro text", null);
      executeSqlStatements(db, "alter table album_tbl add column tv_ss text", null);
      executeSqlStatements(db, "alter table album_tbl add column tv_pha text", null);
    case 11:
      DebugLog.log("DBAdapter", "alter table rc_tbl add 3 columns!");
      executeSqlStatements(db, "alter table rc_tbl add column imgUrl text", null);
      executeSqlStatements(db, "alter table rc_tbl add column score text", null);
      executeSqlStatements(db, "alter table rc_tbl add column focus text", null);

      executeSqlStatements(db, "alter table album_tbl add column v2_img text", null);
    case 12:
      executeSqlStatements(db, "DROP TABLE IF EXISTS ad_tbl", null);
    case 13:
      executeSqlStatements(db, "DROP TABLE IF EXISTS chase_tbl", null);

      executeSqlStatements(db, "alter table favor_tbl add column status integer", null);
      executeSqlStatements(db, "alter table favor_tbl add column chase_ps integer", null);
    case 14:
      executeSqlStatements(db, "alter table download_tbl add column videoDuration long", null);
    case 15:
      executeSqlStatements(db, "alter table download_tbl add column clm text", null);
    case 16:
      executeSqlStatements(db, "alter table rc_tbl add column keyType integer", null);

      // RcMergeOperator works through DataBaseFactory's own connection, which cannot use the file
      // while this upgrade transaction holds it; DBAdapter.open runs it once the upgrade is done.
      rcMergePending = true;
    case 17:
      executeSqlStatements(db, "alter table album_tbl add column k_word text", null);
    case 18:
      executeSqlStatements(db, "alter table rc_tbl add column _pc integer", null);
      executeSqlStatements(db, "alter table rc_tbl add column t_pc integer", null);
      executeSqlStatements(db, "alter table favor_tbl add column _pc integer", null);
      executeSqlStatements(db, "alter table favor_tbl add column t_pc integer", null);
    case 19:
      executeSqlStatements(db, "DROP TABLE IF EXISTS adinfo_tbl", null);
    case 20:
      executeSqlStatements(db, "alter table album_tbl add column role_p text", null);
      executeSqlStatements(db, "alter table album_tbl add column role_desc text", null);
      executeSqlStatements(db, "alter table album_tbl add column role_title text", null);
      executeSqlStatements(db, "alter table album_tbl add column role_icourl text", null);
      executeSqlStatements(db, "alter table album_tbl add column source text", null);
      executeSqlStatements(db, "alter table album_tbl add column role_tvid text", null);
      executeSqlStatements(db, "alter table album_tbl add column upcl text", null);
      executeSqlStatements(db, "alter table album_tbl add column vv text", null);
      executeSqlStatements(db, "alter table album_tbl add column h1_img text", null);
    case 21:
      // Each try block stops at its first failing statement, because ALTER TABLE ADD COLUMN throws
      // on a column that already exists. The exception is dropped, so the later cases still run.
      try
      {
        executeSqlStatements(db, "alter table album_tbl add column f_p_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column f_t_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column f_d_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column role_p_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column role_desc_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column role_title_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column role_icourl_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column source_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column role_tvid_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column f_pos integer", null);
        executeSqlStatements(db, "alter table album_tbl add column etc text", null);
      }
      catch (Exception e)
      {
      }
    case 22:
      try
      {
    	  executeSqlStatements(db, "alter table user_tbl add column icon text", null);
    	  executeSqlStatements(db, "alter table user_tbl add column vip_code text", null);
    	  executeSqlStatements(db, "alter table user_tbl add column vip_type text", null);
    	  executeSqlStatements(db, "alter table user_tbl add column type text", null);
      }
      catch (Exception e)
      {
      }
    // Versions 23 and 24 share these steps. Coming from 21, after the case 21 and 22 blocks have
    // run fully, etc and type already exist. The first statement of each of the next two blocks
    // then fails, those blocks add nothing, and only the third block's columns are new.
    case 23:
    case 24:
      // These are the case 21 album columns in reverse order, so this pass adds columns from etc
      // backwards until it meets one that is already present.
      try
      {
        executeSqlStatements(db, "alter table album_tbl add column etc text", null);
        executeSqlStatements(db, "alter table album_tbl add column f_pos integer", null);
        executeSqlStatements(db, "alter table album_tbl add column role_tvid_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column source_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column role_icourl_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column role_title_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column role_desc_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column role_p_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column f_t_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column f_d_s text", null);
        executeSqlStatements(db, "alter table album_tbl add column f_p_s text", null);
      }
      catch (Exception e)
      {
      }
      try
      {
    	  executeSqlStatements(db, "alter table user_tbl add column type text", null);
    	  executeSqlStatements(db, "alter table user_tbl add column vip_type text", null);
    	  executeSqlStatements(db, "alter table user_tbl add column vip_code text", null);
    	  executeSqlStatements(db, "alter table user_tbl add column icon text", null);
      }
      catch (Exception e)
      {
      }
      // These statements share one try, so a column already present here also skips every later
      // statement in the block, including the download_tbl one.
      try
      {
    	  executeSqlStatements(db, "alter table rc_tbl add column sourceName text", null);
    	  executeSqlStatements(db, "alter table rc_tbl add column tvYear text", null);
    	  executeSqlStatements(db, "alter table rc_tbl add column videoOrder text", null);
    	  executeSqlStatements(db, "alter table album_tbl add column zone_id text", null);
    	  executeSqlStatements(db, "alter table album_tbl add column ad_str text", null);
    	  executeSqlStatements(db, "alter table album_tbl add column no_click integer", null);
    	  executeSqlStatements(db, "alter table download_tbl add column cid integer", null);
      }
      catch (Exception e)
      {
      }
    case 25:
      executeSqlStatements(db, "alter table download_tbl add column res_type integer ", null);
    case 26:
      executeSqlStatements(db, "alter table album_tbl add column ctype text", null);
      executeSqlStatements(db, "alter table album_tbl add column z_img text", null);
      // The upgrade steps add open_type and album_id only at this case; the default branch and
      // onCreate add them with the ALTERs at their end.
      executeSqlStatements(db, "alter table album_tbl add column open_type text", null);
      executeSqlStatements(db, "alter table album_tbl add column album_id integer", null);
    case 27:
      executeSqlStatements(db, "alter table album_tbl add column is_zb integer", null);
    case 28:
      executeSqlStatements(db, "alter table download_tbl add column paused_reason integer", null);
    case 29:
      // adinfo_tbl is dropped here a second time; IF EXISTS makes this harmless when case 19 has
      // already removed it.
      executeSqlStatements(db, "DROP TABLE IF EXISTS adinfo_tbl", null);
    // Version 30 is current, so this case has nothing to do.
    case 30:
    }

  }

}
