/*
 * Decides after each successful upload whether to send the next track or finish the run.
 */
package com.valbelor;

import android.os.Handler;
import android.os.Message;

import com.belvovia.event.bus.EventBus;
import com.belvovia.util.ToastManager;

final class UploadHandler extends Handler {

	UploadHandler() {
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 61:
			if (TrackUploader.pendingTracks == null || TrackUploader.pendingTracks.size() == 0) {
				break;
			}
			// With 3 tracks, uploadIndex becomes 3 after the third success, so the run ends with a
			// toast and a list sync.
			if (TrackUploader.pendingTracks.size() == TrackUploader.uploadIndex) {
				// 全部上传完毕后同步一次上传列表
				ToastManager.showToast("\u4e0a\u4f20\u6210\u529f");

				new Thread(new UploadRunnable(this)).start();
				TrackUploader.uploadIndex = 0;
				EventBus.getInstance().unregister(TrackUploader.uploadObserver);
			} else {
				TrackUploader.startUpload(null);
			}
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}

}
