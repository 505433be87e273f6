/*
 * Carries posted data and the posting bus through the sender handler's message.
 */
package com.belvovia.event.bus;

final class EventMessage {

	public EventBus bus;
	public Object data;

}
