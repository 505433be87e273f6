/*
 * Represents a catalog node, such as an album or a list, read from JSON and passed between Android
 * components as a Parcelable. The JSON constructor fills the fields, and getTypeUrl maps the type
 * to an endpoint. writeToParcel stores the fields in a Bundle that TreeNodeCreator reads back
 * under the same keys. The raw JSON object is not written, so a node rebuilt from a parcel has it
 * null.
 */
package com.belvovia.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.belvovia.config.ApiUrls;

import org.json.JSONObject;

public class TreeNode implements Parcelable{

	/**
	 * Fields without private are package-visible, so TreeNodeCreator can assign them directly.
	 */
	String id;

	String type;

	String name;

	String cover;

	String artist;

	private String desc;

	int trackNum;
	
	private JSONObject json;
	
	public static final Parcelable.Creator CREATOR = new TreeNodeCreator();
	
	int fromAge;
	
	int toAge;
	
	public TreeNode() {}
	
	public TreeNode(JSONObject json)
	{
		this.json = json;
		if (json != null) {
			this.id = json.optString("id", null);
			this.type = json.optString("type", null);
			this.name = json.optString("name", null);
			this.artist = json.optString("artist", null);
			this.desc = json.optString("desc", null);
			// Missing numbers default to 0 and missing strings to null, which matches what Bundle
			// reads return for absent keys in the creator.
			this.trackNum = json.optInt("track_num", 0);
			this.cover = json.optString("cover", null);
			this.fromAge = json.optInt("from_age", 0);
			this.toAge = json.optInt("to_age", 0);
		}
	}

	/**
	 * Returns ApiUrls.albumUrl for type album, ApiUrls.listUrl for list, and null for any other
	 * type or a null type.
	 */
	public final String getTypeUrl() {
		String url = null; 
		if (this.type != null) {
			if ("album".equals(this.type)) {
				url = ApiUrls.albumUrl;
			} else if ("list".equals(this.type)) {
				url = ApiUrls.listUrl;
			}
		}
		return url;
	}
	
	public final void setFromAge(int fromAge) {
		this.fromAge = fromAge;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final int getFromAge() {
		return fromAge;
	}

	public final void setToAge(int toAge) {
		this.toAge = toAge;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final int getToAge() {
		return toAge;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getId() {
		return id;
	}

	public final void setArtist(String artist) {
		this.artist = artist;
	}

	public final String getType() {
		return type;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}
	
	public final String getName() {
		return name;
	}

	public final void setCover(String cover) {
		this.cover = cover;
	}

	public final String getArtist() {
		return artist;
	}

	public final String getDesc() {
		return desc;
	}

	public final int getTrackNum() {
		return trackNum;
	}

	public final String getCover() {
		return cover;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// These keys must match the ones read in TreeNodeCreator.createFromParcel, or fields come
		// back null or 0.
		Bundle b = new Bundle();
		b.putString("id", this.id);
		b.putString("name", this.name);
		b.putString("artist", this.artist);
		b.putString("cover", this.cover);
		b.putString("desc", this.desc);
		b.putInt("track_num", this.trackNum);
		b.putString("type", this.type);
		b.putInt("from_age", this.fromAge);
		b.putInt("to_age", this.toAge);
		
		out.writeBundle(b);
	}
}
