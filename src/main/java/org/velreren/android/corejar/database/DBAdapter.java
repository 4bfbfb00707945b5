/*
 * Wraps one SQLiteDatabase opened through BaseDBHelper and builds insert, update, delete and
 * select statements by hand from table names, column maps and clause strings. The handle is opened
 * lazily: isOpen calls open(false) while database is null. Each statement method returns an error
 * code, false or null instead of using a closed or missing handle. Insert and update bind values
 * by position in HashMap key order, and SQL failures are printed and reported through return codes
 * rather than thrown.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;

public class DBAdapter {
	//数据库版本
	public static int old_Version = 0;	
	public static boolean first_old_version = true;
	
	// db_name
    public static final String DB_NANE = "qyvideo.db";
    public static final String DB_ZIP_NANE = "qyvideo.zip";
    // true为使用数据库名创建helper
    // false调用getFileStreamPath获取路径
    static boolean useDefaultPath = true; 
    
    // 数据库锁
    public static final Object lockObj = new Object();

    private Context _context;
    private BaseDBHelper dbHelper;

    /**
     * Null until open succeeds, and set back to null when opening throws; close leaves the closed
     * handle in place.
     */
    private SQLiteDatabase database;

    //  这是默认初始化
    public DBAdapter(Context context)
    {    
    	this._context = context;
    	// With useDefaultPath the helper gets the bare name DB_NANE; otherwise it gets the full
    	// path from getFileStreamPath, which lies in the app's private files directory. Both
    	// branches pass 30 to BaseDBHelper.
    	if(useDefaultPath){
    		DebugLog.log("DBAdapter", "初始化DataBase目录数据库helper ");
    		dbHelper = new BaseDBHelper(this, this._context, DB_NANE, null, 30);
    	}else {
	        File file = _context.getFileStreamPath(DB_NANE);
			DebugLog.log("DBAdapter", "初始新File目录数据库helper ");
	        dbHelper = new BaseDBHelper(this, this._context, file.getPath(), null, 30);
    	}
    }

    // 带路径的初始化
    public DBAdapter(Context context, String path)
    {
        // Same as the default constructor, but the helper receives the caller's path as given.
        _context = context;        
        DebugLog.log("DBAdapter", "初始化数据库helper: path = " + path);
        dbHelper = new BaseDBHelper(this, _context, path, null, 30);        
    }

    /**
     * 判断数据库是否打开
     */
    public boolean isOpen()
    {
        // Only a null handle triggers open(false), so a handle closed through close stays closed
        // and this returns false.
        if(database == null){
            open(false);
        }
        if(database == null){
            return false;
        }else{
            return database.isOpen();
        }
    }

    /**
     * readable selects the helper's getReadableDatabase, otherwise getWritableDatabase.
     */
    protected void open(boolean readable)
    {
        try {
            if(readable){
                database = dbHelper.getReadableDatabase();
            }else{
                database = dbHelper.getWritableDatabase();
            }            
            // An upgrade from version 16 or older has committed; rewrite keyType through the factory's
            // operator, then reopen in case that operator shares this adapter and closed it.
            if(BaseDBHelper.rcMergePending && DataBaseFactory.mRCOp != null){
                // Clearing the flag before the merge limits the nested open to one extra pass.
                BaseDBHelper.rcMergePending = false;
                RcMergeOperator.updateRcNewFieldKeyType();
                open(readable);
            }
        }catch(Exception exception){
            exception.printStackTrace();
            // A failed open leaves database null, which isOpen reports as false.
            database = null;
        }        
    }
  
    /**
     * 删除表
     * @param table 表名
     */
	public void dropTable(String table) {
		// Does nothing when the database is closed or table is null; the name is concatenated into
		// the statement, and a SQL error is printed, not thrown.
		if (database == null || !database.isOpen())
			return;

		if (database != null && table != null) {
			try {
				String sql = "DROP TABLE IF EXISTS " + table;
				database.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Returns 1 on success, -2 for a null table, a null or empty map, or a failed statement, and
     * -1 when the database is not open; it never returns a row id.
     */
    public long insert(String tableName, HashMap params)
    {
        long result = -1;
        if(database != null && database.isOpen()){
            if(tableName == null || params == null || params.size() <= 0){
                result = -2;
            }else{
                StringBuffer sql = new StringBuffer();
                sql.append("INSERT INTO ").append(tableName).append("(");
                StringBuffer questionParams = new StringBuffer(" values(?");
                String key;
                List param = new ArrayList();                
                // Column names and bound values are appended in the same pass over the key set, so
                // the i-th ? matches the i-th column: keys a then b give INSERT INTO t(a,b)
                // values(?,?). The first key adds only its name because questionParams already
                // starts with one ?.
                for(Iterator iterator = params.keySet().iterator(); iterator != null && iterator.hasNext(); ){
                     key = (String)iterator.next();
                     if(param.isEmpty()){
                         sql.append(key);
                         param.add(params.get(key));
                     }else{
                         sql.append(",").append(key);
                         questionParams.append(",?");
                         param.add(params.get(key));
                     }
                }
                sql.append(")");
                questionParams.append(")");
                sql.append(questionParams);
                try{
                    database.execSQL(sql.toString(), param.toArray());
                    result = 1;
                    
                }catch(Exception exception){
                    exception.printStackTrace();                    
                    result = -2;
                }finally{
					// The logged SQL holds placeholders, not the bound values.
					DebugLog.log("DBAdapter", sql);
                }
            }
        }else{
            result = -1;
            
        }
        return result;
    }
    
    /**
     * 更新表
     * @param tableName  表名
     * @param values		更新字段名===>值
     * @param whereClause	更新条件
     * @param whereArgs	更新条件值
     * @return	执行结果
     */
    public int update(String tableName, HashMap values, String whereClause, String[] whereArgs)
    {
        // Returns 1 on success, -2 for bad arguments or a failed statement, and -1 when the
        // database is closed.
        int result = -1;
        if(database != null && database.isOpen()){
            if(tableName == null || values == null || values.size() <= 0){
                result = -2;
                return result;
                
            }else{
                StringBuffer sql = new StringBuffer();
                sql.append("update ").append(tableName).append(" set");
                List param = new ArrayList();                
                Iterator iterator;
                String key;
                // This loop handles only the first key and breaks; the while below continues the
                // same iterator with comma separators.
                for(iterator = values.keySet().iterator(); iterator != null && iterator.hasNext(); ){
                     key = (String)iterator.next();
                     sql.append(" ").append(key).append("=?");
                     param.add(values.get(key));
                     break;
                }
                while (iterator != null && iterator.hasNext()) {
                	key = (String)iterator.next();
                	sql.append(", ").append(key).append("=?");
                	param.add(values.get(key));
                }
                // With an empty where clause every row of the table is updated.
                if(!StringUtils.isEmpty(whereClause)){
                    sql.append(" where ").append(whereClause);
                }
                // whereArgs are appended after the set values because their placeholders come
                // later in the text: keys a and b with where x=? and args {"5"} give update t set
                // a=?, b=? where x=?, bound to the a value, the b value, then "5".
                if(!StringUtils.isEmptyArray(whereArgs)){
                    for(int i = 0; i < whereArgs.length; i++){
                        param.add(whereArgs[i]);
                    }
                }
                try{
                    database.execSQL(sql.toString(), param.toArray());
                    result = 1;
                }catch(Exception exception){
                    exception.printStackTrace();                    
                    result = -2;
                }finally{
					DebugLog.log("DBAdapter", sql);
                }
            }
        }else{
            result = -1;
        }
        return result;
    }
    
    /**
     * For a start of 1000 and a current time of 1250 it returns " use:250 ms".
     */
    private static String buildElapsedMessage(long enterMillis) {
        final long elapsedTime = System.currentTimeMillis() - enterMillis;
        return " use:" + elapsedTime + " ms";
    }

    /**
     * 删除记录
     * @param tableName  表名
     * @param whereClause	删除条件
     * @return	执行结果
     */
    public boolean delete(String tableName, String whereClause, Object... whereArgs)
    {
        // Stays false for a closed database, a null table name or a failed statement.
        boolean result = false;
        if(database != null && database.isOpen()){
            if(tableName == null){
                result = false;
            }else{
            	long startTime = System.currentTimeMillis();
                StringBuffer sql = new StringBuffer("delete from ");
                // An empty where clause deletes every row of the table.
                sql.append(tableName).append(StringUtils.isEmpty(whereClause)?"":(" where " + whereClause));                                
                try
                {
                    // whereArgs bind in order to the ? placeholders of the where clause; true is
                    // set only when execSQL returns without throwing.
                    database.execSQL(sql.toString(), whereArgs);
                    result = true;
                } catch(Exception exception)
                {
                    exception.printStackTrace();
                    result = false;
                } finally
                {
					DebugLog.log("DBAdapter", "delete " + buildElapsedMessage(startTime));
                }
            }
        }else{
            result = false;          
        }
        return result;
    }
    
    /**
     * 查询表
     * @param isDistinct	字段值是否唯一
     * @param tableName	表名
     * @param columns		要查询的字段
     * @param selection	查询条件
     * @param selectionArgs查询条件值，依次绑定selection中的?
     * @param groupBy		分组字段
     * @param having		分组条件
     * @param orderBy		排序
     * @param limit		按范围查询
     * @return		返回cursor
     */
    public Cursor query(boolean isDistinct, String tableName, String columns[], String selection, String selectionArgs[], String groupBy, String having, String orderBy, String limit)
    {
        // Returns null when the database is closed or the statement fails; otherwise the caller
        // owns the returned cursor and has to close it.
        if(database == null || ! database.isOpen()){
            return null;
        }            
            try
            {
                StringBuilder query = new StringBuilder(120);
                query.append("SELECT ");
                if(isDistinct)
                {
                    query.append("DISTINCT ");
                }
                // Null or empty columns select *.
                if(columns != null && columns.length != 0)
                {
                    appendColumns(query, columns);
                } else
                {
                    query.append("* ");
                }
                query.append("FROM ");
                query.append(tableName);
            
                // For isDistinct true, columns {a, b}, table t and selection x='1' the text is
                // SELECT DISTINCT a, b FROM t WHERE x='1'; each clause is added only when
                // non-empty.
                appendClause(query, " WHERE ", selection);
                appendClause(query, " GROUP BY ", groupBy);
                appendClause(query, " HAVING ", having);
                appendClause(query, " ORDER BY ", orderBy);
                appendClause(query, " LIMIT ", limit);
                // selectionArgs are bound in order to the ? placeholders in selection.
                return database.rawQuery(query.toString(), selectionArgs);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();                
                return null;
            }
            
    }

    /**
     * Add the names that are non-null in columns to s, separating them with commas.
     */
    public void appendColumns(StringBuilder s, String[] columns) {
        // Null entries are skipped without leaving an extra comma, and the trailing space
        // separates the list from the FROM that query appends next.
        int n = columns.length;
        boolean first = true;

        for (int i = 0; i < n; i++) {
            String column = columns[i];

            if (column != null) {
                if (!first) {
                    s.append(", ");
                }
                first = false;
                s.append(column);
            }
        }
        s.append(' ');
    }

    private static void appendClause(StringBuilder s, String name, String clause) {
        // A null or empty clause adds nothing; the leading space in name keeps the keyword apart
        // from the preceding text.
        if (!TextUtils.isEmpty(clause)) {
			StringUtils.isEmpty(clause);
			s.append(name);
			s.append(clause);
        }
    }

    
    /**
     * 关闭数据库
     */
    public void close()
    {
        // The field is not cleared afterwards, so isOpen will not reopen this adapter; open has to
        // be called to get a new handle.
        if(database != null && database.isOpen()){
            try
            {
                database.close();
            }catch(Exception exception){
                exception.printStackTrace();            
            }        
        }
    }
    public int getDbVersion(){
		// database is read without a null check, so this needs a successful open first.
		DebugLog.log("DBAdapter", "dabaseVersion = " + database.getVersion());

    	return database.getVersion();
    }
    
    /**
     * 
     * @return  返回所要操作的数据库实例
     */
    public SQLiteDatabase getDB() {
    	// May be null or closed; isOpen is the method that opens it lazily.
    	return database;
    }
}
