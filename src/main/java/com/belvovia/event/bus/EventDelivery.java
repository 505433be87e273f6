/*
 * Pairs one receiver with an event's code and data for a dispatch handler; the receiver is null
 * once it has been collected.
 */
package com.belvovia.event.bus;

/**
 * 事件发布类
 */
final class EventDelivery {
	
	/** 系统事件标签 */
	int code;

	/**传递数据*/
	Object data;

	/**事件接收器*/
	EventReceiver receiver;

	/**
	 * 构造函数
	 */
	EventDelivery(EventReceiver receiver, Object data, int code) {
		this.receiver = receiver;
		this.data = data;
		this.code = code;
	}
}
