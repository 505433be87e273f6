package com.belvovia.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.adapter.CellItem;
import com.belvovia.api.Track;

/**
 * List row for a download entry. onEvent() only updates views for items of type 50; any other type
 * leaves the row showing what was last bound to it.
 */
public class BBCCustomDownloadTrackCell extends LinearLayout implements CellEventListener {
	private TextView titleView;
	public Track track;
	private TextView statusText;
	private ImageView statusIcon;
	private ImageView qualityIcon;
	private Animation rotateAnimation;
	private int position;
	private CellItem message;
	
	public BBCCustomDownloadTrackCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onEvent(Object object, int position) {
		// Precondition: the bound object must be a CellItem, else the cast throws
		// ClassCastException.
		this.message = (CellItem) object;
		if(this.message.viewType == 50){
			this.track = (Track) this.message.data;
			this.position = position;
			
			//status
			if("usable".equals(track.getState())){
				statusIcon.setImageResource(R.drawable.edittext1);
				statusIcon.clearAnimation();
				statusText.setText("\u4e0b\u8f7d\u5b8c\u6210");
			}else if("downloading".equals(track.getState())){
				statusIcon.setImageResource(R.drawable.icon_next);
				statusIcon.startAnimation(rotateAnimation);
				statusText.setText("\u4e0b\u8f7d\u4e2d");
			}else if("wait".equals(track.getState())){
				statusIcon.setImageResource(R.drawable.icon_pre);
				statusIcon.clearAnimation();
				statusText.setText("\u7b49\u5f85\u4e0b\u8f7d");
			}else{
				// An unrecognized status only stops the spinner; the icon and text from the
				// previous binding stay as they were.
				statusIcon.clearAnimation();
			}
			
			//quality
			switch(track.getQuality()){
				case 1 :
					qualityIcon.setImageResource(R.drawable.bg_white_round);
					qualityIcon.setVisibility(View.VISIBLE);
					break;
				case 2 :
					qualityIcon.setImageResource(R.drawable.btn_collect);
					qualityIcon.setVisibility(View.VISIBLE);
					break;
				case 3 :
					qualityIcon.setImageResource(R.drawable.btn_back);
					qualityIcon.setVisibility(View.VISIBLE);
					break;
				// Qualities other than 1 to 3 hide the badge with INVISIBLE, so it still takes its
				// space and the title keeps its place.
				default :
					qualityIcon.setVisibility(View.INVISIBLE);
					break;
			}
			
			//title
			titleView.setText(track.getName());
		}	
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.common_list_cell_line1);
		statusText = (TextView) findViewById(R.id.common_list_cell_status_text);
		statusIcon = (ImageView) findViewById(R.id.common_list_cell_status_icon);
		qualityIcon = (ImageView) findViewById(R.id.common_list_cell_quality_icon);
		// Loaded once and shared by every bind; onEvent() relies on these views being found here
		// first.
		rotateAnimation = AnimationUtils.loadAnimation(this.getContext(), R.drawable.bbc_updateing);
	}
}
