package com.belvovia.ui.view.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvovia.util.StringUtil;

/**
 * Object used to pass params.
 */
public class ViewParam implements Parcelable {

	public String pageName;
	public Object extraData;
	public String key;
	public String title;
	public int type;
	public static ViewParam EMPTY;

	/**
	 * title and key start empty, not null.
	 */
	public ViewParam() {
		this.animate = false;
		this.key = "";
		this.title = "";
		this.type = 0;

	}

	public boolean animate;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof ViewParam) {
			ViewParam p = (ViewParam) o;
			// Equal only when both keys are non-blank and identical, so params with blank keys
			// equal only themselves.
			return (!StringUtil.isBlank(key) && !StringUtil.isBlank(p.key) && key
					.equals(p.key));
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return key + "_____" + extraData;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// title and animate are not written, so they don't survive a parcel. extraData is written
		// only when it is Parcelable or a String, else null stands in its place.
		dest.writeString(pageName);
		dest.writeString(key);
		dest.writeInt(type);
		if (extraData instanceof Parcelable) {
			dest.writeValue(extraData);
		} else if (extraData instanceof String) {
			dest.writeValue(extraData.toString());
		} else {
			dest.writeValue(null);
		}
	}

	public static final Parcelable.Creator CREATOR = new ViewParamCreator();

	static {
		EMPTY = new ViewParam();
	}
}
