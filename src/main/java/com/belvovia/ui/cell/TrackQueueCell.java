/*
 * Draws one row of the play queue. View type 31 only shows the title; type 45 adds a check box
 * whose state comes from the static selectedMap, keyed by list position and shared by all
 * TrackQueueCell instances. On every bind the row compares its track id with the current track,
 * taken from the DLNA controller when a renderer is connected and from the local player otherwise.
 * It then either highlights the title with a play or pause icon or shows the row number. Toggling
 * selection updates selectedMap and posts 37 or 38 for all or partial selection, then 39 with the
 * count.
 */
package com.belvovia.ui.cell;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.api.Track;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.player.core.PlayerCtrl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TrackQueueCell extends LinearLayout implements View.OnClickListener,
		CellEventListener {

	private TextView titleView;
	private TextView indexView;
	private ImageView coverIcon;
	private ImageView playingIcon;
	private ImageView actionIcon;

	/**
	 * Maps position to track for selected rows; being static, the selection outlives individual
	 * cells as they are recycled.
	 */
	private static HashMap selectedMap = new HashMap();
    private RadioButton checkBox;
	private boolean checked = false;
	/**
	 * Row count the selection is compared with; setTotalCount has to match the queue length for
	 * event 37 to fire.
	 */
	private static int totalCount = 0;
	private View clickArea;
	private int position;
	CellItem data;
	Track track;

	

	public TrackQueueCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public static HashMap getSelectedMap() {
		Logger.logDebug("lvruijiao", "TrackQueneCell--getMap=="+selectedMap.toString());
		return selectedMap;
	}
	
	public static void setTotalCount(int count) {
		totalCount = count;
	}
	
	/**
	 * Selects all: keys 0..n-1 map to the tracks in list order, and every element must be a Track.
	 */
	public static void fillSelectedMap(List tracks) {
		if(selectedMap == null) {
			selectedMap = new HashMap();
		}
		selectedMap.clear();
		for(int i = 0; i < tracks.size(); i++) {
			selectedMap.put(i, (Track) tracks.get(i));
		}
		
	}
	
	public static void clearSelectedMap() {
		selectedMap.clear();
	}

	/**
	 * Returns true when position is a key of selectedMap, found by scanning its entries.
	 */
	private static boolean isSelected(int position) {

		for (Iterator it = selectedMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Integer key = (Integer) entry.getKey();
			Logger.logDebug("lvruijiao", "isContains--position=="+key);
			if (key.intValue() == position) {
				return true;
			}
		}
		return false;

	}

	@Override
	public final void onEvent(Object param, int position) {
		data = (CellItem) param;
		switch (data.viewType) {
		case 31:
			track = (Track) data.data;
			String title = track.getName();
			String detail = track.getArtist();
			titleView.setText(title);
			break;
		case 45:
			// Only type 45 makes the whole row clickable; onClick also ignores row clicks for
			// other types.
			clickArea.setOnClickListener(this);
			this.position = position;
			track = (Track) data.data;

			String titles = track.getName();
			titleView.setText(titles);
			
			// Reloaded on each bind, since the cell may have shown another position before.
			if(isSelected(position)) {
				Logger.logDebug("lvruijiao", "选");
				checked = true;
				checkBox.setChecked(true);		  
			} else {
				Logger.logDebug("lvruijiao", "非选");
				checked = false;
				checkBox.setChecked(false);
			}
			break;
		default:
			break;
		}
	
		// For type 31 this.position is not updated, but the number shown below uses the position
		// argument.
		Track current;
		if (DlnaController.getInstance().getRenderer() != null) {
			current = DlnaController.getInstance().playState.currentTrack;
		} else {
			current = PlayerCtrl.ins().getCurTrack();
		}

		// Matching is by id, so a different Track object with the same id is still highlighted; a
		// current track with a null id never matches.
		if (current != null && current.getId() != null
				&& current.getId().equals(track.getId())) {
			titleView.setTextColor(Color.parseColor("#f46427"));
			playingIcon.setVisibility(View.VISIBLE);
			indexView.setVisibility(View.GONE);
			
			if (DlnaController.getInstance().getRenderer() != null) {
				if (DlnaController.getInstance().isPlaying()) {
					playingIcon.setImageResource(R.drawable.queue_play);
				} else {
					playingIcon.setImageResource(R.drawable.queue_pause);
				}
			} else {
				// Only state 2 shows the play image; 3 and any other value show pause.
				switch (PlayerCtrl.ins().getPlayState()) {
				case 2:
					playingIcon.setImageResource(R.drawable.queue_play);
					break;
				case 3:
					playingIcon.setImageResource(R.drawable.queue_pause);
					break;
				default:
					playingIcon.setImageResource(R.drawable.queue_pause);
					break;
				}
			}
		} else {

			playingIcon.setVisibility(View.GONE);
			indexView.setVisibility(View.VISIBLE);
			// Two-digit numbering: position 0 shows "01", and 9 shows "10".
			if(position<9){
				indexView.setText("0" + (position + 1));
			}else{
				indexView.setText(""+(position+1));
			}
			Logger.logDebug("lvruijiao", "pos+1=="+position+1);

			titleView.setTextColor(Color.parseColor("#000000"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.queue_item:
                // 整行点击只在可选择的播放队列中生效
                if(data.viewType != 45){
                return;	
                }
			case R.id.queue_check:{
				checked = !checked;
				
				if(checked) {
					selectedMap.put(position, track);
					Logger.logDebug("lvruijiao", "TrackQueneCell---点击添加checkMap--postion=="+position);
				} else {
					selectedMap.remove((Integer)position);
					Logger.logDebug("lvruijiao", "TrackQueneCell---点击删除checkMap--postion=="+position);
				}
				
				 // Re-synced from the map because a checked RadioButton does not uncheck itself
				 // when clicked.
				 if(isSelected(position)) {
					 checkBox.setChecked(true);
				 } else {
					 checkBox.setChecked(false);
				 }
				 
		
	            int num = selectedMap.size();
	            // With totalCount 3, checking the third row posts 37 and dropping back to 2 posts
	            // 38. If the count is above totalCount neither is posted, but 39 still carries the
	            // count.
	            if(totalCount == num) {
	            	EventBus.getInstance().post(37, null);
	            } else if(totalCount > num) {
	            	EventBus.getInstance().post(38, null);
	            }
	            
	            EventBus.getInstance().post(39, num);
			}
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		Logger.logDebug("RC", "TrackQueueCell onFinishInflate");
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.title);
		indexView = (TextView) findViewById(R.id.index);
		// The play indicator that onEvent switches is the view with id cover.
		playingIcon = (ImageView) findViewById(R.id.cover);
		coverIcon = (ImageView) findViewById(R.id.playingflag);
		actionIcon = (ImageView) findViewById(R.id.actionIcon);
		checkBox = (RadioButton)findViewById(R.id.queue_check);
		checkBox.setOnClickListener(this);
		clickArea = findViewById(R.id.queue_item);
	}

}
