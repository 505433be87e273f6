/*
 * Lets the user pick one of three power modes for the connected device and send it. Tapping a row
 * layout calls selectMode, which moves the check and highlight colour and records the mode string
 * in powerMode. The button then sends that string to the renderer. init binds the views, which
 * selectMode needs before it can mark anything, and preselects a mode passed as a String in the
 * view parameter.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

public class PowerModeView extends TitledPageView {
    
    private LinearLayout offModeLayout;
    private LinearLayout savingModeLayout;
    private LinearLayout normalModeLayout;
    /**
     * Mode string sent by the button: 0 for the off row, 1 for saving and 2 for normal. It starts
     * as 1 until init or a tap selects a mode.
     */
    String powerMode = "1";
	private Button powerButton;
	private TextView offText;
	private TextView savingText;
	private TextView normalText;
	private RadioButton offRadio;
	private RadioButton savingRadio;
	private RadioButton normalRadio;

    /**
     * The radio and text currently highlighted; selectMode unchecks and recolours them before it
     * picks the next pair.
     */
    private RadioButton checkedRadio = null;
    private TextView checkedText = null;
    private int selectedColor = 0xFFF3672A;
    private int normalColor = 0xFF222222;
    
	public PowerModeView(Context context) {
		super(context);
	}

	/**
	 * A blank value changes nothing. A value other than 0, 1 or 2 is still stored in powerMode,
	 * while the previous radio and text are checked and coloured again.
	 */
	private void selectMode(String pMode) {
	    if(!StringUtil.isBlank(pMode)) {
	        if(checkedRadio != null) {
	            checkedRadio.setChecked(false);
	        }
	        if(checkedText != null) {
	            checkedText.setTextColor(normalColor);
	        }
	        if(pMode.equals("0")){
	            checkedRadio = offRadio;
	            checkedText = offText;
	        } else if(pMode.equals("1")) {
	            checkedRadio = savingRadio;
                checkedText = savingText;
	        } else if(pMode.equals("2")) {
	            checkedRadio = normalRadio;
                checkedText = normalText;
	        }
	        powerMode = pMode;
	        if(checkedRadio != null) {
                checkedRadio.setChecked(true);
            }
            if(checkedText != null) {
                checkedText.setTextColor(selectedColor);
            }
	    }
	}
	
	@Override
	public void init() {
		this.setContentView(R.layout.power_mode_view);
		this.setTitle("省电模式");
		super.init();
		
		offModeLayout = (LinearLayout)findViewById(R.id.radio_off_layout);
        savingModeLayout = (LinearLayout)findViewById(R.id.radio_saving_layout);
        normalModeLayout = (LinearLayout)findViewById(R.id.radio_normal_layout);
        
        offRadio = (RadioButton)findViewById(R.id.radio_off_btn);
        savingRadio = (RadioButton)findViewById(R.id.radio_saving_btn);
        normalRadio = (RadioButton)findViewById(R.id.radio_normal_btn);
        
        offText = (TextView)findViewById(R.id.tv_off_mode);
        savingText = (TextView)findViewById(R.id.tv_saving_mode);
        normalText = (TextView)findViewById(R.id.tv_normal_mode);
        powerButton = (Button)findViewById(R.id.set_power_mode_btn);
		this.setViewOnClickListener(new View[] { powerButton, offModeLayout, savingModeLayout, normalModeLayout});
		
		EventBus.getInstance().register(70, this.eventListener);
		// Only a String extraData preselects a mode; with anything else no radio is checked, while
		// powerMode keeps its starting 1.
		if(this.mViewParam.extraData != null && this.mViewParam.extraData instanceof String) {
            selectMode((String)this.mViewParam.extraData);
        }
 	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// super.onClick has already run for every view. The button sends powerMode through the
		// renderer's commonInterface; with no device connected, it only shows a toast.
		if(powerButton == v) {
			if(DlnaController.getInstance().getRenderer() == null) {
				ToastManager.showToast("操作失败,未连接设备");
				return ;
			} else {
		        DlnaController.getInstance().getRenderer().commonInterface("setPowerMode", powerMode);
            }
		} else {
		    switch (id) {
		        case R.id.radio_off_layout:
		            selectMode("0");
		            break;
		        case R.id.radio_saving_layout:
		            selectMode("1");
                    break;
		        case R.id.radio_normal_layout:
		            selectMode("2");
                    break;
		    }
		}
		
	}
	
	@Override
	public void onDismiss() {
		super.onDismiss();
		// Removes the listener registered for event 70 in init.
		EventBus.getInstance().unregister(this.eventListener);
	}

    Handler handler = new PowerModeHandler(this);
    /**
     * Events for id 70 reach PowerModeCallback through this adapter.
     */
    private ListenerAdapter eventListener = new ListenerAdapter(new PowerModeCallback(this));
	 
	 
}
