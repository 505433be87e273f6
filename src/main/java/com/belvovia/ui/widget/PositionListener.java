/*
 * Receives a selected index together with a boolean flag.
 */
package com.belvovia.ui.widget;

public interface PositionListener {
    void onPositionSelected(int index, boolean flag);
}
