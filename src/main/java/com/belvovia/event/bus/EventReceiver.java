package com.belvovia.event.bus;

/**
 * 事件接收接口,负责处理事件
 */
public interface EventReceiver {
	
	/**
	 * @param state event flag
	 * @param args event data
	 */
	int onEvent(int state, Object args);
}
