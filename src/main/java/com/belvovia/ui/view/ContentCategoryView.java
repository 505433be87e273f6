/*
 * A menu page of three fixed rows. LABELS and TYPES are parallel arrays, so a row's label and its
 * type must stay at the same index. A tap passes both on to LocalLibsView.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.ui.view.manager.ViewParam;

/**
 * The device's own libraries. A row opens LocalLibsView with the library type as ViewParam.key
 * and its label as pageName.
 */
public class ContentCategoryView extends TitledPageView implements AdapterView.OnItemClickListener {
	private static final String[] LABELS = {"儿歌", "国学", "故事"};
	// LocalLibsView compares the type with ==, so these literals must be passed as they are.
	private static final String[] TYPES = {"ChildrenSong", "Sinology", "Story"};

	public ContentCategoryView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();
		setContentView(android.R.layout.list_content);
		setTitle("故事机内容");
		ListView listView = (ListView) findViewById(android.R.id.list);
		// The adapter shows LABELS only; TYPES never appears on screen.
		listView.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, LABELS));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ViewParam param = new ViewParam();
		param.pageName = LABELS[position];
		// Example: tapping the second row opens LocalLibsView titled 国学 with the key "Sinology".
		param.key = TYPES[position];
		((DMBaseActivity) getContext()).showView(LocalLibsView.class, param);
	}
}
