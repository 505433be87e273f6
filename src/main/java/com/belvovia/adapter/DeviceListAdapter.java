/*
 * Lists DLNA renderer names from DlnaController and marks the row whose name equals connectedName
 * with a checked radio button and a connected label. The list and the connected name are read at
 * construction and again on refreshDevices. selectDevice asks the controller to connect by name
 * and marks that row straight away from the chosen name.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.device.client.DlnaController;

import java.util.List;

public final class DeviceListAdapter extends BaseAdapter {
    private Context context;
    private List devices;
    /**
     * Stays null when no renderer exists at construction, but refreshDevices sets it to an empty
     * string in that case; either way no row matches.
     */
    private String connectedName;
    private LayoutInflater inflater;

    public DeviceListAdapter(Context context) {
        this.context = context;
        this.devices = DlnaController.getInstance().getRendererList();
        if(DlnaController.getInstance().getRenderer() != null) {
            connectedName = DlnaController.getInstance().getRenderer().getFriendlyName();
        }
        this.inflater = LayoutInflater.from(context);
    }

    public final void refreshDevices() {
        // Both the device list and the connected name are pulled fresh from the controller here.
        this.devices = DlnaController.getInstance().getRendererList();
        if(DlnaController.getInstance().getRenderer() != null) {
            connectedName = DlnaController.getInstance().getRenderer().getFriendlyName();
        }else {
            connectedName = "";
        }
        notifyDataSetChanged();
    }

    public final void selectDevice(int position) {
        // Items are device name strings, so the cast holds and the same string is passed to
        // connectDevice.
        this.connectedName = (String)getItem(position);
        DlnaController.getInstance().connectDevice(connectedName);
        notifyDataSetChanged();
    }

    public final int getCount() {
        return this.devices == null ? 0 : this.devices.size();
    }

    public final Object getItem(int position) {
        return this.devices == null ? null : this.devices.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        // Recycled rows are reused as they are; every field is reset below, so no stale check or
        // label carries over.
        if(convertView == null) {
            v = this.inflater.inflate(R.layout.cell_device, null);
        }
        else{
            v = convertView;
        }
        RadioButton radioBtn = (RadioButton) v.findViewById(R.id.radioBtn);
        TextView titleView = (TextView) v.findViewById(R.id.equipName);
        TextView subTitleView = (TextView) v.findViewById(R.id.state);
        String deviceName = (String)this.devices.get(position);
        titleView.setText(deviceName);
        // Rows are matched by name, so two devices with the same friendly name would both show as
        // connected.
        if(deviceName.equals(connectedName)) {
            radioBtn.setChecked(true);
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText("已连接");
        }
        else{
            radioBtn.setChecked(false);
            subTitleView.setVisibility(View.GONE);
        }
        return v;
    }
}
