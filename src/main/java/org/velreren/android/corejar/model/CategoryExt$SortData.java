/*
 * A Leaf used as a sort option, which CategoryExt gathers into its own sort Sub.
 */
package org.velreren.android.corejar.model;

public class CategoryExt$SortData extends CategoryExt$Leaf{
	public CategoryExt$SortData(String leafId, String leafName) {
		super(leafId, leafName);
	}
}
