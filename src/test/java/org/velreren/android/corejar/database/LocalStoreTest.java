/*
 * Robolectric tests run every DataBaseFactory operator against a database that is recreated before
 * each test: play records, favourites, downloads, album and episode cache, album-id lists, stored
 * objects, users and search history. The helpers rc and download build rows with only the fields
 * the tests vary; PrestrainDatabaseTest reuses both. Besides round trips, the tests pin down the
 * rules the store keeps: merging by key, keeping the newest 20 records or favourites, and showing
 * the four newest searches.
 */
package org.velreren.android.corejar.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import hessian._A;
import hessian._T;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadObject$DownloadStatus;
import org.velreren.android.corejar.model.DownloadObject$PausedReason;
import org.velreren.android.corejar.model.FavorObject;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.model.SearchSuggest;
import org.velreren.android.corejar.model.UserInfo;

/** A caller uses the local store through DataBaseFactory's operators on a fresh database. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void freshFactory() {
		// Clearing and then initialising gives each test an empty database, so the row counts and
		// positions asserted below start from zero.
		DataBaseFactory.getInstance().clear();
		DataBaseFactory.getInstance().init(context);
	}

	/**
	 * addtime orders the records, and a larger value is newer; keyType decides whether a record
	 * merges by album (0) or by episode (1).
	 */
	static RC rc(String user, String album, String tv, int keyType, long addtime) {
		RC rc = new RC();
		rc.userId = user;
		rc.albumId = album;
		rc.tvId = tv;
		rc.keyType = keyType;
		rc.addtime = addtime;
		rc.videoName = "ep " + tv;
		return rc;
	}

	static DownloadObject download(String album, String tv) {
		DownloadObject d = new DownloadObject(album, tv);
		// The chained assignment sets all four URL and directory fields to "" in one statement.
		d.imgUrl = d.downloadRequestUrl = d.downloadFileDir = d.fDownloadRequestUrl = "";
		d.fileName = "ep" + tv + ".mp4";
		d.text = "Album";
		d.subTitle = "Ep " + tv;
		d.status = DownloadObject$DownloadStatus.DOWNLOADING;
		return d;
	}

	private static _A album(String id, String title) {
		_A a = new _A();
		a._id = id;
		a._t = title;
		return a;
	}

	/**
	 * The map is keyed by album id; the return value is whatever addAndUpdateAlbumByMore reports.
	 */
	private static int saveAlbum(_A a) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(a._id, a);
		return DataBaseFactory.mAlbumOp.addAndUpdateAlbumByMore(map, null);
	}

	@Test
	public void eachOperatorSavesReadsUpdatesAndDeletes() {
		// play record
		RC rc = rc("u1", "a1", "t1", 0, 100);
		// A positive result means a row was written; the second save of the same user and album
		// below updates that row.
		assertTrue(DataBaseFactory.mRCOp.saveOrUpdate(rc) > 0);
		rc.videoPlayTime = 42;
		rc.tvYear = "2014";
		DataBaseFactory.mRCOp.saveOrUpdate(rc);
		RC back = DataBaseFactory.mRCOp.getLocalRCByAlbumID("a1", "u1");
		assertEquals(42, back.videoPlayTime);
		assertEquals("2014", back.tvYear);
		// Deletion is by user and episode, and afterwards the user has no records left.
		assertTrue(DataBaseFactory.mRCOp.deleteRc("u1", "t1"));
		assertTrue(DataBaseFactory.mRCOp.getLocalRc("u1").isEmpty());

		// favourite
		FavorObject f = new FavorObject();
		f._id = "a1";
		f.a_t = "Album";
		DataBaseFactory.mFavorOp.saveOrUpdate(f);
		f.status = FavorObject.STATUS_CHASE;
		// Saving the same album id again updates the row, so the status query finds it with its
		// title intact.
		DataBaseFactory.mFavorOp.saveOrUpdate(f);
		List favors = DataBaseFactory.mFavorOp.getFavorsByStatus(FavorObject.STATUS_CHASE);
		assertEquals("Album", ((FavorObject) favors.get(0)).a_t);
		DataBaseFactory.mFavorOp.deleteFavorByAlbumId("a1");
		assertTrue(DataBaseFactory.mFavorOp.getFavors("a1").isEmpty());

		// download: status and paused reason come back as stored
		DownloadObject d = download("a1", "t1");
		assertTrue(DataBaseFactory.mDownloadOp.addDownloadRecordByOne(d) > 0);
		d.status = DownloadObject$DownloadStatus.FINISHED;
		d.progress = 100;
		// Exactly one row is updated, the one for "a1~t1", which is the album~tv key
		// getDownloadList uses.
		assertEquals(1, DataBaseFactory.mDownloadOp.updateDownloadRecord(d));
		DownloadObject stored = (DownloadObject) DataBaseFactory.mDownloadOp.getDownloadList().get("a1~t1");
		assertEquals(DownloadObject$DownloadStatus.FINISHED, stored.status);
		assertEquals(DownloadObject$PausedReason.MANUALLY, stored.pausedReason);
		assertEquals("Ep t1", stored.subTitle);
		DataBaseFactory.mDownloadOp.deleteDownloadRecordByOneWithItemId(stored._id);
		assertTrue(DataBaseFactory.mDownloadOp.getDownloadList().isEmpty());

		// album and episode cache
		saveAlbum(album("a1", "Album"));
		saveAlbum(album("a2", "Album 2"));
		assertEquals("Album", DataBaseFactory.mAlbumOp.get_A("a1", null, false)._t);
		assertEquals("Album 2", DataBaseFactory.mAlbumOp.get_A("a2", null, false)._t);
		_T t = new _T();
		t._id = "t1";
		t._n = "Ep 1";
		// Both saves use episode id t1 under album 7, so the second save overwrites the name
		// instead of adding a row.
		DataBaseFactory.mTvOp.addAndUpdateTvByMore(Collections.singletonList(t), 7);
		t._n = "Ep 1 (HD)";
		DataBaseFactory.mTvOp.addAndUpdateTvByMore(Collections.singletonList(t), 7);
		// The album id is passed as the string "7" though it was saved as the int 7.
		List tvs = DataBaseFactory.mTvOp.getTvByAlbumId("7");
		assertEquals(1, tvs.size());
		assertEquals("Ep 1 (HD)", ((_T) tvs.get(0))._n);

		// album-id list and its update time
		AlbumIdListRecordOperator ids = DataBaseFactory.mAlbumListOp;
		// The quote in "c'1" checks that keys containing an apostrophe are stored and read back;
		// the second call replaces both the id list and the update time.
		ids.addAndUpdateAlbumIdList("c'1", 1, 1, new ArrayList<String>(Arrays.asList("a1", "a2")), "t0");
		ids.addAndUpdateAlbumIdList("c'1", 1, 1, new ArrayList<String>(Arrays.asList("a3")), "t1");
		assertEquals(Arrays.asList("a3"), ids.getAlbumIdList("c'1", 1, 1));
		assertEquals("t1", ids.getAlbumIdListUptm("c'1", 1, 1));
		// A different third key yields null rather than an empty list.
		assertNull(ids.getAlbumIdList("c'1", 1, 2));

		// objects, each kept under its own key whatever the order of saving
		DataBaseFactory.mObjectOp.addAndUpdateHotWordInfo(Collections.singletonMap("k", "word"));
		DataBaseFactory.mObjectOp.addAndUpdateCategoryInfo(new ArrayList<String>(Arrays.asList("movies")));
		DataBaseFactory.mObjectOp.addAndUpdatePreLoadSort("1,2");
		DataBaseFactory.mObjectOp.updateSearchHotKeys(new ArrayList<String>(Arrays.asList("hot")));
		assertEquals(Arrays.asList("movies"), DataBaseFactory.mObjectOp.getCategoryInfo());
		assertEquals("1,2", DataBaseFactory.mObjectOp.getPreLoadSort());
		assertEquals(Arrays.asList("hot"), DataBaseFactory.mObjectOp.getSearchHotKeys());
		assertEquals(Collections.singletonMap("k", "word"), DataBaseFactory.mObjectOp.getHotWordInfo());

		// user
		UserInfo user = new UserInfo();
		user.setUserAccount("acc");
		user.setLoginResponse(new UserInfo.LoginResponse());
		user.getLoginResponse().setUserId("u1");
		user.getLoginResponse().uname = "Ann";
		// The user is keyed by account "acc", so the second save updates that row's name and
		// status.
		DataBaseFactory.mUserOp.saveOrUpdate(user);
		user.getLoginResponse().uname = "Anna";
		user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
		DataBaseFactory.mUserOp.saveOrUpdate(user);
		UserInfo latest = DataBaseFactory.mUserOp.getLatestActiveUser();
		assertEquals("acc", latest.getUserAccount());
		assertEquals("Anna", latest.getLoginResponse().uname);
		assertEquals(UserInfo.USER_STATUS.LOGIN, DataBaseFactory.mUserOp.getUserInfo("acc").getUserStatus());

		// local search history
		DataBaseFactory.mLSOp.saveOrUpdate("it's");
		assertEquals("it's", ((SearchSuggest) DataBaseFactory.mLSOp.getLocalSearchString().get(0)).getAname());
		DataBaseFactory.mLSOp.deleteLs("it's");
		assertNull(DataBaseFactory.mLSOp.getLocalSearchString());
	}

	@Test
	public void playRecordsKeepTheNewest20PerUser() {
		// Saves 22 records with addtime 1 to 22, so t1 and t2 are the two oldest and are dropped.
		for (int i = 1; i <= 22; i++) {
			DataBaseFactory.mRCOp.saveOrUpdate(rc("u1", "a" + i, "t" + i, 0, i));
		}
		// A second user's record with addtime 0 does not count against u1's 20.
		DataBaseFactory.mRCOp.saveOrUpdate(rc("u2", "a1", "t1", 0, 0));
		List records = DataBaseFactory.mRCOp.getLocalRc("u1");
		assertEquals(20, records.size());
		// The list is newest first: t22 at index 0 and t3 at index 19.
		assertEquals("t22", ((RC) records.get(0)).tvId);
		assertEquals("t3", ((RC) records.get(19)).tvId);
		assertEquals(1, DataBaseFactory.mRCOp.getLocalRc("u2").size());
		// the whole table keeps its newest 20 too
		assertEquals(20, DataBaseFactory.mRCOp.getLocalRc().size());
	}

	@Test
	public void favouritesKeepTheNewest20EvenWhenADroppedOneSharesItsAlbum() {
		// Saves 21 favourites; i = 0 and i = 20 share album "s", so the oldest (t0) and the newest
		// (t20) have the same album.
		for (int i = 0; i <= 20; i++) {
			FavorObject f = new FavorObject();
			f._id = i % 20 == 0 ? "s" : "a" + i;
			f.tv_id = "t" + i;
			f.a_cid = 6; // one row per episode
			DataBaseFactory.mFavorOp.saveOrUpdate(f);
		}
		// The list is read twice and only the second result is asserted.
		DataBaseFactory.mFavorOp.getFavorsByStatus(FavorObject.STATUS_FAVOR);
		List favors = DataBaseFactory.mFavorOp.getFavorsByStatus(FavorObject.STATUS_FAVOR);
		assertEquals(20, favors.size());
		// t20 comes first; dropping t0 must not also remove t20 from the same album.
		assertEquals("t20", ((FavorObject) favors.get(0)).tv_id);
	}

	@Test
	public void searchHistoryShowsTheFourNewestAndMovesRepeatsToTheTop() throws Exception {
		// q2 is saved again last; the 2 ms sleeps give each save a distinct time.
		for (String q : new String[] { "q1", "q2", "q3", "q4", "q5", "q2" }) {
			DataBaseFactory.mLSOp.saveOrUpdate(q);
			Thread.sleep(2);
		}
		List shown = new ArrayList();
		for (Object s : DataBaseFactory.mLSOp.getLocalSearchString()) {
			shown.add(((SearchSuggest) s).getAname());
		}
		// q1 falls out because only four are shown, and the repeated q2 moves to the top instead
		// of appearing twice.
		assertEquals(Arrays.asList("q2", "q5", "q4", "q3"), shown);
	}

	@Test
	public void duplicateRecordsMergeByTheirKey() {
		// keyType 0: one row per album, the latest episode wins; keyType 1: one row per episode
		DataBaseFactory.mRCOp.saveOrUpdate(rc("u1", "a1", "t1", 0, 1));
		DataBaseFactory.mRCOp.saveOrUpdate(rc("u1", "a1", "t2", 0, 2));
		DataBaseFactory.mRCOp.saveOrUpdate(rc("u1", "a2", "t3", 1, 3));
		DataBaseFactory.mRCOp.saveOrUpdate(rc("u1", "a2", "t4", 1, 4));
		List records = DataBaseFactory.mRCOp.getLocalRc("u1");
		assertEquals(3, records.size());
		assertEquals("t2", DataBaseFactory.mRCOp.getLocalRCByAlbumID("a1", "u1").tvId);

		// a download already listed is not added twice
		assertEquals(DownloadRecordOperatorExt.RETURN_FLAG, saveTwice(download("a1", "t1")));
		assertEquals(1, DataBaseFactory.mDownloadOp.getDownloadList_mini().size());
	}

	private static int saveTwice(DownloadObject d) {
		DataBaseFactory.mDownloadOp.addDownloadRecordByOne(d);
		return DataBaseFactory.mDownloadOp.addDownloadRecordByOne(d);
	}
}
