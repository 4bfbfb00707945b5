/*
 * Rebuilds DownloadObject instances from a Parcel by handing the Parcel to DownloadObject's Parcel
 * constructor; newArray returns an array of nulls.
 */
package org.velreren.android.corejar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DownloadObject 的 Parcelable.Creator
 */
class DownloadObjectCreator implements Parcelable.Creator<DownloadObject> {

	@Override
	public DownloadObject createFromParcel(Parcel source) {
		return new DownloadObject(source);
	}

	@Override
	public DownloadObject[] newArray(int size) {
		return new DownloadObject[size];
	}
}
