/*
 * Stores and reads a serialized album ID list for each key of category, sort, page and flag in one
 * SQLite table through AppAdapter. Each public method runs inside a block synchronized on
 * AppAdapter.lockObj. Within it, the method opens the database for reading or writing and checks
 * that it opened. It then builds the same where clause from the key, queries, and releases the
 * cursor in finally. The writer serializes the list to a blob and either updates the matching row
 * or inserts a new one. The readers return either the deserialized list or the stored up_tm
 * string, and the three-argument overloads pass a flag of 0.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class AlbumIdListRecordOperator extends DebugLog {
    public static final String TABLE_NAME = "albumid_list_tbl";

    /**
     * SimpleDateFormat is not thread-safe; in this class it is only called inside the block
     * synchronized on AppAdapter.lockObj, and it formats in the device's default time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private AppAdapter appAdapter;

    /**
     * Columns are referenced by array index throughout the class, so reordering this array changes
     * which column every statement and cursor read refers to.
     */
    private static final String[] TABLE_COLUMNS = { 

        "id", "categoryIdString", "sortId", "pageNo", "otherFlag", "albumIdListBinary", "state", "updatetime", "up_tm" };
	
    public static String CREATE_TABLE_SQL = (new StringBuffer())
            .append("create table ").append(TABLE_NAME)
            .append("(").append(TABLE_COLUMNS[0]).append(" integer primary key, ")
            .append(TABLE_COLUMNS[1]).append(" integer, ")
            .append(TABLE_COLUMNS[2]).append(" integer, ")
            .append(TABLE_COLUMNS[3]).append(" integer, ")
            .append(TABLE_COLUMNS[4]).append(" integer, ")
            .append(TABLE_COLUMNS[5]).append(" blob, ")
            .append(TABLE_COLUMNS[6]).append(" integer, ")
            .append(TABLE_COLUMNS[7]).append(" text, ")
            .append(TABLE_COLUMNS[8]).append(" text")
            .append(");")
            .toString();

    /**
     * Joins the output of AppAdapter.createIndex for categoryIdString, sortId, pageNo and
     * otherFlag, the same four columns buildWhereClause filters on.
     */
    public static String CREATE_INDEX_SQL = (new StringBuffer())
    	    .append(AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[1]))
    	    .append(AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[2]))
    	    .append(AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[3]))
    	    .append(AppAdapter.createIndex(TABLE_NAME, TABLE_COLUMNS[4]))
    	    .toString();

    public AlbumIdListRecordOperator(Context context)
    {
        appAdapter = new AppAdapter(context);
    }

    // the state parameter is not part of the condition
    private static String buildWhereClause(String categoryIdString, int sortId, int pageNo, int state, int otherFlag) {
    	// Joins equality tests on the four key columns with and, quoting every value: category
    	// "12", sort 3, page 1 and flag 0 give categoryIdString='12' and sortId='3' and pageNo='1'
    	// and otherFlag='0', and SQLite converts the quoted numbers to the integer columns'
    	// affinity before comparing.
    	StringBuffer whereClauseBuf = new StringBuffer();
        // single quotes are doubled so the value stays inside the SQL literal
        whereClauseBuf.append(TABLE_COLUMNS[1]).append("='").append(categoryIdString.replace("'", "''")).append("'");
        whereClauseBuf.append(" and ").append(TABLE_COLUMNS[2]).append("='").append(sortId).append("'");
        whereClauseBuf.append(" and ").append(TABLE_COLUMNS[3]).append("='").append(pageNo).append("'");
        whereClauseBuf.append(" and ").append(TABLE_COLUMNS[4]).append("='").append(otherFlag).append("'");
		return whereClauseBuf.toString();
    }
    
    /**
     * Same lookup as the four-argument form with otherFlag 0.
     */
    public List getAlbumIdList(String categoryIdString, int sortId, int pageNo){
    	return getAlbumIdList(categoryIdString, sortId, pageNo, 0);
    }
    
    public List getAlbumIdList(String categoryIdString, int sortId, int pageNo, int otherFlag)
    {
        // Stays null on every path that finds nothing: empty category, database not open, no
        // matching row, a null blob, or an exception.
        List albumIdList = null;
        if(StringUtils.isEmpty(categoryIdString)){
        	return albumIdList;
        }
        Cursor cursor = null;
        synchronized (AppAdapter.lockObj) {
            try
            {
            	appAdapter.openWithReadMethod();
                if(!appAdapter.isOpen()){
                	return albumIdList;
                }
                // Only the first matching row is read; the second selected column, updatetime, is
                // used only in the log line.
                cursor = appAdapter.query(true, TABLE_NAME, new String[]{ TABLE_COLUMNS[5], TABLE_COLUMNS[7]}, buildWhereClause(categoryIdString, sortId, pageNo, -1, otherFlag), null, null, null, null, null);
			  	if(cursor != null && cursor.moveToNext()){
	        		log("AlbumIdListRecordOperator", "getAlbumIdList State, key:{"+ categoryIdString + ";" + sortId + ";" + pageNo + ";" + otherFlag + "}, updateDate: "+ StringUtils.toStr(cursor.getString(1),""));;
	            	byte[] albumIdListBinayData = cursor.getBlob(0);
	            	// The blob is rebuilt by Utility.byteArray2Object and cast to List; if the
	            	// stored object is of another type the cast throws and the catch turns the
	            	// result into null.
	            	albumIdList = (List) (albumIdListBinayData == null ? null : Utility.byteArray2Object(albumIdListBinayData));
	            }
            } catch(Exception exception)
            {
                exception.printStackTrace();
                albumIdList = null;
            } finally
            {
                if(appAdapter != null){
                	// Releasing in finally also covers the early return inside the try.
                	appAdapter.release(cursor);
                }
            }
		}
        return albumIdList;
    }
    
    public String getAlbumIdListUptm(String categoryIdString, int sortId, int pageNo){
    	return getAlbumIdListUptm(categoryIdString, sortId, pageNo, 0);
    }

    
    public String getAlbumIdListUptm(String categoryIdString, int sortId, int pageNo, int otherFlag)
    {
        // The empty string is returned for an empty category, a closed database, no matching row,
        // a stored null, empty or literal "null" value, and any exception.
        String uptm = "";
        if(StringUtils.isEmpty(categoryIdString)){
        	return uptm;
        }
        Cursor cursor = null;
        synchronized (AppAdapter.lockObj) {
            try
            {
            	appAdapter.openWithReadMethod();
                if(!appAdapter.isOpen()){
                	return uptm;
                }
                String whereClause = buildWhereClause(categoryIdString, sortId, pageNo, -1, otherFlag);
                cursor = appAdapter.query(true, TABLE_NAME, new String[]{ TABLE_COLUMNS[8] }, whereClause , null, null, null, null, null);
			  	if(cursor != null && cursor.moveToNext()){
			  		uptm = cursor.getString(0);
			  		if(uptm == null || "".equals(uptm) || "null".equals(uptm)){
		            	return "";
		            }
	            }
            } catch(Exception exception)
            {
            	uptm = "";
                exception.printStackTrace();
            } finally
            {
                if(appAdapter != null){
                	appAdapter.release(cursor);
                }
            }
		}
        return uptm;
    }

    /**
     * Overload with otherFlag 0.
     */
    public int addAndUpdateAlbumIdList(String categoryIdString, int sortId, int pageNo, List albumIdList, String uptm){
    	return addAndUpdateAlbumIdList(categoryIdString, sortId, pageNo, albumIdList, uptm, 0);
    }
    
    public int addAndUpdateAlbumIdList(String categoryIdString, int sortId, int pageNo, List albumIdList, String uptm, int otherFlag)
    {
        // Result codes: -1 for an empty category, a null or empty list, or a null cursor; -3 when
        // the database cannot be opened; otherwise whatever AppAdapter.update or insert returns.
        int result = -1;
        if(StringUtils.isEmpty(categoryIdString) || albumIdList == null || albumIdList.size() <= 0){
            return result;
        }
        // This method writes state as 1 on every insert and update.
        int state = 1;
        Cursor cursor = null;
        synchronized (AppAdapter.lockObj) {
            try
            {
            	appAdapter.openWithWriteMethod();
            	if(!appAdapter.isOpen()){
            		result = -3;
            		return result;
            	}
            	String whereClause = buildWhereClause(categoryIdString, sortId, pageNo, -1, otherFlag);
            	// The query only tests whether a row with this key exists; the selected id is not
            	// read.
            	cursor = appAdapter.query(true, TABLE_NAME, new String[]{ TABLE_COLUMNS[0] }, whereClause, null, null, null, null, null);
                HashMap values = new HashMap();
                values.put(TABLE_COLUMNS[1], categoryIdString);
                values.put(TABLE_COLUMNS[2], sortId);
                values.put(TABLE_COLUMNS[3], pageNo);
                values.put(TABLE_COLUMNS[4], otherFlag);
                values.put(TABLE_COLUMNS[5], Utility.object2ByteArray(albumIdList));
                values.put(TABLE_COLUMNS[6], state);
                // updatetime records the local time of this write, while up_tm stores the caller's
                // uptm unchanged, and that is what getAlbumIdListUptm later returns.
                values.put(TABLE_COLUMNS[7], dateFormat.format(new Date()));
                values.put(TABLE_COLUMNS[8], uptm);
				// An existing row is overwritten through the same where clause, so its key columns
				// keep their values; with no match a new row is inserted.
				if (cursor != null) {
					if (cursor.moveToNext()) {
						result = appAdapter.update(TABLE_NAME, values, whereClause,	null);
					} else {
						result = (int)appAdapter.insert(TABLE_NAME, values);
					}
				}
            } finally
            {
                // There is no catch here, so a serialization or SQL exception reaches the caller
                // after the cursor is released.
                if(appAdapter != null){
                	appAdapter.release(cursor);
                }
            }
        }
        return result;
    }   
    
}
