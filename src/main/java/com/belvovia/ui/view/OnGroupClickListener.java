package com.belvovia.ui.view;

/**
 * Declares no methods; GroupListView keeps one, and the item click listener checks it for null.
 */
public abstract interface OnGroupClickListener
{
    
}
