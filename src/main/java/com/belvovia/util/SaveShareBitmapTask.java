/*
 * Writes the launcher icon as a PNG to the share_default file in AppConfig.configDir, creating the
 * directory and file when missing; ShareHelper.shareTrack runs it on a new thread. A ShareHelper
 * must have been constructed first, because the icon is decoded with the static
 * ShareHelper.appContext.
 */
package com.belvovia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;

final class SaveShareBitmapTask implements Runnable {
	
	@Override
	public final void run() {
		final Bitmap sharebitmap = BitmapFactory.decodeResource(
				ShareHelper.appContext.getResources(),
				R.drawable.ic_launcher);
		String filePath = AppConfig.configDir + File.separator + "share_default";
		File file = new File(AppConfig.configDir);
		
		if(!file.exists())
			file.mkdirs();
		
		file = new File(AppConfig.configDir + File.separator + "share_default");
		Logger.logDebug("trace", "bitmapFile" + file.toString());

		if (!file.exists()) {
			try {
				Logger.logDebug("trace", "bitmapFile不存在");
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			sharebitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
