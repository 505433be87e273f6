/*
 * A plain mutable holder. A tree row is built with the five-argument constructor; a track row is
 * built with the empty constructor plus setLocalId and setTrack. It does no validation, and any
 * field may be null.
 */
package com.belvovia.model;

import com.belvovia.api.Track;

/**
 * A row of the localtree table (an album kept on the phone), or a row of the localtrack table
 * with its Track. A track row's id is its localId column, the id of the tree row it belongs to,
 * which is how the loaders match tracks to trees.
 */
public final class LocalTrackItem {
	private String id;
	private String name;
	private String desc;
	private String cover;
	private String artist;
	private Track track;

	public LocalTrackItem() {
	}

	public LocalTrackItem(String name, String desc, String cover, String id, String artist) {
		this.name = name;
		this.desc = desc;
		this.cover = cover;
		this.id = id;
		this.artist = artist;
	}

	/**
	 * This writes the same field that getId reads; there is no separate local id field.
	 */
	public final void setLocalId(String localId) {
		this.id = localId;
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getDesc() {
		return desc;
	}

	public final String getCover() {
		return cover;
	}

	public final String getArtist() {
		return artist;
	}

	public final Track getTrack() {
		return track;
	}

	public final void setTrack(Track track) {
		this.track = track;
	}
}
