/*
 * Runs a disk write off the calling thread: takes the first ImageEntry passed to execute and hands
 * its key and bitmap to DiskBitmapCache.writeToDisk.
 */
package com.belvovia.volley.cache;

import android.os.AsyncTask;

import com.belvovia.log.Logger;

final class BitmapWriteTask extends AsyncTask {
	final DiskBitmapCache cache;

    BitmapWriteTask(DiskBitmapCache cache) {
        this.cache = cache;
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        ImageEntry entry = ((ImageEntry[]) aobj)[0];
        Logger.logDebug("DiskL", "BitmapWriteTask:" + entry.key);
        this.cache.writeToDisk(entry.key, entry.bitmap);
        return null;
    }


}
