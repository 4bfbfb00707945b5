/*
 * Serializable menu entry. Ints default to 0 except url_open_type, effective and itemPosition,
 * which start at 1, and Strings start null. platform holds a comma-separated list in a single
 * String. itemPosition is this class's own field, not ItemBean's, since the class does not extend
 * ItemBean, and its default of 1 differs from ItemBean's 2.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class MyMainMenuObject implements Serializable{
    
    /**
     * group_id :1
     */

    
    public int group_id=0;

    /**
     * is_right :1
     */

    public String is_right = null;

    /**
     * order_id :7
     */

    public int order_id=0;

    /**
     * platform : 1,2
     */

    public String platform = null;

    /**
     * creator_date :1409120996615
     */

    public String creator_date = null;

    /**
     * modify_date :1409120996615
     */

    public String modify_date = null;

    /**
     * ico_url : 图标地址
     */

    public String ico_url = null;

    /**
     * url_open_type :1
     */

    public int url_open_type=1;

    /**
     * effective :1
     */

    public int effective=1;

    /**
     * id :1
     */

    public int id=0;

    /**
     * is_new :1
     */

    public int is_new=0;

    /**
     * title :我的任务
     */

    public String title = null;

    /**
     * menu_type :2
     */

    public int menu_type=0;

    /**
     * client_type :1
     */

    public int client_type=0;

    /**
     * itemPosition: 加入到全局数据时所在，表示为分隔行
     */
    public int itemPosition=1;

    /**
     * discover_url ：发现页右上角url
     */
    public String discover_url = null;
}
