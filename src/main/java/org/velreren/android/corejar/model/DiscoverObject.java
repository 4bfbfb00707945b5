package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * 该对象存储发现内的单个入口具体信息
 */
public class DiscoverObject implements Serializable{
	/**类型，0:第一级菜单，1:第二级菜单，2:其他,3:三张更多入口*/
	public int group_id = 0;
	/**真实内部排序编号，从1到N的连续整数*/
	public int order_id = 0;
	/**实际id*/
	public int id = 0;
	/**该条数据类型 0-其他 1-榜单 2-频道 */
	public int menu_type = 0;
	/**入口名字*/
	public String menu_name = null;
	/**url*/
	public String icon_url = null;
	/**所在列表行的显示子项数量，三个入口的列表必须*/
	public int itemPosition = 1;
	/**入口url*/
	public String discover_url = null;
	/**点击入口url以何种方式展现，0内部展现，1外部浏览器展现*/
	public int url_open_type = 0;
}
