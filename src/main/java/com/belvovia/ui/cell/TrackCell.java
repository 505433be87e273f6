/*
 * Draws one track row for several list types, chosen by the CellItem view type. Types 34, 35, 36,
 * 46 and 47 carry a TrackAdapterPair whose adapter decides whether a check box shows; types 0 and
 * 40 carry a bare Track. Selection lives in the static checkedMap, keyed by list position and
 * shared by all TrackCell instances. Rows redraw their check state from it on rebind, and each
 * toggle posts the selected count as event 19 plus an all-or-partial event. The static playMap,
 * keyed the same way, marks the type-47 row showing a pause icon.
 */
package com.belvovia.ui.cell;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.adapter.MultiTypeAdapter;
import com.belvovia.adapter.ChoiceAdapter;
import com.belvovia.adapter.TrackAdapterPair;
import com.belvovia.api.Track;
import com.belvovia.config.AppConfig;
import com.belvovia.config.MenuConfig;
import com.belvovia.db.TrackDatabase;
import com.belvovia.device.client.DlnaController;
import com.belvovia.download.DownloadManager;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.util.ToastManager;
import com.belvovia.player.core.PlayerCtrl;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Simple Track cell widget
 */
public class TrackCell extends LinearLayout implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, CellEventListener {

	/**
	 * The track shown by this row, replaced on each bind; the static helpers and the menu callback
	 * are handed this cell and act on it.
	 */
	public Track track;
	private TextView titleView;
	private TextView artistView;
	private TextView indexView;
	private NetworkImageView coverImage;
	private ImageView playingIcon;
	private View arrowView;
	private ImageView actionIcon;
	private TextView durationView;

	/**
	 * List position from the last bind, used as the key into checkedMap and playMap.
	 */
	int position;
	CellItem data;
	/**
	 * Holds the adapter's multiSelect flag from the last bind.
	 */
	boolean flagged;
	/**
	 * sourceTag is set by an arrow click for types 34, 35 and 36, and queueId for 34, 35, 36 and
	 * 46, before the menu opens; other types leave the earlier values in place.
	 */
	String sourceTag;
	int queueId;
	int pendingCount = 0;
	public int selectedIndex = -1;
	
    /**
     * Local copy of the selection state, flipped on each check click and reloaded from checkedMap
     * on each selectable bind.
     */
    private boolean checked = false;
	
	/**
	 * Expected number of selectable rows; onClick compares the selected count with it to tell
	 * select-all from partial selection.
	 */
	private static int totalCount = 0;
	private View checkArea;
	private RadioButton checkBox;
	//选中的集合
	private static HashMap checkedMap = new HashMap();
	
	//HashMap集合 哪几首歌再播放
    public static HashMap playMap = new HashMap();
	
	public TrackCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	/** 找出正在播放的item */
	public static int findPlayingIndex(){
		// Scans keys 0 to size-1 in order and returns the first one marked true, or -1; it relies
		// on keys running contiguously from 0 as initPlayMap writes them.
		for(int i=0 ;i < playMap.size();i++){
			if((Boolean) playMap.get(i)){
				return i;
			}
		}
		return -1;
	}
	
	
	/**
	 * Marks only index as playing and every other existing key as not playing. With four keys and
	 * index 2 the map becomes false, false, true, false; an index outside 0..size-1 leaves every
	 * entry false and adds no key.
	 */
	public static void setPlayingIndex(int index){
		for(int i=0;i < playMap.size();i++){
				if(index == i){
					playMap.put(i, true);
				}else{
					playMap.put(i, false);	
				}
		
				Logger.logDebug("test", "setPlayMap" +i+"--=="+ playMap.get(i));
		}	
	}
	
	/**
	 * Selects everything by rebuilding checkedMap so the first tracksSize adapter items are
	 * checked, keyed 0..tracksSize-1 with their tracks. Any exception, such as an item that is not
	 * a TrackAdapterPair, is printed and ends the loop, leaving the entries made so far.
	 */
	public static void fillCheckedMap(MultiTypeAdapter adapter,int tracksSize) {
		
		try {
			if(checkedMap == null) {
				checkedMap = new HashMap();
			}
			checkedMap.clear();
			for (int i = 0; i < tracksSize; i++) {
				CellItem cell = adapter.getItemAt(i);
				TrackAdapterPair trackPair = (TrackAdapterPair) cell.data;
				checkedMap.put(i, trackPair.track);
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	// 已存在时提示，否则加入下载
	static void downloadTrack(TrackCell cell) {
		if (DownloadManager.getInstance().isQueued(cell.track)) {
			ToastManager.showToast(cell.getContext().getResources().getString(R.string.track_exists));
		} else {
			DownloadManager.getInstance().addTrack(cell.track);
			ToastManager.showToast(cell.getContext().getResources().getString(R.string.track_added));
		}
	}
	
	/**
	 * Returns the shared map itself, so callers read and change the live selection.
	 */
	public static HashMap getCheckedMap() {
		Logger.logDebug("aa","TrackCell--getCheckBoxMap=="+checkedMap.toString());
		return checkedMap;
	}
	
	/**
	 * Sets keys 0..size-1 to not playing; keys outside that range are left in place.
	 */
	public static void initPlayMap(int size){
		if(playMap == null){
			playMap = new HashMap();			
		}
		for(int i = 0;i < size;i ++){
			playMap.put(i, false);
		}
		
	}

	// 未连接设备时直接收藏，否则让用户选择收藏到手机还是设备
	static void showFavoriteDialog(TrackCell cell) {
		if (DlnaController.getInstance().getRenderer() == null) {
			cell.addToFavorites();
		} else {
			// The second choice is preselected, and the DeleteDialogListener receives both the
			// cell and the choice adapter.
			ChoiceAdapter choiceAdapter = new ChoiceAdapter(new String[]{"收藏到手机",
					"收藏到故事机"}, cell.getContext());
			new AlertDialog.Builder(cell.getContext())
					.setSingleChoiceItems(choiceAdapter, 1, new DeleteDialogListener(cell, choiceAdapter))
					.setCancelable(true).create().show();
		}
	}
	
	public static void clearCheckedMap() {
		checkedMap.clear();
	}
	
	public static void setTotalCount (int size) {
		totalCount = size;
	}
	/**
	 * Asks the DLNA controller when a renderer is connected and the local player otherwise, so the
	 * indicator follows whichever side is playing.
	 */
	private void refreshPlayingIcon() {
		if (DlnaController.getInstance().getRenderer() != null) {
			if(DlnaController.getInstance().isCurrentTrack(track)){
				playingIcon.setVisibility(View.VISIBLE);
			}else{
				playingIcon.setVisibility(View.GONE);
			}
		} else {
			if (PlayerCtrl.ins().isCurrentPlay(track)) {
				playingIcon.setVisibility(View.VISIBLE);
			} else {
				playingIcon.setVisibility(View.GONE);
			}
		}
		
	}

	/**
	 * Linear scan over the keys; it returns true only when position is a key, whatever track that
	 * key maps to.
	 */
	private static boolean isChecked(int position) {
		
		for (Iterator it = checkedMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry =(Map.Entry) it.next();
            Integer key = (Integer) entry.getKey();
           
            if(key.intValue() == position) {
            	return true;
            }
        }
		return false;
       
	}
	
	/**
	 * Stores the track in the collect table; a TrackResultListener built with this cell receives
	 * the result.
	 */
	final void addToFavorites() {
		TrackDatabase.getInstance(getContext()).addCollect(
				track, new TrackResultListener(this));
	}

	// 把当前歌曲收藏到设备
	static void sendToDevice(TrackCell cell) {
		ArrayList list = new ArrayList();
		list.add(cell.track);
		DlnaController.getInstance().collectToHardware(list);
	}


	@Override
	public final void onEvent(Object eventData, int position) {
		// The cast assumes every bind passes a CellItem.
		data = (CellItem) eventData;
		Logger.logDebug("TC", "TrackCell onGetData:");
		switch (data.viewType) {
		// These types wrap the track together with its adapter, so selection mode is read from the
		// adapter on every bind.
		case 34:
		case 35:
		case 36:
		case 46:
		case 47:
			
			Logger.logDebug("TC", "TrackCell onGetData TRACK_SONGLISTVIEW:");
			TrackAdapterPair trackPair = (TrackAdapterPair) data.data;
			track = trackPair.track;			
			MultiTypeAdapter adapter = trackPair.adapter;			
			boolean showCheck = adapter.selectable;
			flagged = adapter.multiSelect;
			this.position = position;
			Logger.logDebug("TC", "TrackCell:"+showCheck);
			
			refreshPlayingIcon();
			
			String titleText = track.getName();
			String detailText = track.getArtist();
			
			// In selection mode the check box replaces both trailing icons. Its state is reloaded
			// from checkedMap because a recycled cell may still hold another row's state.
			if(showCheck) {
				Logger.logDebug("TC", "TrackCell1:"+position);
				
				checkArea.setOnClickListener(this);
				 arrowView.setVisibility(View.GONE);
				 actionIcon.setVisibility(View.GONE);
				 checkBox.setVisibility(View.VISIBLE);
				
				 if(isChecked(position)) {
					 checked = true;
					 checkBox.setChecked(true);
				 } else {
					 checked = false;
					 checkBox.setChecked(false);
				 }
				 
			} else {
				Logger.logDebug("TC", "TrackCell2:"+position);
				// Outside selection mode the check area ignores taps, and type 47 shows the
				// play/pause action icon instead of the menu arrow.
				checkArea.setClickable(false);
				if (data.viewType == 47) {
					
					actionIcon.setVisibility(View.VISIBLE);
					arrowView.setVisibility(View.GONE);
					
				} else {
					actionIcon.setVisibility(View.GONE);
					arrowView.setVisibility(View.VISIBLE);
				}
				 checkBox.setVisibility(View.GONE);
			}
			
			if(data.viewType == 47){				
				Logger.logDebug("test", "(Boolean) playMap.get(pos=="+position+"--"+(Boolean) playMap.get(position));
				// A missing entry counts as not playing, so rows beyond the size given to
				// initPlayMap show the play icon.
				Boolean isP = (Boolean) playMap.get(position);
				if(isP != null && isP){
					actionIcon.setImageDrawable(AppConfig.appContext.
							getResources().getDrawable(R.drawable.track_pause));
				}else{	
					actionIcon.setImageDrawable(AppConfig.appContext.
							getResources().getDrawable(R.drawable.track_play));
				}
				
			}
			
			
			titleView.setText(titleText);
			artistView.setText(detailText);
			// Type 47 leaves the duration field as it was.
			if(data.viewType!=47){
				durationView.setText(track.getSource());
			}
			break;

		case 0:
			track = (Track) data.data;
			this.position = position;
			
			refreshPlayingIcon();
			
			String title = track.getName();
			String detail = track.getArtist();
			titleView.setText(title);
			artistView.setText(detail);
			durationView.setText(track.getSource());
			
			break;
			
		case 40:
			track = (Track) data.data;
			this.position = position;
			
			refreshPlayingIcon();
			
			String songTitle = track.getName();
			String author = track.getArtist();
			titleView.setText(songTitle);
			artistView.setText(author);
			
			durationView.setText("来自：" + track.getSource());
			indexView.setVisibility(View.VISIBLE);
			// Pads to two digits: position 0 shows "01", 8 shows "09", and 9 shows "10".
			if(position<9){
		    	indexView.setText("0"+(position+1));
		    }else{		    	
		    	indexView.setText(""+(position+1));
		    }
			break;

		default:
			break;
		}
	}

	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			checkedMap.put(position, track);
			Logger.logDebug("vivo", "TrackCell---onCheckedChanged--true--postion=="+position);
		} else {
			checkedMap.remove((Integer)position);
			Logger.logDebug("vivo", "TrackCell---onCheckedChanged--false--postion=="+position);
		}
		int num = checkedMap.size();
		EventBus.getInstance().post(19, num);
	}


	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.track_arrow: {
			int resId[];
			int actions[];
			String labels[];
			// Each view type picks its own menu labels, icons and actions. Types without a case,
			// including 47, pass null arrays to showMenu.
			switch (data.viewType) {
			case 0:
			case 40:
				labels = MenuConfig.trackMenuLabels;
				resId = MenuConfig.trackMenuIcons;
				actions = MenuConfig.trackMenuActions;
				break;
			case 34:
				labels = MenuConfig.alarmMenuLabels;
				resId = MenuConfig.playlistMenuIcons;
				actions = MenuConfig.alarmMenuActions;
				sourceTag = "collect";	
				queueId = 8;
				break;
			case 35:				
				labels = MenuConfig.localMenuLabels;
				resId = MenuConfig.playlistMenuIcons;
				actions = MenuConfig.localMenuActions;
				sourceTag = "listen";	
				queueId = 10;
				break;
			case 36:
				labels = MenuConfig.localMenuLabels;
				resId = MenuConfig.playlistMenuIcons;
				actions = MenuConfig.localMenuActions;
				sourceTag = "localtrack";
				queueId = 9;
				break;
			case 46:
				labels = MenuConfig.playlistMenuLabels;
				resId = MenuConfig.playlistMenuIcons;
				actions = MenuConfig.playlistMenuActions;
				queueId = 9;
				break;
			default:
				labels = null;
				resId = null;
				actions = null;
				break;
			}

			((MainActivity) getContext())
					.showMenu(20, labels, resId,
							actions, new TrackMenuListener(this),null);			
		}
		break;
		
		// The check box and the check area toggle selection in exactly the same way.
		case R.id.checkButton:
		case R.id.null_view: {
			checked = !checked;
		
			if(checked) {
				checkedMap.put(position, track);
				Logger.logDebug("vivo", "TrackCell---onCheckedChanged--true--postion=="+position);
			} else {
				checkedMap.remove((Integer)position);
				Logger.logDebug("vivo", "TrackCell---onCheckedChanged--false--postion=="+position);
			}
			
			 // The box is re-synced from the map rather than left to the widget, since a
			 // RadioButton that is already checked stays checked when clicked; this re-sync is
			 // what lets a second click clear it.
			 if(isChecked(position)) {
				 checkBox.setChecked(true);
			 } else {
				 checkBox.setChecked(false);
			 }
				
			 int num = checkedMap.size();
			// A local id, separate from the queueId field.
			int queueId = 0;
			// 全选与部分选中对应不同的事件
			switch (data.viewType) {
				// For each type the higher id means every row is selected. With totalCount 5 in
				// type 35, checking a fifth row makes num 5 and posts 22, while 4 checked posts
				// 21. Types without a case post 0.
				case 34:
					if(num == totalCount) {
						queueId = 24;
					} else {
						queueId = 23;
					}
					break;
			
				case 35:
					if(num == totalCount) {
						queueId = 22;
					} else {
						queueId = 21;
					}
					break;
				case 36:
				case 46:
				case 47:
					if(num == totalCount) {
						queueId = 26;
					} else {
						queueId = 25;
					}
					break;
				default:
					break;
			}
			
			// The all-or-partial event goes out before the updated count.
			EventBus.getInstance().post(queueId, null);		
			EventBus.getInstance().post(19, num);
		}
		break;
		
		default:
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		Logger.logDebug("RC", "rank onFinishInflate");
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.title);
		artistView = (TextView) findViewById(R.id.summary);
		indexView = (TextView) findViewById(R.id.index);
		coverImage = (NetworkImageView) findViewById(R.id.cover);
		playingIcon = (ImageView) findViewById(R.id.playingflag);
		arrowView = findViewById(R.id.track_arrow);
		actionIcon = (ImageView) findViewById(R.id.favorite_button);
		checkBox = (RadioButton) findViewById(R.id.checkButton);
		durationView = (TextView) findViewById(R.id.duration);
		// Both listeners point at onClick, which tells the two views apart by id.
		checkBox.setOnClickListener(this);
		arrowView.setOnClickListener(this);
		
		Logger.logDebug("aa", "初始时checkMap=="+checkedMap.toString());
		 
	     // The check area gets its click listener only in onEvent, and only when selection is
	     // shown.
	     checkArea = findViewById(R.id.null_view);
	}


	
}
