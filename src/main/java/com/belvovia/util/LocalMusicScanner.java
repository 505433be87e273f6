/*
 * Reads audio entries from the external MediaStore, sorted by title key, and turns each one under
 * 10 MB into a Track, taking its title and folder from the file path.
 */
package com.belvovia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.belvovia.api.Track;
import com.belvovia.log.Logger;
import com.belvovia.model.TreeNode;

import java.util.ArrayList;

public final class LocalMusicScanner {

	/**
	 * Returns null after a toast when external storage is not mounted, and an empty list when the
	 * query gives no cursor or no rows.
	 */
	public static ArrayList queryAudioTracks(Context c) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastManager.showToast("请插入外部存储设备…");
			return null;
		}
		ArrayList list = new ArrayList();
		ContentResolver cr = c.getContentResolver();
		final Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Audio.AudioColumns.TITLE_KEY);

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				int id = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
				String title = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
				String album = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
				String artist = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));

				String url = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				String file = null;
				int duration = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
				Long size = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

				//过滤掉大于10M的音频文件
				if (size < (1024 * 1024 * 10)) {
					// Title and folder come from the path only when it has a slash after position
					// 0 and a dot after the last slash. For /sdcard/music/a.mp3 the last slash is
					// at 13 and the dot at 15, giving title a and folder music, the text between
					// the second and last slashes; otherwise the MediaStore title is kept and file
					// stays null.
					int f = url.lastIndexOf("/");
					int l = url.lastIndexOf(".");
					if (l > f && f > 0) {
						title = url.substring(f + 1, l).trim();
						file = url.substring(url.indexOf("/", 1) + 1,
								url.lastIndexOf("/"));// 去掉文件名后的地址部分
						Logger.logDebug("--->", "file==" + file);
					}
					
					if(artist.equals("<unknown>") || artist.equals("The Author"))
						artist = "未知";
					
					Logger.logDebug("--->", "title==" + title + "---album=="
							+ album + "---artist==" + artist + "---url==" + url
							+ "--duration==" + duration + "--size==" + size);
					Track track = new Track("" + id, title, artist, "", url,
							url, new TreeNode(), duration, 0, "", file, size, size, "");
					list.add(track);
				}

				cursor.moveToNext();
			}
		}
		if (cursor != null)
			cursor.close();

		return list;
	}// end queryAudioTracks
}
