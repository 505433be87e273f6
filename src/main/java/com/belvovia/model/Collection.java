/*
 * Reads a collection from JSON. String fields default to empty strings, the age bounds default to
 * 0 when absent, and the track list stays a raw array that is null when missing. The tag field is
 * not read from JSON and is set only through setTag.
 */
package com.belvovia.model;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Collection {
	
	private String id;
	
	private String type;
	
	private String name;
	
	private String cover;
	
	private int toAge;
	
	private int fromAge;
	
	private JSONArray trackList;
	
	private String tag;
	
	public Collection(JSONObject collection) {
		if (collection != null) {
			this.id = collection.optString("id");
			this.type = collection.optString("type");
			this.name = collection.optString("name");
			this.cover = collection.optString("cover");
			this.toAge = collection.optInt("to_age");
			this.fromAge = collection.optInt("from_age");
			this.trackList = collection.optJSONArray("track_list");
		}
	}
	
	public final String getId() {
		return id;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final String getName() {
		return name;
	}

	public final int getToAge() {
		return toAge;
	}

	public final int getFromAge() {
		return fromAge;
	}

	public final JSONArray getTrackList() {
		return trackList;
	}
	
}
