package com.velreren.example;

import android.content.Context;

import com.velreren.playersdk.SDKApplication;

import hessian.ViewObject;
import hessian._A;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.corejar.model.SearchResult;
import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.android.corejar.thread.impl.IfaceGetAlbumsForACategory;
import org.velreren.android.corejar.thread.impl.IfaceSearchTask;

import stubserver.StubServer;
import testutil.Host;

/**
 * Uses the core library on its own (not a test of the build): a search for -Dkeyword and one page
 * of the category -Dcategory, each run as a caller does (todo, then paras on the body the callback
 * gets) against the stand-in service, printing what comes back.
 * Run with: mvn -q -Pexample test -Dexample=com.velreren.example.LibraryExample -Dkeyword=night -Dcategory=2
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void run() throws Exception {
		StubServer.start();
		SDKApplication.getInstance().init(context);
		String keyword = System.getProperty("keyword", "harbour");
		// keyword, category (0: any), page, (unused), search type, source
		SearchResult found = (SearchResult) request(new IfaceSearchTask(), keyword, "0", "1", null, "1", "example");
		if (found == null) {
			print("search \"" + keyword + "\"", "failed");
		} else {
			print("search \"" + keyword + "\"", found.total + " album(s)" + (found.isCommendatory ? ", none matched: recommended instead" : ""));
			for (Object a : found.aObjList)
				print("  album " + ((_A) a)._id, ((_A) a)._t + " [" + ((_A) a)._cname + "]");
		}
		String category = System.getProperty("category", "2");
		// category, sort, page size, page number, compat, premium
		ViewObject page = (ViewObject) request(new IfaceGetAlbumsForACategory(), category, "1", "30", "1", 1, false);
		if (page == null || page.albumIdList == null) {
			print("category " + category, "no such category");
			return;
		}
		Map card = (Map) page.albumIdList.get(0);
		print("category " + category + " \"" + card.get("name") + "\"", card.get("totalidnum") + " album(s)");
		for (Object id : (List) card.get("idlist"))
			print("  album " + id, ((_A) page.albumArray.get(id))._t);
	}

	Object request(BaseIfaceDataTask task, Object... params) throws Exception {
		return task.paras(context, Host.request(task, params));
	}

	static void print(String call, Object result) {
		System.out.println("[library] " + call + " -> " + result);
	}
}
