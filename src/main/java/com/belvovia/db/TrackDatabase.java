/*
 * Gives one shared entry point for the track tables: it opens sqlite.db under AppConfig.dataDir
 * and creates the LocalDatabase that every task reaches through its owner. Each public method
 * starts one AsyncTask, and any callback runs on the UI thread once the background work ends. The
 * arrays passed to execute are ignored by every task except CollectLoadTask, which puts the
 * caller's list into their first slot.
 */
package com.belvovia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belvovia.api.Track;
import com.belvovia.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrackDatabase {
	private static TrackDatabase instance = null;
	private TrackDatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private Context context;
	/**
	 * Kept package-private so that the tasks in this package can query and insert through their
	 * owner reference.
	 */
	LocalDatabase trackDao;
	private TrackDatabase(Context context) {
		this.context = context;
		dbHelper = new TrackDatabaseHelper(context,AppConfig.dataDir+File.separator+"sqlite.db");
		// The handle opened here is used in this class only by close.
		database = dbHelper.getReadableDatabase();
		trackDao = new LocalDatabase(context);
	}
	/**
	 * The first call's context builds the instance, and later calls ignore their argument until
	 * close clears it.
	 */
	public static final TrackDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new TrackDatabase(context);
		}
		return instance;
	}
	/**
	 * After close, the next getInstance call builds a new instance, helper and trackDao.
	 */
	public void close(){
		if(database.isOpen()){
			database.close();
		}
		if(dbHelper!=null){
			dbHelper.close();
		}
		if(instance!=null){
			instance = null;
		}
	}
	public void addCollect(Track track,IntCallback callback){
		new CollectInsertTask(this,callback,track).execute(new Integer[]{null,null,null});
	}
	public void updateTotalLength(Track track,Object[] params){
		new TotalLengthUpdateTask(this,track,params).execute(new Void[]{null,null,null});
	}
	public void loadCollects(ArrayList result,ObjectCallback callback){
		new CollectLoadTask(this,callback,result).execute(new ArrayList[]{null,null,null});
	}
	public void loadLocalTrees(List result,ObjectCallback callback){
		new TrackTreeMergeTask(this,callback,result).execute(new List[]{null,null,null});
	}
	/**
	 * The ids that NewCollectIdsTask gathers are added to result as Integer values.
	 */
	public void mergeNewCollects(JSONArray array,ArrayList result,ObjectCallback callback){
		new NewCollectIdsTask(this,array,result,callback).execute(new ArrayList[]{null,null,null});
	}
	/**
	 * TreeInsertTask attaches one tree node built from json to every track in result. It reports
	 * 0, or -1 when result is null.
	 */
	public void insertTreeNode(JSONObject json,List result,IntCallback callback){
		new TreeInsertTask(this,callback,json,result).execute(new Integer[]{null,null,null});
	}
	public void loadListenHistory(ArrayList result,ObjectCallback callback){
		new ListenHistoryLoadTask(this,callback,result).execute(new ArrayList[]{null,null,null});
	}
}
