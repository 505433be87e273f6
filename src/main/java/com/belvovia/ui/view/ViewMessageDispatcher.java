/*
 * Event-bus listener that turns bus codes into Messages on the view's handler, so
 * DownloadViewHandler runs the matching action later on its looper. Each code keeps its number as
 * the message's what field. Code 9 carries its Integer as arg1, codes 6, 13 and 60 carry the
 * object, and codes 25, 26, 61 and 63 carry nothing. Other codes, including 3 and 110, are
 * dropped.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.event.bus.EventListener;

final class ViewMessageDispatcher implements EventListener {
	ViewMessageDispatcher(MyAudioView view) {
		this.view = view;
	}

	@Override
	public final void handle(int code, Object obj) {
		switch (code) {
		case 6:
			this.view.handler.sendMessage(this.view.handler.obtainMessage(6, obj));
			break;
		case 9: {
			Message message = new Message();
			// Unboxing throws if obj is null or is not an Integer.
			message.arg1 = ((Integer) obj).intValue();
			message.what = 9;
			this.view.handler.sendMessage(message);
			break;
		}
		case 13: {
			Message message = new Message();
			message.obj = obj;
			message.what = 13;
			this.view.handler.sendMessage(message);
			break;
		}
		case 25: {
			Message message = new Message();
			message.what = 25;
			this.view.handler.sendMessage(message);
			break;
		}
		case 26: {
			Message message = new Message();
			message.what = 26;
			this.view.handler.sendMessage(message);
			break;
		}
		case 60: {
			Message message = new Message();
			message.obj = obj;
			message.what = 60;
			this.view.handler.sendMessage(message);
			break;
		}
		case 61:
			this.view.handler.sendEmptyMessage(61);
			break;
		case 63:
			this.view.handler.sendEmptyMessage(63);
			break;
		default:
			break;
		}
	}

	final MyAudioView view;
}
