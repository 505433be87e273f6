package com.belvovia.ui.view;

import android.view.View;

/**
 * GroupListView keeps one, and the item click listener checks it for null. position counts the
 * rows of group, from 0; a click on the group's header gives -1.
 */
public abstract interface OnGroupClickListener
{
    public abstract void onItemClick(GroupListView list, View view, int group, int position);
}
