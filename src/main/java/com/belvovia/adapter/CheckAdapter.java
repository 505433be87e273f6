package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvovia.bbting.R;

import java.util.ArrayList;

/**
 * A simple adapter class for user to select a list item.
 */
public final class CheckAdapter extends BaseAdapter {
    private Context context;
    /**
     * One flag per item at the same index as items. It is sized once here, so the list must not
     * change size afterwards.
     */
    boolean[] checked;
    private ArrayList items;
    RadioButton selectAllBox;

    public CheckAdapter(Context context2, ArrayList strItems, RadioButton selectAllBox2) {
        context = context2;
        items = strItems;
        selectAllBox = selectAllBox2;

        // With a null list, checked stays null and getCount reports 0.
        if (items != null) {
            checked = new boolean[items.size()];

            // By default, select all items on creating.
            for (int i = 0; i < checked.length; i++) {
                checked[i] = true;
            }
        }
    }

    /**
     * Get the check items.
     * @return a list of items which were checked.
     */
    public final ArrayList getCheckedItems() {
        // Keeps the order of items. An empty result means no item is checked.
        ArrayList itemsChecked = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            if (checked[i]) {
                itemsChecked.add(items.get(i));
            }
        }

        return itemsChecked;
    }

    /**
     * Binds a callback to a "select all" box.
     * @param view the "select all" box.
     */
    public final void bindSelectAll(View view) {
        // Each click inverts the box's state, applies it to every item and redraws the list.
        view.setOnClickListener(new SelectAllClickListener2(this));
    }

    /**
     * Sets all the check box as "all checked" status.
     * @param checked whether all the items should be checked.
     */
    public final void setAllChecked(boolean checked) {
        // Keeps the box in step with the items. This does not redraw the list; callers call
        // notifyDataSetChanged themselves.
        selectAllBox.setChecked(checked);
        for (int i = 0; i < this.checked.length; i++) {
            this.checked[i] = checked;
        }
    }

    /**
     * Gets whether all the items have been checked.
     * @return true if all items have been checked and false if there is least one
     * items has not checked.
     */
    public final boolean isAllChecked() {
        // An empty list counts as all checked.
        for (int i = 0; i < checked.length; i++) {
            if (!checked[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Gets the count of adapter item.
     * @return the adapter item count.
     */
    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Gets an adapter item at the specified position.
     * @param position the adapter item position.
     * @return an adapter item at the specified position
     */
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Gets the item id at the specified position.
     * @param position the adapter item position.
     * @return the item id at the specified position.
     */
    @Override
    public final long getItemId(int position) {
        // Ids are positions, so an id refers to a different item if the list changes.
        return position;
    }

    /**
     * Gets the view of an adapter item at the specified position.
     * @param position the adapter item position.
     * @param convertView the recycled view, or null.
     * @param parent the view group.
     * @return the view of an adapter item.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        // The holder is stored in the view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            itemHolder = new ItemHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.checkcondition_item, null);
            itemHolder.radio = ((RadioButton) convertView
                    .findViewById(R.id.radio_btn));
            itemHolder.text = ((TextView) convertView
                    .findViewById(R.id.radio_text));
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        // Items must be CharSequences, such as Strings, or this cast throws.
        itemHolder.text.setText((CharSequence) items.get(position));
        itemHolder.radio.setChecked(checked[position]);
        // A new listener is set on every bind because a recycled row may have shown another
        // position.
        convertView.setOnClickListener(new ItemClickListener(this, position));
        return convertView;
    }
}
