/*
 * Rebuilds a TreeNode from a parcel by reading the Bundle written by TreeNode.writeToParcel and
 * copying each key back into the node's fields. newArray supplies typed arrays for the Parcelable
 * framework.
 */
package com.belvovia.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

final class TreeNodeCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel in) {
		TreeNode p = new TreeNode();
		Bundle b = new Bundle();
		b = in.readBundle();
		
		p.id = b.getString("id");
		p.name = b.getString("name");
		p.artist = b.getString("artist");
		p.cover = b.getString("cover");
		p.setDesc(b.getString("desc"));
		p.trackNum = b.getInt("track_num");
		p.type = b.getString("type");
		p.fromAge = b.getInt("from_age");
		p.toAge = b.getInt("to_age");
		
		return p;
	}

	@Override
	public final Object[] newArray(int size) {
		return new TreeNode[size];
	}
}
