/*
 * Robolectric tests cover the database upgrade and first-run seeding: some tests build an older
 * database file by hand, then run DataBaseFactory.init and, where needed,
 * PrestrainDatabase.checkAndUpdata(context, 30). The version-16 test builds the current tables,
 * drops every column listed in ADDED_AFTER_16 and stamps version 16. It then checks that rows
 * survive and that play records get a keyType by channel. Other tests cover a version-7 download
 * table, a failed copy from the files-directory database, and the category, discovery and menu
 * preferences seeded on first run.
 */
package org.velreren.android.corejar.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.CategoryPrefecture;
import org.velreren.android.corejar.model.DiscoverInfo;
import org.velreren.android.corejar.model.DiscoverObject;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadObject$PausedReason;
import org.velreren.android.corejar.model.FavorObject;
import org.velreren.android.corejar.model.MyMainMenuInfo;
import org.velreren.android.corejar.model.MyMainMenuObject;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.thread.impl.IfaceGetCategoryList;
import org.velreren.android.corejar.thread.impl.IfaceGetDiscoverInfo;
import org.velreren.android.corejar.thread.impl.IfaceGetMyMainMenuInfo;

import testutil.Loop;

/** The upgrade and the seed data: PrestrainDatabase.checkAndUpdata after DataBaseFactory.init. */
@RunWith(RobolectricTestRunner.class)
public class PrestrainDatabaseTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Columns that the CREATE_TABLE_SQL strings hold and the upgrade steps for versions 16 to 29 add;
	 * a version-16 file lacks them.
	 */
	private static final String ADDED_AFTER_16 = "rc_tbl.keyType rc_tbl._pc rc_tbl.t_pc rc_tbl.sourceName"
			+ " rc_tbl.tvYear rc_tbl.videoOrder favor_tbl._pc favor_tbl.t_pc user_tbl.icon user_tbl.vip_code"
			+ " user_tbl.vip_type user_tbl.type download_tbl.cid download_tbl.res_type download_tbl.paused_reason"
			+ " album_tbl.k_word album_tbl.role_p album_tbl.role_desc album_tbl.role_title album_tbl.role_icourl"
			+ " album_tbl.source album_tbl.role_tvid album_tbl.upcl album_tbl.vv album_tbl.h1_img album_tbl.f_p_s"
			+ " album_tbl.f_t_s album_tbl.f_d_s album_tbl.role_p_s album_tbl.role_desc_s album_tbl.role_title_s"
			+ " album_tbl.role_icourl_s album_tbl.source_s album_tbl.role_tvid_s album_tbl.f_pos album_tbl.etc"
			+ " album_tbl.zone_id album_tbl.ad_str album_tbl.no_click album_tbl.ctype album_tbl.z_img";

	@Before
	public void freshFactory() {
		// Only clears the factory; each test calls init itself, because the upgrade tests must
		// write the old file before init opens it.
		DataBaseFactory.getInstance().clear();
	}

	@Test
	public void upgradeFromVersion16KeepsRowsAndKeysPlayRecordsByChannel() {
		// The databases directory may not exist yet in a fresh Robolectric app, hence mkdirs.
		File path = context.getDatabasePath(DBAdapter.DB_NANE);
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		// Starts from the current schema and removes the newer columns below, so the version-16
		// file differs from it only by the listed columns.
		for (String sql : new String[] { AlbumRecordOperator.CREATE_TABLE_SQL, AlbumIdListRecordOperator.CREATE_TABLE_SQL,
				ObjectRecordOperator.CREATE_TABLE_SQL, TvRecordOperator.CREATE_TABLE_SQL, DownloadRecordOperatorExt.CREATE_TABLE_SQL,
				FavorRecordOperator.CREATE_TABLE_SQL, UserRecordOperator.CREATE_TABLE_SQL, RCRecordOperator.CREATE_TABLE_SQL,
				LocalSearchRecordOperator.CREATE_TABLE_SQL }) {
			old.execSQL(sql);
		}
		for (String column : ADDED_AFTER_16.split(" ")) {
			// "rc_tbl.keyType" becomes "alter table rc_tbl drop column keyType", relying on
			// SQLite's ALTER TABLE DROP COLUMN.
			old.execSQL("alter table " + column.replace(".", " drop column "));
		}
		// keyType is left out because the column no longer exists in the version-16 file.
		String insertRc = "insert into rc_tbl(tvId, albumId, userId, channelId, addtime) values (?, ?, ?, ?, ?)";
		old.execSQL(insertRc, new Object[] { "t1", "a1", "u1", 3, 1 }); // a variety channel: keyed by episode
		old.execSQL(insertRc, new Object[] { "t2", "a2", "u1", 1, 2 }); // a film: keyed by album
		old.execSQL("insert into favor_tbl(_id, a_t) values (?, ?)", new Object[] { "a1", "Show" });
		old.execSQL("insert into album_tbl(_id, _t) values (?, ?)", new Object[] { "a1", "Show" });
		// Uses the current converter, then removes the three columns the version-16 download table
		// lacks.
		ContentValues download = DownloadRecordOperatorExt.downloadObject2ContentValues(LocalStoreTest.download("a1", "t1"));
		download.remove("cid");
		download.remove("res_type");
		download.remove("paused_reason");
		old.insert("download_tbl", null, download);
		// With version 16 stamped, opening the file runs every upgrade step from 16 up to the
		// current version.
		old.setVersion(16);
		old.close();

		DataBaseFactory.getInstance().init(context);
		PrestrainDatabase.checkAndUpdata(context, 30);

		List records = DataBaseFactory.mRCOp.getLocalRc("u1");
		assertEquals(2, records.size());
		// Newest first: a2 (addtime 2, film channel) is keyed by album, and a1 (addtime 1, channel
		// 3) by episode.
		assertEquals(RC.KEY_TYPE_ALBUM_ID, ((RC) records.get(0)).keyType);
		assertEquals(RC.KEY_TYPE_TV_ID, ((RC) records.get(1)).keyType);
		assertEquals("Show", ((FavorObject) DataBaseFactory.mFavorOp.getFavors("a1").get(0)).a_t);
		assertEquals("Show", DataBaseFactory.mAlbumOp.get_A("a1", null, false)._t);
		DownloadObject stored = (DownloadObject) DataBaseFactory.mDownloadOp.getDownloadList().get("a1~t1");
		assertEquals("ep" + "t1" + ".mp4", stored.fileName);
		// the added columns take new values
		RC later = LocalStoreTest.rc("u1", "a3", "t3", 0, 3);
		later.sourceName = "Channel";
		DataBaseFactory.mRCOp.saveOrUpdate(later);
		// A column added by the upgrade stores and returns a new value.
		assertEquals("Channel", DataBaseFactory.mRCOp.getLocalRCByAlbumID("a3", "u1").sourceName);
	}

	@Test
	public void upgradeFromVersion7MovesTheOldDownloadTableIntoDownloadTbl() {
		File path = context.getDatabasePath(DBAdapter.DB_NANE);
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		// The version-7 schema has a table named download instead of download_tbl.
		old.execSQL("create table download(_id integer primary key, albumid text, tvid text, tvname text, url text,"
				+ " createtime integer, finish integer, rate text, path text, state integer)");
		old.execSQL("insert into download(albumid, tvid, tvname, url, finish) values (?, ?, ?, ?, ?)",
				new Object[] { "a1", "t1", "ep1", "http://dl/1", 0 });
		old.setVersion(7);
		old.close();

		// init alone moves the row; checkAndUpdata is not called.
		DataBaseFactory.getInstance().init(context);
		DownloadObject moved = (DownloadObject) DataBaseFactory.mDownloadOp.getDownloadList().get("a1~t1");
		// The old tvname column becomes text, and the old url becomes fDownloadRequestUrl.
		assertEquals("ep1", moved.text);
		assertEquals("http://dl/1", moved.fDownloadRequestUrl);
		assertEquals(DownloadObject$PausedReason.MANUALLY, moved.pausedReason);
	}

	@Test
	public void aFailedCopyKeepsTheOldDatabase() {
		DataBaseFactory.getInstance().init(context);
		DataBaseFactory.mFavorOp.saveOrUpdate(new FavorObject());
		// the old file's favourite takes the same id as the new one's
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getFileStreamPath(DBAdapter.DB_NANE), null);
		old.execSQL("insert into favor_tbl(_id, a_t) values (?, ?)", new Object[] { "a1", "Show" });
		old.close();

		PrestrainDatabase.checkAndUpdata(context, 30);
		// After the copy fails, the files-directory database is still there.
		assertTrue(context.getFileStreamPath(DBAdapter.DB_NANE).exists());
	}

	@Test
	public void firstRunSeedsCategoriesDiscoveryAndMyMenuFromRawFiles() throws Exception {
		DataBaseFactory.getInstance().init(context);
		PrestrainDatabase.checkAndUpdata(context, 30);
		// Seeding finishes after checkAndUpdata returns, so the test waits up to 5000 ms for all
		// three preferences.
		Loop.until(() -> !SharedPreferencesFactory.get(context, SharedPreferencesFactory.CATEGORY_LIST, "").isEmpty()
				&& !SharedPreferencesFactory.GetDiscoveryInfo(context, "").isEmpty()
				&& !SharedPreferencesFactory.getMyMenuInfo(context, "").isEmpty(), 5000);

		// The version passed to checkAndUpdata, 30, is stored as the upgrade execution count.
		assertEquals(30, SharedPreferencesFactory.getUpgradeMethodExecuteCount(context, 0));
		// the old files-directory database is gone once its rows are moved
		assertFalse(context.getFileStreamPath(DBAdapter.DB_NANE).exists());

		// The seeded strings are parsed with the same parsers the network responses use, so the
		// counts check the parsed structure.
		List categories = (List) new IfaceGetCategoryList().paras(context,
				SharedPreferencesFactory.get(context, SharedPreferencesFactory.CATEGORY_LIST, ""));
		assertEquals(2, categories.size());
		assertEquals(2, ((CategoryPrefecture) categories.get(0)).catList.size());
		DiscoverInfo discovery = (DiscoverInfo) new IfaceGetDiscoverInfo().paras(context,
				SharedPreferencesFactory.GetDiscoveryInfo(context, ""));
		assertEquals(2, discovery.discoverGroup.size());
		// The discovery group info is indexed by group id; group 1 has 2 entries, and in the menu
		// below group 2 has 1.
		assertEquals(2, ((ArrayList<DiscoverObject>) discovery.discoverGroupInfo.get(1)).size());
		MyMainMenuInfo myMenu = (MyMainMenuInfo) new IfaceGetMyMainMenuInfo().paras(context,
				SharedPreferencesFactory.getMyMenuInfo(context, ""));
		assertEquals(2, myMenu.myMainMenuGroup.size());
		assertEquals(1, ((ArrayList<MyMainMenuObject>) myMenu.myMainMenuGroupInfo.get(2)).size());
	}
}
