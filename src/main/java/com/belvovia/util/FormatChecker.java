/*
 * Decides from the file extension alone whether a path names audio the phone can play.
 */
package com.belvovia.util;

/**
 * Audio files the phone can play itself: mp3 and m4a from the local list, amr from the voice
 * recordings, and the other common formats of the platform player.
 */
public final class FormatChecker {
	private static final String[] SUPPORTED = { "mp3", "m4a", "amr", "wav", "aac", "ogg" };

	public static boolean isSupportedFormat(String path) {
		if (path == null || path.lastIndexOf(".") == -1) {
			return false;
		}
		// Text after the last dot, lowercased, so "Song.MP3" matches "mp3"; a trailing dot gives
		// an empty extension, which matches nothing.
		String extension = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
		for (String s : SUPPORTED) {
			if (s.equals(extension)) {
				return true;
			}
		}
		return false;
	}
}
