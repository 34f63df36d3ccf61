package com.obdera.chinaacc.newspaper.phone.entity;

import android.os.Parcel;
import android.os.Parcelable;

class ContentsItemCreator
		implements
		Parcelable.Creator {
	/**
	 * Reads id, title and description in that order, so the writer must write them in the same
	 * order.
	 */
	public ContentsItem createItem(Parcel parcel) {
		ContentsItem item = new ContentsItem();
		item.id = parcel.readString();
		item.title = parcel.readString();
		item.description = parcel.readString();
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
