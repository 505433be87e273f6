/*
 * Main-looper handler, shared as AbstractImageWork.mainHandler. For a message with code 0 it
 * clears the ImageView carried in obj by setting a null bitmap, and it ignores other codes.
 */
package com.garvolio.util.dmimage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

final class MainHandler extends Handler {
	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
			ImageView localImageView = (ImageView) message.obj;
			if (localImageView != null)
				localImageView.setImageBitmap(null);
		}
	}

	MainHandler(Looper paramLooper) {
		super(paramLooper);
	}
}
