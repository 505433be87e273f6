/*
 * Processes messages for TrackSelectView on its handler's thread. What 64 puts the checked count
 * from arg1 on the confirm button. What 70 carries the renderer's ActionResult for the add or
 * delete request sent by TrackSelectView.onClick. Both replies read host.selectedItems, which
 * onClick sets just before it sends the request.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.device.client.ActionResult;
import com.belvovia.log.Logger;
import com.belvovia.util.ToastManager;

final class TrackSelectHandler extends Handler {

    TrackSelectHandler(TrackSelectView trackselectview) {
        host = trackselectview;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 64: {
                Logger.logDebug("custom", "" + message.arg1);
                // With actionLabel L and arg1 3 the button reads "L(3)".
                host.confirmButton.setText(host.actionLabel + "(" + message.arg1 + ")");
                break;
            }
            
            case 70: {
                try {
                    ActionResult actionresult = (ActionResult) message.obj;
                    if ("localLibsAdd".equals(actionresult.action))
                        if ("true".equals(actionresult.data)) {
                            // A successful add appends the chosen tracks to the static
                            // LocalLibsView.tracks, then closes this page.
                            LocalLibsView.tracks.addAll(host.selectedItems);
                            ToastManager.showToast("添加成功");
                            host.dismissCurrentView();
                        } else {
                            ToastManager.showToast("添加失败");
                        }
                    else if ("localLibsDel".equals(actionresult.action)) {
                        if ("true".equals(actionresult.data)) {
                            // A successful delete removes the chosen tracks from the shown list
                            // and redraws it. showTracks then resets the button count to (0).
                            host.items.removeAll(host.selectedItems);
                            ToastManager.showToast("删除成功");
                            host.showTracks(host.items);
                        } else {
                            ToastManager.showToast("删除失败");
                        }
                    } else if ("localLibsSort".equals(actionresult.action)) {
                        // sorting needs no action here
                    }
                    break;
                } catch (Exception exception) {
                    // A failure such as a payload that is not an ActionResult is printed, and the
                    // message is dropped.
                    exception.printStackTrace();
                    break;
                }
            }
            default:
                break;
        }
	}

    final TrackSelectView host;
}
