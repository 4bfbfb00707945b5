/*
 * Keeps one lazily created factory whose init builds one of each record operator from the given
 * context and publishes them in static fields for direct use elsewhere.
 */
package org.velreren.android.corejar.database;

import android.content.Context;

/**
 * DataBaseFactory holds the shared record operators.
 */
public class DataBaseFactory {
	public static AlbumIdListRecordOperator mAlbumListOp;
	public static AlbumRecordOperator mAlbumOp;
	public static ObjectRecordOperator mObjectOp;
	public static TvRecordOperator mTvOp;
	public static DownloadRecordOperatorExt mDownloadOp;
	public static FavorRecordOperator mFavorOp;
	public static UserRecordOperator mUserOp;
	public static RCRecordOperator mRCOp;
	public static LocalSearchRecordOperator mLSOp;

	private boolean initialized = false;

	private static DataBaseFactory instance;

	public static DataBaseFactory getInstance() {
		if (instance == null) {
			instance = new DataBaseFactory();
		}
		return instance;
	}

	public void init(Context context) {
		// Later init calls, even with another context, do nothing until clear resets the flag.
		if (initialized)
			return;

		initialized = true;

		mAlbumListOp = new AlbumIdListRecordOperator(context);
		mAlbumOp = new AlbumRecordOperator(context);
		mObjectOp = new ObjectRecordOperator(context);
		mTvOp = new TvRecordOperator(context);
		mDownloadOp = new DownloadRecordOperatorExt(context);
		mFavorOp = new FavorRecordOperator(context);
		mUserOp = new UserRecordOperator(context);
		mRCOp = new RCRecordOperator(context);
		mLSOp = new LocalSearchRecordOperator(context);
	}

	public void clear() {
		// The static operator fields keep their objects; only a later getInstance().init replaces
		// them.
		instance = null;
		initialized = false;
	}
}
