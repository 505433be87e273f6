/*
 * Declares the playback and track-list operations that TrackActStub serves and TrackActProxy
 * forwards across processes, each able to throw RemoteException when called remotely. Both sides
 * must agree on each method's arguments and results, which travel as ints, typed lists or a single
 * Track.
 */
package com.belvovia.api;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITrackAct extends IInterface {


	public abstract int addTracks(List<Track> files) throws RemoteException;

	public abstract boolean addTrack(Track track) throws RemoteException;

	public abstract boolean removeTrack(int num) throws RemoteException;

	public abstract boolean moveTrack(int pos) throws RemoteException;

	public abstract boolean setRepeat(boolean repeat) throws RemoteException;

	public abstract boolean isShuffle() throws RemoteException;

	public abstract boolean hasNext() throws RemoteException;

	public abstract boolean isLooping() throws RemoteException;

	public abstract void play() throws RemoteException;

	public abstract void pause() throws RemoteException;

	public abstract void stop() throws RemoteException;

	public abstract int getMode() throws RemoteException;

	public abstract void setPosition(int pos) throws RemoteException;

	public abstract boolean isPlaying() throws RemoteException;

	public abstract int getTrackPosition() throws RemoteException;

	public abstract int getCurrentIndex() throws RemoteException;

	public abstract int getTrackTotal() throws RemoteException;

	public abstract int getCount() throws RemoteException;

	public abstract boolean selectTrack(int num) throws RemoteException;

	/**
	 * Results come back by filling the passed list rather than as a return value, so the caller
	 * supplies the list; over binder the proxy reads the reply into it.
	 */
	public abstract void getTracks(List<Track> list) throws RemoteException;

	public abstract void setTracks(List<Track> list) throws RemoteException;

}
