/*
 * Turns taps on the player notification's buttons into playback commands, sent to the connected
 * DLNA renderer when there is one and otherwise to the local player.
 */
package com.valbelor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvovia.device.client.DlnaController;
import com.belvovia.player.core.PlayerCtrl;

final class NotificationActionReceiver extends BroadcastReceiver {
	NotificationActionReceiver(PlayerNotifier notifier) {
		outer = notifier;
	}

	final PlayerNotifier outer;

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Both button PendingIntents use this action; the button id extra picks the command, and a
		// missing extra reads as 0, which does nothing.
		if (action.equals("PlayerNotification_Broadcast_action_button")) {
			int buttonId = intent.getIntExtra("intent_buttonid_tag", 0);
			switch (buttonId) {
			// 播放/暂停
			case 101:
				if (DlnaController.getInstance().getRenderer() != null) {
					if (DlnaController.getInstance().isPlaying()) {
						DlnaController.getInstance().getRenderer().pause();
					} else {
						DlnaController.getInstance().getRenderer().play();
					}
				} else {
					PlayerCtrl.ins().onPlayOrPause();
				}
				// Rebuilt at once, with no cover-driven second pass, so the play icon follows the
				// toggle; the next branch does no rebuild of its own.
				outer.updateNotification(false);
				break;
			// 下一首
			case 102:
				if (DlnaController.getInstance().getRenderer() != null) {
					DlnaController.getInstance().getRenderer().next();
				} else {
					PlayerCtrl.ins().playNext();
				}
				break;
			default:
				break;
			}
		}
	}

}
