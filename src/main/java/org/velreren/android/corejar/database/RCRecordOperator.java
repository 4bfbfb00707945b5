/*
 * Keeps per-user playback records (RC) in the SQLite table rc_tbl through an AppAdapter, and reads
 * them back newest first by addtime. Each public read, write or delete takes AppAdapter.lockObj,
 * opens the adapter for reading or writing, builds a WHERE clause from values escaped by
 * sqlLiteral, and releases the adapter when done. Saves go through upsertRc, which looks for an
 * existing row by albumId or tvId together with userId, then updates it or inserts a new one. The
 * list reads first trim the stored history down to MAX_RECORD rows. rc2HashMap, cursor2RC and
 * CREATE_TABLE_SQL all address columns by their index in TABLE_COLUMNS, so that array's order must
 * not change.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * Extends DebugLog for the Log method and the dateFormat field that this class uses without
 * declaring them.
 */
public class RCRecordOperator extends DebugLog {
    protected static final String TAG = RCRecordOperator.class.getSimpleName();
    /**
     * Returned by the save paths when the adapter is not open, nothing matched the write branch,
     * or an exception was caught.
     */
    protected static final int ERROR = -1;
    public static final String TABLE_NAME = "rc_tbl";
    /**
     * Number of newest rows, by addtime, that trimming keeps; rows at list index 20 and above are
     * deleted.
     */
    public static final int MAX_RECORD = 20;
    /**
     * rc_tbl表中每个列的名字
     */
    protected static final String[] TABLE_COLUMNS = {"id", "tvId",
            "videoId", "videoName", "videoPlayTime", "videoDuration",
            "albumId", "albumName", "addtime", "terminalId", "channelId",
            "nextVideoUrl", "allSet", "nextTvid", "isUpload", "userId",

            "imgUrl", "score", "focus", "keyType", "update_time",
            "_pc", "t_pc","sourceName","tvYear","videoOrder"};

    /**
     * Shared by every method here; all use of it happens under AppAdapter.lockObj, so opens and
     * releases from different threads do not interleave.
     */
    protected AppAdapter appAdapter;


    /**
     * Column order and types follow TABLE_COLUMNS index by index; id is the integer primary key
     * and is never set by rc2HashMap, so each insert gets a new id.
     */
    public static final String CREATE_TABLE_SQL = new StringBuffer()
            .append("create table ")
            .append("rc_tbl(")
            .append(TABLE_COLUMNS[0])
            .append(" integer primary key, ")//0 main id
            .append(TABLE_COLUMNS[1]).append(" text, ")//1 tvId
            .append(TABLE_COLUMNS[2]).append(" text, ")//2 videoid
            .append(TABLE_COLUMNS[3]).append(" text, ")//3 videoname
            .append(TABLE_COLUMNS[4]).append(" long, ")//4 playtime
            .append(TABLE_COLUMNS[5]).append(" long, ")//5 duration
            .append(TABLE_COLUMNS[6]).append(" text, ")//6 albumId
            .append(TABLE_COLUMNS[7]).append(" text, ")//7 albumname
            .append(TABLE_COLUMNS[8]).append(" long, ")//8 addtime
            .append(TABLE_COLUMNS[9]).append(" integer, ")//9 terminalid
            .append(TABLE_COLUMNS[10]).append(" integer, ")//10 channelid
            .append(TABLE_COLUMNS[11]).append(" text, ")//11 nextvideo
            .append(TABLE_COLUMNS[12]).append(" integer, ")//12 all set
            .append(TABLE_COLUMNS[13]).append(" integer, ")//13 next tvid
            .append(TABLE_COLUMNS[14]).append(" integer, ")//14 is upload
            .append(TABLE_COLUMNS[15]).append(" text, ")//15 userId
            .append(TABLE_COLUMNS[16]).append(" text, ")//16 img
            .append(TABLE_COLUMNS[17]).append(" text, ")//17 score
            .append(TABLE_COLUMNS[18]).append(" text, ")//18 focus
            .append(TABLE_COLUMNS[19]).append(" integer, ")//keyType
            .append(TABLE_COLUMNS[20]).append(" datetime, ")//update_time
            .append(TABLE_COLUMNS[21]).append(" integer, ")//_pc
            .append(TABLE_COLUMNS[22]).append(" integer,")//t_pc
            .append(TABLE_COLUMNS[23]).append(" text, ")//sourceName
            .append(TABLE_COLUMNS[24]).append(" text, ")//tvYear
            .append(TABLE_COLUMNS[25]).append(" text ")//videoOrder
            .append(");")
            .toString();

    public RCRecordOperator(Context context) {
        appAdapter = new AppAdapter(context);
    }

    /**
     * String.valueOf turns null into the text null, and sqlEscapeString wraps the result in single
     * quotes and doubles any quote inside it, so O'Neil becomes 'O''Neil'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 通过albumId查询rc_tbl表
     * @param albumid
     * @param uid
     * @return
     */
    public RC getLocalRCByAlbumID(String albumid, String uid) {
        StringBuffer sql = new StringBuffer();
        sql.append(TABLE_COLUMNS[6]).append(" = ").append(sqlLiteral(albumid));
        // With an empty uid the user filter is left off, so the newest matching album row of any
        // user is returned.
        if (!StringUtils.isEmpty(uid)) {
            sql.append(" and ").append(TABLE_COLUMNS[15]).append(" = ")
                    .append(sqlLiteral(uid));
        }
        return getRC(sql.toString());

    }

    /**
     * 通过相关的SQL条件，对rc_tbl表进行查询，返回最新的一条
     * @param sql
     * @return
     */
    protected RC getRC(String sql) {
        // An empty condition returns null at once, without opening the database.
        if (StringUtils.isEmpty(sql)) {
            return null;
        }
        Cursor cursor = null;
        String table = TABLE_NAME;
        synchronized (AppAdapter.lockObj) {
            try {
                appAdapter.openWithReadMethod();
                if (appAdapter.isOpen()) {
                    // Ordered by addtime descending, so the first row read is the most recently
                    // added match.
                    cursor = appAdapter.query(true, table, TABLE_COLUMNS,
                            sql, null, null, null, TABLE_COLUMNS[8] + " desc",
                            null);

                    if (cursor != null) {
                        // The loop body returns on its first pass, so it reads only the newest
                        // row.
                        while (cursor.moveToNext()) {
                            RC rc = cursor2RC(cursor);
                            return rc;
                        }
                    }
                }

            } catch (Exception e) {
                // Exceptions are logged and the method falls through to return null.
                Log("Exception::" + e.toString());
            } finally {
                // The finally block also runs after the return inside the try, so the cursor is
                // handed back in every case.
                if (appAdapter != null) {
                    appAdapter.release(cursor);
                    cursor = null;
                }
            }
            return null;
        }
    }



    /**
     * 保存或更新一条记录
     *
     * @param rc
     * @return
     */
    public int saveOrUpdate(RC rc) {
        int retValue = -1;
        if (rc == null) {
            return retValue;
        }
        synchronized (AppAdapter.lockObj) {
            // Opened here under the lock; upsertRc only checks isOpen and returns ERROR if the
            // open did not succeed.
            appAdapter.openWithWriteMethod();
            // keyType picks the match key: 1 matches on tvId, while 0 and any other value match on
            // albumId.
            switch (rc.keyType) {
                case 0://按albumId
                    retValue = upsertRc(rc, true);
                    break;
                case 1://按tvId
                    retValue = upsertRc(rc, false);
                    break;
                default://默认按albumId
                    retValue = upsertRc(rc, true);
                    break;
            }
            // upsertRc has already released its own cursor, so no cursor is passed here.
            appAdapter.release(null);
            return retValue;
        }
    }

    /**
     * 即时更新数据库
     *
     * @param rcs
     * @return
     */
    public int saveOrUpdate(List rcs) {
        // A null list returns ERROR without touching the database.
        if (rcs == null) {
            return ERROR;
        }
        // Stays ERROR for an empty list; otherwise it holds the result of the last record only, so
        // a run where the last upsert updates one row returns 1 whatever the earlier records gave.
        int retValue = ERROR;
        synchronized (AppAdapter.lockObj) {
            appAdapter.openWithWriteMethod();
            Iterator it = rcs.iterator();
            while (it.hasNext()) {
                // Every element must be an RC, or the cast throws.
                RC rc = (RC) it.next();
                switch (rc.keyType) {
                    case 0:
                        retValue = upsertRc(rc, true);
                        break;
                    case 1:
                        retValue = upsertRc(rc, false);
                        break;
                    default:
                        retValue = upsertRc(rc, true);
                        break;
                }
            }
            appAdapter.release(null);
            return retValue;
        }
    }

    /**
     * Caller must hold AppAdapter.lockObj and have opened the adapter for writing. Returns the
     * count from update, or the value from insert cast to int, or ERROR.
     */
    private int upsertRc(RC rc, boolean isAlbumId) {
        int retValue = ERROR;
        Cursor cursor = null;
        try {
            if (appAdapter.isOpen() == false) {
                return retValue;
            }
            StringBuffer sql = new StringBuffer();
            String table = TABLE_NAME;
            if (isAlbumId) {
                sql.append(TABLE_COLUMNS[6]).append(" = ").append(sqlLiteral(rc.albumId));
            } else {
                sql.append(TABLE_COLUMNS[1]).append(" = ").append(sqlLiteral(rc.tvId));
            }
            // userId is always part of the key, so the same album saved for two users gives two
            // rows; a null userId is matched as the text null.
            sql.append(" and ").append(TABLE_COLUMNS[15]).append(" = ")
                    .append(sqlLiteral(rc.userId));
            cursor = appAdapter.query(true, table, TABLE_COLUMNS,
                    sql.toString(), null, null, null, null, null);
            // The same condition is used for both the existence check and the update, so the
            // update hits exactly the rows the query found.
            HashMap initialValues = rc2HashMap(rc);
            // If the query returns no cursor, retValue stays ERROR and nothing is written.
            if (cursor != null && initialValues != null) {
                if (cursor.moveToNext()) {
                    retValue = appAdapter.update(table, initialValues,
                            sql.toString(), null);
                } else {
                    retValue = (int) appAdapter.insert(table, initialValues);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            retValue = ERROR;
        } finally {
            if (appAdapter != null) {
                // Handed back in finally so the cursor is released even when the query or write
                // throws.
                appAdapter.release(cursor, false);
            }
        }
        return retValue;
    }

    /**
     * 删除一个用户的记录，id不为空时只删除该tvId的记录
     *
     * @param uid
     * @param id
     * @return
     */
    public boolean deleteRc(String uid, String id) {
        synchronized (AppAdapter.lockObj) {
            try {
                // Opens for writing itself, so it can be called both from outside and from the
                // trimming loops while they hold the same lock, because Java monitors are
                // reentrant.
                appAdapter.openWithWriteMethod();
                if (appAdapter.isOpen() == false) {
                    return false;
                }
                StringBuffer sql = new StringBuffer();
                uid = StringUtils.maskNull(uid);
                sql.append(TABLE_COLUMNS[15]).append(" = ")
                        .append(sqlLiteral(StringUtils.isEmpty(uid) ? "" : uid));
                // With no id given, every row of that user is deleted.
                if (!StringUtils.isEmptyStr(id)) {
                    sql.append(" and ").append(TABLE_COLUMNS[1])
                            .append(" = ").append(sqlLiteral(id));
                }
                String table = TABLE_NAME;
                return appAdapter.delete(table, sql.toString());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (appAdapter != null) {
                    // Runs after the return in the try as well, so every call ends with the
                    // adapter released.
                    appAdapter.release(null);
                }
            }
            return false;
        }
    }

    /**
     * 删除记录（按tvId删除，不限定userid）
     *
     * @param uid
     * @param rcs
     * @return
     */
    public boolean deleteRc(String uid, List rcs) {
        // Two phases: first trim the user's history to the newest MAX_RECORD rows, then delete
        // every row whose tvId appears in rcs, for any user.
        if (StringUtils.isEmptyList(rcs)) {
            return false;
        }
        // 先删除该用户超过MAX_RECORD条之外的旧记录
        uid = StringUtils.maskNull(uid);
        Cursor cursor = null;
        synchronized (AppAdapter.lockObj) {
            try {
                // Released first so the following openWithReadMethod starts from a closed adapter.
                if (appAdapter.isOpen()) {
                    appAdapter.release(null);
                }
                appAdapter.openWithReadMethod();
                // An empty uid reads the rows of all users, so the trim then runs across the whole
                // table.
                if (StringUtils.isEmpty(uid)) {
                    cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS,
                            "", null, null, null,
                            TABLE_COLUMNS[8] + " desc", null);
                } else {
                    cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS,
                            TABLE_COLUMNS[15] + " = " + sqlLiteral(uid), null, null,
                            null, TABLE_COLUMNS[8] + " desc", null);
                }

                List localRcs = new ArrayList();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        RC rc = new RC();
                        rc = cursor2RC(cursor);
                        if (rc != null) {
                            localRcs.add(rc);
                        }
                    }
                    // With 23 rows read, indices 20, 21 and 22 are deleted, leaving the newest 20.
                    if (!StringUtils.isEmptyList(localRcs) && localRcs.size() >= MAX_RECORD) {
                        for (int i = MAX_RECORD; i < localRcs.size(); i++) {
                            RC rc = (RC) localRcs.get(i);
                            if (rc != null) {
                                // Each nested deleteRc opens for writing and releases the adapter
                                // again; the outer release in finally runs afterwards.
                                deleteRc(rc.userId, rc.tvId);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appAdapter.release(null);
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                        cursor = null;
                    }
                } catch (Exception e) {

                }
            }
        }
        int size = rcs.size();
        StringBuffer sql = new StringBuffer();
        // Builds one OR chain; for tvIds a and b it gives tvId = 'a' OR tvId = 'b'.
        for (int i = 0; i < size; i++) {
            RC rc = (RC) rcs.get(i);
            if (rc != null) {
                sql.append(TABLE_COLUMNS[1]).append(" = ")
                        .append(sqlLiteral(rc.tvId));
                if (i != size - 1) {
                    sql.append(" OR ");
                }
            }
        }
        // The lock is taken again separately here, so another thread may run between the trim and
        // this delete.
        synchronized (AppAdapter.lockObj) {
            try {
                appAdapter.openWithWriteMethod();
                if (appAdapter.isOpen() == false) {
                    return false;
                }
                String table = TABLE_NAME;
                return appAdapter.delete(table, sql.toString());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (appAdapter != null) {
                    appAdapter.release(null);
                }
            }
            return false;
        }
    }

    /**
     * 任何时间，都不能超过20条记录缓存
     */
    private void trimRcRecords(String uid) {
        // Caller must hold AppAdapter.lockObj and have the adapter open. Uses the same
        // newest-first read and cut-off at MAX_RECORD as the first phase of deleteRc(String,
        // List).
        Cursor cursor = null;
        if (StringUtils.isEmpty(uid)) {
            cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, "",
                    null, null, null, TABLE_COLUMNS[8] + " desc",
                    null);
        } else {
            cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS,
                    TABLE_COLUMNS[15] + " = " + sqlLiteral(uid), null, null,
                    null, TABLE_COLUMNS[8] + " desc", null);
        }
        List localRcs = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RC rc = new RC();
                rc = cursor2RC(cursor);
                if (rc != null) {
                    localRcs.add(rc);
                }
            }
            if (!StringUtils.isEmptyList(localRcs) && localRcs.size() >= MAX_RECORD) {
                for (int i = MAX_RECORD; i < localRcs.size(); i++) {
                    RC rc = (RC) localRcs.get(i);
                    if (rc != null) {
                        deleteRc(rc.userId, rc.tvId);
                    }
                }
            }
        }
        // The cursor is closed here directly rather than passed to release.
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Keys are column names from TABLE_COLUMNS; id is left out so an update never changes the
     * primary key and an insert gets a new one.
     */
    protected HashMap rc2HashMap(RC rc) {
        HashMap initailValues = new HashMap();
        if (rc != null) {
            initailValues.put(TABLE_COLUMNS[1], rc.tvId);
            initailValues.put(TABLE_COLUMNS[2], rc.videoId);
            initailValues.put(TABLE_COLUMNS[3], rc.videoName);
            initailValues.put(TABLE_COLUMNS[4], rc.videoPlayTime);
            initailValues.put(TABLE_COLUMNS[5], rc.videoDuration);
            initailValues.put(TABLE_COLUMNS[6], rc.albumId);
            initailValues.put(TABLE_COLUMNS[7], rc.albumName);
            initailValues.put(TABLE_COLUMNS[8], rc.addtime);
            initailValues.put(TABLE_COLUMNS[9], rc.terminalId);
            initailValues.put(TABLE_COLUMNS[10], rc.channelId);
            initailValues.put(TABLE_COLUMNS[11], rc.nextVideoUrl);
            initailValues.put(TABLE_COLUMNS[12], rc.allSet);
            initailValues.put(TABLE_COLUMNS[13], rc.nextTvid);
            initailValues.put(TABLE_COLUMNS[14], rc.isUpload);
            initailValues.put(TABLE_COLUMNS[15], rc.userId);
            initailValues.put(TABLE_COLUMNS[16], rc._img);
            initailValues.put(TABLE_COLUMNS[17], rc._sc);
            initailValues.put(TABLE_COLUMNS[18], rc.tvfcs);
            initailValues.put(TABLE_COLUMNS[19], rc.keyType);
            // update_time is not taken from the RC but set to the current time, formatted with the
            // inherited dateFormat, on every save.
            initailValues.put(TABLE_COLUMNS[20], dateFormat.format(new Date()));
            initailValues.put(TABLE_COLUMNS[21], rc._pc);
            initailValues.put(TABLE_COLUMNS[22], rc.t_pc);
            initailValues.put(TABLE_COLUMNS[23], rc.sourceName);
            initailValues.put(TABLE_COLUMNS[24], rc.tvYear);
            initailValues.put(TABLE_COLUMNS[25], rc.videoOrder);
        }
        return initailValues;
    }


    /**
     * 通过游标将数据库中的信息转化成一个RC对象
     *
     * @param cursor
     * @return
     */
    protected RC cursor2RC(Cursor cursor) {
        // Reads the cursor's current row by column name. id and update_time are not read back, and
        // a new RC is returned even for a null cursor.
        RC rc = new RC();
        if (cursor != null) {
            rc.tvId = cursor.getString(cursor
                    .getColumnIndex(TABLE_COLUMNS[1]));
            rc.videoId = cursor.getString(cursor
                    .getColumnIndex(TABLE_COLUMNS[2]));
            rc.videoName = cursor.getString(cursor
                    .getColumnIndex(TABLE_COLUMNS[3]));
            rc.videoPlayTime = cursor.getLong(cursor
                    .getColumnIndex(TABLE_COLUMNS[4]));
            rc.videoDuration = cursor.getLong(cursor
                    .getColumnIndex(TABLE_COLUMNS[5]));
            rc.albumId = cursor.getString(cursor
                    .getColumnIndex(TABLE_COLUMNS[6]));
            rc.albumName = cursor.getString(cursor
                    .getColumnIndex(TABLE_COLUMNS[7]));
            rc.addtime = cursor
                    .getLong(cursor.getColumnIndex(TABLE_COLUMNS[8]));
            rc.terminalId = cursor.getInt(cursor
                    .getColumnIndex(TABLE_COLUMNS[9]));
            rc.channelId = cursor.getInt(cursor
                    .getColumnIndex(TABLE_COLUMNS[10]));
            rc.nextVideoUrl = cursor.getString(cursor
                    .getColumnIndex(TABLE_COLUMNS[11]));
            rc.allSet = cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[12]));
            rc.nextTvid = cursor.getString(cursor
                    .getColumnIndex(TABLE_COLUMNS[13]));
            rc.isUpload = cursor.getInt(cursor
                    .getColumnIndex(TABLE_COLUMNS[14]));
            rc.userId = cursor.getString(cursor
                    .getColumnIndex(TABLE_COLUMNS[15]));
            rc._img = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[16]));
            rc._sc = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[17]));
            rc.tvfcs = cursor.getString(cursor
                    .getColumnIndex(TABLE_COLUMNS[18]));
            rc.keyType = cursor.getInt(cursor
                    .getColumnIndex(TABLE_COLUMNS[19]));
            rc._pc = cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[21]));
            rc.t_pc = cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[22]));
            rc.sourceName = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[23]));
            rc.tvYear = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[24]));
            rc.videoOrder = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[25]));
        }
        return rc;
    }


    /**
     * Trims the stored history first, then returns that user's rows newest first; an empty list
     * comes back on any failure.
     */
    public List getLocalRc(String uid) {
        List localRcs = new ArrayList();
        Cursor cursor = null;
        synchronized (AppAdapter.lockObj) {
            try {
                appAdapter.openWithReadMethod();
                if (appAdapter.isOpen()) {
                    uid = StringUtils.maskNull(uid);
                    // trimRcRecords gets the masked uid, so trimming and the query below use the
                    // same user value.
                    trimRcRecords(uid);
                    // trimRcRecords may have released the database while deleting
                    if (!appAdapter.isOpen()) {
                        appAdapter.openWithWriteMethod();
                    }
                    // The user filter is always applied here, so an empty uid returns only rows
                    // stored with an empty userId, unlike getLocalRCByAlbumID.
                    cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS,
                            TABLE_COLUMNS[15] + " = " + sqlLiteral(uid), null, null,
                            null, TABLE_COLUMNS[8] + " desc", null);

                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            RC rc = new RC();
                            rc = cursor2RC(cursor);
                            if (rc != null) {
                                localRcs.add(rc);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log("Exception::" + e.toString());
            } finally {
                if (appAdapter != null) {
                    appAdapter.release(cursor);
                    cursor = null;
                }
            }
            return localRcs;
        }
    }

    /**
     * Returns the rows of all users, newest first, after trimming with an empty uid so that at
     * most the newest MAX_RECORD rows of the whole table remain.
     */
    public List getLocalRc() {
        List localRcs = new ArrayList();
        Cursor cursor = null;
        synchronized (AppAdapter.lockObj) {
            try {
                appAdapter.openWithReadMethod();
                if (appAdapter.isOpen()) {
                    trimRcRecords("");
                    // trimRcRecords may have released the database while deleting
                    if (!appAdapter.isOpen()) {
                        appAdapter.openWithReadMethod();
                    }
                    cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS,
                            "", null, null, null, TABLE_COLUMNS[8]
                                    + " desc", null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            RC rc = new RC();
                            rc = cursor2RC(cursor);
                            if (rc != null) {
                                localRcs.add(rc);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log("Exception::" + e.toString());
            } finally {
                if (appAdapter != null) {
                    appAdapter.release(cursor);
                    cursor = null;
                }
            }
            return localRcs;
        }
    }


    /**
     *
     * 根据TVID查询本地记录
     *
     * @param tvid
     * @param uid
     * @return
     */
    public RC getLocalRcByTvID(int tvid, String uid) {
        // Returns the first row with this tvId, and for a non-empty uid the same userId. No order
        // is given, so when several rows match, which one comes back is not fixed.
        Cursor cursor = null;
        synchronized (AppAdapter.lockObj) {
            try {
                appAdapter.openWithReadMethod();
                // tvid is an int and is appended without quoting.
                String tvidField = TABLE_COLUMNS[1] + " = " + tvid;
                // Returns null when the read open did not succeed; the finally block still
                // releases the adapter.
                if (!appAdapter.isOpen()) {
                    return null;
                }
                if (!StringUtils.isEmpty(uid)) {
                    tvidField += " and " + TABLE_COLUMNS[15] + " = "
                            + sqlLiteral(uid);
                }
                cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS,
                        tvidField, null, null, null, null, null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        RC rc = cursor2RC(cursor);
                        return rc;
                    }
                }
            } catch (Exception e) {
                Log("Exception::" + e.toString());
            } finally {
                if (appAdapter != null) {
                    appAdapter.release(cursor);
                    cursor = null;
                }
            }
            return null;
        }
    }
}
