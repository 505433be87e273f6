/*
 * Server side of the track service: a Binder that decodes incoming transactions, calls the
 * abstract ITrackAct methods a subclass implements, and writes results back in the layout
 * TrackActProxy reads. asInterface chooses between the local object and a proxy, so callers in the
 * same process skip parcelling. Each case in onTransact checks the interface token, reads
 * arguments in the order the proxy wrote them, calls the method, writes a no-exception header and
 * then the result. The DESCRIPTOR and transaction codes reach the proxy through a static import
 * and must match on both sides.
 */
package com.belvovia.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public abstract class TrackActStub extends Binder implements ITrackAct {


	/**
	 * Interface token the proxy writes first and enforceInterface checks; also the key
	 * attachInterface registers for queryLocalInterface.
	 */
	static final String DESCRIPTOR = "com.belvovia.api.TrackAct";

	/**
	 * The 21 codes are FIRST_CALL_TRANSACTION plus each offset 0 to 20 exactly once; a new code
	 * needs an unused offset, since a repeated value would make the switch in onTransact fail to
	 * compile.
	 */
	static final int TRANSACTION_addTracks = IBinder.FIRST_CALL_TRANSACTION + 2;

	static final int TRANSACTION_addTrack = IBinder.FIRST_CALL_TRANSACTION + 3;

	static final int TRANSACTION_removeTrack = IBinder.FIRST_CALL_TRANSACTION + 4;

	static final int TRANSACTION_moveTrack = IBinder.FIRST_CALL_TRANSACTION + 11;

	static final int TRANSACTION_setRepeat = IBinder.FIRST_CALL_TRANSACTION + 7;

	static final int TRANSACTION_isShuffle = IBinder.FIRST_CALL_TRANSACTION + 8;

	static final int TRANSACTION_hasNext = IBinder.FIRST_CALL_TRANSACTION + 9;
	
	static final int TRANSACTION_isLooping = IBinder.FIRST_CALL_TRANSACTION + 10;

	static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION + 18;

	static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 19;

	static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 20;

	static final int TRANSACTION_getMode = IBinder.FIRST_CALL_TRANSACTION + 16;

	static final int TRANSACTION_setPosition = IBinder.FIRST_CALL_TRANSACTION + 17;

	static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 5;

	static final int TRANSACTION_getTrackPosition = IBinder.FIRST_CALL_TRANSACTION + 12;

	/**
	 * Serves getCurrentIndex despite its name; the proxy sends it for that method.
	 */
	static final int TRANSACTION_getTrack = IBinder.FIRST_CALL_TRANSACTION + 14;

	static final int TRANSACTION_getTrackTotal = IBinder.FIRST_CALL_TRANSACTION + 13;

	static final int TRANSACTION_getCount = IBinder.FIRST_CALL_TRANSACTION + 15;

	static final int TRANSACTION_selectTrack = IBinder.FIRST_CALL_TRANSACTION + 6;

	static final int TRANSACTION_getTracks = IBinder.FIRST_CALL_TRANSACTION + 1;

	static final int TRANSACTION_setTracks = IBinder.FIRST_CALL_TRANSACTION + 0;

	/**
	 * Registering this object under DESCRIPTOR is what lets asInterface find it locally instead of
	 * building a proxy.
	 */
	public TrackActStub() {
		attachInterface(this, DESCRIPTOR);
	}


	/**
	 * Returns null for a null binder; otherwise the local implementation if one was attached in
	 * this process, or a new TrackActProxy wrapping the binder. For example, a binder obtained
	 * from a service in another process has no local interface, so every call then goes through
	 * transact.
	 */
	public static ITrackAct asInterface(IBinder binder) {
		if (binder == null) {
			return null;
			}
		IInterface localIInterface = binder
				.queryLocalInterface(DESCRIPTOR);
		if ((localIInterface == null)
				|| (!(localIInterface instanceof ITrackAct))) {
			return new TrackActProxy(binder);
		}
		return (ITrackAct) localIInterface;
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers the standard descriptor query without checking a token.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_addTracks: {
			data.enforceInterface(DESCRIPTOR);
			// A count of -1 from a null list comes back as null, so addTracks may receive null.
			List<Track> tracks = data.createTypedArrayList(Track.CREATOR);
			int res = addTracks(tracks);
			reply.writeNoException();
			reply.writeInt(res);
			return true;
		}
		case TRANSACTION_addTrack: {
			data.enforceInterface(DESCRIPTOR);
			Track track = null;
			// Marker 0 means the proxy sent a null track, and null is passed on; otherwise the
			// Track fields follow the marker directly.
			if (data.readInt() == 0)
				;
			else {
				track = (Track) Track.CREATOR.createFromParcel(data);
			}
			boolean res = addTrack(track);
			reply.writeNoException();
			reply.writeInt((res) ? (1) : (0));
			return true;
		}
		case TRANSACTION_removeTrack: {
			data.enforceInterface(DESCRIPTOR);
			int pos = data.readInt();
			boolean b = removeTrack(pos);
			reply.writeNoException();
			reply.writeInt((b) ? (1) : (0));
			return true;
		}
		case TRANSACTION_isPlaying: {
			data.enforceInterface(DESCRIPTOR);
			boolean playing = isPlaying();
			reply.writeNoException();
			reply.writeInt(playing ? 1 : 0);
			return true;
		}

		case TRANSACTION_selectTrack: {
			data.enforceInterface(DESCRIPTOR);
			int num = data.readInt();
			boolean res = selectTrack(num);
			reply.writeNoException();
			reply.writeInt((res) ? (1) : (0));
			return true;
		}

		case TRANSACTION_setRepeat: {
			data.enforceInterface(DESCRIPTOR);
			// Any nonzero int counts as true.
			boolean repeat = data.readInt() != 0;
			boolean res = setRepeat(repeat);
			reply.writeNoException();
			reply.writeInt((res) ? (1) : (0));
			return true;
		}
		case TRANSACTION_isShuffle: {
			data.enforceInterface(DESCRIPTOR);
			boolean shuffle = isShuffle();
			reply.writeNoException();
			reply.writeInt(shuffle ? 1 : 0);
			return true;
		}
		case TRANSACTION_hasNext: {
			data.enforceInterface(DESCRIPTOR);
			boolean hasNext = hasNext();
			reply.writeNoException();
			reply.writeInt(hasNext ? 1 : 0);
			return true;
		}
		case TRANSACTION_isLooping: {
			data.enforceInterface(DESCRIPTOR);
			boolean res = isLooping();
			reply.writeNoException();
			reply.writeInt(res ? 1 : 0);
			return true;
		}
		case TRANSACTION_moveTrack: {
			data.enforceInterface(DESCRIPTOR);
			int pos = data.readInt();
			// Results are written as 1 or 0, which the proxy decodes with readInt() != 0.
			boolean j = moveTrack(pos);
			reply.writeNoException();
			reply.writeInt((j) ? (1) : (0));
			return true;
		}
		case TRANSACTION_getTrackPosition: {
			data.enforceInterface(DESCRIPTOR);
			int trackPosition = getTrackPosition();
			reply.writeNoException();
			reply.writeInt(trackPosition);
			return true;
		}
		case TRANSACTION_getTrack: {
			data.enforceInterface(DESCRIPTOR);
			int current = getCurrentIndex();
			reply.writeNoException();
			reply.writeInt(current);
			return true;
		}
		case TRANSACTION_getTrackTotal: {
			data.enforceInterface(DESCRIPTOR);
			int trackTotal = getTrackTotal();
			reply.writeNoException();
			reply.writeInt(trackTotal);
			return true;
		}
		case TRANSACTION_getCount: {
			data.enforceInterface(DESCRIPTOR);
			int count = getCount();
			reply.writeNoException();
			reply.writeInt(count);
			return true;
		}

		case TRANSACTION_getMode: {
			data.enforceInterface(DESCRIPTOR);
			int mode = getMode();
			reply.writeNoException();
			reply.writeInt(mode);
			return true;
		}
		case TRANSACTION_setPosition: {
			data.enforceInterface(DESCRIPTOR);
			int position = data.readInt();
			// Only the exception header is written back, matching the proxy's readException with
			// no result read after it.
			setPosition(position);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_play: {
			data.enforceInterface(DESCRIPTOR);
			play();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_pause: {
			data.enforceInterface(DESCRIPTOR);
			pause();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_stop: {
			data.enforceInterface(DESCRIPTOR);
			stop();
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_getTracks: {
			data.enforceInterface(DESCRIPTOR);
			// The implementation fills this fresh empty list, which is then written back for the
			// proxy's readTypedList.
			ArrayList<Track> list = new ArrayList<Track>();
			getTracks(list);
			reply.writeNoException();
			reply.writeTypedList(list);
			return true;
		}
		case TRANSACTION_setTracks: {
			data.enforceInterface(DESCRIPTOR);
			// As with addTracks, a null list sent by the proxy arrives as null.
			ArrayList<Track> list = data.createTypedArrayList(Track.CREATOR);
			setTracks(list);
			reply.writeNoException();
			return true;
		}
		}
		// Codes not matched here go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
	
}
