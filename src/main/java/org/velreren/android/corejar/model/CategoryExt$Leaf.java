/*
 * A single selectable filter value with an id, a display name, a group and a reference back to its
 * owning Sub; leaves are compared by leafId.
 */
package org.velreren.android.corejar.model;

import org.velreren.android.corejar.utils.StringUtils;

public class CategoryExt$Leaf {
	public String leafId;//叶id
	public String leafName;//叶名称
	public String leafGroup;//叶所在分组名称
	public CategoryExt$Sub parentSub;//叶所属的Sub
	
	public CategoryExt$Leaf() {
		super();
	}
	
	public CategoryExt$Leaf(String leafId, String leafName) {
		super();
		this.leafId = leafId;
		this.leafName = leafName;
	}

	/**
	 * Equal when the other leaf has a non-empty leafId matching this one, e.g. two leaves with id
	 * "5"; otherwise only the same instance matches.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof CategoryExt$Leaf && !StringUtils.isEmpty(((CategoryExt$Leaf) o).leafId) && ((CategoryExt$Leaf) o).leafId.equals(leafId)) {
			return true;
		}
		return super.equals(o);
	}
	
	
}
