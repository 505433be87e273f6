/*
 * Builds and migrates the app's SQLite schema at version 7: tables for collected, listened,
 * queued, downloaded and local tracks, plus local folders, messages, upgrade progress and uploads.
 * Android's SQLiteOpenHelper calls onCreate for a new database and onUpgrade when the stored
 * version is lower. onUpgrade steps an old schema forward one version at a time, and tableExists
 * guards the steps that create tables.
 */
package com.belvovia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvovia.log.Logger;

public final class TrackDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Each DDL string gives its table an autoincrement _id key; most also make the id column
     * unique, so inserting a duplicate id fails, while upload puts its unique constraint on
     * track_name instead.
     */
    private final String createCollectSql = "create table collect(_id integer primary key autoincrement, id varchar(10) unique,title varchar(40),artist varchar(40),imageUrl varchar(40),audioUrl varchar(40),size Long,total Long,localPath varchar(40),localId varchar(40),lyric varchar(1000))";
    private final String createListenSql = "create table listen(_id integer primary key autoincrement, id varchar(10) unique,title varchar(40),artist varchar(40),imageUrl varchar(40),audioUrl varchar(40),size Long,total Long,localPath varchar(40),localId varchar(40),insertTime Long, lyric varchar(1000))";
    private final String createPlayqueueSql = "create table playqueue(_id integer primary key autoincrement, id varchar(10) unique,title varchar(40),artist varchar(40),imageUrl varchar(40),audioUrl varchar(40),size Long,total Long,localPath varchar(40),localId varchar(40),insertTime Long, lyric varchar(1000))";
    private final String createDownloadSql = "create table download(_id integer primary key autoincrement, id varchar(10) unique,title varchar(40),artist varchar(40),imageUrl varchar(40),audioUrl varchar(40),size Long,total Long,localPath varchar(40),localId varchar(40),totalLength  integer ,currentLength integer,interceptFlag varchar(10),dir varchar(40),desc varchar(1000),cover varchar(40), lyric varchar(1000))";
    private final String createLocaltrackSql = "create table localtrack(_id integer primary key autoincrement, id varchar(20) unique,title varchar(40),artist varchar(40),imageUrl varchar(40),audioUrl varchar(40),total Long,localPath varchar(40),localId varchar(40), lyric varchar(1000))";
    private final String createLocaltreeSql = "create table localtree(_id integer primary key autoincrement, id varchar(40) unique,name varchar(40),artist varchar(40),desc varchar(1000),cover varchar(40))";
    private final String createLocalmsgSql = "create table localmsg(_id integer primary key autoincrement, id varchar(40) unique,duration integer,url varchar(100),path varchar(100),date varchar(40),flag integer,read integer,uid varchar(20),phone varchar(20),nickName varchar(40),fromApp integer,iconUrl varchar(50))";
    private final String createUpgradeSql = "create table upgrade(_id integer primary key autoincrement, filepath varchar(1000),filesize integer,downlength integer)";
    private final String createUploadSql = "create table upload(_id integer primary key autoincrement, id varchar(40) , track_name varchar(100) unique,track_author varchar(100),creat_time varchar(100),web_file varchar(1000),track_format varchar(10),local_file varchar(1000) )";

    public TrackDatabaseHelper(Context context, String databaseName) {
        // Raising this version number makes onUpgrade run on existing installs, so each new step
        // needs a matching case there and the same change in the create strings used by onCreate.
        super(context, databaseName, null, 7);
    }

    private static boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean result = false;

        if (tableName == null) {
            return result;
        } else {
            try {
                String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
                // Counts rows in sqlite_master of type table with this exact name, after trimming;
                // any exception is swallowed and reads as "does not exist".
                Cursor data = db.rawQuery(sql, new String[]{tableName.trim()});
                if (data.moveToNext()) {
                    int count = data.getInt(0);
                    if (count > 0) {
                        result = true;
                    }
                }
            } catch (Exception e) {
            }

            return result;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Logger.logDebug("aa", "db---");
        // This literal matches createCollectSql; onCreate builds the full current schema, lyric
        // columns included, so a new database never passes through onUpgrade.
        db.execSQL("create table collect(_id integer primary key autoincrement, id varchar(10) unique,title varchar(40),artist varchar(40),imageUrl varchar(40),audioUrl varchar(40),size Long,total Long,localPath varchar(40),localId varchar(40),lyric varchar(1000))");
        db.execSQL(this.createListenSql);
        db.execSQL(this.createPlayqueueSql);
        db.execSQL(this.createDownloadSql);
        db.execSQL(this.createLocaltrackSql);
        db.execSQL(this.createLocaltreeSql);
        db.execSQL(this.createLocalmsgSql);
        db.execSQL(this.createUpgradeSql);
        db.execSQL(this.createUploadSql);
        Logger.logDebug("aa", "db---sqlDown");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // The cases deliberately have no break, so execution falls through from the old
            // version to the end; e.g. oldVersion 4 runs the iconUrl step, then the upload table,
            // then the lyric columns, while oldVersion 6 runs only the lyric columns.
            switch (oldVersion) {
                case 1:
                    if (!tableExists(db, "playqueue")) {
                        // This playqueue has no lyric column; case 6 adds it later in the same
                        // fall-through.
                        db.execSQL("create table playqueue(_id integer primary key autoincrement, id varchar(10) unique,title varchar(40),artist varchar(40),imageUrl varchar(40),audioUrl varchar(40),size Long,total Long,localPath varchar(40),localId varchar(40),insertTime Long)");
                    }
                case 2:
                    if (!tableExists(db, "upgrade")) {
                        db.execSQL("create table upgrade(_id integer primary key autoincrement, filepath varchar(1000),filesize integer,downlength integer)");
                    }
                case 3:
                    // Unlike cases 1, 2 and 5, these ALTER statements have no existence check, and
                    // SQLite throws if a column is added twice.
                    db.execSQL("alter table localmsg add uid varchar(20)");
                    db.execSQL("alter table localmsg add phone varchar(20)");
                    db.execSQL("alter table localmsg add nickName varchar(40)");
                    db.execSQL("alter table localmsg add fromApp integer");
                case 4:
                    db.execSQL("alter table localmsg add iconUrl varchar(50)");
                case 5:
                    if (!tableExists(db, "upload")) {
                        db.execSQL("create table upload(_id integer primary key autoincrement, id varchar(40) , track_name varchar(100) unique,track_author varchar(100),creat_time varchar(100),web_file varchar(1000),track_format varchar(10),local_file varchar(1000) )");
                    }
                case 6:
                    // Adds lyric to the five track tables, bringing an old schema into line with
                    // what onCreate builds for a new one.
                    db.execSQL("alter table collect add lyric varchar(1000)");
                    db.execSQL("alter table listen add lyric varchar(1000)");
                    db.execSQL("alter table playqueue add lyric varchar(1000)");
                    db.execSQL("alter table download add lyric varchar(1000)");
                    db.execSQL("alter table localtrack add lyric varchar(1000)");
            }
        }

    }
}
