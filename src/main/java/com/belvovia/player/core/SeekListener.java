/*
 * The callback DmPlayer calls after a seek. PlayerCtrl implements it to post the current track
 * again.
 */
package com.belvovia.player.core;

/**
 * Seek callback of DmPlayer.
 */
public interface SeekListener {

	public void onSeekComplete();
}
