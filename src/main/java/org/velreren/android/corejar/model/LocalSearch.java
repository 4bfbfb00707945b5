/*
 * Stored search record. toString builds a debug string from a fixed prefix followed by the id,
 * content and create_time values.
 */
package org.velreren.android.corejar.model;

/**
 * 本地保存的用户搜索记录
 * */
public class LocalSearch {
    
    public int id;
    
    public String content;
    
    public long create_time;
    
    @Override
    public String toString() {
        return "zhangsan::localSearch::"+id+", content::"+content+", create_time::"+create_time;
    }

}
