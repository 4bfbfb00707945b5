/*
 * One filter level holding its leaves and the chosen leaf.
 */
package org.velreren.android.corejar.model;

import java.util.List;

import org.velreren.android.corejar.utils.StringUtils;

public class CategoryExt$Sub {//分类层
	public String subId;//层id
	public String subName;//层名称
	public CategoryExt$Leaf selectedLeaf;//此层里选中的leaf
	public List<CategoryExt$Leaf> leafList;//此层下的leaf
	
	/**
	 * 获取选中的Leaf，如果尚未选中，就选择 leafList 中的第一项。
	 */
	public CategoryExt$Leaf getSelectedLeaf() {
		// Stores the first leaf as the choice, so it sticks even if leafList is later replaced;
		// returns null while leafList is empty.
		if (selectedLeaf == null && !StringUtils.isEmptyList(leafList)) {
			selectedLeaf = (CategoryExt$Leaf) leafList.get(0);
		}
		return selectedLeaf;
	}
}
