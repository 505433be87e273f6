/*
 * Page base that wraps any content layout under a shared title bar. setContentView inflates both
 * and binds the title bar's widgets into fields for subclasses. It then places the title at a
 * fixed height above the content in a white RelativeLayout, and mounts that inside a
 * HorizontalAnimView that reports dismissal back to this view. The title fields stay null until
 * setContentView runs, which setTitle tolerates.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.manager.HorizontalAnimView;

/**
 * 此View包括标题部分
 */
public class TitledPageView extends SlidingDialogView {

	private TextView titleTxt;

	protected View titleBar;
	private View back;
	protected View editView;
	protected ImageView editImg, progressBarTitle;
	protected View rbtnView;
	protected Button rbtn;
	protected RadioButton radioButton;

	public TitledPageView(Context context) {
		super(context);
	}

	@Override
	protected void setContentView(int resid) {
		// mInflater and animView are inherited fields, reassigned on each call.
		mInflater = LayoutInflater.from(getContext());
		View page = this.mInflater.inflate(resid, null);

		titleBar = mInflater.inflate(R.layout.title, null);
		titleTxt = (TextView) titleBar.findViewById(R.id.title_text);
		back = titleBar.findViewById(R.id.back_view);
		Logger.logDebug("zhangsan","SwipeBackSubView--back");  
		editView = titleBar.findViewById(R.id.edit_view);
		editImg = (ImageView) titleBar.findViewById(R.id.edit_image);
		progressBarTitle = (ImageView) titleBar
				.findViewById(R.id.recommend_process);
		rbtnView = titleBar.findViewById(R.id.key_onclick);
		rbtn = (Button) titleBar.findViewById(R.id.button_cancel);
		radioButton = (RadioButton) titleBar.findViewById(R.id.select_box);
		// The back click is routed through interceptBackPressed before any activity back
		// navigation.
		back.setOnClickListener(new TitleBackClickListener(this));

		page.setLongClickable(true);

		animView = new HorizontalAnimView(this.getContext());
		animView.setDismissListener(this);
		RelativeLayout parent = new RelativeLayout(this.getContext());
		parent.setBackgroundColor(Color.WHITE);
		int titleHeight = getContext()
				.getResources().getDimensionPixelSize(
						R.dimen.title_bar_height);

		// The title bar gets a fixed title_bar_height rather than its own measured height.
		RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, titleHeight);
		// 添加标题栏
		parent.addView(titleBar, tlp);

		// The content fills the rest and is anchored below the title bar by its id.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// 添加页面主体内容
		rlp.addRule(RelativeLayout.BELOW, titleBar.getId());
		parent.addView(page, rlp);

		// The white panel fills the anim view's content container, and the anim view fills this
		// view.
		animView.getContentContainer().addView(parent, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		this.addView(animView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
	}

	public void setTitle(String str) {
		if (titleTxt != null)
			titleTxt.setText(str);
	}
}
