/*
 * Holds a baby profile read from a JSON object and written back under the same four keys:
 * nick_name, birthday, sex and cover. Missing keys become null fields, and a null JSON object
 * leaves every field null.
 */
package com.belvovia.model;

import com.belvovia.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class Baby {
	private String nickName;
	public String birthday;
	private String cover;
	public String sex;
	
	public Baby(JSONObject baby) {
		if (baby != null) {
			this.nickName = baby.optString("nick_name", null);
			this.birthday = baby.optString("birthday", null);
			this.sex = baby.optString("sex", null);
			this.cover = baby.optString("cover", null);
			Logger.logDebug("aa", "Baby--babyNickName=="+nickName+"----birthday=="+birthday);
		}
	}
	
	/**
	 * JSONObject.put with a null value drops the key, so fields that are still null are left out
	 * of the result instead of being written as null.
	 */
	public final JSONObject toJson() {
		JSONObject baby = new JSONObject();
		try {
			baby.put("nick_name", this.nickName);
			baby.put("birthday", this.birthday);
			baby.put("cover", this.cover);
			baby.put("sex", this.sex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return baby;
	}
	
	public final void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public final String getNickName() {
		return nickName;
	}
	
	public final void setCover(String cover) {
		this.cover = cover;
	}

	public final String getCover() {
		return cover;
	}

	@Override
	public final String toString() {
		return "Baby [babyNickName=" + this.nickName + ", birthday=" + this.birthday + ", image="
				+ this.cover + ", sex=" + this.sex + "]";
	}
	
}
