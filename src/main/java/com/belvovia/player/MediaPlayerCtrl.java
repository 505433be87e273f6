/*
 * Wraps one process-wide MediaPlayer, created when the class loads, behind static helpers that
 * play a path or Uri synchronously and that pause, reset and stop it. close() releases it and sets
 * the field to null, after which ins() returns null and pauseMusic, resetMedia and startMusic must
 * not be called.
 */
package com.belvovia.player;

import android.media.MediaPlayer;
import android.net.Uri;

import com.belvovia.config.AppConfig;

import java.io.IOException;

public class MediaPlayerCtrl extends MediaPlayer {
	private static MediaPlayerCtrl mMediaPlayerCtrl = new MediaPlayerCtrl();

	public static void close() {
		if (null != mMediaPlayerCtrl) {
			if (mMediaPlayerCtrl.isPlaying()) {
				mMediaPlayerCtrl.stop();
			}
			
			mMediaPlayerCtrl.release();
			mMediaPlayerCtrl = null;
		}
	}

	public static MediaPlayerCtrl ins() {
		return mMediaPlayerCtrl;
	}

	public static void pauseMusic() {
		mMediaPlayerCtrl.pause();
	}

	public static void resetMedia() {
		mMediaPlayerCtrl.reset();
	}

	/**
	 * Accepts a String path or a Uri; any other type leaves no data source, so prepare throws
	 * IllegalStateException and the method returns false.
	 */
	public static boolean startMusic(Object music) {
		try {
			if (mMediaPlayerCtrl.isPlaying()) {
				mMediaPlayerCtrl.stop();
			}
			
			mMediaPlayerCtrl.reset();
			if (music instanceof String) {
				mMediaPlayerCtrl.setDataSource((String) music);
			} else if (music instanceof Uri) {
				mMediaPlayerCtrl.setDataSource(AppConfig.appContext,
						(Uri) music);
			}
			mMediaPlayerCtrl.prepare();
			mMediaPlayerCtrl.start();
			return true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	public static void stopMusic() {
		if (null != mMediaPlayerCtrl && mMediaPlayerCtrl.isPlaying()) {
			mMediaPlayerCtrl.stop();
		}
	}
}
