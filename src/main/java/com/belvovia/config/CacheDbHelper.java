/*
 * Opens NetworkDataCache.db in AppConfig.dataDir at schema version 1 and creates the data_cache
 * table that NetworkDataCache uses. Because the name is an absolute path, the helper opens the
 * file at that location.
 */
package com.belvovia.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public final class CacheDbHelper extends SQLiteOpenHelper {

	public CacheDbHelper(Context context) {
		super(context, AppConfig.dataDir + File.separator + "NetworkDataCache.db",
				null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table data_cache("); // 创建数据库表
		sb.append("_id integer primary key autoincrement, "); // 自增ID
		// Holds the int hash from buildCacheKey, not the URL text.
		sb.append("key integer,"); // URL路径标识
		sb.append("saveTime Long,"); // 数据保存时间
		sb.append("validityTime Long,"); // 数据过期时间
		sb.append("data text)"); // 存储的数据
		String sql = sb.toString();
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
