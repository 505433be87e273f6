/*
 * Adds an upload's local file path, file hash and MIME type to a Track. Both explicit constructors
 * pass fixed zero, null and empty-string values for the remaining Track arguments. The first also
 * drops the source track's cover and uses an empty TreeNode as parent. The JSON constructor leaves
 * the three upload fields null.
 */
package com.belvovia.model;

import com.belvovia.api.Track;

import org.json.JSONObject;

public class UploadTrack extends Track {
	private String filePath;
	private String fileHash;
	private String mimeType;
	
	public UploadTrack(Track track, String filePath, String fileHash, String mimeType) {
		super(track.getId(), track.getName(), track.getArtist(), null, track.getAudio(), track.getLocalPath(), new TreeNode(), 0, 0, null, track.getGenre(), 0L, 0L, "");
		this.filePath = filePath;
		this.fileHash = fileHash;
		this.mimeType = mimeType;
	}
	
	public UploadTrack(String id, String name, String artist, String cover, String audio, String localPath, TreeNode parent, String genre, String filePath, String fileHash, String mimeType) {
		super(id, name, artist, cover, audio, localPath, parent, 0, 0, null, genre, 0L, 0L, "");
		this.filePath = filePath;
		this.fileHash = fileHash;
		this.mimeType = mimeType;
	}
	
	public UploadTrack(JSONObject json) {
		super(json);
	}
	
	public final String getFilePath() {
		return filePath;
	}

	public final String getFileHash() {
		return fileHash;
	}

	public final String getMimeType() {
		return mimeType;
	}
	
	
	
}
