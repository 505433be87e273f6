/*
 * Handles feedback sync results. Sent user replies are ignored. Incoming developer replies post
 * one notification that opens ConversationActivity.
 */
package com.belvovia.ui.view.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.belvovia.activity.ConversationActivity;
import com.belvovia.config.AppConfig;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

final class FeedbackReplyListener implements
		SyncListener {

	@Override
	public final void onSendUserReply(List reply) {
		
	}

	@Override
	public final void onReceiveDevReply(List reply) {
		
		
		// An empty list posts nothing. With one reply, the notification text is that reply's
		// content; with more, it is a count of the replies.
		int min = reply.size();
		if(min > 0)
		{
			String ticker = "";
			if(reply.size() == 1)
			{
				Reply r = (Reply)reply.get(0);
				ticker =r.content;
			}else
			{
				ticker = "有 " + reply.size() + "条反馈";
			}
			
			try
			{
				
			NotificationManager nm = (NotificationManager)
			AppConfig.appContext.getSystemService(AppConfig.appContext.NOTIFICATION_SERVICE);
			Intent i = new Intent(AppConfig.appContext, ConversationActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// Uptime, truncated to int, gives each PendingIntent its own request code.
			int key = (int) SystemClock.uptimeMillis();
			PendingIntent pendingIntent = PendingIntent.getActivity(AppConfig.appContext, key, i, PendingIntent.FLAG_UPDATE_CURRENT);
			int iconRes = AppConfig.appContext.getPackageManager().getPackageInfo(AppConfig.appContext.getPackageName(), 0).applicationInfo.icon;
			Notification notification = new NotificationCompat.Builder(AppConfig.appContext).setSmallIcon(iconRes).setContentTitle("有新的回复")
					.setTicker("有新的回复").setContentText(ticker).setAutoCancel(true)
					.setContentIntent(pendingIntent).build();
			
			// The fixed id 0 means a new notification replaces the previous one rather than
			// stacking.
			nm.notify(0, notification);
			}catch(Exception ex)
			{
				// Failures such as a missing package lookup are printed, and no notification is
				// posted.
				ex.printStackTrace();
			}
		}
	}
}
