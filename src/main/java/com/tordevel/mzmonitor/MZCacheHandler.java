/*
 * Keeps a SQLite table of pending tracking records, each with URL, timestamp, attempt count, panel
 * id and user id, behind one process-wide handler. handle() is the entry point: it takes a
 * descriptor and whether its send succeeded, then inserts, updates or deletes the stored row.
 * Retry and expiry limits come from MZSdkProfile. Every database method opens its own helper and
 * closes it before returning, so no connection is shared between calls.
 */
package com.tordevel.mzmonitor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Obtain instances through sharedMZCacheHandler rather than the constructor, so all callers share
 * one handler.
 */
class MZCacheHandler {
    /**
     * Created lazily on first request and guarded by the class lock.
     */
    private static MZCacheHandler sharedMZCacheHandler = null;
    private static final String DB_NAME = "mzmonitor.db";
    private static final String TABLE_NAME = "mzcaches";
    /**
     * Raising this value runs onUpgrade on the next open, which discards every stored row.
     */
    private static final int DB_VERSION = 5;
    private Context context;

    class MZSQLiteHelper extends SQLiteOpenHelper {
        /**
         * timestamp is the primary key, so the table holds at most one row per timestamp even
         * though lookups match on both timestamp and url.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS mzcaches (timestamp LONG PRIMARY KEY, url VARCHAR, times INTEGER, panelId VARCHAR, userId VARCHAR)";
        public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS mzcaches";

        public MZSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("MZSDK:20131125", "upgrade database from " + oldVersion + " to " + newVersion);
            // Upgrades migrate no data; the table is dropped and recreated empty.
            db.execSQL(DROP_TABLE_SQL);
            onCreate(db);
        }
    }

    protected MZCacheHandler(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is used; later context arguments are ignored. The
     * application context is stored so the singleton does not keep an Activity alive.
     */
    public static MZCacheHandler sharedMZCacheHandler(Context context) {
        MZCacheHandler handler;
        synchronized (MZCacheHandler.class) {
            if (sharedMZCacheHandler == null) {
                sharedMZCacheHandler = new MZCacheHandler(context.getApplicationContext());
            }
            handler = sharedMZCacheHandler;
        }
        return handler;
    }

    /**
     * 处理 cache
     */
    public void handle(MZCacheDescriptor cacheDescriptor, boolean isSucceed) {
        // On success the stored row, if any, is removed. On failure a stored row is removed once
        // invalid and otherwise has its count bumped, and an unknown record is inserted. Any
        // exception is printed and swallowed, so callers never see a failure.
        try {
            if (isSucceed) {
                if (checkIfExist(cacheDescriptor)) {
                    deleteCache(cacheDescriptor);
                }
            } else {
                if (checkIfExist(cacheDescriptor)) {
                    if (checkIfInvalid(cacheDescriptor)) {
                        deleteCache(cacheDescriptor);
                    } else {
                        updateCache(cacheDescriptor);
                    }
                } else {
                    insertCache(cacheDescriptor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存 cache
     */
    public void insertCache(MZCacheDescriptor cacheDescriptor) {
        // Exactly one oldest row is evicted when the limit is reached, so a table that is already
        // over the limit stays over it.
        if (doesReachedCacheSizeUpperLimit()) {
            this.removeOldestCache();
        }
        MZSQLiteHelper helper = new MZSQLiteHelper(context, DB_NAME, null, DB_VERSION);
        SQLiteDatabase sdb = helper.getWritableDatabase();
        // The count is incremented on the caller's descriptor itself; a new descriptor with times
        // 0 is stored with times 1.
        cacheDescriptor.setTimes(cacheDescriptor.getTimes() + 1);
        sdb.insert(TABLE_NAME, null, cacheDescriptor.toContentValues());
        helper.close();
    }

    /**
     * 更新 cache 的 times
     */
    public void updateCache(MZCacheDescriptor cacheDescriptor) {
        MZSQLiteHelper helper = new MZSQLiteHelper(context, DB_NAME, null, DB_VERSION);
        SQLiteDatabase sdb = helper.getWritableDatabase();
        cacheDescriptor.setTimes(cacheDescriptor.getTimes() + 1);
        // All columns are rewritten from the descriptor, matched on both timestamp and url.
        sdb.update(TABLE_NAME, cacheDescriptor.toContentValues(), "timestamp = ? AND url = ?", new String[] {
                cacheDescriptor.getTimestamp() + "", cacheDescriptor.getURLTrackingCode() });
        helper.close();
    }

    /*
     * 删除 cache
     */
    public void deleteCache(MZCacheDescriptor cacheDescriptor) {
        MZSQLiteHelper helper = new MZSQLiteHelper(context, DB_NAME, null, DB_VERSION);
        SQLiteDatabase sdb = helper.getWritableDatabase();
        sdb.delete(TABLE_NAME, "timestamp = ? AND url = ?", new String[] { cacheDescriptor.getTimestamp() + "",
                cacheDescriptor.getURLTrackingCode() });
        helper.close();
    }

    /**
     * 删除最老的一个 cache
     */
    public void removeOldestCache() {
        MZSQLiteHelper helper = new MZSQLiteHelper(context, DB_NAME, null, DB_VERSION);
        SQLiteDatabase sdb = helper.getReadableDatabase();
        // The oldest row is the one with the smallest timestamp; on an empty table nothing is
        // deleted.
        Cursor cursor = sdb.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY timestamp ASC LIMIT 1", null);
        if (cursor.moveToNext()) {
            sdb.execSQL("DELETE FROM mzcaches WHERE timestamp = ? AND url = ?", new String[] {
                    cursor.getLong(cursor.getColumnIndex("timestamp")) + "", cursor.getString(cursor.getColumnIndex("url")) });
        }
        cursor.close();
        helper.close();
    }

    /**
     * 查看 cache 是否存在
     */
    public boolean checkIfExist(MZCacheDescriptor cacheDescriptor) {
        boolean isExists = false;
        MZSQLiteHelper helper = new MZSQLiteHelper(context, DB_NAME, null, DB_VERSION);
        SQLiteDatabase sdb = helper.getReadableDatabase();
        // The record exists only if a row matches both its timestamp and its url.
        Cursor cursor = sdb.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE timestamp = ? and url = ?", new String[] {
                cacheDescriptor.getTimestamp() + "", cacheDescriptor.getURLTrackingCode() });
        if (cursor.moveToNext()) {
            isExists = true;
        }
        cursor.close();
        helper.close();
        return isExists;
    }

    /**
     * 验证 cache 是否过期
     */
    public boolean checkIfExpired(MZCacheDescriptor cacheDescriptor) {
        long logTimestamp = cacheDescriptor.getTimestamp();
        long validPeriod = MZSdkProfile.getLogExpiresIn(context);
        long currentTimestamp = MZUtility.currentUnixTimestamp();
        // Strictly greater than: with a timestamp of 1000 and a period of 600, a current time of
        // 1600 is still valid and 1601 is expired. The period and current time must use the same
        // unit.
        if (currentTimestamp - logTimestamp > validPeriod) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证 cache 是否过期或达到最大尝试次数
     */
    public boolean checkIfInvalid(MZCacheDescriptor cacheDescriptor) {
        // This tests the descriptor's in-memory count, not the stored one. With a maximum of 3,
        // times 3 is invalid even before expiry is checked.
        if (cacheDescriptor.getTimes() >= MZSdkProfile.getMaxLogRetryTimes(context)) {
            return true;
        }
        return checkIfExpired(cacheDescriptor);
    }

    /**
     * 检查是否达到最大存储容量
     */
    public boolean doesReachedCacheSizeUpperLimit() {
        // At or above the limit counts as full, so an insert after this check keeps the table at
        // the limit.
        if (this.size() >= MZSdkProfile.getMaxLogItems(context)) {
            return true;
        } else {
            return false;
        }
    }

    public int size() {
        // The count is obtained by loading and building every row rather than by a COUNT query.
        int size = this.loadCaches().size();
        return size;
    }

    /**
     * 加载当前 cache list
     */
    public List<MZCacheDescriptor> loadCaches() {
        try {
            List<MZCacheDescriptor> caches = new ArrayList<MZCacheDescriptor>();
            MZSQLiteHelper helper = new MZSQLiteHelper(context, DB_NAME, null, DB_VERSION);
            SQLiteDatabase sdb = helper.getReadableDatabase();
            // No ordering is requested, so the returned list follows SQLite's row order.
            Cursor cursor = sdb.query(TABLE_NAME, new String[] { "timestamp", "url", "times", "panelId", "userId" }, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MZCacheDescriptor cache = new MZCacheDescriptor();
                    cache.setURLTrackingCode(cursor.getString(cursor.getColumnIndex("url")));
                    cache.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                    // times is read as a short.
                    cache.setTimes(cursor.getShort(cursor.getColumnIndex("times")));
                    cache.setPanelId(cursor.getString(cursor.getColumnIndex("panelId")));
                    cache.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                    caches.add(cache);
                }
            }
            cursor.close();
            helper.close();
            return caches;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
