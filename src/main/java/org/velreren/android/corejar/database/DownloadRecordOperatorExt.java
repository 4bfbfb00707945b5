/*
 * Stores download records in one SQLite table and converts rows to and from DownloadObject. Each
 * public method builds a WHERE string and takes the lock on AppAdapter.lockObj. It then opens the
 * adapter for reading or writing, runs one query, update, insert or delete, and releases the
 * adapter in finally. Exceptions are printed and replaced by a default return value. Rows are read
 * through cursor2DownloadObject, which needs columns in TABLE_COLUMNS order, and written through
 * buildColumnMap. Several lookups also check the file on disk before they treat a FINISHED record
 * as complete.
 */
package org.velreren.android.corejar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadObject$DownloadStatus;
import org.velreren.android.corejar.model.DownloadObject$PausedReason;
import org.velreren.android.corejar.utils.SimpleUtils;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * Each instance owns its own AppAdapter, but every database step locks the static
 * AppAdapter.lockObj, so calls from different instances still run one at a time.
 */
public class DownloadRecordOperatorExt {

    public static final String TABLE_NAME = "download_tbl";
    /**
     * Returned by saveRecord when a row with the same albumId and tvId already exists; in that
     * case the existing row is left unchanged and nothing is inserted.
     */
    public static final int RETURN_FLAG = 9999;
    /**
     * The array order is the column order in CREATE_TABLE_SQL and the index order that
     * cursor2DownloadObject reads by position. A new column must be appended at the end, with the
     * create SQL and both mapping methods changed to match. res_type and paused_reason have no
     * index constant and are addressed as FIELDS_ID_TABLE_CID+1 and +2.
     */
    public static final String[] TABLE_COLUMNS = new String[] { "id", /* 自增主键ID */
            "albumId",/* 专辑ID */
            "tvId",/* 视频ID */
            "imgUrl",/* 视频缩略图地址 */
            "fileName",/* 文件名 */
            "fileSize",/* 文件大小 */
            "text",/* 文件标题 */
            "status",/* 下载状态 */
            "progress",/* 下载进度 */
            "downloadRequestUrl",/* 下载地址 */
            "downloadFileDir",/* 下载文件存放位置 */
            "promptCode",/* 提示码 */
            "fDownloadRequestUrl",/* 原画的下載地址 */
            "episode",/* 视频集数 */
            "videoDuration",/* 视频时长 */
            "clm",/* 专辑类型 */
            "cid",/* 频道类型 */
            "res_type",/** 下载码流类型 */
            "paused_reason"/* 暂停原因 */
    };

    /**
     * Each constant is the position of its column in TABLE_COLUMNS and in any cursor queried with
     * TABLE_COLUMNS as projection; they must stay equal to those positions.
     */
    private static final int FIELDS_ID_TABLE_ID = 0;
    private static final int FIELDS_ID_TABLE_ALBUMID = 1;
    private static final int FIELDS_ID_TABLE_TVID = 2;
    private static final int FIELDS_ID_TABLE_IMGURL = 3;
    private static final int FIELDS_ID_TABLE_FILENAME = 4;
    private static final int FIELDS_ID_TABLE_FILESIZE = 5;
    private static final int FIELDS_ID_TABLE_TEXT = 6;
    private static final int FIELDS_ID_TABLE_STATUS = 7;
    private static final int FIELDS_ID_TABLE_PROGRESS = 8;
    private static final int FIELDS_ID_TABLE_DOWNLOADREQUESTURL = 9;
    private static final int FIELDS_ID_TABLE_DOWNLOADFILEDIR = 10;
    private static final int FIELDS_ID_TABLE_PROMPTCODE = 11;
    private static final int FIELDS_ID_TABLE_FDOWNLOADREQUESTURL = 12;
    private static final int FIELDS_ID_TABLE_EPISODE = 13;
    private static final int FIELDS_ID_TABLE_VIDEODURATION = 14;
    private static final int FIELDS_ID_TABLE_CLM = 15;
    private static final int FIELDS_ID_TABLE_CID = 16;

    /**
     * Every column except clm is declared not null, so the caller must fill every DownloadObject
     * field that buildColumnMap writes, except clm, before an insert. Column order here follows
     * TABLE_COLUMNS, ending with res_type and paused_reason at indexes 17 and 18.
     */
    public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME
            + "(" + TABLE_COLUMNS[FIELDS_ID_TABLE_ID] + " integer primary key autoincrement," + TABLE_COLUMNS[FIELDS_ID_TABLE_ALBUMID] + " text not null," + TABLE_COLUMNS[FIELDS_ID_TABLE_TVID]
                + " text not null," + TABLE_COLUMNS[FIELDS_ID_TABLE_IMGURL] + " text not null, " + TABLE_COLUMNS[FIELDS_ID_TABLE_FILENAME] + " text not null, " + TABLE_COLUMNS[FIELDS_ID_TABLE_FILESIZE]
                + " long not null," + TABLE_COLUMNS[FIELDS_ID_TABLE_TEXT] + " text not null," + TABLE_COLUMNS[FIELDS_ID_TABLE_STATUS] + " integer not null," + TABLE_COLUMNS[FIELDS_ID_TABLE_PROGRESS] + " float not null,"
                + TABLE_COLUMNS[FIELDS_ID_TABLE_DOWNLOADREQUESTURL] + " text not null," + TABLE_COLUMNS[FIELDS_ID_TABLE_DOWNLOADFILEDIR] + " text not null," + TABLE_COLUMNS[FIELDS_ID_TABLE_PROMPTCODE]
                + " integer not null," + TABLE_COLUMNS[FIELDS_ID_TABLE_FDOWNLOADREQUESTURL] + " text not null," + TABLE_COLUMNS[FIELDS_ID_TABLE_EPISODE] + " integer not null,"
                + TABLE_COLUMNS[FIELDS_ID_TABLE_VIDEODURATION] + " long not null," + TABLE_COLUMNS[FIELDS_ID_TABLE_CLM] + " text," + TABLE_COLUMNS[FIELDS_ID_TABLE_CID] + " integer not null,"
                + TABLE_COLUMNS[FIELDS_ID_TABLE_CID+1] + " integer not null,"
                + TABLE_COLUMNS[FIELDS_ID_TABLE_CID+2] + " integer not null);";

    /**
     * Built once when the class loads by joining the AppAdapter.createIndex output for cid,
     * albumId, tvId, status and episode, in that order.
     */
    public static String CREATE_INDEX_SQL = new StringBuffer().append(
            AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[FIELDS_ID_TABLE_CID])).append(
            AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[FIELDS_ID_TABLE_ALBUMID])).append(
            AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[FIELDS_ID_TABLE_TVID])).append(
            AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[FIELDS_ID_TABLE_STATUS])).append(
            AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[FIELDS_ID_TABLE_EPISODE])).toString();

    /**
     * Opened and released around every single operation rather than kept open between calls.
     */
    private AppAdapter adapter;

    /**
     * Only constructs the adapter; no database is opened until a query or write method runs.
     */
    public DownloadRecordOperatorExt(Context context) {
        adapter = new AppAdapter(context);
    }

    /**
     * Reads every field by column position, so the cursor must come from a query whose projection
     * is TABLE_COLUMNS in its declared order. String columns go through StringUtils.toStr with an
     * empty default, except clm, which is copied as returned.
     */
    public static DownloadObject cursor2DownloadObject(Cursor cursor) {
        String albumId = cursor.getString(FIELDS_ID_TABLE_ALBUMID);
        String tvId = cursor.getString(FIELDS_ID_TABLE_TVID);
        DownloadObject downloadObject = new DownloadObject(albumId,tvId);
        downloadObject._id = cursor.getInt(FIELDS_ID_TABLE_ID);
        downloadObject.imgUrl = StringUtils.toStr(cursor.getString(FIELDS_ID_TABLE_IMGURL), "");
        downloadObject.fileName = StringUtils.toStr(cursor.getString(FIELDS_ID_TABLE_FILENAME), "");
        downloadObject.fileSize = cursor.getLong(FIELDS_ID_TABLE_FILESIZE);
        String title = StringUtils.toStr(cursor.getString(FIELDS_ID_TABLE_TEXT), "");
        // Splits the stored title at the first '~' only when it is past position 0, undoing the
        // join in buildColumnMap. Example: "Show~Ep 3" gives text "Show" and subTitle "Ep 3"; "~Ep
        // 3" or "Show" keep the whole string as text with an empty subTitle.
        if(title!=null&&title.indexOf('~')>0){
        	downloadObject.text=title.substring(0, title.indexOf('~'));
        	downloadObject.subTitle=title.substring(title.indexOf('~')+1);
        }else{
        	downloadObject.text=title;
        	downloadObject.subTitle="";
        }
        // The stored integer indexes DownloadObject$DownloadStatus.values(), so reordering or
        // removing enum constants changes the meaning of rows already on disk. WAITING.ordinal()
        // is the default passed to StringUtils.toInt.
        downloadObject.status = DownloadObject$DownloadStatus.values()[StringUtils.toInt(cursor.getInt(FIELDS_ID_TABLE_STATUS), DownloadObject$DownloadStatus.WAITING.ordinal())];
        downloadObject.progress = cursor.getInt(FIELDS_ID_TABLE_PROGRESS);
        downloadObject.downloadRequestUrl = StringUtils.toStr(cursor.getString(FIELDS_ID_TABLE_DOWNLOADREQUESTURL), "");
        downloadObject.downloadFileDir = StringUtils.toStr(cursor.getString(FIELDS_ID_TABLE_DOWNLOADFILEDIR), "");
        downloadObject.promptCode = cursor.getInt(FIELDS_ID_TABLE_PROMPTCODE);
        downloadObject.fDownloadRequestUrl = StringUtils.toStr(cursor.getString(FIELDS_ID_TABLE_FDOWNLOADREQUESTURL), "");
        downloadObject.episode = cursor.getInt(FIELDS_ID_TABLE_EPISODE);
        downloadObject.videoDuration = cursor.getLong(FIELDS_ID_TABLE_VIDEODURATION);
        downloadObject.clm = cursor.getString(FIELDS_ID_TABLE_CLM);
        downloadObject.cid = cursor.getInt(FIELDS_ID_TABLE_CID);
        downloadObject.res_type = cursor.getInt(FIELDS_ID_TABLE_CID+1);
        // paused_reason is decoded the same way as status, with MANUALLY.ordinal() as the default,
        // so the order of DownloadObject$PausedReason constants is also part of the stored format.
        downloadObject.pausedReason = DownloadObject$PausedReason.values()[StringUtils.toInt(
        			cursor.getInt(FIELDS_ID_TABLE_CID+2), DownloadObject$PausedReason.MANUALLY.ordinal())];
        return downloadObject;
    }

    /**
     * Builds the column-to-value map that saveRecord, updateDownloadRecord and
     * updateDownloadRecordByOneWithId pass to the adapter. id is left out, so the database assigns
     * it on insert and updates never change it.
     */
    private static HashMap buildColumnMap(DownloadObject downloadObject) {
        HashMap hashMap = new HashMap();
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_ALBUMID], downloadObject.getAlbumId());
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_TVID], downloadObject.getTVId());
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_IMGURL], downloadObject.imgUrl);
        // fileName must be non-null. Colons are removed and slashes become '~', so "a/b:c.mp4" is
        // stored as "a~bc.mp4". Because of this, the stored name can differ from the object's
        // fileName.
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_FILENAME], downloadObject.fileName.replace(":", "").replaceAll("/","~"));
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_FILESIZE], downloadObject.fileSize);
        String title=downloadObject.text;
        // text and subTitle are joined only when both are non-empty, text has no '~' past position
        // 0, and the two differ. Example: "Show" and "Ep 3" become "Show~Ep 3", which
        // cursor2DownloadObject splits back. "Show" with subTitle "Show" is stored as just "Show",
        // losing the subTitle.
        if(!StringUtils.isEmpty(downloadObject.text) && !StringUtils.isEmpty(downloadObject.subTitle)
        		&& downloadObject.text.indexOf('~')<=0 && !downloadObject.subTitle.equals(downloadObject.text)){
        	title=downloadObject.text+"~"+downloadObject.subTitle;
        }
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_TEXT], title);
        // status and pausedReason are stored as enum ordinals and must be non-null, or ordinal()
        // throws before anything is written.
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_STATUS], downloadObject.status.ordinal());
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_PROGRESS], downloadObject.progress);
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_DOWNLOADREQUESTURL], downloadObject.downloadRequestUrl);
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_DOWNLOADFILEDIR], downloadObject.downloadFileDir);
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_PROMPTCODE], downloadObject.promptCode);
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_FDOWNLOADREQUESTURL], downloadObject.fDownloadRequestUrl);
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_EPISODE], downloadObject.episode);
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_VIDEODURATION], downloadObject.videoDuration);
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_CLM], downloadObject.clm);
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_CID], downloadObject.cid);
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_CID+1], downloadObject.res_type);
        hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_CID+2], downloadObject.pausedReason.ordinal());
        return hashMap;
    }

    /**
     * Produces the same columns and values as buildColumnMap, including the fileName cleanup and
     * title join, but as ContentValues with progress boxed as a Float. A change to one mapping
     * must be repeated in the other.
     */
    public static ContentValues downloadObject2ContentValues(DownloadObject downloadObject) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_ALBUMID], downloadObject.getAlbumId());
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_TVID], downloadObject.getTVId());
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_IMGURL], downloadObject.imgUrl);
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_FILENAME], downloadObject.fileName.replace(":", "").replaceAll("/","~"));
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_FILESIZE], downloadObject.fileSize);
        String title=downloadObject.text;
        if(!StringUtils.isEmpty(downloadObject.text) && !StringUtils.isEmpty(downloadObject.subTitle)
        		&& downloadObject.text.indexOf('~')<=0 && !downloadObject.subTitle.equals(downloadObject.text)){
        	title=downloadObject.text+"~"+downloadObject.subTitle;
        }
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_TEXT], title);
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_STATUS], downloadObject.status.ordinal());
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_PROGRESS], Float.valueOf(downloadObject.progress));
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_DOWNLOADREQUESTURL], downloadObject.downloadRequestUrl);
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_DOWNLOADFILEDIR], downloadObject.downloadFileDir);
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_PROMPTCODE], downloadObject.promptCode);
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_FDOWNLOADREQUESTURL], downloadObject.fDownloadRequestUrl);
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_EPISODE], downloadObject.episode);
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_VIDEODURATION], downloadObject.videoDuration);
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_CLM], downloadObject.clm);
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_CID], downloadObject.cid);
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_CID+1], downloadObject.res_type);
        contentValues.put(TABLE_COLUMNS[FIELDS_ID_TABLE_CID+2], downloadObject.pausedReason.ordinal());
        return contentValues;
    }

    /**
     * Turns any value into a single-quoted SQL literal with embedded quotes doubled, so "O'Neil"
     * becomes 'O''Neil'. A null value becomes the literal 'null' through String.valueOf, not SQL
     * NULL.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Looks up by albumId and episode and returns the first matching row only if
     * queryDownloadedObject finds it FINISHED with a valid file, otherwise null. episode is
     * compared as a quoted string literal.
     */
    public DownloadObject isFinishDownloadByAlbumIdAndEpisode(String albumId, String episode) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(TABLE_COLUMNS[FIELDS_ID_TABLE_ALBUMID]);
        sBuilder.append("=");
        sBuilder.append(quote(albumId));
        sBuilder.append(" AND ");
        sBuilder.append(TABLE_COLUMNS[FIELDS_ID_TABLE_EPISODE]);
        sBuilder.append("=");
        sBuilder.append(quote(episode));
        return queryDownloadedObject(sBuilder.toString());
    }

    /**
     * Same as the episode lookup, but matches on albumId and tvId.
     */
    public DownloadObject isFinishDownloadByAlbumIdAndTvId(String albumId, String tvId) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(TABLE_COLUMNS[FIELDS_ID_TABLE_ALBUMID]);
        sBuilder.append("=");
        sBuilder.append(quote(albumId));
        sBuilder.append(" AND ");
        sBuilder.append(TABLE_COLUMNS[FIELDS_ID_TABLE_TVID]);
        sBuilder.append("=");
        sBuilder.append(quote(tvId));
        return queryDownloadedObject(sBuilder.toString());
    }

    /**
     * With an empty clm it matches albumId only. Otherwise it matches rows where albumId OR clm
     * equals the given value, so records from other albums that share the clm are returned too.
     * Only records that pass the exact-size file check in queryDownloadedList are kept.
     */
    public List isFinishDownloadByAlbum(String albumId, String clm) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(TABLE_COLUMNS[FIELDS_ID_TABLE_ALBUMID]);
        sBuilder.append("=");
        sBuilder.append(quote(albumId));
        if(StringUtils.isEmpty(clm)){
            return queryDownloadedList(sBuilder.toString());
        }else{
            sBuilder.append(" or ");
            sBuilder.append(TABLE_COLUMNS[FIELDS_ID_TABLE_CLM]);
            sBuilder.append("=");
            sBuilder.append(quote(clm));
            return queryDownloadedList(sBuilder.toString());
        }
    }

    /**
     * Returns every matching row that is FINISHED and whose file exists with a non-zero length
     * equal to fileSize. Rows that fail are dropped silently. An exception ends the scan and
     * returns whatever was collected so far.
     */
    private List queryDownloadedList(String query) {
        Cursor cursor = null;
        List downloadedList = new ArrayList();
        // Holding the shared lock keeps another thread from opening, writing or releasing the
        // adapter while this cursor is in use.
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithReadMethod();
                if (adapter.isOpen()) {
                    cursor = adapter.query(true, TABLE_NAME, TABLE_COLUMNS, query, null, null, null, null, null);
                    while (cursor != null && cursor.moveToNext()) {
                        DownloadObject downloadObject = cursor2DownloadObject(cursor);
                        if (downloadObject.status == DownloadObject$DownloadStatus.FINISHED) { // 如果是完成的全条件的判断
                            File file = new File(SimpleUtils.getDownloadFilePath(downloadObject.downloadFileDir, downloadObject.fileName));
                            if (file.exists()) {
                                long length = file.length();
                                if (length > 0 && length == downloadObject.fileSize) {
                                    downloadedList.add(downloadObject);
                                }
                            }
                        }
                    }
                    adapter.release(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early return paths in sibling methods, so the
                // cursor and adapter are released even after an exception.
                if (adapter != null)
                    adapter.release(cursor);
            }
        }
        return downloadedList;
    }

    /**
     * Only the first matching row is examined. If it is not FINISHED or its file fails the check,
     * null is returned even when a later row would pass.
     */
    private DownloadObject queryDownloadedObject(String query) {
        Cursor cursor = null;
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithReadMethod();
                if (adapter.isOpen()) {
                    cursor = adapter.query(true, TABLE_NAME, TABLE_COLUMNS, query, null, null, null, null, null);
                    if (cursor != null && cursor.moveToNext()) {
                        DownloadObject downloadObject = cursor2DownloadObject(cursor);
                        if (downloadObject.status == DownloadObject$DownloadStatus.FINISHED) { // 如果是完成的全条件的判断
                            File file = new File(SimpleUtils.getDownloadFilePath(downloadObject.downloadFileDir, downloadObject.fileName));
                            if (file.exists()) {
                                long length = file.length();
                                // A non-empty file passes when its length equals fileSize or when
                                // res_type is anything other than 32. Example: fileSize 1000 with
                                // an 800-byte file passes for res_type 4 and fails for res_type
                                // 32.
                                if (length > 0 && (length == downloadObject.fileSize || downloadObject.res_type != 32)) {
                                    // Returning from inside try still runs the finally block,
                                    // which releases the cursor.
                                    return downloadObject;
                                }
                            }
                        }
                    }
                    adapter.release(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(cursor);
            }
        }
        return null;
    }

    /**
     * The int is written inside quotes, so albumId 123 gives albumId='123'. Returns the first row
     * for that album whatever its status, or null.
     */
    public DownloadObject getDownloadAlbumid(int albumId) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(TABLE_COLUMNS[FIELDS_ID_TABLE_ALBUMID]);
        sBuilder.append("='");
        sBuilder.append(albumId);
        sBuilder.append("'");
        return queryObject(sBuilder.toString());
    }

    /**
     * Returns the first row matching both ids, whatever its status or file state, or null when
     * none matches or the query fails.
     */
    public DownloadObject getDownloadObjectByAlbumIdAndTvId(int albumId, int tvId) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(TABLE_COLUMNS[FIELDS_ID_TABLE_ALBUMID]);
        sBuilder.append("='");
        sBuilder.append(albumId);
        sBuilder.append("' AND ");
        sBuilder.append(TABLE_COLUMNS[FIELDS_ID_TABLE_TVID]);
        sBuilder.append("='");
        sBuilder.append(tvId);
        sBuilder.append("'");
        return queryObject(sBuilder.toString());
    }

    /**
     * The row is fetched under the lock, but the status and file check run after queryObject has
     * released it. Unlike queryDownloadedObject, the file length must equal fileSize exactly,
     * whatever res_type is.
     */
    public DownloadObject getFinishDownloadObjectByTvId(String tvId) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(TABLE_COLUMNS[FIELDS_ID_TABLE_TVID]);
        sBuilder.append("=");
        sBuilder.append(quote(tvId));
        DownloadObject downloadObject = queryObject(sBuilder.toString());
        if(downloadObject!=null && downloadObject.status==DownloadObject$DownloadStatus.FINISHED){ // 如果是完成的全条件的判断
        	File file = new File(SimpleUtils.getDownloadFilePath(downloadObject.downloadFileDir, downloadObject.fileName));
			if(file.exists()){
				long length = file.length();
		        if (length > 0 && length == downloadObject.fileSize) {
		        	return downloadObject;
		        }
			}
		}
        return null;
    }

    /**
     * Queries only the id column and returns the first match. 0 stands for "not found" and is also
     * returned when the adapter cannot open or an exception occurs.
     */
    public int getItemIdByAlbumIdAndTvId(int albumId, int tvId) {
        Cursor cursor = null;
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithReadMethod();
                if (adapter.isOpen()) {
                    StringBuilder sBuilder = new StringBuilder();
                    sBuilder.append(TABLE_COLUMNS[FIELDS_ID_TABLE_ALBUMID]);
                    sBuilder.append("='");
                    sBuilder.append(albumId);
                    sBuilder.append("' AND ");
                    sBuilder.append(TABLE_COLUMNS[FIELDS_ID_TABLE_TVID]);
                    sBuilder.append("='");
                    sBuilder.append(tvId);
                    sBuilder.append("'");
                    cursor = adapter.query(true, TABLE_NAME, new String[] { TABLE_COLUMNS[FIELDS_ID_TABLE_ID] }, sBuilder.toString(), null, null, null, null, null);
                    if (cursor != null && cursor.moveToNext()) {
                        // Index 0 is correct here because the projection holds only the id column,
                        // not the full TABLE_COLUMNS order.
                        return cursor.getInt(0);
                    }
                    adapter.release(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(cursor);
            }
        }
        return 0;
    }

    /**
     * Shared single-row reader with no status or file filtering. It returns the first matching row
     * or null, and is the base of the get... lookups.
     */
    private DownloadObject queryObject(String query) {
        Cursor cursor = null;
        DownloadObject downloadObject = null;
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithReadMethod();
                if (adapter.isOpen()) {
                    cursor = adapter.query(true, TABLE_NAME, TABLE_COLUMNS, query, null, null, null, null, null);
                    if (cursor != null && cursor.moveToNext()) {
                        downloadObject = cursor2DownloadObject(cursor);
                    }
                    adapter.release(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(cursor);
            }
        }
        return downloadObject;
    }

    /**
     * The WHERE clause already limits rows to the FINISHED ordinal, so the status test in the loop
     * only repeats that filter.
     */
    public ArrayList getDownloadRecordByFinish(boolean isHasFileCheck) {
        Cursor cursor = null;
        ArrayList downloadRecordList = new ArrayList();
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithReadMethod();
                if (adapter.isOpen()) {
                    cursor = adapter.query(true, TABLE_NAME, TABLE_COLUMNS, TABLE_COLUMNS[FIELDS_ID_TABLE_STATUS] + "='" + DownloadObject$DownloadStatus.FINISHED.ordinal() + "'", null, null, null, null, null);
                    while (cursor != null && cursor.moveToNext()) {
                        DownloadObject downloadObject = cursor2DownloadObject(cursor);
                        if (downloadObject.status == DownloadObject$DownloadStatus.FINISHED) { // 如果是完成的全条件的判断
                        	// When isHasFileCheck is true, the record is added without touching
                        	// the file system. When false, the file must exist, be non-empty, and
                        	// either match fileSize or have res_type other than 32.
                        	if(isHasFileCheck){
                        		downloadRecordList.add(downloadObject);
                        		continue;
                        	}
                            File file = new File(SimpleUtils.getDownloadFilePath(downloadObject.downloadFileDir, downloadObject.fileName));
                            if (file.exists()) {
                            	long length = file.length();
                                if (length > 0 && (length == downloadObject.fileSize||downloadObject.res_type!=32)) {
                                    downloadRecordList.add(downloadObject);
                                }
                            }
                        }
                    }
                    adapter.release(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(cursor);
            }
        }
        return downloadRecordList;
    }

    /**
     * Returns FINISHED rows whose tvId is not excluded by the given list, with no file check. A
     * null or empty list leaves both id strings null, so the SQL reads in(null). That never
     * matches, the subquery is empty, and every FINISHED row is returned.
     */
    public ArrayList getDownloadRecordByFinish(boolean isHasFileCheck,List<DownloadObject> downLoadList) {
        Cursor cursor = null;
        ArrayList downloadRecordList = new ArrayList();
        synchronized (AppAdapter.lockObj) {
            try {
            	String albumIds = null,tvIds = null;
        		if(downLoadList!=null&&downLoadList.size()!=0){
        			for(int i=0;i<downLoadList.size();i++){
        				DownloadObject obj = (DownloadObject) downLoadList.get(i);
        				// Concatenation starts from null, so the string begins with "null".
        				// Example: items (albumId 7, tvId 9) and (albumId 8, tvId 11) grow
        				// albumIds to "null'7','8',", which the substring below trims to
        				// "'7','8'".
        				albumIds = albumIds + quote(obj.getAlbumId()) + ",";
        				tvIds = tvIds + quote(obj.getTVId()) + ",";
        			}
        			// 去掉开头的"null"和末尾的逗号
        			albumIds = albumIds.substring("null".length(),albumIds.length()-1);
        			tvIds = tvIds.substring("null".length(),tvIds.length()-1);
        		}
        		adapter.openWithReadMethod();
                if (adapter.isOpen()) {
                	StringBuilder sb = new StringBuilder(120);
                    sb.append(TABLE_COLUMNS[FIELDS_ID_TABLE_STATUS]);
            		sb.append("='");
            		sb.append(DownloadObject$DownloadStatus.FINISHED.ordinal());
                    sb.append("'");
                    sb.append(" and ");
                    sb.append(TABLE_COLUMNS[FIELDS_ID_TABLE_TVID]);
                    // The subquery matches tvIds and albumIds as separate sets, not as pairs. With
                    // the example above, a FINISHED row with albumId 8 and tvId 9 is excluded as
                    // well, because tvId 9 is in the tvId set and albumId 8 is in the albumId set.
                    sb.append(" not in(");
                    sb.append(" select tvid from ");
                    sb.append(TABLE_NAME);
                    sb.append(" where ");
                    sb.append(TABLE_COLUMNS[FIELDS_ID_TABLE_TVID]);
                    sb.append(" in(");
                    sb.append(tvIds);
                    sb.append(")");
                    sb.append(" and ");
                    sb.append(TABLE_COLUMNS[FIELDS_ID_TABLE_ALBUMID]);
                    sb.append(" in(");
                    sb.append(albumIds);
                    sb.append(")");
                    sb.append(")");
                    cursor = adapter.query(true, TABLE_NAME, TABLE_COLUMNS,sb.toString(), null, null, null, null, null);
                    while (cursor != null && cursor.moveToNext()) {
                        DownloadObject downloadObject = cursor2DownloadObject(cursor);
                        if (downloadObject.status == DownloadObject$DownloadStatus.FINISHED) { // 如果是完成的全条件的判断
                        	if(isHasFileCheck){
                        		downloadRecordList.add(downloadObject);
                        		continue;
                        	}
                        	downloadRecordList.add(downloadObject);
                        }
                    }
                    adapter.release(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(cursor);
            }
        }
        return downloadRecordList;
    }
    
    /**
     * Reads every row with no file check and splits the rows by status. Key 0 holds all
     * non-FINISHED records, such as waiting or paused ones, and key 1 holds FINISHED records. Both
     * lists are always present, and they are empty when the query fails.
     */
    public Map getDownloadRecordByAll() {
        Map map = new HashMap();
        Cursor cursor = null;
        List waitingList = new ArrayList();
        List finishedList = new ArrayList();
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithReadMethod();
                if (adapter.isOpen()) {
                    cursor = adapter.query(true, TABLE_NAME, TABLE_COLUMNS, null, null, null, null, null, null);
                    while (cursor != null && cursor.moveToNext()) {
                        DownloadObject downloadObject = cursor2DownloadObject(cursor);
                        // Logs each row's fileName and status under the tag "b364" while scanning.
                        org.velreren.android.corejar.debug.DebugLog.log("b364", "cursor2DownloadObject----------" + "fileName" + ": " + downloadObject.fileName + " status: "+ downloadObject.status );
                        if (downloadObject.status == DownloadObject$DownloadStatus.FINISHED) {
                            finishedList.add(downloadObject);
                        } else {
                            waitingList.add(downloadObject);
                        }
                    }
                    adapter.release(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(cursor);
            }
        }
        map.put(0, waitingList);
        map.put(1, finishedList);
        return map;
    }

    /**
     * Deletes all rows matching any (albumId, tvId) pair in one statement. Null elements are
     * skipped, and a null list returns before any database access.
     */
    public void deleteDownloadRecordByAlbumIdAndTvId(List<DownloadObject> downloadObjectList) {
        if (null == downloadObjectList)
            return;
        StringBuffer sb = new StringBuffer("");
        DownloadObject downloadObject = null;
        int size = downloadObjectList.size();
        for (int i = 0; i < size; ++i) {
            downloadObject = downloadObjectList.get(i);
            if (null != downloadObject) {
                // For items (1,10) and (1,11), the clause becomes "(albumId='1' AND tvId='10')  OR
                // (albumId='1' AND tvId='11') ".
                sb.append("(").append(TABLE_COLUMNS[FIELDS_ID_TABLE_ALBUMID]).append("=").append(quote(downloadObject.getAlbumId())).append(" AND ").append(TABLE_COLUMNS[FIELDS_ID_TABLE_TVID]).append("=").append(quote(downloadObject.getTVId())).append(") ");
                if (i != (size - 1)) {
                    sb.append(" OR ");
                }
            }
        }
        // The WHERE string is built before the lock is taken, so only the delete itself runs under
        // the lock.
        String where = sb.toString();
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithWriteMethod();
                if (adapter.isOpen()) {
                    adapter.delete(TABLE_NAME, where);
                    adapter.release(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(null);
            }
        }

    }

    /**
     * Deletes by the autoincrement id. It returns the adapter's delete result, and false when the
     * adapter cannot open or an exception occurs.
     */
    public boolean deleteDownloadRecordByOneWithItemId(int itemId) {
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithWriteMethod();
                if (adapter.isOpen()) {
                    boolean deleteFlag = adapter.delete(TABLE_NAME, TABLE_COLUMNS[FIELDS_ID_TABLE_ID] + "=" + itemId);
                    adapter.release(null);
                    return deleteFlag;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(null);
            }
        }
        return false;
    }

    /**
     * Inserts only when no row with the same albumId and tvId exists. Returns RETURN_FLAG for an
     * existing row, -1 for null input or failure, and otherwise the insert result cast to int.
     */
    public int addDownloadRecordByOne(DownloadObject downloadObject) {
        return saveRecord(downloadObject,true);
    }
    
    /**
     * Checks for an existing row and then inserts, both under one hold of the lock. No other
     * thread can add the same pair between the check and the insert.
     */
    private int saveRecord(DownloadObject downloadObject,boolean isForce){
        if(null == downloadObject ) return -1;
        Cursor cursor = null;
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithWriteMethod();
                if (adapter.isOpen()) {
                	cursor = adapter.query(true, TABLE_NAME, TABLE_COLUMNS, TABLE_COLUMNS[FIELDS_ID_TABLE_ALBUMID]
                    	          + "=" + quote(downloadObject.getAlbumId()) + " AND " + TABLE_COLUMNS[FIELDS_ID_TABLE_TVID] + "="
                    	          + quote(downloadObject.getTVId()), null, null, null, null, null);
                	if (cursor != null) {
                		if(cursor.moveToNext()){
                			// 记录已存在
                			cursor2DownloadObject(cursor);
                			// An existing record wins: the new object's fields are not written, so
                			// callers that need the new values must call updateDownloadRecord.
                			return RETURN_FLAG;
                		}
                		HashMap<String, Object> hashMap = buildColumnMap(downloadObject);
                		// The insert uses buildColumnMap, so the stored fileName and text are the
                		// cleaned and joined forms, not the raw fields.
                		int boo = (int)adapter.insert(TABLE_NAME,hashMap);
                		adapter.release(cursor);
                		return boo;
                	}

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(cursor);
            }
        }
        return -1;
    }

    // 更新下载地址
    public int updateDownloadRecordByOneWithDownloadRequestUrl(int albumId, int tvId,
                String f_downloadRequestUrl, String fileNameURL) {
        // Rejects non-positive ids and an empty URL with -1 before touching the database.
        // Otherwise it writes the URL into the downloadRequestUrl column and fileNameURL into
        // fileName for the matching pair, and returns adapter.update's result.
        if (albumId <= 0 || tvId <= 0 || StringUtils.isEmpty(f_downloadRequestUrl)) {
            return -1;
        }
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithWriteMethod();
                if (adapter.isOpen()) {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_DOWNLOADREQUESTURL], f_downloadRequestUrl);
                    // Unlike buildColumnMap, this stores fileNameURL unchanged, without removing
                    // ':' or replacing '/'.
                    hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_FILENAME], fileNameURL);
                    int n = adapter.update(TABLE_NAME, hashMap, TABLE_COLUMNS[FIELDS_ID_TABLE_ALBUMID]
                            + "='" + albumId + "' AND " + TABLE_COLUMNS[FIELDS_ID_TABLE_TVID] + "='"
                                + tvId + "'", null);
                    adapter.release(null);
                    return n;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(null);
            }
        }
        return -1;
    }

    /**
     * Rewrites every mapped column of the row whose id equals downloadObject._id, including
     * albumId and tvId. The object must carry a valid _id from an earlier read.
     */
    public int updateDownloadRecordByOneWithId(DownloadObject downloadObject) {
        if (null == downloadObject)
            return -1;
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithWriteMethod();
                if (adapter.isOpen()) {
                    HashMap<String, Object> hashMap = buildColumnMap(downloadObject);
                    int n = adapter.update(TABLE_NAME, hashMap, TABLE_COLUMNS[FIELDS_ID_TABLE_ID]
                            + "=" + downloadObject._id, null);
                    return n;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(null);
            }
        }
        return -1;
    }

    /**
     * Loads every row into a map keyed "albumId~tvId" in cursor order, with no status or file
     * filtering.
     */
    public LinkedHashMap getDownloadList() {
        LinkedHashMap records = new LinkedHashMap();
        Cursor cursor = null;
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithReadMethod();
                if (adapter.isOpen()) {
                    cursor = adapter.query(true, TABLE_NAME, TABLE_COLUMNS, null, null, null, null, null,null);
                    while (cursor != null && cursor.moveToNext()) {
                        DownloadObject downloadObject = cursor2DownloadObject(cursor);
                        if (downloadObject != null) {
                            // For albumId "5" and tvId "42", the key is "5~42". If a later row has
                            // the same pair, it replaces the value but keeps the key's first
                            // position in the LinkedHashMap.
                            records.put(downloadObject.getAlbumId() + "~" + downloadObject.getTVId(),
                                    downloadObject); // 以albumId~tvId为key
                        }
                    }
                    adapter.release(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(cursor);
            }
        }
        return records;
    }

    /**
     * Returns all rows as a list, ordered by progress from highest to lowest.
     */
    public ArrayList getDownloadList_mini() {
        Cursor cursor = null;
        ArrayList records = new ArrayList();
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithReadMethod();
                if (adapter.isOpen()) {
                    // distinct is false here, unlike the other queries, and progress desc is
                    // passed as the orderBy argument.
                    cursor = adapter.query(false, TABLE_NAME, TABLE_COLUMNS, null, null, null, null,
                            TABLE_COLUMNS[FIELDS_ID_TABLE_PROGRESS] + " desc", null);
                    while (cursor != null && cursor.moveToNext()) {
                        DownloadObject downloadObject = cursor2DownloadObject(cursor);
                        if (downloadObject != null) {
                            records.add(downloadObject);
                        }
                    }
                    adapter.release(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(cursor);
            }
        }
        return records;
    }

    /**
     * Sets fDownloadRequestUrl on every row with this tvId, across all albums, with no validation
     * of the inputs. Returns the update result, or -1 when the adapter cannot open or an exception
     * occurs.
     */
    public int updatefDownloadUrl(int tvId, String fDownloadRequestUrl) {
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithWriteMethod();
                if (adapter.isOpen()) {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put(TABLE_COLUMNS[FIELDS_ID_TABLE_FDOWNLOADREQUESTURL], fDownloadRequestUrl);
                    int n = adapter.update(TABLE_NAME, hashMap, TABLE_COLUMNS[FIELDS_ID_TABLE_TVID]
                            + "='" + tvId + "'", null);
                    adapter.release(null);
                    return n;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(null);
            }
        }
        return -1;
    }

    /**
     * Sums a comma-separated list of longs: "100,200" gives 300, and null or empty gives 0.
     * Trailing commas are dropped by split, but an empty middle segment or a space, as in
     * "100,,200" or "100, 200", makes Long.parseLong throw NumberFormatException to the caller.
     */
    public static long getDownloadSize(String str) {
        long num = 0;
        if (!StringUtils.isEmpty(str)) {
            String[] s = str.split(",");
            for (int i = 0; i < s.length; i++) {
                num += Long.parseLong(s[i]);
            }
        }

        return num;
    }

    /**
     * Updates stored records that equal an item in the list, removes each such item from the
     * caller's list, and then inserts whatever is left through saveRecord. The list must not be
     * null and is changed in place.
     */
    public void updateOrAddDownloadRecord(List<DownloadObject> downloadObjectList) {	
    	DebugLog.log("DownloadControllerExt", "updateOrAddDownloadRecord: " + downloadObjectList.size());
        Cursor cursor = null;
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithReadMethod();
                if (adapter.isOpen()) {
                    cursor = adapter.query(true, TABLE_NAME, TABLE_COLUMNS, null, null, null, null, null, null);
                    while (cursor != null && cursor.moveToNext()) {
                        DownloadObject downloadObject = cursor2DownloadObject(cursor);
                        // Matching uses DownloadObject.equals between the stored row and the list
                        // items. Only the first equal item is used and removed for each row.
                        if(downloadObjectList.contains(downloadObject)){
                        	DownloadObject newDownloadObject = downloadObjectList.get(downloadObjectList.indexOf(downloadObject));
                        	// updateDownloadRecord takes the same lock again on this thread, which
                        	// Java monitors allow, and opens the adapter for writing while this
                        	// read cursor is still being scanned.
                        	updateDownloadRecord(newDownloadObject);
                        	downloadObjectList.remove(newDownloadObject);
                        }
                        org.velreren.android.corejar.debug.DebugLog.log("b364", "cursor2DownloadObject----------" + "fileName" + ": " + downloadObject.fileName + " status: "+ downloadObject.status );
                    }
                    adapter.release(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(cursor);
            }
        }
    	// Runs after the lock is released; each remaining item gets its own locked existence check
    	// and insert in saveRecord.
    	for(DownloadObject object:downloadObjectList){
    		saveRecord(object,true);
    	}
    }
    
    /**
     * Rewrites every mapped column of the row matching the object's albumId and tvId. Returns
     * adapter.update's result, or -1 for null input, a closed adapter or an exception.
     */
    public int updateDownloadRecord(DownloadObject downloadObject) {
        if (null == downloadObject)
            return -1;
        synchronized (AppAdapter.lockObj) {
            try {
                adapter.openWithWriteMethod();
                if (adapter.isOpen()) {
                    HashMap<String, Object> hashMap = buildColumnMap(downloadObject);
                    return adapter.update(TABLE_NAME, hashMap, TABLE_COLUMNS[FIELDS_ID_TABLE_ALBUMID]
                            + "=" + quote(downloadObject.getAlbumId()) + " AND " + TABLE_COLUMNS[FIELDS_ID_TABLE_TVID] + "="
                                + quote(downloadObject.getTVId()), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (adapter != null)
                    adapter.release(null);
            }
        }
        return -1;
    }

}
