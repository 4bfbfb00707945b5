/*
 * Fills the CATEGORY_LIST shared preference from the bundled raw resource catogery_list_local on
 * an AsyncTask background thread. doInBackground calls loadLocalCategoryList, which returns at
 * once while the preference holds a non-empty value.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;

final class CategoryListLoadTask extends
		AsyncTask {
	private final Context context;

	CategoryListLoadTask(Context context) {
		this.context = context;
	}

	private Void loadLocalCategoryList() {
		if (!StringUtils.isEmpty(SharedPreferencesFactory.get(this.context,
				"CATEGORY_LIST", ""))) {
			return null;
		}

		// Must run before getResourceIdForRaw looks up the raw id by name.
		ResourcesTool.init(this.context);
		InputStream is = null;
		String catogeryList = null;
		try {
			is = context.getResources().openRawResource(ResourcesTool.getResourceIdForRaw("catogery_list_local"));
			// Sized by available() and filled by a single read; the bytes are decoded with the
			// default charset.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			catogeryList = new String(buffer);
		} catch (Exception e) {
			DebugLog.log("HomePageDataController", "readDataFromLocalFile e :"
					+ e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		DebugLog.log("PrestrainDatabase",
				"add category list : " + catogeryList);
		// If reading failed, catogeryList is still null, and that null is what gets stored.
		SharedPreferencesFactory.set(this.context, "CATEGORY_LIST",
				catogeryList);
		return null;
	}

	protected Object doInBackground(Object[] ps) {
		return loadLocalCategoryList();
	}

}
