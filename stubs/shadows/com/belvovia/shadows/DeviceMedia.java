// Stands in for the device's media services: the media store's audio table (MediaStore.Audio.Media,
// authority "media"), answered from the audio files on external storage as the media scanner indexes
// them (title from the file name, album from its folder, the length from a WAV header), and the
// platform MediaPlayer's reading of a file's length. install() registers both for a run.
package com.belvovia.shadows;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.util.ReflectionHelpers;

public class DeviceMedia extends ContentProvider {
	private static final String[] AUDIO = { ".mp3", ".m4a", ".amr", ".wav", ".aac", ".ogg", ".wma" };
	private static final String[] COLUMNS = { "_id", "title", "title_key", "album", "artist", "_data", "duration", "_size" };
	private static File root;
	private int inserted;

	public static void install(String externalRoot) {
		root = new File(externalRoot);
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		// a DataSource keeps the path it was made from in its one field
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(
				lengthOf(new File(String.valueOf((Object) ReflectionHelpers.getField(source, "dataSource")))), 0));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** Audio rows ordered by title (the only order the app asks for); any other table is empty. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		if (!uri.getPathSegments().contains("audio")) {
			return cursor;
		}
		List<File> files = new ArrayList<>();
		scan(root, files);
		files.sort((a, b) -> title(a).compareToIgnoreCase(title(b)));
		for (File f : files) {
			cursor.addRow(new Object[] { files.indexOf(f) + 1, title(f), title(f).toLowerCase(), f.getParentFile().getName(),
					"<unknown>", f.getAbsolutePath(), lengthOf(f), f.length() });
		}
		return cursor;
	}

	private static void scan(File dir, List<File> out) {
		File[] list = dir == null ? null : dir.listFiles();
		for (int i = 0; list != null && i < list.length; i++) {
			if (list[i].isDirectory()) {
				scan(list[i], out);
			} else {
				for (String ext : AUDIO) {
					if (list[i].getName().toLowerCase().endsWith(ext)) {
						out.add(list[i]);
					}
				}
			}
		}
	}

	private static String title(File f) {
		return f.getName().substring(0, f.getName().lastIndexOf('.'));
	}

	static int lengthOf(File f) {
		try {
			return f.isFile() ? ShadowDmPlayer.durationOf(Files.readAllBytes(f.toPath())) : 0;
		} catch (IOException e) {
			return 0;
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** A new row (a camera picture) gets the next id; the audio table is only read. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, ++inserted);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
