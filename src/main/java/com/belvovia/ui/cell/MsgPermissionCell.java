/*
 * A list row that shows one User's nickname, phone number and avatar, and turns a tap on its
 * action icon into an event bus post carrying the row position. onFinishInflate must run first: it
 * finds the child views and borrows the image request queue from the activity's current view.
 * onEvent later uses that queue for the avatar. Row 0 is styled apart from every other row: its
 * icon is hidden, a status text is shown instead, and both texts use a different color.
 */
package com.belvovia.ui.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.ApiUrls;
import com.belvovia.event.bus.EventBus;
import com.belvovia.model.User;
import com.belvovia.ui.view.BaseView;
import com.belvovia.util.StringUtil;
import com.belvovia.volley.cache.ImageRequestQueue;
import com.garvolio.util.dmimage.BitmapRounder;

public class MsgPermissionCell extends RelativeLayout implements
		View.OnClickListener, CellEventListener {

	ImageView avatarView;

	private TextView nicknameView;

	private TextView bindStatusView;

	private TextView phoneView;

	/**
	 * Set by onEvent and read by onClick, so a tap reports the position of the row as last bound.
	 */
	private int position;

	private ImageView bindIcon;

	User userInfo;

	/**
	 * Looked up only once, in onFinishInflate, and never retried. If it stays null, onEvent always
	 * shows the bundled avatar.
	 */
	private ImageRequestQueue imageLoader;

	public MsgPermissionCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Converts 68dp to pixels for the screen density and hands the bitmap to BitmapRounder with
	 * that size, the view's scale type and 25. For example, at density 2.0 the target is 136 x 136
	 * px.
	 */
	void setBlurredImage(ImageView imageView, Bitmap bitmap) {
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				68f, getResources().getDisplayMetrics());
		bitmap = BitmapRounder.round(bitmap, px, px,
				imageView.getScaleType(), 25);
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public final void onEvent(Object data, int position) {
		CellItem cellItem = (CellItem) data;
		switch (cellItem.viewType) {
		// Only view type 48 is handled; any other type leaves the row exactly as it was last
		// bound.
		case 48: {
			this.position = position;
			userInfo = (User) cellItem.data;
			// Both branches set visibility and both text colors, because a recycled row still
			// carries the styling of its previous binding.
			if (position == 0) {
				bindIcon.setVisibility(View.GONE);
				bindStatusView.setVisibility(View.VISIBLE);
				nicknameView.setTextColor(0xffff7826);
				phoneView.setTextColor(0xffff7826);
			} else {
				nicknameView.setTextColor(0xff000000);
				phoneView.setTextColor(0xff000000);
				bindIcon.setVisibility(View.VISIBLE);
				bindStatusView.setVisibility(View.GONE);
			}
			// A blank nickname or phone number falls back to fixed placeholder text rather than an
			// empty label.
			nicknameView
					.setText(StringUtil.isBlank(userInfo.getNickName()) ? "昵称：无"
							: "昵称：" + userInfo.getNickName());
			phoneView.setText(StringUtil.isBlank(userInfo.getPhone()) ? "手机号："
					+ "未绑定" : "手机号：" + userInfo.getPhone());
			bindIcon.setOnClickListener(this);

			String cover = ApiUrls.resolveHeadUrl(userInfo.getCover());
			// With a blank resolved cover or no request queue, the bundled drawable is shown after
			// the same rounding step.
			if (!StringUtil.isBlank(cover) && imageLoader != null) {
				imageLoader.get(cover, new AvatarLoadListener(this));
			} else {
				setBlurredImage(avatarView,
						BitmapFactory.decodeResource(getResources(),
								R.drawable.mine_small_avatar));
			}
			break;
		}
		}
	}

	@Override
	public void onClick(View view) {
		// The position is boxed as an Integer for the bus post under event code 62.
		EventBus.getInstance().post(62, Integer.valueOf(position));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		avatarView = (ImageView) findViewById(R.id.avatar);
		nicknameView = (TextView) findViewById(R.id.rightTextView1);
		phoneView = (TextView) findViewById(R.id.rightTextView2);
		bindIcon = (ImageView) findViewById(R.id.right_icon);
		bindStatusView = (TextView) findViewById(R.id.rightTextView);

		// The cast requires the hosting Context to be a DMBaseActivity; any other Context throws
		// ClassCastException during inflation.
		if (imageLoader == null) {
			BaseView baseView = ((DMBaseActivity) getContext()).getViewManager()
					.getCurrentView();
			if (baseView != null) {
				imageLoader = baseView.getVImageLoader();
			}
		}
	}

}
