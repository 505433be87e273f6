// Stand-in for the Getui push client (com.igexin.sdk.PushManager): initialize() gives the device a client id, kept
// in the file where the SDK keeps it, and hands it to the app's push receiver as a broadcast (action 10002, with
// "clientid"); receipts and on/off state are kept by the client; deliver() is the push service handing a message
// to the receiver (action 10001) while the client is online.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PushManager {
	/** The receiver's action is this prefix plus the app's package name. */
	public static final String ACTION_PREFIX = "com.igexin.sdk.action.";
	/** Receipts sent through sendFeedbackMessage, as "taskId/messageId/actionId". */
	public static final List<String> feedbackSent = Collections.synchronizedList(new ArrayList<String>());

	private static PushManager instance;
	private String clientId;
	private boolean online;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public synchronized void initialize(Context context) {
		if (clientId == null) {
			clientId = loadClientId();
		}
		online = true;
		context.sendBroadcast(new Intent(ACTION_PREFIX + context.getPackageName()).setPackage(context.getPackageName())
				.putExtra("action", 10002).putExtra("clientid", clientId));
	}

	/**
	 * The push service's side: hands a transparent message to the app's receiver as the SDK does (action 10001
	 * with payload, taskid and messageid) while the client is online; false when it is not.
	 */
	public synchronized boolean deliver(Context context, String taskId, String messageId, byte[] payload) {
		if (!online) {
			return false;
		}
		context.sendBroadcast(new Intent(ACTION_PREFIX + context.getPackageName()).setPackage(context.getPackageName())
				.putExtra("action", 10001).putExtra("taskid", taskId).putExtra("messageid", messageId)
				.putExtra("payload", payload));
		return true;
	}

	public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		if (!online || taskId == null || messageId == null) {
			return false;
		}
		feedbackSent.add(taskId + "/" + messageId + "/" + actionId);
		return true;
	}

	public synchronized void turnOnPush(Context context) {
		if (clientId != null && !online) {
			online = true;
			context.sendBroadcast(new Intent(ACTION_PREFIX + context.getPackageName())
					.setPackage(context.getPackageName()).putExtra("action", 10007).putExtra("onlineState", true));
		}
	}

	public synchronized void stopService(Context context) {
		// Only the flag changes: no broadcast goes out and the client id is kept, so turnOnPush
		// can bring the client back online; Getui's call stops the push service.
		online = false;
	}

	private static String loadClientId() {
		File file = new File(Environment.getExternalStorageDirectory(), "libs/com.igexin.sdk.deviceId.db");
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String id = reader.readLine();
			if (id != null && id.length() > 0) {
				return id;
			}
		} catch (IOException e) {
			// no id kept yet
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(id);
		} catch (IOException e) {
			// storage not writable: the id lasts for this run
		}
		return id;
	}
}
