/*
 * The callback contract DmPlayer uses to report one track's life: buffering, start of sound,
 * download completion, finish or error. PlayerCtrl implements it to drive its queue.
 */
package com.belvovia.player.core;

/**
 * Play state callbacks of DmPlayer. PlayerHandler calls them on the looper DmPlayer's handler is
 * bound to.
 */
public interface PlayStateListener {

	/**
	 * The track failed to open or decode; code is the native event id.
	 */
	public void onError(int code);

	/**
	 * The whole stream has been downloaded.
	 */
	public void onDownloadComplete();

	/**
	 * Playback is waiting for data; PlayerCtrl answers by posting the buffering state.
	 */
	public void onBuffering();

	/**
	 * Buffering ended and sound starts; startTime is the latency since startPlay in ms.
	 */
	public void onStart(int startTime);

	/**
	 * The track played to its end; position is the play position in ms.
	 */
	public void onFinish(int position);
}
