/*
 * Turns event-bus code 20 into a DLNA state refresh (message 333) and code 66 into unchecking the
 * switch (message 444), both run by FindView's handler; other codes are ignored.
 */
package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;

final class FindViewObserver implements EventListener
{

	FindViewObserver(FindView findview)
	{
		super();
		view = findview;
	}

	final FindView view;

	@Override
	public final void handle(int i, Object obj) {
		switch (i) {
			default:
				break;
			case 20:
				view.handler.sendEmptyMessage(333);
				break;
			case 66:
				view.handler.sendEmptyMessage(444);
				break;
		}
		return;
	}
}
