/*
 * A page that lists a snapshot of DownloadManager's queue and hears about changes in two ways. As
 * the manager's DownloadListener it gets progress and errors; through the event bus it gets done,
 * removed and cleared. UI updates go through handler, where message 0 redraws the toggle and the
 * header. Detaching ends both the bus registration and the listener slot.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.api.Track;
import com.belvovia.download.DownloadListener;
import com.belvovia.download.DownloadManager;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载队列: the tracks waiting in DownloadManager, the first one downloading with its progress. Done
 * (6), removed (7) and cleared (44) events come through DownLoadObserver and are applied by
 * DownLoadHandler. A tapped row is deleted after a confirmation.
 */
public class DownloadListView extends TitledPageView implements DownloadListener, AdapterView.OnItemClickListener {
	/**
	 * Package-private so DownLoadHandler and DownLoadObserver can reach these fields.
	 */
	DownloadAdapter adapter;
	Handler handler = new DownLoadHandler(this);
	View headerLayout;
	Button toggleButton;
	private Button clearButton;
	private ListView listView;
	private View emptyView;
	private ListenerAdapter observer = new ListenerAdapter(new DownLoadObserver(this));

	public DownloadListView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();
		setContentView(R.layout.download_list_view);
		setTitle("下载队列");
		headerLayout = findViewById(R.id.downloadingLayout);
		toggleButton = (Button) findViewById(R.id.download_toggle);
		clearButton = (Button) findViewById(R.id.download_clear);
		listView = (ListView) findViewById(R.id.download_list);
		emptyView = findViewById(R.id.download_empty);
		setViewOnClickListener(toggleButton, clearButton);
		// The queue is copied, so the rows change only through updateData and clearData, not
		// whenever the manager's queue moves.
		adapter = new DownloadAdapter(getContext(), new ArrayList(DownloadManager.getInstance().getQueue()));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The manager holds one listener. Opening this page sets it to this page, and detaching
		// sets it back to null.
		DownloadManager.getInstance().setListener(this);
		EventBus.getInstance().register(6, observer);
		EventBus.getInstance().register(7, observer);
		EventBus.getInstance().register(44, observer);
		// Any message sets the toggle label and the header; an empty queue shows the empty view.
		handler.sendEmptyMessage(0);
		if (adapter.getCount() == 0) {
			showEmptyView();
		}
	}

	final void showEmptyView() {
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == toggleButton) {
			// The toggle flips according to the manager's current state, then message 0 updates
			// its label.
			if (DownloadManager.isDownloading()) {
				DownloadManager.getInstance().pause();
			} else {
				DownloadManager.getInstance().resume();
			}
			handler.sendEmptyMessage(0);
		} else if (v == clearButton) {
			// This only asks the manager to clear; the list empties when event 44 comes back.
			DownloadManager.getInstance().clearAll();
		}
	}

	/**
	 * The head of the queue is stopped and dropped by the manager, which goes on with the next;
	 * any other row is only taken out of the queue.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		final Track track = (Track) adapter.getItem(position);
		getAttachActivity().showDialog(33, "删除下载", null, new SelectionCallback() {
			@Override
			public void onSelected(int which) {
				// Only choice 3 confirms the delete; any other choice does nothing.
				if (which != 3) {
					return;
				}
				if (position == 0) {
					DownloadManager.getInstance().downloadTrack(track);
				} else {
					DownloadManager.getInstance().removeTrack(track);
				}
			}
		}, "确定删除《" + track.getName() + "》吗？");
	}

	@Override
	public void onProgress() {
		// Redraws the rows; getView reads the progress fresh from the manager each time.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onError(String reason) {
		// An error only refreshes the toggle and the header through message 0.
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getInstance().unregister(observer);
		DownloadManager.getInstance().setListener(null);
	}

	/**
	 * Rows of the queue as it was when the page opened; updateData drops the row the event names.
	 */
	static final class DownloadAdapter extends BaseAdapter {
		/**
		 * Owned by this page: a copy made in init and changed only by clearData and updateData.
		 */
		private final List data;
		private final LayoutInflater inflater;

		DownloadAdapter(Context context, List tracks) {
			data = tracks;
			inflater = LayoutInflater.from(context);
		}

		final void clearData() {
			data.clear();
		}

		final List getData() {
			return data;
		}

		final void updateData(int position) {
			// Positions outside the list, negative ones included, are ignored.
			if (position >= 0 && position < data.size()) {
				data.remove(position);
			}
		}

		@Override
		public final int getCount() {
			return data.size();
		}

		@Override
		public final Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// The row position serves as the id, so ids shift after a removal.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// convertView is reused, so both texts are always set again below.
			View view = convertView != null ? convertView
					: inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
			((TextView) view.findViewById(android.R.id.text1)).setText(((Track) data.get(position)).getName());
			// Only the head of the queue is ever being downloaded.
			((TextView) view.findViewById(android.R.id.text2)).setText(position == 0 && DownloadManager.isDownloading()
					? "下载中 " + DownloadManager.getInstance().getProgress() + "%" : "等待下载");
			return view;
		}
	}
}
