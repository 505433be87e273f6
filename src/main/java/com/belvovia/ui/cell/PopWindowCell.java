/*
 * A popup body with two lists and a message panel. createAdapter builds a MenuAdapter, attaches it
 * to one list chosen by type, and returns it to the caller. showMessage reveals the panel with the
 * given text. Both depend on onFinishInflate having found the child views.
 */
package com.belvovia.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.adapter.MenuAdapter;

import java.util.List;

public class PopWindowCell extends RelativeLayout {

	private ListView primaryList;
	private ListView secondaryList;
	private TextView messageView;

	public PopWindowCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final MenuAdapter createAdapter(List list, int type) {
		MenuAdapter adapter = new MenuAdapter(getContext(), list, type);

		// Types 20 and 27 both fill the primary list; every other type fills the secondary list.
		// For example, createAdapter(items, 5) attaches the adapter to secondaryList.
		if (type == 20) {
			primaryList.setAdapter(adapter);
		}
		else if (type == 27) {
			primaryList.setAdapter(adapter);
		}
		else {
			secondaryList.setAdapter(adapter);
		}
		return adapter;
	}

	private View panel;
	private View headerView;

	public final void showMessage(String msg) {
		// Nothing in this class hides the panel again once it is shown.
		panel.setVisibility(View.VISIBLE);
		messageView.setText(msg);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		primaryList = (ListView) findViewById(R.id.cell_listview);
		messageView = (TextView) findViewById(R.id.message);
		panel = findViewById(R.id.message_panel);
		headerView = findViewById(R.id.headerView);
		secondaryList = (ListView) findViewById(R.id.cell_collect_listview);
	}
}
