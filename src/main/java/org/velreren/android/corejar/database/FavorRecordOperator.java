/*
 * Stores and reads favorite records in favor_tbl through an AppAdapter. Each operation takes the
 * static AppAdapter.lockObj, opens the adapter for reading or writing, and releases it in finally,
 * so calls from all instances are serialized. Reads map rows with cursor2Favor in descending id
 * order, then pass the list to deleteMore. deleteMore keeps the first MAX_FAVOR entries and
 * deletes the rows of the rest, so a read can remove records. Writes map a FavorObject to column
 * values with favor2HashMap and either update a matching row or insert a new one.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.FavorObject;
import org.velreren.android.corejar.utils.StringUtils;

public class FavorRecordOperator
{
	/**
	 * Uses the runtime class, so a subclass instance reports its own name.
	 */
	protected final String TAG = getClass().getSimpleName();
    protected static final int ERROR = -1;
	public final static String TABLE_NAME = "favor_tbl";
	public final static int MAX_FAVOR = 20;
	/**
	 * The other methods address columns by index into this array, so its order ties together the
	 * table definition, every query and both mappings; index 1 is the album id, 7 tv_id and 9
	 * status.
	 */
	protected final static String [] TABLE_COLUMNS = new String []
	{
		"id",
		"_id",//注意是AlbumId
		"a_t",
		"a_cid",
		"a_tvfcs",
		"a_ps",
		"_img",
		"tv_id",
		"user",
		"status",
		"chase_ps",
		"_pc",
		"t_pc"
	};
	/**
	 * Yields "create table favor_tbl(id integer primary key, _id text, a_t text, a_cid text,
	 * ...);", each column's type chosen by its position in the chain.
	 */
	public final static String CREATE_TABLE_SQL = new StringBuffer("create table ").append(TABLE_NAME).append("(")
			.append(TABLE_COLUMNS[0]).append(" integer primary key, ")
			.append(TABLE_COLUMNS[1]).append(" text, ").append(TABLE_COLUMNS[2]).append(" text, ")
			.append(TABLE_COLUMNS[3]).append(" text, ").append(TABLE_COLUMNS[4]).append(" text, ")
			.append(TABLE_COLUMNS[5]).append(" integer, ").append(TABLE_COLUMNS[6]).append(" text, ")
			.append(TABLE_COLUMNS[7]).append(" text, ").append(TABLE_COLUMNS[8]).append(" text, ")
			.append(TABLE_COLUMNS[9]).append(" integer, ").append(TABLE_COLUMNS[10]).append(" integer, ")
			.append(TABLE_COLUMNS[11]).append(" integer, ").append(TABLE_COLUMNS[12]).append(" integer);").toString();
    
    /**
     * Each instance has its own adapter, but all of them share AppAdapter.lockObj.
     */
    protected AppAdapter appAdapter = null;
    
    public FavorRecordOperator(Context context)
    {
        appAdapter = new AppAdapter(context);
    }
    
    /**
     * Returns favors with this status, highest id first, trimmed to MAX_FAVOR. The trim deletes
     * overflow rows within this status only. The result is null if anything throws and empty if
     * the adapter does not open.
     */
    public List getFavorsByStatus(int status)
	{
		List favorList=null;
    	Cursor cursor = null;
    	synchronized(AppAdapter.lockObj)
    	{
	        try
	        {
	        	favorList=new ArrayList();
	        		
	        	appAdapter.openWithReadMethod();
	            if (appAdapter.isOpen())
	            {  
	                // status is an int, so it can go into the clause unquoted.
	                String selection = TABLE_COLUMNS[9]+" = "+status;
	            
	                cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, selection, null, null, null, TABLE_COLUMNS[0]+" desc", null);
					if (cursor != null)
					{
						while (cursor.moveToNext())
						{
							FavorObject favorObj = cursor2Favor(cursor);
							if(favorObj != null)
								favorList.add(favorObj);
						}
						deleteMore((ArrayList) favorList);
					}
				}
			}
			catch (Exception e)
			{
				DebugLog.log("Exception::",e.toString());
				return null;
			}
			finally
			{
				if(appAdapter != null)
					appAdapter.release(cursor);
			}
		}
    	return favorList;
	}
    
	/**
	 * A null or empty Id drops the filter. All favors are then returned and trimmed, so rows
	 * beyond the first MAX_FAVOR of the whole table are deleted.
	 */
	public List getFavors(String Id)
	{
		List favorList=null;
    	Cursor cursor = null;
    	synchronized(AppAdapter.lockObj)
    	{
	        try
	        {
	        	favorList=new ArrayList();
	        		
	        	appAdapter.openWithReadMethod();
	            if (appAdapter.isOpen())
	            {  
	                String selection = null;
	                String[] selectionArgs = null;
	                if(!StringUtils.isEmpty(Id))
	                {
	                	selection = TABLE_COLUMNS[1] + " = ?";
	                	selectionArgs = new String[] { Id };
	                }
	                cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, selection, selectionArgs, null, null, TABLE_COLUMNS[0]+" desc", null);
					if (cursor != null)
					{
						while (cursor.moveToNext())
						{
							FavorObject favorObj = cursor2Favor(cursor);
							if(favorObj != null)
								favorList.add(favorObj);
						}
						deleteMore((ArrayList) favorList);
					}
				}
			}
			catch (Exception e)
			{
				DebugLog.log("Exception::",e.toString());
				return null;
			}
			finally
			{
				if(appAdapter != null)
					appAdapter.release(cursor);
			}
		}
    	return favorList;
	}
	
	/**
	 * The filter applies only when both ids are non-empty. If either is empty, every favor is
	 * returned and trimmed, as with an empty id above.
	 */
	public List getFavors(String Album_id, String TV_id)
	{
		List favorList=null;
    	Cursor cursor = null;
    	synchronized(AppAdapter.lockObj)
    	{
	        try
	        {
	        	favorList=new ArrayList();
	        		
	        	appAdapter.openWithReadMethod();
	            if (appAdapter.isOpen())
	            {  
	                String selection = null;
	                String[] selectionArgs = null;
	                if(!StringUtils.isEmpty(Album_id) && !StringUtils.isEmpty(TV_id))
	                {
		                selection = TABLE_COLUMNS[1]+" = ? and "+TABLE_COLUMNS[7]+" = ?";
		                selectionArgs = new String[] { Album_id, TV_id };
	                }
	                cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, selection, selectionArgs, null, null, TABLE_COLUMNS[0]+" desc", null);
					if (cursor != null)
					{
						while (cursor.moveToNext())
						{
							FavorObject favorObj = cursor2Favor(cursor);
							if(favorObj != null)
								favorList.add(favorObj);
						}
						deleteMore((ArrayList) favorList);
					}
				}
			}
			catch (Exception e)
			{
				DebugLog.log("Exception::",e.toString());
				return null;
			}
			finally
			{
				if(appAdapter != null)
					appAdapter.release(cursor);
			}
		}
    	return favorList;
	}
	
    /**
     * Upserts one favor and returns the updated row count or the id of the inserted row. It
     * returns ERROR for a null object, an adapter that does not open, or any exception. a_cid 6
     * and 14 are matched on album id plus tv_id, so each tv_id gets its own row; other values keep
     * one row per album id.
     */
    public int saveOrUpdate(FavorObject fObj)
    {
    	if(fObj == null)
    		return ERROR;
    	Cursor cursor = null;
    	synchronized(AppAdapter.lockObj)
    	{
	        try
	        {
	        	appAdapter.openWithWriteMethod();
	        	if (appAdapter.isOpen())
	            {  
	                if(fObj.a_cid == 6 || fObj.a_cid == 14)
	            	{
	                    cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, TABLE_COLUMNS[1]+"=? and "+TABLE_COLUMNS[7]+"=?", new String[] { String.valueOf(fObj._id), String.valueOf(fObj.tv_id) }, null, null, null, null);     
	               
	            	}else
	            	{
	            		cursor = appAdapter.query(true, TABLE_NAME, TABLE_COLUMNS, TABLE_COLUMNS[1]+"=?", new String[] { String.valueOf(fObj._id) }, null, null, null, null);     
	            	}
	            	HashMap initialValues = favor2HashMap(fObj);
	            	int affect = ERROR;
					if (cursor != null && initialValues != null)
					{
						// The lookup only chooses update or insert; none of its columns are read.
						if (cursor.moveToNext())
						{
							//影响行数通常应该只为1
							if(fObj.a_cid == 6 || fObj.a_cid == 14)
								affect = appAdapter.update(TABLE_NAME, initialValues, TABLE_COLUMNS[1] + "=?"
										+ " and " + TABLE_COLUMNS[7] + "=?", new String[] { String.valueOf(fObj._id), String.valueOf(fObj.tv_id) });
							else
								affect = appAdapter.update(TABLE_NAME, initialValues, TABLE_COLUMNS[1] + "=?",
										new String[] { String.valueOf(fObj._id) });
						}
						else
						{
							initialValues.remove("id");
							//这里可直接返回INSERT语句生成的列值
							affect = (int)appAdapter.insert(TABLE_NAME, initialValues);
						}
						return affect;
					}
				}
			}
			catch(Exception e)
			{
				DebugLog.log("Exception::",e.toString());
			}
			finally
			{
				if(appAdapter != null)
					appAdapter.release(cursor);
			}
    	}
		return ERROR;
    }
    
    /**
     * Walks from the end down to index MAX_FAVOR, so remove(i) never shifts an index still to be
     * visited: 23 entries lose indices 22, 21 and 20, leaving 20. Each removed entry's row is
     * deleted by album id, tv_id and status. Entries with an empty album id leave the list but
     * keep their row.
     */
    public void deleteMore(ArrayList favorList)
    {
    	if(StringUtils.isEmptyList(favorList))
    		return;
    	
    	if(favorList.size() > MAX_FAVOR)
    	{
    		FavorObject tempFavor = null;
			int len = favorList.size();
            for(int i=len-1; i>=MAX_FAVOR; i--)
        	{
            	tempFavor = (FavorObject)favorList.get(i);
            	if(tempFavor != null)
            	{ 
            		// tv_id is compared with IS, which in SQLite also matches when both sides are
            		// NULL, so favors stored without a tv_id are still found.
            		if(!StringUtils.isEmptyStr(tempFavor._id))
            			deleteFavorByWhereCondition(TABLE_COLUMNS[1] + "=? and " + TABLE_COLUMNS[7] + " is ? and " + TABLE_COLUMNS[9] + "=?",
            					tempFavor._id, tempFavor.tv_id, tempFavor.status);
            		favorList.remove(i);
            	}
        	}
    	}
    }
    
    /**
     * Deletes by album id only, ignoring tv_id. The ids are quoted by sqlEscapeString and joined
     * with OR: ids 12 and 34 give _id='12' OR _id='34'. Returns false for a null or empty list.
     */
    public boolean deleteFavorByFObj(List favorList)
    {
    	if(StringUtils.isEmptyList(favorList))
    		return false;
    	
    	StringBuffer whereCondition = new StringBuffer();
    	FavorObject tempFavor = null;
		int len = favorList.size();
        for(int i=0; i<len; i++)
    	{
        	tempFavor = (FavorObject)favorList.get(i);
        	if(tempFavor != null)
        	{
        		whereCondition.append(TABLE_COLUMNS[1]).append("=").append(DatabaseUtils.sqlEscapeString(String.valueOf(tempFavor._id)));
        		if(i != (len-1))
        			whereCondition.append(" OR ");
        	}
    	}
    	return deleteFavorByWhereCondition(whereCondition.toString());
    }
    
    public boolean deleteFavorByAlbumId(String albumId)
    {
    	if(StringUtils.isEmptyStr(albumId))
    		return false;
    	StringBuffer whereCondition = new StringBuffer();
    	whereCondition.append(TABLE_COLUMNS[1]).append("=").append(DatabaseUtils.sqlEscapeString(albumId));
    	return deleteFavorByWhereCondition(whereCondition.toString());
    }
    
    /**
     * The album id goes into the clause unquoted, unlike the String overload.
     */
    public boolean deleteFavorByAlbumId(int albumId)
    {
    	return deleteFavorByWhereCondition(new StringBuffer(TABLE_COLUMNS[1]).append(" = ").append(albumId).toString());
    }
    
    public boolean deleteFavorByAlbumId(int albumId, int tvId)
    {
    	return deleteFavorByWhereCondition(new StringBuffer(TABLE_COLUMNS[1]).append(" = ").append(albumId).append(" and ").append(TABLE_COLUMNS[7]).append("=").append(tvId).toString());
    }
    
    /**
     * Runs one delete under the shared lock and returns the adapter's result. It returns false for
     * an empty condition, an adapter that does not open, or an exception. whereArgs are passed
     * through unchanged and are empty for callers that inline their values.
     */
    protected boolean deleteFavorByWhereCondition(String whereCondition, Object... whereArgs)
    {
    	if(StringUtils.isEmpty(whereCondition))
    		return false;
    	
    	synchronized(AppAdapter.lockObj)
    	{
	       	try
	        {
		       	appAdapter.openWithWriteMethod();
		       	if(appAdapter.isOpen())
		       	{
		       		boolean delSuccess = false;
	
	                delSuccess = appAdapter.delete( TABLE_NAME, whereCondition, whereArgs);
	                
	                return delSuccess;
		       	}
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	        finally
	        {
	        	// No cursor was opened here, so null is passed.
	        	if(appAdapter != null)
	        		appAdapter.release(null);
	        }
            return false;
        }
    }
    
    /**
     * Reads every column except id, so the returned object carries no row key; a null cursor gives
     * null.
     */
    protected FavorObject cursor2Favor(Cursor cursor)
    {
    	if(cursor != null)
		{
            FavorObject favorObject = new FavorObject();
            
            favorObject._id = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[1]));
            favorObject.a_t = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[2]));
            favorObject.a_cid = cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[3]));
            favorObject.a_tvfcs = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[4]));
            favorObject.a_ps = cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[5]));
            favorObject._img = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[6]));
            favorObject.tv_id = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[7]));
            favorObject.user = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[8]));
            favorObject.status = cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[9]));
            favorObject.chase_ps = cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[10]));
            favorObject._pc = cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[11]));
            favorObject.t_pc = cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[12]));
            
            return favorObject;
		}
		return null;
    }
    
    /**
     * Fills every column except id, so an insert gets its primary key from SQLite and an update
     * leaves the key unchanged.
     */
    protected HashMap favor2HashMap(FavorObject fObj)
    {
    	if(fObj != null)
        {
	        HashMap initialValues = new HashMap();
	        initialValues.put(TABLE_COLUMNS[1], fObj._id);
	    	initialValues.put(TABLE_COLUMNS[2], fObj.a_t);
	        initialValues.put(TABLE_COLUMNS[3], fObj.a_cid);
	        initialValues.put(TABLE_COLUMNS[4], fObj.a_tvfcs);
	        initialValues.put(TABLE_COLUMNS[5], fObj.a_ps);
	        initialValues.put(TABLE_COLUMNS[6], fObj._img);
	        initialValues.put(TABLE_COLUMNS[7], fObj.tv_id);
	        initialValues.put(TABLE_COLUMNS[8], fObj.user);
	        initialValues.put(TABLE_COLUMNS[9], fObj.status);
	        initialValues.put(TABLE_COLUMNS[10], fObj.chase_ps);
	        initialValues.put(TABLE_COLUMNS[11], fObj._pc);
	        initialValues.put(TABLE_COLUMNS[12], fObj.t_pc);
	        
	        return initialValues;
        }
    	return null;
    }
}
