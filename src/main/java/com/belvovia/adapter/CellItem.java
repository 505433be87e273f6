/*
 * Pairs a row payload with the integer view type that picks its layout.
 */
package com.belvovia.adapter;

public final class CellItem {
  public Object data;
  public int viewType;

  public CellItem(int viewType, Object data) {
    this.viewType = viewType;
    this.data = data;
  }
}
