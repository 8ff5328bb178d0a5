package com.obdera.chinaacc.caishui.pad.app.entity;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * ParcelableCompat.newCreator wraps this to build PageExtra.CREATOR. It makes PageExtra arrays and
 * builds each PageExtra from a parcel, ignoring the class loader.
 */
class PageExtraCreator implements ParcelableCompatCreatorCallbacks {

	@Override
	public Object[] newArray(int size) {
		return newPageExtraArray(size);
	}

	@Override
	public Object createFromParcel(Parcel in, ClassLoader loader) {
		return createPageExtra(in, loader);
	}

	public PageExtra[] newPageExtraArray(int size) {
		return new PageExtra[size];
	}

	public PageExtra createPageExtra(Parcel parcel, ClassLoader loader) {
		return new PageExtra(parcel);
	}
}
