/*
 * Builds the hot filter combinations from strings of the form "prefix,id~id:name", each one
 * becoming a pair of a display name and leaves that carry only ids. Malformed strings are dropped.
 * selectedHotPair is left for CategoryExt to set when the current filters match one of the pairs.
 */
package org.velreren.android.corejar.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.utils.StringUtils;

public class CategoryExt$HotClassification {
	public Pair<String, List<CategoryExt$Leaf>> selectedHotPair;
	public List<Pair<String, List<CategoryExt$Leaf>>> hots = new ArrayList<Pair<String, List<CategoryExt$Leaf>>>();
	
	public CategoryExt$HotClassification(List<String> hotPairs) {
		if (!StringUtils.isEmptyList(hotPairs)) {
			for (String hotStr : hotPairs) {
				Pair<String, List<CategoryExt$Leaf>> pair = parseHotPair(hotStr);
				if (pair != null) {
					hots.add(pair);
				}
			}
		}
	}
	
	/**
	 * 解析 "前缀,id~id:名称" 格式的字符串
	 */
	private static Pair<String, List<CategoryExt$Leaf>> parseHotPair(String hotLeafStr) {
		if (StringUtils.isEmpty(hotLeafStr)
				) {
			return null;
		}
		String idsStr = null;
		String name = null;
		// Trace: "p,1~2:Hot" becomes ("Hot", [leaf 1, leaf 2]). The text before the first comma is
		// discarded, and a missing or leading comma, a missing colon, an empty id part or an empty
		// name all yield null.
		int commaIndex = hotLeafStr.indexOf(",");
		if (commaIndex > 0 && commaIndex + 1 != hotLeafStr.length()) {
			hotLeafStr = hotLeafStr.substring(commaIndex + 1);
			int colonIndex = hotLeafStr.indexOf(":");
			if (colonIndex > 0 && colonIndex + 1 != hotLeafStr.length()) {
				idsStr = hotLeafStr.substring(0, colonIndex);
				name = hotLeafStr.substring(colonIndex + 1);
			}
		}
		if (StringUtils.isEmpty(idsStr)
				|| StringUtils.isEmpty(name)
				) {
			return null;
		}
		List<CategoryExt$Leaf> leafList = new ArrayList<CategoryExt$Leaf>();
		String[] idStrs = idsStr.split("~");
		for (String idStr : idStrs) {
			CategoryExt$Leaf leaf = new CategoryExt$Leaf();
			leaf.leafId = idStr;
			leafList.add(leaf);
		}
		if (!StringUtils.isEmptyList(leafList)) {
			return new Pair<String, List<CategoryExt$Leaf>>(name, leafList);
		}
		return null;
	}
}
