/*
 * Maps one SQLite file under the app data directory to and from the app's model objects: local
 * messages, several track lists, downloads, uploads, and local trees and tracks. Almost every
 * method fetches a connection from the helper into the shared database field, runs one query or
 * write, and closes it in a finally block. As a result, no connection stays open between calls.
 * Failures are caught and printed rather than thrown, so callers see an empty list, zero or an
 * unchanged table. Message and listen inserts call trimTable only after their own connection is
 * closed, because trimTable opens a fresh one to cap the table at 100 rows.
 */
package com.belvovia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.belvovia.api.Track;
import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;
import com.belvovia.model.LocalTrackItem;
import com.belvovia.model.Message2;
import com.belvovia.model.TreeNode;
import com.belvovia.model.UploadTrack;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalDatabase {
	/**
	 * Holds the connection of whichever method ran last. Each method reassigns it before use and
	 * closes it in its finally block, so its value means nothing outside a single call.
	 */
	SQLiteDatabase database;
	/**
	 * Opens the sqlite.db file and hands out readable or writable connections on demand.
	 */
	TrackDatabaseHelper dbHelper;
	/**
	 * Read only by insertUpload, to load the resource string for its failure toast.
	 */
	private Context context;

	public LocalDatabase(Context context) {
		this.context = context;
		// Only the helper is built here; no connection is opened until a method asks for one.
		dbHelper = new TrackDatabaseHelper(context, AppConfig.dataDir
				+ File.separator + "sqlite.db");
	}

	/**
	 * Counts unread messages by fetching the id of every row whose read flag is 0 and taking the
	 * cursor's row count. Returns 0 if the query throws.
	 */
	public final int countUnreadMessages() {
		int unread = 0;
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			// Booleans written through ContentValues are stored as 1 or 0, so the string "0"
			// selects messages saved with read set to false.
			cursor = database.query("localmsg",
					new String[] { "id" }, "read=?",
					new String[] { "0" }, null, null, null);
			unread = cursor.getCount();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null && database.isOpen()) {
				database.close();
			}
		}
		return unread;
	}

	/**
	 * Flips every unread message to read in a single update. Rows that are already read are not
	 * touched.
	 */
	public final void markAllMessagesRead() {
		try {
			database = dbHelper.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("read", true);
			database.update("localmsg", values, "read=?",
					new String[] { "0" });
			// Closed early on success. The finally block closes the connection again only if an
			// exception left it open.
			database.close();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (database != null && database.isOpen()) {
				try {
					database.close();
				} catch (Exception ioexception) {
					ioexception.printStackTrace();
				}
			}

		}
	}

	/**
	 * Runs SELECT COUNT(*) on the given table through a compiled statement and returns the single
	 * long it yields. Returns 0 for a null connection, a blank table name or an SQLException. The
	 * caller owns the connection and must close it.
	 */
	private static long countRows(SQLiteDatabase database, String tableName) {
		long countRows = 0;
		if (database == null || StringUtil.isBlank(tableName)) {
			return 0;
		}
		SQLiteStatement statement = null;
		String queryCount = "SELECT COUNT(*) FROM " + tableName;
		try {
			statement = database.compileStatement(queryCount);
			countRows = statement.simpleQueryForLong();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return countRows;
	}

	/**
	 * Keeps only the newest 100 rows of a table. It finds the _id of the first row to keep and
	 * deletes every row with a smaller _id. For localmsg, it first deletes each dropped row's file
	 * from disk.
	 */
	private void trimTable(String tableName) {
		if (StringUtil.isBlank(tableName)) {
			return;
		}
		int max_id = 0;
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			// Example: with 130 rows, maxRows becomes 30, so position 30 (the 31st row in query
			// order) supplies the cutoff _id. If ids run 1 to 130, the cutoff is 31, rows 1 to 30
			// are removed and 100 remain.
			int maxRows = 100;
			int countRows = (int) countRows(database, tableName);
			maxRows = countRows - maxRows;
			//超过100条时删除较旧的记录，只保留最新的100条，并删除相关文件
			if (maxRows > 0) {
				// The query has no ORDER BY, so "older" means earlier in the order SQLite returns
				// rows. The cutoff relies on that order rising with _id.
				cursor = database.query(tableName
						, null, null, null, null, null, null);

				if (cursor.getCount() > maxRows) {
					cursor.moveToPosition(maxRows);
					max_id = cursor.getInt(cursor.getColumnIndex("_id"));
					cursor.close();
					// Only message rows reference files. Their paths are collected before the
					// delete below removes the rows that hold them.
					if ("localmsg".equals(tableName)) {
						cursor = database.query(tableName
								, null, "_id<?", new String[]{String.valueOf(max_id)}, null, null, null);
						while (cursor.moveToNext()) {
							String filePath = cursor.getString(cursor.getColumnIndex("path"));
							// Rows with a blank path are skipped. A failure deleting one file is
							// printed and the loop moves on to the next row.
							if (!StringUtil.isBlank(filePath))
								try {
									File file = new File(filePath);
									if (file.exists()) {
										file.delete();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
					}
					// The same _id<cutoff condition as the file loop, so exactly the rows whose
					// files were removed are dropped.
					database.delete(tableName, "_id<?", new String[]{String.valueOf(max_id)});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (database != null && database.isOpen()) {
					database.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null message only closes any connection still held in the field and returns without
	 * inserting or trimming.
	 */
	public final void insertMessage(Message2 message) {
		if (message == null) {
			if (database != null && database.isOpen()) {
				try {
					database.close();
				} catch (Exception ioexception) {
					ioexception.printStackTrace();
				}
			}
			return;
		}

		try {
			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("id", message.getId());
			values.put("duration", message.getDuration());
			values.put("date", message.getDate());
			values.put("url", message.getUrl());
			values.put("path", message.getPath());

			// isIncoming goes into the flag column. The loaders read it back as true only when the
			// stored integer equals 1.
			values.put("flag", message.isIncoming());
			values.put("read", message.isRead());

			values.put("uid", message.getUid());
			values.put("phone", message.getPhone());
			values.put("nickName", message.getNickName());
			values.put("fromApp", message.isFromApp());
			values.put("iconUrl", message.getIconUrl());

			// With CONFLICT_IGNORE, a row that would break a table constraint is skipped silently
			// instead of throwing or replacing the existing row.
			database.insertWithOnConflict("localmsg", null, values,
					SQLiteDatabase.CONFLICT_IGNORE);

			database.close();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (database != null) {
				if (database.isOpen()) {
					try {
						database.close();
					} catch (Exception ioexception) {
						ioexception.printStackTrace();
					}
				}
			}
		}

		// Runs after the insert's connection is closed, since trimTable fetches and closes its own
		// connection through the shared field.
		trimTable("localmsg");
	}

	/**
	 * Empties the table, then sets its sqlite_sequence counter to 0 so AUTOINCREMENT _id values
	 * start again at 1. If the table has no sequence row, the update changes nothing. Any
	 * exception is printed after the rows may already be gone.
	 */
	public final void clearTable(String tableName) {
		try {
			database = dbHelper.getWritableDatabase();
			database.delete(tableName, null, null);
			database.execSQL("update " + "sqlite_sequence" + " set seq=0 where name=?",
					new Object[]{tableName});
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null && database.isOpen()) {
				try {
					database.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}


	//载入最新的如干条消息
	public final ArrayList loadRecentMessages(int maxNum) {
		// Returns up to maxNum messages, oldest first. A value of 0 or less returns an empty list
		// without opening the database.
		ArrayList list = new ArrayList();
		if (maxNum <= 0) {
			return list;
		}

		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			cursor = database.query("localmsg",
					null, null, null, null, null, null);

			if (cursor.getCount() > 0) {
				// Starts at the last row in query order and walks backward. Example: with 5 rows
				// and maxNum 3, it reads rows 5, 4 and 3 as rows_yielded drops 2, 1, 0, stops
				// there, and the reverse gives 3, 4, 5.
				cursor.moveToLast();
				int rows_yielded = maxNum;
				do {
					rows_yielded--;

					String id = cursor.getString(cursor.getColumnIndex("id"));
					String date = cursor.getString(cursor.getColumnIndex("date"));
					String url = cursor.getString(cursor.getColumnIndex("url"));
					String path = cursor.getString(cursor.getColumnIndex("path"));
					int duration = cursor.getInt(cursor.getColumnIndex("duration"));
					boolean isIncomingMessage = cursor.getInt(cursor.getColumnIndex("flag")) == 1;
					boolean isRead = cursor.getInt(cursor.getColumnIndex("read")) == 1;

					String uid = cursor.getString(cursor.getColumnIndex("uid"));
					String phone = cursor.getString(cursor.getColumnIndex("phone"));
					String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
					boolean isFromApp = cursor.getInt(cursor.getColumnIndex("fromApp")) == 1;
					String iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"));

					Message2 newMessage = new Message2(id, duration, isIncomingMessage, url, path, date,
							isRead, uid, phone, nickName, isFromApp, iconUrl);
					list.add(newMessage);
				} while (cursor.moveToPrevious() && rows_yielded > 0);
				Collections.reverse(list);
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null && database.isOpen()) {
				database.close();
			}
		}
		return list;
	}

	/**
	 * A blank id returns every message; otherwise it returns every row whose id column matches, in
	 * query order. The list is created first, so a failed query still returns an empty list.
	 */
	public final ArrayList queryMessagesById(String id) {
		ArrayList list = null;
		Cursor cursor = null;
		try {
			list = new ArrayList();
			database = dbHelper.getReadableDatabase();

			if (StringUtil.isBlank(id)) {
				cursor = database.query("localmsg",
						null, null, null, null, null, null);
			} else {
				cursor = database.query("localmsg",
						null, "id=?", new String[]{id}, null, null, null);
			}
			while (cursor.moveToNext()) {
				// Named id2 so it does not hide the id parameter used in the filter above.
				String id2 = cursor.getString(cursor.getColumnIndex("id"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				String url = cursor.getString(cursor.getColumnIndex("url"));
				String path = cursor.getString(cursor.getColumnIndex("path"));
				int duration = cursor.getInt(cursor.getColumnIndex("duration"));
				boolean isIncomingMessage = cursor.getInt(cursor.getColumnIndex("flag")) == 1;
				boolean isRead = cursor.getInt(cursor.getColumnIndex("read")) == 1;

				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				String phone = cursor.getString(cursor.getColumnIndex("phone"));
				String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
				boolean isFromApp = cursor.getInt(cursor.getColumnIndex("fromApp")) == 1;
				String iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"));

				Message2 newMessage = new Message2(id2, duration, isIncomingMessage, url, path, date, isRead,
						uid, phone, nickName, isFromApp, iconUrl);
				list.add(newMessage);
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null && database.isOpen()) {
				database.close();
			}
		}
		return list;

	}


	/**
	 * Rewrites every column except id on the rows whose id equals the message's id. A null message
	 * throws inside the try, which is caught and printed.
	 */
	public final void updateMessage(Message2 message) {
		try {
			database = dbHelper.getReadableDatabase();
			ContentValues values = new ContentValues();

			values.put("duration", message.getDuration());
			values.put("date", message.getDate());
			values.put("url", message.getUrl());
			values.put("path", message.getPath());

			values.put("flag", message.isIncoming());
			values.put("read", message.isRead());

			values.put("uid", message.getUid());
			values.put("phone", message.getPhone());
			values.put("nickName", message.getNickName());
			values.put("fromApp", message.isFromApp());
			values.put("iconUrl", message.getIconUrl());

			database.update("localmsg", values, "id=?",
					new String[]{message.getId()});
			database.close();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (database != null && database.isOpen()) {
				try {
					database.close();
				} catch (Exception ioexception) {
					ioexception.printStackTrace();
				}
			}
		}

	}

	//you can query different track table by change the table parameter to your interested table
	public final ArrayList queryTracks(String tableName, String name, String orderBy) {
		// The name argument is matched against the id column, and orderBy is passed through as the
		// ORDER BY clause, where null keeps SQLite's default order.
		ArrayList listDatas = new ArrayList();
		Cursor cursor = null;
		TreeNode treeNode = null;
		try {

			database = dbHelper.getReadableDatabase();
			//when the caller wants a single track by id, not the whole table
			if (!TextUtils.isEmpty(name)) {
				cursor = database.query(tableName, null,
						"id=?", new String[]{name}, null, null, orderBy);
				Logger.logDebug("qq", "通过id查询全表");
			} else {
				cursor = database.query(tableName, null, null, null,
						null, null, orderBy);
				Logger.logDebug("qq", "查询全表");
			}

			while (cursor.moveToNext()) {

				String id = cursor.getString(cursor
						.getColumnIndex("id"));
				String title = cursor.getString(cursor
						.getColumnIndex("title"));
				String artist = cursor.getString(cursor
						.getColumnIndex("artist"));
				String imageUrl = cursor.getString(cursor
						.getColumnIndex("imageUrl"));
				String audioUrl = cursor.getString(cursor
						.getColumnIndex("audioUrl"));
				long size = cursor.getLong(cursor
						.getColumnIndex("size"));
				long total = cursor.getLong(cursor
						.getColumnIndex("total"));
				String localPath = cursor.getString(cursor
						.getColumnIndex("localPath"));

				String localId = cursor.getString(cursor
						.getColumnIndex("localId"));
				String lyric = cursor.getString(cursor
						.getColumnIndex("lyric"));

				Track track = null;
				// collect, listen and playqueue share one row layout. Their tree node carries only
				// the stored localId, and download-only fields are zeroed or null.
				if (tableName.equals("collect") || tableName.equals("listen") || tableName.equals("playqueue")) {
					//播放队列、听过、收藏列表其实就是一个track列表, 对应的treeNode只含有id这一项有用
					treeNode = new TreeNode();
					treeNode.setId(localId);
					track = new Track(id, title, artist, imageUrl, audioUrl,
							localPath, treeNode, 0, 0, null,
							null, size, total, lyric);
					Logger.logDebug("qq", "track==[" + track.getId() + "--" + track.getName());
				} else if (tableName.equals("download")) {
					// Download rows add progress and directory columns. Their tree node is rebuilt
					// from the row's own id and title plus its desc and cover columns.
					int totalLength = cursor.getInt(cursor.getColumnIndex("totalLength"));
					int currentLength = cursor.getInt(cursor.getColumnIndex("currentLength"));
					String interceptFlag = cursor.getString(cursor.getColumnIndex("interceptFlag"));
					String dir = cursor.getString(cursor.getColumnIndex("dir"));

					String desc = cursor.getString(cursor.getColumnIndex("desc"));
					String cover = cursor.getString(cursor.getColumnIndex("cover"));
					treeNode = new TreeNode();
					treeNode.setId(id);
					treeNode.setName(title);
					treeNode.setDesc(desc);
					treeNode.setCover(cover);

					track = new Track(id, title, artist, imageUrl, audioUrl, localPath, treeNode, totalLength, currentLength, interceptFlag, dir, size, total, lyric);
				}
				// For any table other than the four handled above, track stays null and the list
				// gets one null entry per row.
				listDatas.add(track);
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null && database.isOpen()) {
				database.close();
			}
		}
		return listDatas;
	}

	/**
	 * Deletes every row in the given table whose id equals the track's id. A null track fails on
	 * getId and is caught.
	 */
	public final void deleteTrack(String table, Track track) {
		try {
			database = dbHelper.getWritableDatabase();
			String id = track.getId();
			Logger.logDebug("qq", "table==" + table + "----deleteData---id==" + id + "---name==" + track.getName());
			database.delete(table, "id=?", new String[]{id});
			database.close();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (database != null && database.isOpen()) {
				try {
					database.close();
				} catch (Exception ioexception) {
					ioexception.printStackTrace();
				}
			}
		}
	}

	/**
	 * Stores the upload row. The creat_time column receives the track's file path and web_file its
	 * file hash. A null track returns without opening the database.
	 */
	public final void insertUpload(UploadTrack track) {
		if (track == null) {
			return;
		}
		try {

			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("id", track.getId());
			values.put("track_name", track.getName());
			values.put("track_author", track.getArtist());
			values.put("creat_time", track.getFilePath());
			values.put("web_file", track.getFileHash());
			values.put("track_format", track.getMimeType());
			values.put("local_file", track.getLocalPath());

			// CONFLICT_IGNORE skips constraint clashes without throwing, so the toast in the catch
			// appears only for other failures.
			database.insertWithOnConflict("upload", null, values,
					SQLiteDatabase.CONFLICT_IGNORE);
			Logger.logDebug("qq", "insertuploadData---values==" + values.valueSet());
			database.close();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			ToastManager.showToast(context.getResources().getString(R.string.has_upload_music));
		} finally {
			if (database != null) {
				if (database.isOpen()) {
					try {
						database.close();
					} catch (Exception ioexception) {
						ioexception.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * A non-blank name returns only rows whose track_name matches; a blank name returns the whole
	 * upload table.
	 */
	public final ArrayList getUploads(String name) {

		ArrayList uploads = new ArrayList();

		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			if (!StringUtil.isBlank(name)) {
				cursor = database.query("upload",
						null, "track_name=?", new String[]{name}, null, null, null);
			} else {
				cursor = database.query("upload", null,
						null, null, null, null, null);
			}

			while (cursor.moveToNext()) {

				String id = cursor.getString(cursor
						.getColumnIndex("id"));
				String track_name = cursor
						.getString(cursor.getColumnIndex("track_name"));
				String track_author = cursor.getString(cursor
						.getColumnIndex("track_author"));
				String creat_time = cursor.getString(cursor
						.getColumnIndex("creat_time"));
				String web_file = cursor.getString(cursor
						.getColumnIndex("web_file"));
				String track_format = cursor.getString(cursor
						.getColumnIndex("track_format"));
				String localfile = cursor.getString(cursor
						.getColumnIndex("local_file"));

				// The stored local_file value fills three constructor positions, and an empty
				// string and a fresh TreeNode fill the columns the table does not keep.
				UploadTrack track = new UploadTrack(id, track_name, track_author, "", localfile, localfile, new TreeNode(), localfile, creat_time, web_file, track_format);

				// Adds 1 to the size before the add, so the log shows the running count including
				// this row.
				Logger.logDebug("qq", "SqliteUse---cursor.count==" + (uploads.size() + 1));
				uploads.add(track);
			}
		} catch (
				Throwable throwable
				)

		{
			throwable.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null && database.isOpen()) {
				database.close();
			}
		}

		return uploads;

	}

	/**
	 * Finds rows by their current track_name, so a track carrying a different name renames them.
	 * track_format and local_file are not written, and keep their old values.
	 */
	public final void updateUpload(String name, UploadTrack track) {
		if (StringUtil.isBlank(name) || track == null) {
			return;
		}
		try {

			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", track.getId());
			values.put("track_name", track.getName());
			values.put("track_author", track.getArtist());
			values.put("creat_time", track.getFilePath());
			values.put("web_file", track.getFileHash());
			database.update("upload", values, "track_name=?",
					new String[]{name});
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (database != null && database.isOpen()) {
				database.close();
			}
		}
	}

	/**
	 * Removes every upload row whose track_name equals name, not just the first match.
	 */
	public final void deleteUpload(String name) {
		try {
			database = dbHelper.getWritableDatabase();
			Logger.logDebug("qq", "table==下载表" + "----deleteData---name==" + name);
			database.delete("upload", "track_name=?",
					new String[]{name});
			database.close();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (database != null && database.isOpen()) {
				try {
					database.close();
				} catch (Exception ioexception) {
					ioexception.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes the shared track columns to any track table. listen rows also get an insertTime in
	 * milliseconds. download rows get zeroed progress fields and the tree node's desc and cover,
	 * with null replaced by an empty string.
	 */
	public final void insertTrack(String tableName, Track track) {
		try {
			Logger.logDebug("qq", "SQLiteUse---insertData---track==" + track.getName());
			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("id", track.getId());
			values.put("title", track.getName());
			values.put("artist", track.getArtist());
			values.put("imageUrl", track.getCover());
			values.put("audioUrl", track.getAudio());
			values.put("size", track.getSize());
			values.put("total", track.getTotal());
			values.put("localPath", track.getLocalPath());
			values.put("lyric", track.getLyric());

			if ("listen".equals(tableName)) {
				values.put("insertTime", System.currentTimeMillis());
			}
			TreeNode treeNode = track.getTreeNode();
			if (treeNode != null) {
				// localId is an empty string when the node's id is null, and the column is omitted
				// entirely when the track has no node.
				values.put("localId",
						treeNode.getId() == null ? "" : treeNode.getId());
			}

			// The download branch reads the tree node without a null check. A node-less track
			// throws here and the empty catch drops the insert without printing.
			if (tableName.equals("download")) {
				values.put("totalLength", 0);
				values.put("currentLength", 0);
				values.put("interceptFlag", false);
				values.put("dir", "");
				values.put("desc", treeNode.getDesc() == null ? "" : treeNode.getDesc());
				values.put("cover", treeNode.getCover() == null ? "" : treeNode.getCover());
			}

			database.insertWithOnConflict(tableName, null, values,
					SQLiteDatabase.CONFLICT_IGNORE);
			Logger.logDebug("qq", "insert--table==" + tableName);

			database.close();
		} catch (Throwable throwable) {
		} finally {
			if (database != null && database.isOpen()) {
				database.close();
			}
		}


		// Only listen and localmsg are capped after insert. playqueue is capped inside
		// insertPlayQueue, and the other tables are not trimmed here.
		if ("listen".equals(tableName)) {
			trimTable(tableName);
		} else if ("localmsg".equals(tableName)) {
			trimTable(tableName);
		}
	}

	/**
	 * Updates chosen columns of the download row with the given id. valueTypes, valuesKeys and
	 * value are parallel arrays read by the same index k.
	 */
	public final void updateDownloadFields(String id, int[] valueTypes, String[] valuesKeys, Object[] value) {
		try {
			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			for (int k = 0; k < valueTypes.length; k++) {
				int valueType = valueTypes[k];
				String valueKey = valuesKeys[k];
				Object val = value[k];
				// Codes 200, 201 and 202 cast the value to String, Long and Integer, and any other
				// code adds nothing. A value of the wrong boxed type throws ClassCastException,
				// which stops the loop after the fields already written.
				switch (valueType) {
					case 200:
						values.put(valueKey, (String) val);
						break;
					case 201:
						values.put(valueKey, (Long) val);
						break;
					case 202:
						values.put(valueKey, (Integer) val);
						break;
					default:
						break;
				}
				// The update runs once per field while values keeps growing. Three fields produce
				// updates with one, two and three columns, ending with the same row as a single
				// update.
				database.update("download", values, "id=?",
						new String[]{id});
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (database != null && database.isOpen()) {
				database.close();
			}
		}
	}

	/**
	 * Order matters: clearing first lets insertPlayQueue's 50-row cap count only the new tracks.
	 */
	public final void resetPlayQueue(List rawTracks) {
		this.clearTable("playqueue");
		this.insertPlayQueue(rawTracks);
	}

	/**
	 * Inserts the list from its last element to its first. Before each insert, if the table
	 * already holds 50 or more rows, it deletes the row the unordered query returns first.
	 * Example: a full 50-row table and 3 tracks lose 3 rows and gain 3. Nulls and empty lists are
	 * ignored.
	 */
	public final void insertPlayQueue(List rawTracks) {
		if (rawTracks != null && rawTracks.size() > 0) {
			try {
				database = dbHelper.getWritableDatabase();

				int tmpSize = rawTracks.size();
				Cursor cursor = null;
				Track rawTrack;
				for (int i = tmpSize - 1; i >= 0; i--) {
					//删除旧的, 保留新的, 最多50条
					cursor = database.query("playqueue",
							new String[]{"id"}, null, null, null, null, null);

					if (cursor.getCount() >= 50) {
						cursor.moveToNext();
						String id = cursor.getString(cursor.getColumnIndex("id"));
						cursor.close();
						database.delete("playqueue", "id=?",
								new String[]{id});
					}

					rawTrack = (Track) rawTracks.get(i);
					ContentValues values = new ContentValues();
					values.put("id", rawTrack.getId());
					values.put("title", rawTrack.getName());
					values.put("artist", rawTrack.getArtist());
					values.put("imageUrl", rawTrack.getCover());
					values.put("audioUrl", rawTrack.getAudio());
					values.put("size", rawTrack.getSize());
					values.put("total", rawTrack.getTotal());
					values.put("localPath", rawTrack.getLocalPath());

					// Each row gets its own insertTime at insert time, so earlier list positions,
					// inserted later, receive equal or larger times.
					values.put("insertTime", System.currentTimeMillis());
					values.put("lyric", rawTrack.getLyric());

					TreeNode treeNode = rawTrack.getTreeNode();
					if (treeNode != null) {
						values.put("localId",
								treeNode.getId() == null ? "" : treeNode.getId());
					}
					database.insertWithOnConflict("playqueue", null, values,
							SQLiteDatabase.CONFLICT_IGNORE);
				}
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			} finally {
				if (database != null && database.isOpen()) {
					database.close();
				}
			}

		}

	}

	/**
	 * Filters on the id column when parentId is not blank, or returns every localtrack row. Each
	 * row is wrapped in a LocalTrackItem that carries the track and its localId.
	 */
	public final ArrayList getLocalTracks(String parentId) {
		ArrayList list = new ArrayList();
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			if (StringUtil.isBlank(parentId)) {
				cursor = database.query("localtrack", null, null, null, null, null, null);
			} else {
				cursor = database.query("localtrack", null, "id=?", new String[]{parentId}, null, null, null);
			}
			int cursorCounter = 0;
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String artist = cursor.getString(cursor.getColumnIndex("artist"));
				String imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
				String audioUrl = cursor.getString(cursor.getColumnIndex("audioUrl"));
				long total = cursor.getLong(cursor.getColumnIndex("total"));
				String localPath = cursor.getString(cursor.getColumnIndex("localPath"));
				String localId = cursor.getString(cursor.getColumnIndex("localId"));
				String lyric = cursor.getString(cursor.getColumnIndex("lyric"));
				LocalTrackItem item = new LocalTrackItem();
				item.setTrack(new Track(id, title, artist, imageUrl, audioUrl, localPath, null, 0, 0, null,
						null, total, 0, lyric));
				item.setLocalId(localId);
				cursorCounter++;
				Logger.logDebug("qq", "SqliteUse---cursor.count==" + cursorCounter);
				list.add(item);
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null && database.isOpen()) {
				database.close();
			}
		}
		return list;
	}

	/**
	 * Loads every localtree row into a LocalTrackItem. The constructor takes name, desc, cover, id
	 * and artist in that order.
	 */
	public final ArrayList getLocalTrees() {
		ArrayList tmpList = new ArrayList();
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();

			cursor = database.query("localtree", null, null, null, null, null, null);

			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String artist = cursor.getString(cursor.getColumnIndex("artist"));
				String desc = cursor.getString(cursor.getColumnIndex("desc"));
				String cover= cursor.getString(cursor.getColumnIndex("cover"));

				LocalTrackItem item = new LocalTrackItem(name, desc, cover, id, artist);
				tmpList.add(item);
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null && database.isOpen()) {
				database.close();
			}
		}
		return tmpList;
	}

	/**
	 * A null node only closes any connection left in the shared field. Otherwise one localtree row
	 * is inserted, and constraint clashes are ignored.
	 */
	public final void insertLocalTree(TreeNode dirNode) {
		if (dirNode == null) {
			if (database != null && database.isOpen()) {
				try {
					database.close();
				} catch (Exception ioexception) {
					ioexception.printStackTrace();
				}
			}
			return;
		}
		try {
			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", dirNode.getId());
			values.put("name", dirNode.getName());
			values.put("artist", dirNode.getArtist());
			values.put("desc", dirNode.getDesc());
			values.put("cover", dirNode.getCover());
			database.insertWithOnConflict("localtree", null, values,
					SQLiteDatabase.CONFLICT_IGNORE);
			Logger.logDebug("qq", "insertLocalTreeData---values==" + values.valueSet());

			database.close();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (database != null && database.isOpen()) {
				try {
					database.close();
				} catch (Exception ioexception) {
					ioexception.printStackTrace();
				}
			}
		}
	}

	/**
	 * Stores a local track without a size column. localId follows the same rule as insertTrack:
	 * empty string for a null id, omitted for a null node.
	 */
	public final void insertLocalTrack(Track track) {
		try {
			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();

			TreeNode treeNode = track.getTreeNode();
			values.put("id", track.getId());
			values.put("title", track.getName());
			values.put("artist", track.getArtist());
			values.put("imageUrl", track.getCover());
			values.put("audioUrl", track.getAudio());
			values.put("total", track.getTotal());
			values.put("localPath", track.getLocalPath());
			values.put("lyric", track.getLyric());
			if (treeNode != null) {
				values.put("localId",
						treeNode.getId() == null ? "" : treeNode.getId());
			}
			database.insertWithOnConflict("localtrack", null, values,
					SQLiteDatabase.CONFLICT_IGNORE);
			Logger.logDebug("qq", "insertLocaltrackData---values==" + values.valueSet());

			database.close();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			if (database != null && database.isOpen()) {
				try {
					database.close();
				} catch (Exception ioexception) {
					ioexception.printStackTrace();
				}
			}
		}

	}
}
