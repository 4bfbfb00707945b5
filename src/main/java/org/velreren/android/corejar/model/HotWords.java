/*
 * Hot search entry that pairs placeholder text with an album id. The fields are public, so the
 * getters and setters are plain pass-throughs with no checks.
 */
package org.velreren.android.corejar.model;

/**
 * 搜索框中的热门搜索项目的实体类
 */
public class HotWords {
    
    /**
     * 为搜索框的暗文字段
     */
    public String hotName;
    
    /**
     * 专辑id
     */
    public String albumId;
    
    public void setHotName(String hotName){
        this.hotName=hotName;
    }
    
    public String getHotName(){
        return hotName;
    }
    
    public void setAlbumId(String albumId){
        this.albumId=albumId;
    }
    
    public String getAlbumId(){
        return albumId;
    }
}
