package org.velreren.android.corejar.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.corejar.utils.ResourcesTool;

/** The factories give a drawable per category and state, -1 where a category has none. */
@RunWith(RobolectricTestRunner.class)
public class ImageFactoriesTest {

	@Test
	public void everyCategoryAndMenuKeyHasItsDrawables() {
		Context context = RuntimeEnvironment.getApplication();
		// the factories look their drawables up once, when first used
		ResourcesTool.init(context);

		int[] withTopFilter = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16, 17, 20, 21, 22, 24, 25, 26, 27, 102 };
		for (int id : withTopFilter) {
			int normal = CategoryFactory.getCategoryTopFilterImageID(id);
			int selected = CategoryFactory.getCategoryTopFilterSelectImageID(id);
			assertNotNull(context.getDrawable(normal));
			assertNotNull(context.getDrawable(selected));
			assertNotEquals(normal, selected);
			// 8 and 27 load their pictures locally and have no pad or search image; 102 has a pad
			// navigation image but no search image
			boolean local = CategoryFactory.getImageByLocal(String.valueOf(id));
			int[] pad = { CategoryFactory.getPadCategoryNaviImageID(id), CategoryFactory.getPadCategoryNaviSelectImageID(id) };
			int[] search = { CategoryFactory.getCategorySearchSuggestImageID(id),
					CategoryFactory.getPadCategorySearchImageID(id), CategoryFactory.getPadCategorySearchSuggestImageID(id) };
			for (int drawable : pad) {
				assertEquals("pad " + id, local, drawable == -1);
				if (!local) {
					assertNotNull(context.getDrawable(drawable));
				}
			}
			assertEquals(local, pad[0] == pad[1]);
			for (int drawable : search) {
				assertEquals("search " + id, local || id == 102, drawable == -1);
				if (drawable != -1) {
					assertNotNull(context.getDrawable(drawable));
				}
			}
		}
		assertEquals(-1, CategoryFactory.getCategoryTopFilterImageID(0));

		for (int key = 1; key <= 17; key++) {
			int drawable = MyMenuAndDiscoveryImgFactory.getMyMenuAndDiscoveryImgId(key);
			if (key == 16) {
				assertEquals(-1, drawable);
			} else {
				assertNotNull(context.getDrawable(drawable));
			}
		}
	}
}
