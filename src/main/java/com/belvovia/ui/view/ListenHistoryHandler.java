/*
 * Main-thread Handler that applies list edits to a ListenHistoryView; its codes 10, 15, 21 and 22
 * are the same ones the view registers on the event bus. Deletions update the adapter, close the
 * edit bar through interceptBackPressed, and show the empty list once no items remain.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvovia.bbting.R;
import com.belvovia.ui.cell.TrackCell;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;

final class ListenHistoryHandler extends Handler
{
  final ListenHistoryView owner;


  ListenHistoryHandler(ListenHistoryView paramListenHistoryView)
  {
    owner = paramListenHistoryView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
      default:
      	break;
      // Removes the single item whose adapter index arrives in arg1.
      case 10:
      	//单个删除
      	int position=paramMessage.arg1;
        if (owner.adapter != null)
        {
          owner.adapter.removeItem(position);
          owner.adapter.notifyDataSetChanged();
        }
        owner.interceptBackPressed();
        if(owner.adapter.getItems()== null||owner.adapter.getItems().size() == 0){
            owner.showEmptyList();
        }
        
        break;
      case 22:
      	owner.selectBox.setChecked(true);
      	// Using count - 1 leaves out the extra cell appended to the end when editing starts.
      	int num = owner.adapter.getCount() - 1;
      	TrackCell.fillCheckedMap(owner.adapter,num);
      	owner.allSelected=true;
        break;
      case 21:
      	owner.selectBox.setChecked(false);
      	owner.allSelected=false;
        break;
      case 15:
      	//删除选中的条目
      	ArrayList removedItems = (ArrayList)paramMessage.obj;
        if (owner.adapter != null)
            owner.adapter.removeItems(removedItems);
        
        owner.adapter.selectable = false;
        owner.adapter.multiSelect= false;
        owner.actionButton.setText("编辑");
        owner.selectBox.setVisibility(View.GONE);
        owner.editing = false;
        // Setting allSelected to true here means the next edit tap flips it to false and starts
        // with nothing checked.
        owner.allSelected = true;
        
        owner.adapter.notifyDataSetChanged();
        owner.interceptBackPressed();
      
        if(owner.adapter.getItems() == null||owner.adapter.getItems().size()==0){
            owner.showEmptyList();
        }
        ToastManager.showToast(owner.getContext().getResources().getString(R.string.delete_success));
        break;
    }

    super.handleMessage(paramMessage);
  }
}
