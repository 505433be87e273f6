/*
 * Rebuilds a Track from a Parcel in the layout Track.writeToParcel produces: the tree node first,
 * loaded with TreeNode's class loader, then a Bundle of keyed fields.
 */
package com.belvovia.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.belvovia.model.TreeNode;

final class TrackCreator
		implements
			Parcelable.Creator {

	public final Object createFromParcel(Parcel parcel) {
		Track track = new Track((byte) 0);
		track.treeNode = (TreeNode) parcel.readParcelable(TreeNode.class.getClassLoader());
		Bundle b = new Bundle();
		b = parcel.readBundle();
		// Missing keys give null strings and 0 longs; type, quality, album, genre and state are
		// never sent and stay unset.
		track.id = b.getString("id");
		track.name = b.getString("name");
		track.artist = b.getString("artist");
		track.cover = b.getString("cover");
		track.audio = b.getString("audio");
		track.size=b.getLong("size");
		track.total=b.getLong("total");
		track.localPath= b.getString("localPath");
		track.source=b.getString("source");
		track.lyric=b.getString("lyric");
		return track;
	}

	@Override
	public Object[] newArray(int size) {
		return new Track[size];
	}

}
