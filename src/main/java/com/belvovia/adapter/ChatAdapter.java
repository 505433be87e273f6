/*
 * Binds a list of voice messages to chat rows, picking one of three layouts per row: outgoing,
 * incoming, or incoming from the app. Each row shows the date, a sender label, the length in whole
 * seconds, a read or unread color and an avatar. The adapter shares playingId with
 * ChatClickListener. A click sets it and rebinds the list, and getView then animates only the row
 * whose message id matches it and resets every other row. ChatImageCallback draws the avatars and
 * ChatViewHolder caches each row's views.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.ApiUrls;
import com.belvovia.model.Baby;
import com.belvovia.model.Message2;
import com.belvovia.ui.view.VoiceMessageView;
import com.belvovia.ui.view.BaseView;
import com.belvovia.util.StringUtil;
import com.belvovia.volley.cache.ImageRequestQueue;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
	private static final String TAG = ChatAdapter.class.getSimpleName();

	private Context context;
	VoiceMessageView host;
	
	List messages;
	private LayoutInflater inflater;
	
	private String ownLabel;
	private String ownImageUrl;
	private String peerLabel;
	private String peerImageUrl;
	
	String playingId;
    ImageRequestQueue imageLoader;
    
	/**
	 * Requires the first (left) compound drawable of tv to be an AnimationDrawable. The click
	 * listener also calls this so the tapped row animates at once, before any rebind.
	 */
	public static void startAnimation(TextView tv){
		AnimationDrawable anim = (AnimationDrawable)tv.getCompoundDrawables()[0]; 
		anim.start();
	}

	/**
	 * Labels and avatar URLs are read once here. The own side comes from host.userInfo and the
	 * peer side from its baby, skipping a blank baby nickname or one equal to "0". If userInfo is
	 * null, all four stay null.
	 */
	public ChatAdapter(Context context, VoiceMessageView host, List messages) {
		this.context = context;
		this.host = host;
		this.messages = messages;
		inflater = LayoutInflater.from(context);
		
		if(host.userInfo!=null){
			ownLabel = host.userInfo.getNickName();
			ownImageUrl = ApiUrls.resolveHeadUrl(host.userInfo.getCover());
			Baby baby = host.userInfo.getBaby();
			if(baby!=null){
				if(!StringUtil.isBlank(baby.getNickName())&&!baby.getNickName().equals("0"))
					peerLabel = baby.getNickName();
				if(!StringUtil.isBlank(baby.getCover()))
					peerImageUrl = ApiUrls.resolveHeadUrl(baby.getCover());
			}
		}

		// The loader comes from the current view of the host's activity, so host.getContext() must
		// be a DMBaseActivity. With no current view it stays null and no avatar URL is ever
		// requested.
		if (imageLoader == null) {
			BaseView bv = ((DMBaseActivity) host.getContext()).getViewManager()
					.getCurrentView();
			if (bv != null)
				imageLoader = bv.getVImageLoader();
		}
		
	}
	
	public final void clearPlaying(){
		playingId = null;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three values getItemViewType returns, so a recycled convertView always
		// has the layout of the row it is reused for.
		return 3;
	}
	
	// 0: outgoing, 1: incoming, 2: incoming from the app
	@Override
	public int getItemViewType(int position) {
		Message2 message = (Message2) messages.get(position);
		if (!message.isIncoming()) {
			return 0;
		} else {
			if (message.isFromApp()) {
				return 2;
			} else {
				return 1;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder = null;
		View view = null;
		View v = null;
		Message2 message = (Message2) messages.get(position);
		boolean isIncoming = message.isIncoming();
		boolean isAppMessage = message.isFromApp();
		String nickName = message.getNickName();
		
		if (convertView == null) {
			if (!isIncoming) {
				view = inflater.inflate(R.layout.chat_item_right, null);
			} else {
				if (isAppMessage) {
					view = inflater.inflate(R.layout.chat_item_left_garvolio,
							null);
				} else {
					view = inflater.inflate(R.layout.chat_item_left, null);
				}
			}
			holder = new ChatViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.titleLabel);
			holder.durationView = (TextView) view
					.findViewById(R.id.duration_view);
			holder.statusView = (TextView)view.findViewById(R.id.status_view);
			holder.avatarView = (ImageView)view.findViewById(R.id.avatar_view);
			holder.isIncoming = isIncoming;

			view.setTag(holder);
			v = view;
		} else {
			v = convertView;
			holder = (ChatViewHolder) v.getTag();
			
		}

		holder.titleView.setText(message.getDate());
		// Type 1 rows use the peer label and type 0 rows the own label when it is set. App rows,
		// and rows whose label is blank, show the message's nickname or an empty string.
		if(getItemViewType(position)==1&&!StringUtil.isBlank(peerLabel)){
			holder.statusView.setText(peerLabel);
		}else if(getItemViewType(position)==0&&!StringUtil.isBlank(ownLabel)){
			holder.statusView.setText(ownLabel);
		}else{
			holder.statusView.setText(StringUtil.isBlank(nickName)?"":nickName);
		}

		// 时长按秒向上取整
		int duration = message.getDuration();
		// Example: 2500 ms gives 2 + 1 = 3, shown as 3"; exactly 2000 ms gives 2.
		holder.durationView.setText(duration / 1000
						+ (duration % 1000 > 0 ? 1 : 0)
						+ "\"");

		//新消息/未读消息设置颜色
		holder.durationView.setTextColor(message.isRead() ? (isIncoming ? Color.WHITE:0xFF8D8D8D):Color.RED);
		
		// A recycled row may still run another message's animation, so rows that are not playing
		// stop it and go back to frame 0.
		if (playingId != null && playingId.equals(message.getId())) {
			startAnimation(holder.durationView);
		} else {
			AnimationDrawable anim = (AnimationDrawable)holder.durationView.getCompoundDrawables()[0]; 
			if (anim.isRunning()) {
				anim.stop();
				anim.selectDrawable(0);
			}
		}
		// The avatar choice mirrors the label choice. Each request gets a callback bound to this
		// row's avatar view and URL.
		if(getItemViewType(position)==1&&!StringUtil.isBlank(peerImageUrl)){
			if (imageLoader != null)
				imageLoader.get(peerImageUrl, new ChatImageCallback(
						this, holder.avatarView, peerImageUrl));
		}else if(getItemViewType(position)==0&&!StringUtil.isBlank(ownImageUrl)){
			if (imageLoader != null)
				imageLoader.get(ownImageUrl, new ChatImageCallback(
						this, holder.avatarView, ownImageUrl));
		}else if(!StringUtil.isBlank(message.getIconUrl())){
			String  headUrl = ApiUrls.resolveHeadUrl(message.getIconUrl());
			if (imageLoader != null)
				imageLoader.get(headUrl, new ChatImageCallback(
						this, holder.avatarView, headUrl));
		}else{
			holder.avatarView.setImageResource(R.drawable.head_stub);
		}
		
		holder.durationView.setOnClickListener(new ChatClickListener(this, position));
		return v;
	}
}
