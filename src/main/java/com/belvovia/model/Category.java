/*
 * Reads a category from JSON and keeps its nested data array raw, so that findByType can parse the
 * entries later.
 */
package com.belvovia.model;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Category {
    public String type;
    public String id;
    public String name;
    
    public JSONArray data;
	
	public Category(JSONObject json) {
		if (json != null) {
	        this.type= json.optString("type");
	        this.id = json.optString("id");
	        this.name = json.optString("name");
	        this.data = json.optJSONArray("data");
		}
	}
	
	/**
	 * Returns the first data entry whose type matches. Entries that are not objects get null
	 * fields and never match. data must be non-null.
	 */
	public final Category findByType(String type) {
		Category c = null;
		for (int i = 0; i < data.length(); i++) {
			c = new Category(data.optJSONObject(i));
			if (type.equals(c.type)) {
				return c;
			}
		}
		return null;
	}
}
