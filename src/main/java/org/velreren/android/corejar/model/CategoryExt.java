/*
 * Keeps one category's filter state (levels of leaves in subList, sort options and hot
 * combinations) and turns the choices into the inherited mCategoryId string "_id,leafId~leafId"
 * and a " · "-joined hint. updateCategoryInfo(false) goes from the sub choices to mCategoryId and
 * then to a matching hot pair. setSelectedHotPair goes the other way: it writes mCategoryId from
 * the pair and pushes the pair's leaves into the subs by position. The first setSort call, such as
 * the one in initSortData, fixes initialSort, which isNotFiltered compares against.
 */
package org.velreren.android.corejar.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.utils.StringUtils;

/**
 * 完整的 category 信息，包含多个分类
 * 
 */
public class CategoryExt extends Category {
	//分类ID
	public String catId;
	//栏目名称
	public String catName;
	//栏目图标
	public String catIcon;
	
	public CategoryExt$HotClassification hotClassification;
	/**
	 * 分类项
	 */
	public List<CategoryExt$Sub> subList;
	public List<CategoryExt$SortData> sorts;
	
	/**删选过程中被描述的文字提示*/
	public String selectedWordsHint;
	
	
	private String initialSort;//首次设置的排序
	//预设筛选
	public List preset_keys;
	
	public CategoryExt(String catId, String catName) {
		super(catId, catName);
		this.catId = catId;
		this.catName = catName;
		this._id = StringUtils.getInt(catId, 0);
	}
	
	/**
	 * 检查筛选条件中是否包含热门分类中的某一项，如果是，将其设置为 选中
	 */
	private void syncSelectedLeafs() {
		if (hotClassification == null || StringUtils.isEmptyList(subList)) {
			return;
		}
		
		// Sub i is matched only with leaf i of the hot pair. For hot leaves [1, 5], sub 0 picks
		// its leaf 1 and sub 1 its leaf 5, while later subs and subs without a match keep their
		// current choice.
		for (int i = 0; i < subList.size(); i++) {
			CategoryExt$Sub sub = (CategoryExt$Sub) subList.get(i);
			if (StringUtils.isEmptyList(sub.leafList)) {
				continue;
			}
			for (CategoryExt$Leaf leaf : sub.leafList) {
				if (hotClassification.selectedHotPair != null && i < hotClassification.selectedHotPair.second.size() && hotClassification.selectedHotPair.second.get(i).equals(leaf)) {
					sub.selectedLeaf = leaf;
					break;
				}
			}
		}
		refreshSelectedWordsHint();
	}
	
	/**
	 * 设置当前选中的热门分类，应该注意有可能筛选条件中重置后，
	 * 此分类已经不存在任何内容，调用处注意检查 mCategoryId
	 * @param selectedHotPair 当前选中的热门分类
	 */
	public void setSelectedHotPair(Pair<String, List<CategoryExt$Leaf>> selectedHotPair) {
		// hotClassification and the pair must be non-null. Example: _id 3 with hot leaves 1 and 5
		// gives mCategoryId "3,1~5".
		hotClassification.selectedHotPair = selectedHotPair;
		mCategoryId = this._id + "," + getLeafIdStr(selectedHotPair.second);
		syncSelectedLeafs();
	}
	
	/**
	 * 检查子元素中是否有和热门分类相同的某项。如果是，将此项选中；
	 * <br />如果找不到，将选中项置空。
	 */
	public void subLeafsToHotClassification(String leafIdStr) {
		if (hotClassification == null || StringUtils.isEmptyList(subList)) {
			return;
		}
		if (!StringUtils.isEmpty(leafIdStr)) {
			// Compares joined id strings, so "1~5" matches leaves 1 then 5 but not 5 then 1. The
			// first match wins, and no match clears the selection.
			for (Pair<String, List<CategoryExt$Leaf>> hotPair : hotClassification.hots) {
				if (leafIdStr.equals(getLeafIdStr(hotPair.second))) {
					hotClassification.selectedHotPair = hotPair;
					return;
				}
			}
		}
		hotClassification.selectedHotPair = null;
	}
	
	/**
	 * 将一组Leaf的id，拼接成 1~2~-1 这样的格式
	 */
	public static String getLeafIdStr(List<CategoryExt$Leaf> leafList) {
		String leafIdStr = "";
		String interval = "~";
		for (CategoryExt$Leaf leaf : leafList) {
			if (leaf.leafId != null) {
				leafIdStr += leaf.leafId + interval;
			}
		}
		// Every appended id ends with "~", so only that trailing separator is dropped. Ids 1,
		// null, 5 give "1~5~" and then "1~5"; an empty list gives "".
		if (leafIdStr.lastIndexOf(interval) >= 0 && leafIdStr.lastIndexOf(interval) == leafIdStr.length() - interval.length()) {
			leafIdStr = leafIdStr.substring(0, leafIdStr.lastIndexOf(interval));
		}
		
		return leafIdStr;
	}
	
	/**
	 * 根据 subList 的选取情况，更新 mCategoryId。需要确保 subList 列表不为空。
	 * @param sortOnly 为 true 时只记录当前选中的排序
	 */
	public void updateCategoryInfo(boolean sortOnly) {
		// Runs first partly because getSubsFromCategoryExt sets the first sort's parentSub, which
		// the sortOnly branch reads.
		refreshSelectedWordsHint();
		if (sortOnly) {
			if(!StringUtils.isEmptyList(sorts)){
				if(sorts.get(0).parentSub != null && sorts.get(0).parentSub.selectedLeaf != null){
					setSort(sorts.get(0).parentSub.selectedLeaf.leafId);//记录当前筛选的sort类型
				}
			}
		} else {
			mCategoryId = String.valueOf(this._id);
			mCategoryId += ",";
			
			// getSelectedLeafs defaults each non-empty sub to its first leaf, so _id 3 with subs
			// on leaves 0 and 7 gives "3,0~7".
			String leafIdStr = getLeafIdStr(getSelectedLeafs());
			
			mCategoryId += leafIdStr;
			
			subLeafsToHotClassification(leafIdStr);
		}
	}
	
	/**
	 * 获取所有选中的Leafs，顺序为subList中的顺序。
	 */
	public List getSelectedLeafs() {
		List<CategoryExt$Leaf> selectedLeafs = new ArrayList<CategoryExt$Leaf>();
		for (CategoryExt$Sub sub : subList) {
			if (sub.getSelectedLeaf() != null) {
				selectedLeafs.add((sub).getSelectedLeaf());
			}
		}
		return selectedLeafs;
	}
	
	/**
	 * 根据当前各分类的选中项刷新 selectedWordsHint
	 */
	private void refreshSelectedWordsHint() {
		List subs = getSubsFromCategoryExt();
		updateSelectedWordsHint(subs);
	}

	public void updateSelectedWordsHint(List subs) {
		selectedWordsHint = "";
		String interval =" \u00b7 ";
		for (Object obj : subs) {
			CategoryExt$Sub sub = (CategoryExt$Sub) obj;
			// Sort choices always count, while other leaves with id "0" are left out. Sort "Hot"
			// with leaves "A" (id 0) and "B" (id 7) gives "Hot · B".
			if (sub.getSelectedLeaf() != null && (sub.getSelectedLeaf() instanceof CategoryExt$SortData || !sub.getSelectedLeaf().leafId.trim().equals("0"))) {
				selectedWordsHint += sub.getSelectedLeaf().leafName + interval;
			}
		}
		if (selectedWordsHint.lastIndexOf(interval) + interval.length() == selectedWordsHint.length()) {
			selectedWordsHint = selectedWordsHint.substring(0, selectedWordsHint.lastIndexOf(interval));
		}
	}
	
	/**
	 * 将 CategoryExt 格式化 为包含 排序Sub 的 Subs
	 */
	public List getSubsFromCategoryExt(){
		List subs = new ArrayList();
		
		 if(!StringUtils.isEmptyList(sorts)){
			CategoryExt$Sub sortSub;
			// On the first call, the new Sub becomes the parentSub of the sorts up to the one
			// matched against mSort, and that sort is selected; later calls reuse the same Sub.
			// With no match, getSelectedLeaf later defaults to the first sort.
			if (sorts.get(0).parentSub == null) {
				sortSub = new CategoryExt$Sub();
				for (int j = 0; j < sorts.size(); j++) {
					CategoryExt$SortData sort = (CategoryExt$SortData) sorts.get(j);
					sort.parentSub = sortSub;
	    			if (sort.leafId == mSort) {//选中与当前排序相同的项
		    			sortSub.selectedLeaf = sort;
		    			break;
					}
    			}
    		} else {
    			sortSub = sorts.get(0).parentSub;
    		}
    		sortSub.leafList = new ArrayList();
    		sortSub.leafList.addAll(sorts);
    		subs.add(sortSub);
    	}
		 
    	if (!StringUtils.isEmptyList(subList)) {
			subs.addAll(subList);
		}
    
    	return subs;
	}
	
	
	/**
	 * True only while the sort is still initialSort and mCategoryId is the bare id, e.g. "3". A
	 * value such as "3,0~7" counts as filtered.
	 */
	public boolean isNotFiltered() {
		//排序未改变
		if(mSort == initialSort){
			//筛选分类未改变
			if(mCategoryId.trim().equals(String.valueOf(_id))){
				return true;//未筛选过
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	public void initSortData(CategoryExt$SortData sortShowTime, CategoryExt$SortData sortUpdateTime, CategoryExt$SortData sortDefault, CategoryExt$SortData sortPlayStatistics, CategoryExt$SortData sortScore){
		List sorts = new ArrayList();
		
		// Values 1, 2 and 4 get three sorts, with score, play statistics or update time passed to
		// setSort respectively. Any other value gets four sorts, including sortDefault, with play
		// statistics passed to setSort.
		switch (StringUtils.getInt(mCategoryId, -1)) {
			case 1:
				setSort(sortScore.leafId);
				sorts.add(sortShowTime);
				sorts.add(sortScore);
				sorts.add(sortPlayStatistics);
				break;
			case 2:
				setSort(sortPlayStatistics.leafId);
				sorts.add(sortShowTime);
				sorts.add(sortUpdateTime);
				sorts.add(sortPlayStatistics);
				break;
			case 4:
				setSort(sortUpdateTime.leafId);
				sorts.add(sortShowTime);
				sorts.add(sortUpdateTime);
				sorts.add(sortPlayStatistics);
				break;
			default:
				setSort(sortPlayStatistics.leafId);
				sorts.add(sortShowTime);
				sorts.add(sortUpdateTime);
				sorts.add(sortPlayStatistics);
				sorts.add(sortDefault);
				break;
		}
		
		this.sorts = sorts;
	}
	
	@Override
	public Category setSort(String sort) {
		// Only the first call records initialSort, so isNotFiltered measures later sort changes
		// against it.
		if(initialSort == null){
			initialSort = sort;
		}
		return super.setSort(sort);
	}
	
}
