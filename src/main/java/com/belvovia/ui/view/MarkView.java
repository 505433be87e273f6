/*
 * Shows a row of page marks. setCount builds one ImageView per item, each starting with the orange
 * thumb and given its index as id. selectIndex then gives the chosen mark the orange drawable and
 * every other mark the empty one.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvovia.bbting.R;

public class MarkView extends LinearLayout {
	private Context context;
	// 存放展示位图的数组，便于随时切换位图
	private ImageView[] marks;

	public MarkView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
	}

	public final void setCount(int count) {
		// 创建ImageView数组，大小等于数据集的大小
		this.marks = new ImageView[count];
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < count; i++) {
			ImageView localImageView = new ImageView(context);
			localImageView.setImageResource(R.drawable.thumb_orange);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setPadding(0, 15, 0, 0);
			// 将数组中每个对象的引用赋值进来
			this.marks[i] = localImageView;
			localImageView.setId(i);
			addView(localImageView);
		}
	}

	/**
	 * setCount must run first or marks is null; an index outside the range leaves every mark
	 * empty.
	 */
	public final void selectIndex(int paramInt) {
		for (int i = 0; i < this.marks.length; i++)
			if (i == paramInt) {
				this.marks[i].setImageResource(R.drawable.thumb_orange);
			} else
				this.marks[i].setImageResource(R.drawable.thumb_emp);
	}
}
