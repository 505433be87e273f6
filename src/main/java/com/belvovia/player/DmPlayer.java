/*
 * Bridges the native jnidmplayer library to Android. The static initializer loads the library,
 * hands it the AudioTrack class and SDK level, and creates the handler that carries events back.
 * The single instance from ins() is opened by URL or file and driven through the native play,
 * pause, seek and stop calls. createTrack builds the PCM AudioTrack and passes a doubled buffer
 * size to native code, while PlayerEventResponse turns native event ids into delayed messages that
 * PlayerHandler delivers to the registered listeners.
 */
package com.belvovia.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import com.belvovia.log.Logger;
import com.belvovia.player.core.PlayStateListener;
import com.belvovia.player.core.SeekListener;

import java.lang.reflect.Constructor;

/**
 * Audio player backed by the native jnidmplayer library.
 */
public class DmPlayer {
	static {
		// The library must be loaded before loadClass, the first native call, runs.
		System.loadLibrary("jnidmplayer");
		loadClass(AudioTrack.class, android.os.Build.VERSION.SDK_INT);
		// PlayerHandler uses the no-argument Handler constructor, so it binds to the Looper of
		// whichever thread first loads DmPlayer, and all listener callbacks run on that thread.
		mHandler = new PlayerHandler();
	}

	/**
	 * Event ids shared with the native side; PlayerEventResponse switches on these values.
	 */
	public interface PlayEvent {

		public static int EVENT_DECODER_NOT_FOUND = 0;
		public static int EVENT_OPEN_FAILED = 1;
		public static int EVENT_INIT_DECODE_FAILED = 2;
		public static int EVENT_STOPED = 3;
		public static int EVENT_FIXPROPERTY_FILLED = 4;
		public static int EVENT_MEDIA_READ_FAILED = 5;
		public static int EVENT_DEVICE_OPEN_FAILED = 6;
		public static int EVENT_SEEK_COMPLETE = 7;
		public static int EVENT_BEGIN_BUFFERING = 8;
		public static int EVENT_END_BUFFERING = 9;
		public static int EVENT_PLAY_END = 10;
		public static int EVENT_DOWNLOAD_COMPLETE = 11;
	}

	/**
	 * Play state values, compared by AudioFocusHelper against PlayerCtrl.getPlayState().
	 */
	public static final int STATE_EDIL = 0;

	public static final int STATE_BUFFERING = 1;

	public static final int STATE_PLAYING = 2;

	public static final int STATE_STOP = 3;

	public static final int STATE_ERROR = -1;

	private int mNativeTrackInJavaObj = 0;
	private Class audioTrackClass = null;
	private AudioTrack sysAudioTrack = null;
	private Constructor clzOver9;
	private Constructor clzUnder9;
	private static DmPlayer mPlayer;
	private int mMinbufSize;

	/**
	 * Play state listener
	 */
	PlayStateListener playListener;

	/**
	 * Seek listener
	 */
	SeekListener seekListener;

	public static Handler mHandler;

	/**
	 * Set by startPlay and read by PlayerHandler to measure how long playback took to start.
	 */
	static long startPlayTime;

	private long endTime;

	static private native void loadClass(Object klass, int sdkVersion);

	native public boolean openWithFile(String path);

	native private void setMinBufSize(int minBufSize);

	native public void play();

	native public void pause();

	native public void stop();

	native public void seek(int percent);

	native public void release();

	native public int getErrorCode();

	native public int getDownloadAvgSpeed();

	native public int getDuration();

	native public int getCurrentTime();

	native public int getBufferingRate();

	native public int getOfflineBufferTime();

	native public boolean isStopped();

	native public boolean isBuffering();

	native public boolean isPlaying();

	native public boolean isPaused();

	native public String getServerNumber();

	native public boolean openWithURL(String url, String header, int scryptType);

	/**
	 * Builds a streaming 16-bit PCM AudioTrack on the music stream for the given channel count and
	 * sample rate, raising the calling thread to urgent-audio priority first. Any channel count
	 * other than 2 is treated as mono.
	 */
	private Object createTrack(int stream_type, int chancnt, int sample_rate) {
		System.out.println("dmaudiotrackopen dmaudiotrack >>>" + stream_type
				+ " " + chancnt + " " + sample_rate);
		int bufSizeEach = 0;
		android.os.Process
				.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		if (audioTrackClass == null) {
			try {
				audioTrackClass = Class.forName("android.media.AudioTrack");
			} catch (ClassNotFoundException e) {
				audioTrackClass = null;
			}
		}
		int chans = (chancnt == 2) ? AudioFormat.CHANNEL_OUT_STEREO
				: AudioFormat.CHANNEL_OUT_MONO;
		System.out.println("dmaudiotrack getMinBufferSize>>" + sample_rate
				+ " chans>>" + chans);
		bufSizeEach = AudioTrack.getMinBufferSize(sample_rate, chans,
				AudioFormat.ENCODING_PCM_16BIT);
		System.out.println("dmaudiotrackbefore changeMinBufferSize>>"
				+ bufSizeEach);
		// Rounds the platform minimum up to fixed steps, for example 3528 at 44100 Hz becomes
		// 4800, 7000 at 48000 Hz becomes 19200, 12000 at 44100 Hz becomes 19200, and 7000 at 44100
		// Hz becomes 9600.
		if (bufSizeEach < 4800) {
			bufSizeEach = 4800;
		} else if (bufSizeEach < 9600 * 2 && sample_rate >= 48000) {
			bufSizeEach = 9600 * 2;
		} else if (bufSizeEach > 9600 && bufSizeEach < 9600 * 2) {
			bufSizeEach = 9600 * 2;
		} else if (bufSizeEach < 9600 && bufSizeEach > 4800) {
			bufSizeEach = 9600;
		}
		System.out.println("dmaudiotrackafter minbufsize>>" + bufSizeEach);
		if (bufSizeEach <= 0) {
			sysAudioTrack = null;
		} else {
			// Native code is given twice the per-track size, so a 4800-byte track gives an
			// mMinbufSize of 9600.
			mMinbufSize = bufSizeEach * 2;
		}

		System.out.println("dmaudiotrackmMinbufSize>>" + mMinbufSize
				+ " trackobj>>" + bufSizeEach);

		// Constructors are looked up by reflection once and cached in clzOver9 or clzUnder9; from
		// API 9 the seven-argument form also takes a session id, passed here as 0.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			if (clzOver9 == null) {
				try {
					clzOver9 = audioTrackClass.getConstructor(new Class[] {
							int.class, int.class, int.class, int.class,
							int.class, int.class, int.class });

				} catch (NoSuchMethodException e) {
					clzOver9 = null;
				}
			}

			if (clzOver9 != null) {
				try {
					sysAudioTrack = (AudioTrack) clzOver9.newInstance(new Object[] {
							AudioManager.STREAM_MUSIC, sample_rate, chans,
							AudioFormat.ENCODING_PCM_16BIT, bufSizeEach,
							AudioTrack.MODE_STREAM, 0 });
				} catch (Exception e) {
					// A failed construction makes the method return null, though setMinBufSize
					// still runs.
					sysAudioTrack = null;
					e.printStackTrace();
				}
			}

		} else {

			if (clzUnder9 == null) {
				try {
					clzUnder9 = (Constructor) audioTrackClass
							.getConstructor(new Class[] { int.class,
									int.class, int.class, int.class, int.class,
									int.class });

				} catch (NoSuchMethodException e) {
					clzUnder9 = null;
				}
			}

			if (clzUnder9 != null) {
				try {
					sysAudioTrack = (AudioTrack) clzUnder9.newInstance(new Object[] {
							AudioManager.STREAM_MUSIC, sample_rate, chans,
							AudioFormat.ENCODING_PCM_16BIT, bufSizeEach,
							AudioTrack.MODE_STREAM });
				} catch (Exception e) {
					sysAudioTrack = null;
					e.printStackTrace();
				}
			}

		}
		setMinBufSize(mMinbufSize);
		return sysAudioTrack;
	}

	/**
	 * Called by the native player to report an event.
	 * 
	 * @param source
	 *            : the DmPlayer instance
	 * @param event
	 *            : Event id
	 */
	private static void PlayerEventResponse(Object source, int event,
			int param0, Object param1) {

		Logger.logDefault("name:" + source.getClass().getName() + ",event:"
				+ event + ",param0:" + param0 + ",param1:" + param1);

		DmPlayer player = (DmPlayer) source;

		// Each handled event is reposted to mHandler 50 ms later with the player as msg.obj, so
		// listeners run on the handler's thread rather than on the calling one.
		switch (event) {
		case PlayEvent.EVENT_SEEK_COMPLETE:
			Message seekMessage = mHandler.obtainMessage(
					PlayEvent.EVENT_SEEK_COMPLETE, player);
			seekMessage.arg1 = event;
			mHandler.sendMessageDelayed(seekMessage, 50);
			break;

		case PlayEvent.EVENT_BEGIN_BUFFERING:
			Message beginBufferMsg = mHandler.obtainMessage(
					PlayEvent.EVENT_BEGIN_BUFFERING, player);
			mHandler.sendMessageDelayed(beginBufferMsg, 50);
			break;

		case PlayEvent.EVENT_END_BUFFERING:
			Message endBufferMsg = mHandler.obtainMessage(
					PlayEvent.EVENT_END_BUFFERING, player);
			mHandler.sendMessageDelayed(endBufferMsg, 50);
			break;

		case PlayEvent.EVENT_PLAY_END:
			// A param0 of 0 marks a natural end and is reported as EVENT_PLAY_END; any other value
			// is reposted as EVENT_STOPED, which PlayerHandler only logs.
			if (param0 == 0) {
				Message playEndMsg = mHandler.obtainMessage(PlayEvent.EVENT_PLAY_END,
						player);
				mHandler.sendMessageDelayed(playEndMsg, 50);
			} else {
				Message stopedMsg = mHandler.obtainMessage(PlayEvent.EVENT_STOPED,
						player);
				mHandler.sendMessageDelayed(stopedMsg, 50);
			}
			break;

		case PlayEvent.EVENT_DOWNLOAD_COMPLETE:
			Message downloadMsg = mHandler.obtainMessage(
					PlayEvent.EVENT_DOWNLOAD_COMPLETE, player);
			mHandler.sendMessageDelayed(downloadMsg, 50);
			break;

		case PlayEvent.EVENT_OPEN_FAILED:
			Message openMsg = mHandler.obtainMessage(PlayEvent.EVENT_OPEN_FAILED,
					player);
			openMsg.arg1 = event;
			mHandler.sendMessageDelayed(openMsg, 50);
			break;

		// A stop reported directly by native code is dropped.
		case PlayEvent.EVENT_STOPED:

			break;
		// These ids are folded into EVENT_OPEN_FAILED with the original id in arg1, so onError
		// receives, for example, 5 for a media read failure and 1 for an open failure.
		case PlayEvent.EVENT_FIXPROPERTY_FILLED:
		case PlayEvent.EVENT_DECODER_NOT_FOUND:
		case PlayEvent.EVENT_INIT_DECODE_FAILED:
		case PlayEvent.EVENT_MEDIA_READ_FAILED:
		case PlayEvent.EVENT_DEVICE_OPEN_FAILED:
			Message errorMsg = mHandler
					.obtainMessage(PlayEvent.EVENT_OPEN_FAILED, player);
			errorMsg.arg1 = event;
			mHandler.sendMessageDelayed(errorMsg, 50);
			break;
		default:
			break;
		}

	}

	/**
	 * singleton
	 */
	public static DmPlayer ins() {
		// Lazy and unsynchronized; doRelease does not clear this instance.
		if (mPlayer == null) {
			mPlayer = new DmPlayer();
		}
		return mPlayer;
	}

	/**
	 * Releases the audio track and destroys the DMPlayer by calling the
	 * native function
	 */
	public void doRelease() {

		// The Java AudioTrack is released and cleared before the native release, so a later
		// createTrack builds a fresh one.
		if (sysAudioTrack != null) {

			sysAudioTrack.release();
			sysAudioTrack = null;
		}

		release();

	}

	public void startPlay() {
		try {
			// The timestamp is taken before play() so the measured start delay covers native
			// startup and buffering.
			startPlayTime = System.currentTimeMillis();
			play();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void stopPlay() {
		try {
			stop();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setPlayStateListener(PlayStateListener playListener) {
		this.playListener = playListener;
	}

	public void setSeekListener(SeekListener seekListener) {
		this.seekListener = seekListener;
	}

	/**
	 * Acts on the singleton rather than this, and only when it is playing or buffering; it then
	 * blocks the caller, polling isStopped every 10 ms, until native playback has stopped or the
	 * thread is interrupted.
	 */
	public void stopSelf() {
		try {
			if (mPlayer != null
					&& (mPlayer.isPlaying() || mPlayer.isBuffering())) {
				mPlayer.stopPlay();
				while (true) {
					if (mPlayer.isStopped()) {
						break;
					} else {
						Logger.logDefault("wait 10ms");
						Thread.sleep(10);
					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Logger.logDebug("MAX", "stopSelf>>>>>");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
