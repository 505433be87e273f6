/*
 * Holds one track's metadata and copies it three ways: to and from JSON, and across processes as a
 * Parcelable whose reading side is TrackCreator. writeToParcel puts the tree node first and then a
 * Bundle of ten keyed fields, and TrackCreator must read them back in that order under the same
 * keys. Type, quality, album, genre and state are not parcelled, so an unparcelled copy lacks
 * them.
 */
package com.belvovia.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.belvovia.model.TreeNode;

import org.json.JSONException;
import org.json.JSONObject;

public class Track
		implements
			Parcelable {

	String		id		 = "";
	String		name	 = "";
	String		artist	 = "";
	String		cover	 = "";
	String		audio	 = "";
	String		localPath= "";
	TreeNode	treeNode;
	long		size	 = 0;
	long		total	 = 0;
	String		source;
	String		lyric=   "";
	private int	type;
	private int	quality;

	private String	album;
	private String	genre;

	/**
	 * Only this constructor sets source, which has no field initializer; the full constructor
	 * leaves it null.
	 */
	private Track() {
		source = "";
	}

	/**
	 * Lets TrackCreator, in the same package, reach the private constructor; the byte is ignored.
	 */
	Track(byte marker) {
		this();
	}

	public Track(String id, String name, String artist, String cover,
			String audio, String localPath,TreeNode treeNode,int type,
			int quality, String album, String genre, long size,long total,String lyric) {
		this.id = id;
		this.name = name;
		this.artist = artist;
		this.cover = cover;
		this.audio = audio;
		this.localPath = localPath;
		this.treeNode = treeNode;
		this.type = type;
		this.quality = quality;
		this.album = album;
		this.genre = genre;
		this.size=size;
		this.total=total;
		this.lyric=lyric;
	}

	/**
	 * Reads the stream address under the key audio, whereas fromJson reads it under url, so JSON
	 * produced by toJson leaves audio at its default here.
	 */
	public Track(JSONObject o) {
		id = o.optString("id", "");
		name = o.optString("name", "");
		artist = o.optString("artist", "");
		cover = o.optString("cover", "");
		audio = o.optString("audio", "");
		size=o.optLong("size", 0);
		total=o.optLong("total", 0);
		localPath=o.optString("localPath", "");
		source=o.optString("source", "");
		lyric=o.optString("lyric", "");
	}

	
	/**
	 * lyric can be null after the full constructor or after unparcelling a bundle without that
	 * key; callers get an empty string instead.
	 */
	public String getLyric() {
		if(lyric==null)return "";
		return lyric;
	}

	public void setTreeNode(TreeNode treeNode) {
		this.treeNode = treeNode;
	}

	/**状态*/
	private String state;
	public void setState(String state){
		this.state=state;
	}
	/**获取状态*/
	public String getState(){
		return state;
	}
	
	public int getQuality() {
		return quality;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getGenre() {
		return genre;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public TreeNode getTreeNode() {
		return treeNode;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	/**
	 * Writes only name, id, artist, audio under the key url, and state; JSONObject.put with a null
	 * value removes the key, so a null state is simply absent.
	 */
	public JSONObject toJson(){
		JSONObject obj =new JSONObject();
		try {
			obj.put("name", name);
			obj.put("id", id);
			obj.put("artist", artist);
			obj.put("url", audio);
			obj.put("state", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	public void setSource(String source) {
		this.source = source;
	}

	public String getName() {
		return name;
	}

	public String getCover() {
		return cover;
	}

	public String getAudio() {
		return audio;
	}

	public long getSize() {
		return size;
	}
	
	public long getTotal(){
		return total;
	}
	public String getId() {
		return id;
	}

	public String getArtist() {
		return artist;
	}

	public String getSource() {
		return source;
	}

	/**
	 * Inverse of toJson: null in gives null out; otherwise it starts from the private constructor,
	 * so fields not read keep their initial values.
	 */
	public static Track fromJson(JSONObject json){
		if(json==null)return null;
		Track obj=new Track();
		try {
			obj.setId(json.optString("id"));
			obj.name = json.optString("name");
			obj.setArtist(json.optString("artist"));
			obj.audio = json.optString("url");
			obj.setState(json.optString("state"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * The tree node must go before the bundle because TrackCreator reads in that order; flags are
	 * passed on to the node's own writing.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		Bundle b = new Bundle();
		b.putString("id", id);
		b.putString("name", name);
		b.putString("artist", artist);
		b.putString("cover", cover);
		b.putString("audio", audio);
		b.putLong("size", size);
		b.putLong("total", total);
		b.putString("localPath", localPath);
		b.putString("source", source);
		b.putString("lyric", lyric);
		out.writeParcelable(treeNode, flags);
		out.writeBundle(b);
	}

	/**
	 * Declared with the raw type, so createFromParcel yields Object and callers cast to Track.
	 */
	public static final Parcelable.Creator CREATOR = new TrackCreator();

}
