/*
 * Mutable EventData that EventSenderHandler builds and queues for EventMonitorThread. code and
 * debugOnly are fixed in the constructor, while data and slow are set afterwards; slow starts
 * false, which routes the item to the quick dispatch handler.
 */
package com.belvovia.event.bus;

final class EventItem implements EventData {
	protected int code;
	protected Object data;
	protected boolean debugOnly;
	protected boolean slow = false;

	public EventItem(int type, boolean debugOnly) {
		this.code = type;
		this.debugOnly = debugOnly;
	}

	/**
	 * 获取数据
	 */
	@Override
	public final Object getData() {
		return this.data;
	}

	/**
	 * 设置数据
	 */
	public final void setData(Object data) {
		this.data = data;
	}
	
	/**
	 * 设置是否由慢速处理线程分发
	 */
	public final void setSlow(boolean slow) {
		this.slow = slow;
	}

	/**
	 * 获得类型
	 */
	@Override
	public final int getCode() {
		return this.code;
	}

	/**
	 * 判断是否是调试状态
	 */
	@Override
	public final boolean isDebugOnly() {
		return this.debugOnly;
	}

	/**
	 * 判断是否由慢速处理线程分发
	 */
	@Override
	public final boolean isSlow() {
		return this.slow;
	}

}
