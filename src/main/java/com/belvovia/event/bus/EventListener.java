/*
 * Callback to which ListenerAdapter forwards each event's type and data.
 */
package com.belvovia.event.bus;

public interface EventListener {

	void handle(int type, Object data);
}
