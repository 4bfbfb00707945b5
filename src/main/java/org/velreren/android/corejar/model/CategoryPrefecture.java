/*
 * Plain holder for a section: id, name, items per row and an untyped list.
 */
package org.velreren.android.corejar.model;

import java.util.List;

/* 
 * 录屏专区
 * 
 */
public class CategoryPrefecture{
    public String id; //录屏专区ID
    public String name; //录屏专区名称
    public String numOfRow; //每行显示的item个数
    public List catList;
}
