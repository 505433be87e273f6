/*
 * Receiver for renderer state: a track as a JSON string, then play, pause or stop.
 */
package com.belvovia.device.client;

public abstract interface PlayerControl{

	
	public abstract void loadTrack(String trackJson);
	
	public abstract void play(boolean paramBoolean);
	
	public abstract void pause(boolean paramBoolean);
	
	public abstract void stop();
}
