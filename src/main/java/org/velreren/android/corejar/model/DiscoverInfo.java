package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发现频道数据封装对象，解析数据后放入该对象中，并被其他Activity传值使用
 */
public class DiscoverInfo implements Serializable{
	/**更多入口列表*/
	public ArrayList<DiscoverObject> discoverGroup= new ArrayList<DiscoverObject>();
	/**所有入口列表，又装进一个hashmap*/
	public HashMap<Integer,ArrayList<DiscoverObject>> discoverGroupInfo= new HashMap<Integer,ArrayList<DiscoverObject>>();
	
}
