/*
 * Holds one chat row's child views and its direction, so getView skips repeated lookups.
 */
package com.belvovia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ChatViewHolder{
	public TextView titleView;
	public TextView durationView;
	public TextView statusView;
	public ImageView avatarView;
	
	public boolean isIncoming = true;
}
