/*
 * Runs fetchUploadList off the handler thread, reading pendingTracks when the thread starts.
 */
package com.valbelor;

final class UploadRunnable implements Runnable {

	UploadRunnable(UploadHandler uploadHandler) {
		handler = uploadHandler;
	}

	final UploadHandler handler;

	@Override
	public final void run() {
		TrackUploader.fetchUploadList(TrackUploader.pendingTracks);
	}

}
