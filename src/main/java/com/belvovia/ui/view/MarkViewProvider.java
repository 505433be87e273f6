/*
 * Lets an object hand out the MarkView it owns.
 */
package com.belvovia.ui.view;

public interface MarkViewProvider
{
    
    public abstract MarkView getMarkView();
}
