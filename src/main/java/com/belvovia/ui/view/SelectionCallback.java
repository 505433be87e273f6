/*
 * Single-method callback that receives an int choice number; the receiver decides what each number
 * means.
 */
package com.belvovia.ui.view;

public interface SelectionCallback{
    void onSelected(int which);
}
