/*
 * Reads a banner's cover and link from JSON, with openType falling back to browser when open_type
 * is absent.
 */
package com.belvovia.model;

import org.json.JSONObject;

public final class Banner {
	
	private JSONObject json;
	
	public String cover;
	
	public String link;
	
	public String openType = "browser";
	
	public Banner(JSONObject json) {
		this.json = json;
		this.cover = json.optString("cover");
		this.link = json.optString("link");
		this.openType = json.optString("open_type", "browser");
	}
	
}
