/*
 * Shows rows of different kinds, each a CellItem kept in the adapter's own items2 list.
 * getItemViewType returns each item's viewType. getView maps that type to a layout when it
 * inflates, then hands the row either the whole CellItem or just its data through
 * CellEventListener.onEvent. The insert and add helpers append when the position is out of range.
 * No edit method notifies, so callers must call notifyDataSetChanged after changing items.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvovia.bbting.R;
import com.belvovia.log.Logger;
import com.belvovia.ui.cell.CellEventListener;

import java.util.ArrayList;

public final class MultiTypeAdapter extends BaseListAdapter {
    public boolean selectable = false;//选框
    public boolean multiSelect = false;//多选

    private LayoutInflater inflater;
    private int lastViewType = -1;
    /**
     * Backing list of CellItem rows read by getCount, getItemAt and getView; clearItems is
     * overridden to empty it.
     */
    private ArrayList items2;

    public MultiTypeAdapter(Context context) {
        items2 = new ArrayList();
        inflater = LayoutInflater.from(context);
    }

    /**
     * A position out of range does not throw: the call falls through to remove(null), which drops
     * the first null entry if there is one and otherwise changes nothing.
     */
    public final void removeItem(int position) {
        if (position >= 0 && position < items2.size())
            items2.remove(position);
        else
            items2.remove(null);
    }

    /**
     * A position equal to the size, or any value out of range, appends: with 3 items, position 3
     * or -1 adds at the end.
     */
    public final void insertItem(CellItem item, int position) {
        if (position >= 0 && position < items2.size())
            items2.add(position, item);
        else
            items2.add(item);
    }

    /**
     * CellItem does not override equals, so only the very same instances are removed.
     */
    public final void removeItems(ArrayList items) {
        if (items2 != null)
            items2.removeAll(items);
    }

    public final void addItems(ArrayList items, int position) {
        if (position >= 0 && position < items2.size()) {
            items2.addAll(position, items);
        } else {
            items2.addAll(items);
        }
    }

    /**
     * Returns null instead of throwing for a bad position.
     */
    public final CellItem getItemAt(int position) {
        if (position >= 0 && position < items2.size()) {
            return (CellItem) items2.get(position);
        }
        return null;
    }

    @Override
    public final void clearItems() {
        items2.clear();
    }

    public final int getCount() {
        return items2.size();
    }

    public final Object getItem(int position) {
        return getItemAt(position);
    }

    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    /**
     * Needs a valid position, because getItemAt returns null out of range and reading viewType
     * from null throws.
     */
    public final int getItemViewType(int position) {
        return getItemAt(position).viewType;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View v;
        int viewType = getItemViewType(position);
        Logger.logDefault("*****getView******" + viewType);
        // The layout is chosen only when inflating, and a recycled convertView is reused as it is,
        // which relies on the list view passing back a view of the same type.
        if (convertView == null) {
            // layout resource for each view type
            int layoutID = 0;
            // Types with no case here, such as 2, 7 and 30, keep layoutID 0 and get a plain View.
            switch (viewType) {
                case 0:
                case 34:
                case 35:
                case 36:
                case 40:
                case 46:
                case 47:
                    layoutID = R.layout.cell_track_item;
                    break;

                case 3:
                    layoutID = R.layout.cell_gene_item;
                    break;

                case 9:
                case 10:
                case 15:
                case 16:
                case 17:
                case 49:
                    layoutID = R.layout.cell_shelf_playlist;
                    break;

                case 11:
                case 14:
                    layoutID = R.layout.cell_rank_list_item;
                    break;

                case 12:
                case 13:
                    layoutID = R.layout.cell_shelf_playlist;
                    break;

                case 21:
                    layoutID = R.layout.cell_shelf_sort;
                    break;

                case 22:
                case 44:
                    layoutID = R.layout.cell_shelf_all_sort;
                    break;

                case 26:
                    layoutID = R.layout.cell_search_result_item;
                    break;

                case 27:
                    layoutID = R.layout.cell_track_item;
                    break;

                case 31:
                case 45:
                    layoutID = R.layout.cell_track;
                    break;

                case 32:
                    layoutID = R.layout.cell_gene_item;
                    break;

                case 33:
                    layoutID = R.layout.cell_gene_item;
                    break;

                case 38:
                    layoutID = R.layout.download_item;
                    break;

                case 39:
                case 43:
                    layoutID = R.layout.cell_search_result_list_item;
                    break;

                case 41:
                    layoutID = R.layout.cell_search_result_loading_more;
                    break;

                case 42:
                    layoutID = R.layout.bottom_white;
                    Logger.logDebug("layoutdebug", "加载布局");
                    break;

                case 48:
                    layoutID = R.layout.msg_permissions_item;
                    break;

                case 50:
                    layoutID = R.layout.cell_bbc_custom_track_item;
                    break;

            }
            v = layoutID != 0 ? inflater.inflate(layoutID, null) : new View(inflater.getContext());
        } else {
            v = convertView;
        }
        // Any failure in binding is caught and printed, and the view is still returned; a plain
        // View fails the CellEventListener cast here and stays empty.
        try {
            CellEventListener listener = (CellEventListener) v;

            // Types in this set receive the whole CellItem, so the cell can read viewType as well;
            // any other type, such as 3 or 41, receives only item.data.
            if (getItemViewType(position) == 9
                    || getItemViewType(position) == 10
                    || getItemViewType(position) == 11
                    || getItemViewType(position) == 12
                    || getItemViewType(position) == 13
                    || getItemViewType(position) == 16
                    || getItemViewType(position) == 17
                    || getItemViewType(position) == 15
                    || getItemViewType(position) == 49
                    || getItemViewType(position) == 21
                    || getItemViewType(position) == 22
                    || getItemViewType(position) == 44
                    || getItemViewType(position) == 7
                    || getItemViewType(position) == 0
                    || getItemViewType(position) == 14
                    || getItemViewType(position) == 31
                    || getItemViewType(position) == 45
                    || getItemViewType(position) == 30
                    || getItemViewType(position) == 2
                    || getItemViewType(position) == 26
                    || getItemViewType(position) == 27
                    || getItemViewType(position) == 34
                    || getItemViewType(position) == 36
                    || getItemViewType(position) == 46
                    || getItemViewType(position) == 35
                    || getItemViewType(position) == 38
                    || getItemViewType(position) == 43
                    || getItemViewType(position) == 39
                    || getItemViewType(position) == 40
                    || getItemViewType(position) == 47
                    || getItemViewType(position) == 50
                    || getItemViewType(position) == 48) {

                listener.onEvent(getItemAt(position), position);

            } else {

                listener.onEvent(getItemAt(position).data, position);

            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Android expects view types from 0 to this count minus one, so 51 covers types up to 50, the
     * highest mapped above.
     */
    public final int getViewTypeCount() {
        return 51;
    }

    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
