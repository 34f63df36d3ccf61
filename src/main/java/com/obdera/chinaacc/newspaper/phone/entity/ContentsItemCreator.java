package com.obdera.chinaacc.newspaper.phone.entity;

import android.os.Parcel;
import android.os.Parcelable;

class ContentsItemCreator
		implements
		Parcelable.Creator {
	/**
	 * Reads first, second and third in that order, so the writer must write them in the same
	 * order.
	 */
	public ContentsItem createItem(Parcel parcel) {
		ContentsItem item = new ContentsItem();
		item.first = parcel.readString();
		item.second = parcel.readString();
		item.third = parcel.readString();
		return item;
	}

	public ContentsItem[] newItemArray(int size) {
		return new ContentsItem[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return this.createItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newItemArray(size);
	}
}
