/*
 * Callback interface that reports an event together with the item's data and its position.
 */
package com.belvovia.ui.cell;

/**
 * 数据项事件监听方法
 **/
public interface CellEventListener {

	public void onEvent(Object data, int position);
}
