/*
 * Binds Pair entries to menu rows and styles them by mode. Modes 26, 30 and 34 use a transparent
 * background with white text. Mode 27 highlights the row at selectedPosition with an accent color
 * and an icon. Mode 20 shows the check icon by comparing the Pair length with whether
 * DlnaController has a renderer. Other modes only set the title.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.device.client.DlnaController;
import com.belvovia.model.Pair;

import java.util.List;

/**
 * @Description: 菜单数据适配器
 * 
 */
public final class MenuAdapter extends BaseAdapter {
	public Context context;
	public int mode;
	public List items;
    public LayoutInflater inflater;
    
    /**
     * Starts at 0, so in mode 27 the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    
    /**
     * These are static and overwritten on each getView, so they hold the views of the row bound
     * last, shared across all instances.
     */
    public static ImageView checkIcon;
    public static TextView titleView;
    
    public MenuAdapter(Context context, List data, int mode) {
        this.context = context;
        this.items = data;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
	}
    
    public final void setSelectedPosition(int position){
    	selectedPosition = position;
    	notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
    
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(convertView == null)
			view = this.inflater.inflate(R.layout.share_menu_item, null);
		else
			view = convertView;
		
		LinearLayout ll = (LinearLayout)view.findViewById(R.id.share_item_arg);
		
		checkIcon = (ImageView)view.findViewById(R.id.menu_select_icon);
		
		titleView = (TextView)view.findViewById(R.id.menu_title);
		
		Pair cur = (Pair)this.items.get(position);
		titleView.setText(cur.getText());
		switch (mode) {
		// These modes never touch checkIcon, so its visibility stays as the view was inflated or
		// recycled.
		case 26:
		case 30:
		case 34:
			ll.setBackgroundColor(Color.parseColor("#00000000"));
			titleView.setTextColor(Color.parseColor("#ffffff"));
			break;
		case 27:
			// highlight the selected item
			if(MenuAdapter.this.selectedPosition == position){
				titleView.setTextColor(Color.parseColor("#f46427"));
				checkIcon.setImageResource(R.drawable.lights_drag);
				checkIcon.setVisibility(View.VISIBLE);
			}else{
				titleView.setTextColor(Color.parseColor("#000000"));
				checkIcon.setVisibility(View.GONE);
			}
			break;
		case 20:
			// mark the entry matching the current renderer state
			if (DlnaController.getInstance().getRenderer() == null && cur.getLength() == 3){
				checkIcon.setVisibility(View.VISIBLE);
			} else if (DlnaController.getInstance().getRenderer() != null && cur.getLength() == 2){
				checkIcon.setVisibility(View.VISIBLE);
			} else {
				checkIcon.setVisibility(View.GONE);
			}
			break;
		default:
			
			break;
		}
		return view;
	}

}
