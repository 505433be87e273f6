/*
 * Rebuilds a DMViewManager.ViewRecord from a parcel in the order writeToParcel wrote it: class
 * name, then ViewParam, then extras.
 */
package com.belvovia.ui.view.manager;

import android.os.Parcel;
import android.os.Parcelable;

final class ViewRecordCreator implements Parcelable.Creator {
	private static DMViewManager.ViewRecord readRecord(Parcel source) {
		DMViewManager.ViewRecord r = new DMViewManager.ViewRecord();
		try {
			r.viewClass = Class.forName(source.readString());
			r.viewParam = (ViewParam) source.readParcelable(ViewParam.class
					.getClassLoader());
			r.extras = source.readBundle();
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		}
		return r;
	}

	public final Object createFromParcel(Parcel source) {
		return readRecord(source);
	}

	public final Object[] newArray(int size) {
		return null;
	}
}
