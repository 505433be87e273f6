/*
 * Holds a user profile with an optional nested Baby, read from JSON and written back by toJson
 * under the same keys. The JSON constructor reads strings with null defaults and uid with 0. It
 * builds a Baby only when a baby object is present. The no-argument constructor leaves everything
 * to the setters.
 */
package com.belvovia.model;

import com.belvovia.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class User {
	private String userId;
	private String nickName;
	private String cover;
	private String password;
	private String email;
	private String phone;
	private int uid;
	private Baby baby;
	
	private JSONObject json;
	
	public User() {
		
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final void setBaby(Baby baby) {
		this.baby = baby;
	}

	public User(JSONObject json) {
		this.json = json;
		
		if (json != null) {
			this.userId = json.optString("userId", null);
			this.nickName = json.optString("nick_name", null);
			// Logs the literal text "is null" when nick_name is missing.
			Logger.logDebug("aa", "nickName=="+(this.nickName == null?"is null":this.nickName));
			this.cover = json.optString("cover", null);
			this.password = json.optString("password", null);
			this.email = json.optString("email", null);
			this.phone = json.optString("phone", null);
			this.uid = json.optInt("uid", 0);
			JSONObject baby = json.optJSONObject("baby");
			if (baby != null) {
				this.baby = new Baby(baby);
			}
		}
	}

	public final void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * Null string fields are omitted because put with null removes the key. uid is always written,
	 * as 0 when unset. The password is included, and baby appears only when set.
	 */
	public final JSONObject toJson() {
		JSONObject user = new JSONObject();
		try {
			user.put("userId", userId);
			user.put("nick_name", nickName);
			user.put("cover", cover);
			user.put("password", password);
			user.put("email", this.email);
			user.put("phone", phone);
			user.put("uid", uid);
			if (baby!=null) {
				user.put("baby", baby.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getCover() {
		return cover;
	}
	
	public final void setCover(String cover) {
		this.cover = cover;
	}

	public final String getNickName() {
		return nickName;
	}
	
	public final void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public final int getUid() {
		return uid;
	}
	
	public final void setUserId(String userId) {
		this.userId = userId;
	}
	public final Baby getBaby() {
		return baby;
	}
	
}
