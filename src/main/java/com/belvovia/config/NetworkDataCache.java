/*
 * Caches JSON responses in the data_cache table, keyed by a hash of the request URL plus its query
 * string, each row with its own lifetime. putCache looks up an existing _id through findCacheRowId
 * and then updates or inserts. getCache returns parsed JSON only while the row is fresh.
 * clearCache deletes every row and also runs after an insert fails on a full disk. Each operation
 * opens a database from the shared helper and closes it before returning, and errors are printed
 * rather than thrown, so callers see null or nothing happening.
 */
package com.belvovia.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.belvovia.log.Logger;
import com.belvovia.volley.cache.RequestParams;

public final class NetworkDataCache {
	/**
	 * 数据库帮助类
	 */
	private CacheDbHelper dbHelper;
	private Context context;

	/**
	 * 查找缓存记录的_id，找不到时返回-1
	 * 
	 * @param key
	 */
	private int findCacheRowId(String key, RequestParams params) {
		// -1 covers both "no row" and any failure.
		int ret = -1;
		SQLiteDatabase sDatabase = null;
		Cursor cursor = null;
		try {
			if (dbHelper == null) {
				return ret;
			}
			// 获取读数据库
			sDatabase = dbHelper.getReadableDatabase();
			int mKey = buildCacheKey(key, params);
			cursor = sDatabase.query("data_cache", new String[] { "_id" },
					"key=?", new String[] { mKey + "" }, null, null, null);
			if (cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					ret = cursor.getInt(0);
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
			return -1;
		} finally {

			if (cursor != null) {
				cursor.close();
			}

			if (sDatabase != null) {
				if (sDatabase.isOpen()) {
					sDatabase.close();
				}
			}
		}
		return ret;
	}

	private static int buildCacheKey(String url, RequestParams params) {
		String mKey = url;
		if (params != null) {
			String paramsStr = params.toQueryString();
			mKey = url.concat("?").concat(paramsStr);
		}
		int mBKey = mKey.hashCode();
		return mBKey;
	}

	/**
	 * 从数据库缓存中查询数据
	 * 
	 * @param key
	 *            返回数据的接口URL
	 * @param params
	 *            参数
	 */
	public final JSONObject getCache(String key, RequestParams params) {
		JSONObject data = null;
		SQLiteDatabase sDatabase = null;
		Cursor cursor = null;
		try {
			if (dbHelper != null) {
				sDatabase = dbHelper.getWritableDatabase();
				int mKey = buildCacheKey(key, params);
				cursor = sDatabase.query("data_cache", null, "key=?",
						new String[] { mKey + "" }, null, null, null);
				if (cursor.getCount() > 0 && cursor.moveToNext()) {
					long currentTimeStamp = System.currentTimeMillis();
					long saveTime = cursor.getLong(cursor
							.getColumnIndex("saveTime"));
					long deadline = cursor.getLong(cursor
							.getColumnIndex("validityTime"));
					// Fresh only while strictly younger than its lifetime: saved at T with 300000
					// ms, a read at T+299999 returns data, but one at T+300000 returns null.
					boolean isNotOutHead = (currentTimeStamp - saveTime) < deadline;
					if (isNotOutHead) {
						try {
							String jsonStr = cursor.getString(cursor
									.getColumnIndex("data"));
							// Malformed JSON is printed and yields null.
							data = new JSONObject(jsonStr);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Logger.logDebug("networkDataCache--",
								"--cache data is overdue");
					}
				} else {
					Logger.logDebug("networkDataCache--",
							"--not found cache data");
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {

			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (sDatabase != null) {
				try {
					sDatabase.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return data;
	}

	/**
	 * 清除缓存
	 */
	public final void clearCache() {
		SQLiteDatabase sDatabase = null;
		Cursor cursor = null;
		try {
			if (dbHelper != null) {
				// 获取写数据库
				sDatabase = dbHelper.getWritableDatabase();
				cursor = sDatabase.query("data_cache", null, null, null, null,
						null, null);
				// Rows are counted first, and delete runs only when the table is not empty.
				if (cursor.getCount() > 0) {
					sDatabase.delete("data_cache", null, null);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {

			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (sDatabase != null) {
				try {
					sDatabase.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 将数据放入数据库
	 * 
	 * @param key
	 *            URL路径
	 * @param params
	 *            参数
	 * @param jsonObject
	 *            接口返回的数据
	 * @param validityTime
	 *            过期时间，单位分钟
	 */
	public final void putCache( String key, RequestParams params,
			JSONObject jsonObject, int validityTime) {
		SQLiteDatabase sDatabase = null;
		boolean databaseFull = false;
		try {
			if (dbHelper != null) {
				// Looked up before the writable database is opened, because findCacheRowId closes
				// the database it opened.
				int findCacheRowId = findCacheRowId(key, params);
				sDatabase = dbHelper.getWritableDatabase();
				int mKey = buildCacheKey(key, params);
				ContentValues values = new ContentValues();
				values.put("key", mKey); // key
				values.put("saveTime",
						System.currentTimeMillis()); // 时间戳
				values.put("validityTime",
						validityTime * 60 * 1000); // 缓存文件过期时间
				values.put("data",
						jsonObject.toString()); // 数据
				// Autoincrement ids start at 1, so any found row is positive and -1 falls to
				// insert.
				if (findCacheRowId > 0) { // 更新数据
					sDatabase.update("data_cache", values, "_id=?",
							new String[] { findCacheRowId + "" });
					Logger.logDebug("networkDataCache--", "--updata cache data");
				} else {
					sDatabase.insert("data_cache", null, values); // 插入数据
					Logger.logDebug("networkDataCache--",
							"--insert cache data");
				}
			}
		} catch (SQLiteFullException e) {// 数据库缓存过大
			e.printStackTrace();
			databaseFull = true;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (sDatabase != null && sDatabase.isOpen()) {
					sDatabase.close(); // 关闭数据库
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs after the finally block has closed this method's database, so clearCache opens its
		// own.
		if (databaseFull) {
			clearCache();// 清空缓存
		}
	}

	/**
	 * 关闭数据库
	 */
	public final void close() {
		if (dbHelper == null) {
			Logger.logDebug("NetworkDataCache", "sqlit is null");
			return;
		}
		try {
			dbHelper.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// A second close() finds null, logs, and returns.
		dbHelper = null;
	}

	public NetworkDataCache(Context context) {
		this.context = context;
		String dataDirPath = AppConfig.dataDir;
		File dataDir = new File(dataDirPath);
		// mkdirs creates the whole chain, unlike createDirs, so the folder exists before the
		// helper places its file there.
		if (!dataDir.exists()) {
			dataDir.mkdirs();
		}
		try {
			dbHelper = new CacheDbHelper(context);
		} catch (Throwable t) {
			t.printStackTrace();
			Logger.logError("NetworkDataCache", "create db file!");
		}
	}

}
