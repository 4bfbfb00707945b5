/*
 * Drives each content request end to end: run passes a task and its params to Host.request against
 * the StubServer started before every test, then hands what comes back to the task's paras to
 * build a model. The assertions check that model's fields and, for some calls, what the server
 * logged in hits() or kept in stored(). Several checks call paras directly on literal JSON or XML
 * to reach replies the server routes do not produce. Some calls depend on earlier ones in the same
 * test, such as the two grades and the share messages, so their order matters.
 */
package org.velreren.android.corejar.thread.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import hessian.AlbumItem;
import hessian.ViewObject;
import hessian._A;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.CategoryExt;
import org.velreren.android.corejar.model.CategoryExt$Sub;
import org.velreren.android.corejar.model.CategoryPrefecture;
import org.velreren.android.corejar.model.DiscoverObject;
import org.velreren.android.corejar.model.GetGpsInfo;
import org.velreren.android.corejar.model.HelpAndAboutInfo;
import org.velreren.android.corejar.model.MyMainMenuInfo;
import org.velreren.android.corejar.model.QiyiActivityInfo;
import org.velreren.android.corejar.model.QiyiPointInfo;
import org.velreren.android.corejar.model.SearchResult;
import org.velreren.android.corejar.model.SearchSuggest;
import org.velreren.android.corejar.model.SearchTag;
import org.velreren.android.corejar.model.ShareConfig;
import org.velreren.android.corejar.model.ShareMessage;
import org.velreren.android.corejar.model.Star;
import org.velreren.android.corejar.model.TipsInfor;
import org.velreren.android.corejar.utils.Utility;

import stubserver.CoreEndpoints;
import stubserver.StubServer;
import testutil.Host;

/** Each content request run through todo, its callback and paras against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class ContentRequestsTest {

	/**
	 * The Robolectric application, also installed as the global context in setUp.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Assigned before each test so any code reading QYVedioLib.s_globalContext sees this
		// test's application.
		QYVedioLib.s_globalContext = context;
		server = StubServer.start();
	}

	/**
	 * Returns the parsed model, or null when paras rejects the reply; callers cast, since each
	 * task's paras yields its own type.
	 */
	private Object run(BaseIfaceDataTask task, Object... params) throws Exception {
		return task.paras(context, Host.request(task, params));
	}

	/**
	 * Collects the _t of each element, which must be an _A or the cast throws; its toString gives
	 * the bracketed lists compared below, e.g. "[Harbour Lights, Night Market]".
	 */
	private static List<String> titles(List<?> albums) {
		List<String> t = new ArrayList<String>();
		for (Object a : albums)
			t.add(((_A) a)._t);
		return t;
	}

	/**
	 * Reads the "idlist" entry of the card at index card in albumIdList; an index past the end
	 * throws, and a card lacking the key gives null.
	 */
	private static Object idlist(ViewObject vo, int card) {
		return ((Map) vo.albumIdList.get(card)).get("idlist");
	}

	@Test
	public void appConfigRequestsFillTheirModels() throws Exception {
		// paras returns null here, yet QYVedioLib.mInitApp is filled as a side effect, which the
		// next line inspects.
		assertNull(run(new IfaceInitAppTask(), "0", "0", "1", "22.3,114.2", "0"));
		String device = QYVedioLib.getOpenUDID() + "|" + Utility.getIMEI(context);
		// did is characters 8 through 23 of CoreEndpoints.md5 of "openUDID|IMEI", the two ids
		// joined by a bar.
		assertEquals(CoreEndpoints.md5(device).substring(8, 24), QYVedioLib.mInitApp.did);
		// The fourth param reaches the server as the gps query value.
		assertTrue(server.hits().toString().contains("gps=22.3,114.2"));

		HelpAndAboutInfo help = (HelpAndAboutInfo) run(new IfaceHelpAboutTask());
		assertEquals("Why does it buffer?", help.faqs[0].question);

		// The seven params include an empty string and a null; the reply comes back as the raw
		// string, and the server keeps the submitted text.
		String reply = (String) run(new IfaceFeedbackTask(), "a@b.example", "123", "It stalls", "", null, "play", "UA");
		assertTrue(reply.contains("A00000"));
		assertTrue(server.stored("feedback").toString().contains("It stalls"));

		MyMainMenuInfo menu = (MyMainMenuInfo) run(new IfaceGetMyMainMenuInfo());
		assertEquals(2, menu.myMainMenuGroup.size());
		assertEquals(2, ((List) menu.myMainMenuGroupInfo.get(1)).size());
		assertEquals(0, ((List) menu.myMainMenuGroupInfo.get(2)).size()); // menu_type 18 is dropped
		List<DiscoverObject> discover = ((org.velreren.android.corejar.model.DiscoverInfo) run(new IfaceGetDiscoverInfo())).discoverGroupInfo.get(3);
		assertEquals("Games", discover.get(0).menu_name);

		QiyiActivityInfo acts = (QiyiActivityInfo) run(new IfaceTipsInfo()); // no auth: nobody signs in
		assertEquals("Watch and win", ((QiyiPointInfo) acts.mQiyiPointInfoList.get(0)).title);
		assertEquals("1001", ((TipsInfor) acts.mTipsList.get(0)).albumId);

		// The game count is both returned and stored in QYVedioLib.isPPSGameCount.
		assertEquals(2, run(new IfaceGetPPSGameCountInfo()));
		assertEquals(2, QYVedioLib.isPPSGameCount);

		ShareConfig share = (ShareConfig) run(new IfaceShareConfigTask());
		assertEquals("YOUR_SINA_APP_KEY", share.app_key);

		// With the trailing token param the reply sets sina to 1, and the server stores the
		// message as id and text joined by a colon, here "2002:Look".
		ShareMessage msg = (ShareMessage) run(new IfaceShareMsgTask(), "Look", "2002", "", "", false, "sina-token");
		assertEquals(0, msg.respcode);
		assertEquals(1, msg.sina);
		assertTrue(server.stored("sharemsg").contains("2002:Look"));
		// Without the token and with id 9999 the reply's respcode is 1.
		assertEquals(1, ((ShareMessage) run(new IfaceShareMsgTask(), "Look", "9999", "", "", false)).respcode);
	}

	@Test
	public void albumAndCategoryRequestsListTheCatalogue() throws Exception {
		// Only the fourth param differs between page1 and page2: the first holds album 1001 in
		// card 0, the second an empty idlist.
		ViewObject page1 = (ViewObject) run(new IfaceGetAlbumsForACategory(), "2", "1", "1", "1", 1, false);
		assertEquals("[1001]", idlist(page1, 0).toString());
		assertEquals("Harbour Lights", ((_A) page1.albumArray.get("1001"))._t);
		ViewObject page2 = (ViewObject) run(new IfaceGetAlbumsForACategory(), "2", "1", "1", "2", 1, false);
		assertEquals("[]", idlist(page2, 0).toString());
		// An unknown category id, 99, leaves albumIdList null, so the field is read directly
		// instead of through idlist, which would throw.
		assertNull(((ViewObject) run(new IfaceGetAlbumsForACategory(), "99", "1", "30", "1", 1, false)).albumIdList);
		assertEquals("[1002]", idlist((ViewObject) run(new IfaceGetAlbumsForTop(), "1", "week"), 0).toString());
		// The idlist keeps the order of the reply, 1003 before 1002.
		assertEquals("[1003, 1002]", idlist((ViewObject) run(new IfaceGetAlbumsForTopic(), "301"), 0).toString());
		// IfaceIndexPageTask takes a Category object rather than id strings.
		assertEquals("[1003]", idlist((ViewObject) run(new IfaceIndexPageTask(), new Category("6", "综艺"), false), 0).toString());
		// CheckMore takes a whole URL whose query carries the category and paging.
		String more = "http://iface2.video.example/php/xyz/entry/more.php?category_id=1&ps=30&pn=1";
		assertEquals("[1002]", idlist((ViewObject) run(new IfaceGetAlbumsForCheckMore(), more), 0).toString());
		assertEquals("[]", idlist((ViewObject) run(new IfaceGetRecommendAlbums(), "m_ant", "10", "2", "1001"), 0).toString());
		ViewObject tab = (ViewObject) run(new IfaceGetAlbumTabTask(), "1003", "4001", "1", "", "6", "");
		assertEquals("Night Market", ((Map) tab.albumIdList.get(0)).get("name"));
		// The album result is wrapped in the task's nested Data type, with the album in tmp.
		assertEquals("Harbour Lights", ((IfaceGetAlbumTask$Data) run(new IfaceGetAlbumTask(), "1001", "0", "2001")).tmp._t); // no block

		// The search-album task returns one _A, not a list.
		assertEquals("1002", ((_A) run(new IfaceGetSearchAlbumTask(), "Kites"))._id);
		ViewObject star = (ViewObject) run(new IfaceGetStarTask(), "501");
		// Stars are keyed in mArray by "m" plus the star id, and the star's albums sit in card 1,
		// not card 0.
		assertEquals("Mei Lin", ((Star) star.mArray.get("m501")).name);
		assertEquals("[1001, 1002]", idlist(star, 1).toString());
		// An unknown star id still returns a ViewObject, with code 1, rather than null.
		assertEquals(1, ((ViewObject) run(new IfaceGetStarTask(), "404")).code);

		// Grading replies in XML and the second grade's result depends on the first: a 4 gives
		// score 8.0, then a 5 gives 9.0 with 2 voters.
		GradeAlbumTask$XmlGrade grade = (GradeAlbumTask$XmlGrade) run(new GradeAlbumTask(), "1002", "4");
		assertEquals("0", grade.respcode);
		assertEquals("8.0", grade.score);
		grade = (GradeAlbumTask$XmlGrade) run(new GradeAlbumTask(), "1002", "5");
		assertEquals("9.0", grade.score);
		assertEquals("2", grade.voters);
		// An unknown album id gets respcode "1".
		assertEquals("1", ((GradeAlbumTask$XmlGrade) run(new GradeAlbumTask(), "404", "5")).respcode);
		String indented = "<grade>\n  <respcode>0</respcode>\n  <score>8.0</score>\n</grade>";
		// Indented XML is fed straight to paras, so whitespace between elements must not stop the
		// score being read.
		assertEquals("8.0", ((GradeAlbumTask$XmlGrade) new GradeAlbumTask().paras(context, indented)).score);

		GetGpsInfo gps = (GetGpsInfo) run(new IfaceGetGpsInfo(), "22.4,114.1");
		assertEquals("[Harbour Lights, Night Market]", titles(gps.aObjList).toString());
		// GPS results are AlbumItem objects, which titles still reads as _A.
		assertTrue(gps.aObjList.get(0) instanceof AlbumItem);
		// The point 0,0 gets respcode 1 and an empty list, not null, so isEmpty is safe to call.
		GetGpsInfo nowhere = (GetGpsInfo) run(new IfaceGetGpsInfo(), "0,0");
		assertEquals(1, nowhere.getRespcode());
		assertTrue(nowhere.aObjList.isEmpty());
	}

	@Test
	public void categoryListIsATreeOfPrefecturesCategoriesSubsAndLeaves() throws Exception {
		// The tree has two prefectures; each catList holds CategoryExt entries whose subList holds
		// Sub entries with leaves.
		List<CategoryPrefecture> tree = (List<CategoryPrefecture>) run(new IfaceGetCategoryList());
		assertEquals(2, tree.size());
		CategoryExt film = (CategoryExt) tree.get(0).catList.get(0);
		assertEquals(1, film._id);
		// preset_keys keeps the order of the reply.
		assertEquals("[new, hot]", film.preset_keys.toString());
		assertEquals("Asia", ((CategoryExt$Sub) film.subList.get(0)).leafList.get(1).leafName);
		// A category with no subs gets an empty subList, not null.
		assertTrue(((CategoryExt) tree.get(0).catList.get(1)).subList.isEmpty());
		// a broken prefecture ends the parse; the ones before it are kept
		List<?> partial = (List<?>) new IfaceGetCategoryList().paras(context, "[{\"id\":\"1\"},{\"id\":\"2\",\"cateList\":\"x\"}]");
		assertEquals(1, partial.size());
	}

	@Test
	public void searchRequestsMatchTheKeyword() throws Exception {
		// The same search with two keywords gives each its own album, so the server filters by
		// keyword.
		SearchResult harbour = (SearchResult) run(new IfaceSearchTask(), "harbour", "0", "1", null, "1", "input");
		SearchResult night = (SearchResult) run(new IfaceSearchTask(), "night", "0", "1", null, "1", "input");
		assertEquals("[Harbour Lights]", titles(harbour.aObjList).toString());
		assertEquals("[Night Market]", titles(night.aObjList).toString());
		assertEquals("2001", ((hessian._T) harbour.tObjList.get(0))._id);
		// The portrait search takes five params, the fourth a page size of "30".
		assertEquals("[Paper Kites]", titles(((SearchResult) run(new IfaceSearchTaskForPortrait(), "kites", "1", "1", "30", "1")).aObjList).toString());
		SearchResult cartoon = (SearchResult) run(new IfaceSearchTaskForCartoon(), "harbour", null, "1");
		assertTrue(cartoon.isCommendatory); // no cartoon holds the word: the hot albums instead
		assertEquals("[Paper Kites, Harbour Lights]", titles(cartoon.aObjList).toString());
		// The music search falls back to the hot albums for "night" as well.
		assertTrue(((SearchResult) run(new IfaceSearchTaskForMusic(), "night", null, "1")).isCommendatory);

		List<SearchSuggest> suggests = (List<SearchSuggest>) run(new IfaceSearchSuggestTask(), "Night", "5");
		assertEquals("Night Market", suggests.get(0).getAname());
		// Suggestions carry both the album name and its category name.
		assertEquals("综艺", suggests.get(0).getCname());
		assertTrue(((List) run(new IfaceSearchSuggestTaskForCartoon(), "Night", "5")).isEmpty());
		// The music suggest task returns a String, so it is compared with "[]" rather than checked
		// with isEmpty.
		assertEquals("[]", run(new IfaceSearchSuggestTaskForMusic(), "Night", "5"));
		assertEquals("Jazz", ((SearchTag) ((List) run(new IfaceSearchTagTask(), "u1")).get(1)).tagname);
		// The sonic-code reply is joined into one string with "~" between its parts.
		assertEquals("TV~Harbour Lights 2~2002~1001~00:12:30", run(new IfaceQiShengGeSonicCodeTask(), "7731"));
		// An unknown code gives null.
		assertNull(run(new IfaceQiShengGeSonicCodeTask(), "1"));
	}

	@Test
	public void searchAcceptsRespcode0And122OnlyAndUnwrapsTheVersionPair() throws Exception {
		IfaceSearchTask task = new IfaceSearchTask();
		String hit = "{\"response\":{\"header\":{\"respcode\":0,\"total\":1},\"result\":{\"albums\":{\"album\":[{\"album_id\":\"7\"}]}}}}";
		// paras also accepts an Object[] of reply and version; the pair is unwrapped and the reply
		// parsed as a plain string would be.
		SearchResult r = (SearchResult) task.paras(context, new Object[] { hit, "6" });
		assertFalse(r.isCommendatory);
		assertEquals(1, r.aObjList.size());
		// respcode 122 still gives a result but marks it isCommendatory; respcode 1 gives null.
		assertTrue(((SearchResult) task.paras(context, hit.replace("\"respcode\":0", "\"respcode\":122"))).isCommendatory);
		assertNull(task.paras(context, hit.replace("\"respcode\":0", "\"respcode\":1")));
		// a missing key reads as 0 through readInt (mobile_e's -1 is for bad values only) ...
		assertEquals(0, ((_A) r.aObjList.get(0)).m_av);
		// ... while the share reply's platforms read missing as -1
		ShareMessage msg = (ShareMessage) new IfaceShareMsgTask().paras(context, "{\"response\":{\"header\":{},\"result\":{\"sina\":1}}}");
		// qzone is absent from the result, so it reads as -1.
		assertEquals(-1, msg.qzone);
		// a missing site_id is no PPS site: the album's episodes are its own tracks
		String episodes = hit.replace("\"album_id\":\"7\"", "\"album_id\":\"7\",\"need_juhe\":\"0\",\"isSkip\":0,"
				+ "\"chnsets\":{\"chnset\":[{\"tv_id\":\"8\",\"episode_index\":1}]}");
		// need_juhe "0" with no site_id makes each chnset an INNER_TV episode.
		SearchResult.Episode episode = (SearchResult.Episode) ((SearchResult) task.paras(context, episodes)).episodes.get(0);
		assertEquals(SearchResult.Episode.EpisodeType.INNER_TV, episode.episodeType);
	}
}
