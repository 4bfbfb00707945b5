/*
 * Fetches the category list from a fixed URL that ignores its arguments. paras turns the JSON
 * array reply into CategoryPrefecture entries. Each entry's cateList becomes CategoryExt items
 * carrying preset keys and a subList. Each sub in turn becomes a CategoryExt$Sub with a leafList
 * of CategoryExt$Leaf. The helper parsers return empty lists for missing keys and let
 * JSONException reach paras, which catches every exception. No request header is set here.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.CategoryExt;
import org.velreren.android.corejar.model.CategoryExt$Leaf;
import org.velreren.android.corejar.model.CategoryExt$Sub;
import org.velreren.android.corejar.model.CategoryPrefecture;
import org.velreren.android.corejar.utils.StringUtils;

public class IfaceGetCategoryList extends BaseIfaceDataTask {
	
	@Override
	protected int getMethod() {
		return 0;
	}

	@Override
	protected String getUrl(Context context, Object... paramVarArgs) {
		StringBuffer stringbuffer = new StringBuffer(
				URLConstants.getIFACE2_CategoryList());

		DebugLog.log(TAG, "getUrl" + stringbuffer.toString());
		return stringbuffer.toString();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object paras(Context context,final Object paramObject) {
		List<CategoryPrefecture> catList = null;
		// Null, non-String or empty replies return null before any parsing.
		if (paramObject == null || !(paramObject instanceof String))
			return null;
		String res = (String) paramObject;
		if (StringUtils.isEmpty(res))
			return null;
		
		// If the array itself cannot be parsed, catList stays null. If a later entry fails, the
		// entries added so far are returned.
		try {
			JSONArray array = new JSONArray(res);
			catList = new ArrayList<CategoryPrefecture>();
			for (int i = 0; i < array.length(); i++) {
				CategoryPrefecture pre = new CategoryPrefecture();
				JSONObject obj = (JSONObject) readObj(array, i);
				pre.id = readString(obj, "id", "");
				pre.name = readString(obj, "name", "");
				pre.numOfRow = readString(obj, "numOfRow", "");
				pre.catList = parseCatList(obj);
				catList.add(pre);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return catList;
	}
	
	
	private List parseCatList(JSONObject o) throws JSONException
	{
		List list = new ArrayList();
		// A missing cateList key gives an empty list, never null, so callers can iterate without a
		// check.
		if (!o.has("cateList"))
			return list;
		// getJSONArray throws JSONException when the value is not an array; that propagates up to
		// the catch in paras.
		JSONArray array = (JSONArray)o.getJSONArray("cateList");
		
		if (array == null)
			return list;
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = (JSONObject)readObj(array, i);
			String catId = readString(obj, "catId", "");
			String catName = readString(obj, "catName", "");
			CategoryExt catext = new CategoryExt(catId, catName);
			catext.catIcon = readString(obj, "catIcon", "");
					
			catext.preset_keys = parsePresetKeys(obj);
			catext.subList = parseSubList(obj);
			
			list.add(catext);
		}
		return list;
	}
	
	private List parseSubList(JSONObject o) throws JSONException
	{
		List list = new ArrayList();
		// As with cateList, a missing subList yields an empty list.
		if (!o.has("subList"))
			return list;
		JSONArray array = (JSONArray)o.getJSONArray("subList");
		
		if (array == null)
			return list;
		for (int i = 0; i < array.length(); i++) {
			CategoryExt$Sub sub = new CategoryExt$Sub();
			JSONObject obj = (JSONObject)readObj(array, i);
			
			sub.subId = readString(obj, "subId", "");
			sub.subName = readString(obj, "subName", "");
			sub.leafList = parseLeafList(obj);
			
			list.add(sub);
		}
		return list;
		
	}
	private List parseLeafList(JSONObject o) throws JSONException
	{
		List list = new ArrayList();
		// A missing leafList yields an empty list, so every Sub ends up with a non-null leafList.
		if (!o.has("leafList"))
			return list;
		JSONArray array = (JSONArray)o.getJSONArray("leafList");
		
		if (array == null)
			return list;
		for (int i = 0; i < array.length(); i++) {
			CategoryExt$Leaf l = new CategoryExt$Leaf();
			JSONObject obj = (JSONObject)readObj(array, i);
			l.leafId = readString(obj, "leafId", "");
			l.leafName = readString(obj, "leafName", "");
			l.leafGroup = readString(obj, "leafGroup", "");

			list.add(l);
		}
		return list;
		
	}
	
	/**
	 * Static, since it uses only the JSON object passed in and no instance state.
	 */
	private static List parsePresetKeys(JSONObject o) throws JSONException
	{
		List pk = new ArrayList();
		if (!o.has("preset_keys"))
			return pk;
		JSONArray array = o.getJSONArray("preset_keys");
		
		if (array == null)
			return pk;
		for (int i = 0; i < array.length(); i++) {
			// Each element is cast to String, so a number in preset_keys throws
			// ClassCastException. paras then catches it as a general Exception.
			pk.add((String)array.get(i));
		}
		return pk;
	}
}
