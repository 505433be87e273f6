/*
 * Marker interface for drag-list callbacks; it declares no methods.
 */
package com.belvovia.ui.view;

public interface DragListListener
{

}
