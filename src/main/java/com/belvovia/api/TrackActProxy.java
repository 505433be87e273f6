/*
 * Client side of the track service: each call marshals its arguments into a pooled Parcel, sends
 * it through the remote IBinder under one of TrackActStub's transaction codes, and unmarshals the
 * reply. Every method follows the same order: write the DESCRIPTOR token, write arguments,
 * transact with flags 0 so the call blocks until the reply arrives, call readException to rethrow
 * any error the remote side reported, read the result, then recycle both parcels in finally.
 * Instances come from TrackActStub.asInterface when the binder lives in another process.
 */
package com.belvovia.api;

import static com.belvovia.api.TrackActStub.*;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

final class TrackActProxy implements ITrackAct{

	/**
	 * Target of every transaction, and also what asBinder hands back.
	 */
	private IBinder remote;
	
	TrackActProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public void setTracks(List<Track> list) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();  
		try{
			data.writeInterfaceToken(DESCRIPTOR);
			// writeTypedList writes a count and then each Track through its writeToParcel; a null
			// list is written as count -1, which the stub turns back into null.
			data.writeTypedList(list);
			remote.transact(TRANSACTION_setTracks, data, reply, 0);
			// Nothing is returned, but reading the exception header is still needed so a remote
			// failure surfaces here as an exception.
			reply.readException();
		}finally{
			reply.recycle();
			data.recycle();
		}
		
	}

	public void getTracks(List<Track> list) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try{
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(TRANSACTION_getTracks, data, reply, 0);
			reply.readException();
			// Fills the caller's list in place with Tracks rebuilt by TrackCreator, matching the
			// list the stub wrote after its implementation filled a fresh one.
			reply.readTypedList(list, Track.CREATOR);
		}finally{
			reply.recycle();
			data.recycle();
		}
	}
	
	public boolean selectTrack(int num) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean res = false;
		try{
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(num);
			remote.transact(TRANSACTION_selectTrack, data, reply, 0);
			reply.readException();
			// Booleans travel as ints; any nonzero value means true, matching the stub's 1 or 0.
			res = reply.readInt() != 0;
		}finally{
			reply.recycle();
			data.recycle();
		}
		return res;
	}

	
	public int getCount() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int res = 0;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(TRANSACTION_getCount, data, reply, 0);
			reply.readException();
			// The int is whatever the stub's getCount implementation returned; the other int
			// getters read their reply the same way.
			res = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return res;
	}

	public int getTrackTotal() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int res = 0;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(TRANSACTION_getTrackTotal, data, reply, 0);
			reply.readException();
			res = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return res;
	}

	public int getTrackPosition() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int res = 0;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(TRANSACTION_getTrackPosition, data, reply, 0);
			reply.readException();
			res = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return res;
	}

	public boolean isPlaying() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try{
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(TRANSACTION_isPlaying, data, reply, 0);
			reply.readException();
			// result is only assigned inside try, which is fine because any exception leaves the
			// method before the return.
			result = reply.readInt() != 0;
		}finally{
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	public int getCurrentIndex() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int res = 0;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// The index is fetched under the code named getTrack, which the stub's onTransact
			// routes to getCurrentIndex.
			remote.transact(TRANSACTION_getTrack, data, reply, 0);
			reply.readException();
			res = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return res;
	}
	public boolean moveTrack(int pos) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean res = false;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// The position is the only argument, read by the stub with a single readInt in the
			// same order.
			data.writeInt(pos);
			remote.transact(TRANSACTION_moveTrack, data, reply, 0);
			reply.readException();
			res = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return res;
	}

	public boolean isLooping() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean res = false;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(TRANSACTION_isLooping, data, reply, 0);
			reply.readException();
			res = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return res;
	}

	public void setPosition(int pos) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try{
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(pos);
			// Sends the position and waits; there is no result, but a remote error still throws
			// from readException.
			remote.transact(TRANSACTION_setPosition, data, reply, 0);
			reply.readException();
		}finally{
			reply.recycle();
			data.recycle();
		}
	}

	public boolean hasNext() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean shuffle = false;
		try{
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(TRANSACTION_hasNext, data, reply, 0);
			reply.readException();
			shuffle = reply.readInt() != 0;
		}finally{
			reply.recycle();
			data.recycle();
		}
		return shuffle;
	}

	public boolean isShuffle() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean shuffle = false;
		try{
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(TRANSACTION_isShuffle, data, reply, 0);
			reply.readException();
			shuffle = reply.readInt() != 0;
		}finally{
			reply.recycle();
			data.recycle();
		}
		return shuffle;
	}

	public boolean setRepeat(boolean repeat) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean res = false;
		try{
			data.writeInterfaceToken(DESCRIPTOR);
			// Encoded as 1 or 0 to match the stub's readInt() != 0 decoding.
			data.writeInt(repeat ? 1 : 0);
			remote.transact(TRANSACTION_setRepeat, data, reply, 0);
			reply.readException();
			res = reply.readInt() != 0;
		}finally{
			reply.recycle();
			data.recycle();
		}
		return res;
	}


	public void play() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try{
			data.writeInterfaceToken(DESCRIPTOR);
			// play, pause and stop send only the token; their replies carry just the exception
			// header.
			remote.transact(TRANSACTION_play, data, reply, 0);
			reply.readException();
		}finally{
			reply.recycle();
			data.recycle();
		}
	}

	public void pause() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try{
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(TRANSACTION_pause, data, reply, 0);
			reply.readException();
		}finally{
			reply.recycle();
			data.recycle();
		}
		
	}

	public void stop() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try{
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(TRANSACTION_stop, data, reply, 0);
			reply.readException();
		}finally{
			reply.recycle();
			data.recycle();
		}
		
	}

	public int getMode() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int res = 0;
		try{
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(TRANSACTION_getMode, data, reply, 0);
			reply.readException();
			res = reply.readInt();
		}finally{
			reply.recycle();
			data.recycle();
		}
		return res;
		
	}

	public boolean removeTrack(int num) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean res = false;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(num);
			remote.transact(TRANSACTION_removeTrack, data, reply, 0);
			reply.readException();
			res = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return res;
	}

	public boolean addTrack(Track track) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean res = false;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// A leading 1 or 0 marks whether a Track follows, so a null track can be sent and the
			// stub rebuilds one only when the marker is nonzero.
			if (track != null) {
				data.writeInt(1);
				// Written inline with writeToParcel rather than writeParcelable, so no class name
				// precedes the fields; the stub reads them directly with Track.CREATOR.
				track.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(TRANSACTION_addTrack, data, reply, 0);
			reply.readException();
			res = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return res;
	}

	public int addTracks(List<Track> files) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int res = 0;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// A null list goes out as count -1, so the implementation on the other side receives
			// null rather than an empty list.
			data.writeTypedList(files);
			remote.transact(TRANSACTION_addTracks, data, reply, 0);
			reply.readException();
			// The int is whatever the stub's addTracks implementation returned.
			res = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return res;
	}

}
