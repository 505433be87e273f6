/*
 * Serializable voice-message record, built either field by field or from a JSON object, where each
 * constructor fills a different subset of fields. The JSON constructor sets only id, duration,
 * direction and data, leaving url, path, date and the contact fields null until setters run. The
 * full constructor sets everything except data. read starts false, and only markRead sets it.
 */
package com.belvovia.model;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONObject;

public final class Message2 implements Serializable {
    private String id;
    private int duration;
    /**
     * Keeps this true value only with the no-argument constructor, because both other constructors
     * overwrite it.
     */
    private boolean incoming = true;
    private byte[] data;
    private String date;
    private String url;
    private String path;
    private boolean read = false;
    
    private String uid;
    private String phone;
    private String nickName;
    private String iconUrl;
    private boolean fromApp;
    
    public Message2(){}
    
	public Message2(String id, int duration, boolean incoming, String url,
			String path, String date, boolean read, String uid, String phone,
			String nickName, boolean fromApp, String iconUrl) {
		super();
		this.id = id;
		this.duration = duration;
		this.incoming = incoming;
		this.date = date;
		this.url = url;
		this.path = path;
		this.read = read;
		this.uid = uid;
		this.phone = phone;
		this.nickName = nickName;
		this.fromApp = fromApp;
		this.iconUrl = iconUrl;
	}

    public Message2(JSONObject data) {
    	if (data != null) {
    		this.id = data.optString("id");
    		this.duration = data.optInt("duration");
    		// optBoolean yields false when the in key is missing, so such a message counts as
    		// outgoing despite the field's true default.
    		this.incoming = data.optBoolean("in");
    		// Encodes the string with the platform default charset. A missing data key gives an
    		// empty array, not null.
    		this.data = data.optString("data").getBytes();
    	}
    }
    
    public final String getId() {
		return id;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final boolean isIncoming() {
		return incoming;
	}

	public final String getDate() {
		return date;
	}
	
	public final String getUrl() {
		return url;
	}

	public final String getPath() {
		return path;
	}
	
	public final boolean isRead() {
		return read;
	}
	
	public final void markRead() {
		this.read = true;
	}
	
	public final String getUid() {
		return uid;
	}

	public final String getPhone() {
		return phone;
	}

	public final String getNickName() {
		return nickName;
	}
	
	public final boolean isFromApp() {
		return fromApp;
	}

	public final String getIconUrl() {
		return iconUrl;
	}
	
	@Override
	public final String toString() {
		return "Msg [id=" + id + ", duration=" + duration + ", in=" + incoming
				+ ", data=" + Arrays.toString(data) + ", date=" + date
				+ ", url=" + url + ", path=" + path + ", read=" + read
				+ ", uid=" + uid + ", phone=" + phone + ", nickName="
				+ nickName + ", iconUrl=" + iconUrl + ", fromApp=" + fromApp
				+ "]";
	}
    
}
