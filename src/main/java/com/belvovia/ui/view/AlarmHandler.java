/*
 * Routes device results for the alarm page to AlarmSettingView by the result's action name; they
 * arrive as message 27 carrying an ActionResult. A SetAlarm answer repaints the page and a
 * GetCollectionList answer opens the ringtone picker. A SetAlarmTrack answer shows a toast and
 * then asks for the alarm again, so the page picks up the new track.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.device.client.ActionResult;
import com.belvovia.util.ToastManager;

final class AlarmHandler extends Handler
{
  final AlarmSettingView owner;

  AlarmHandler(AlarmSettingView view)
  {
    this.owner = view;
  }

  public final void handleMessage(Message localMessage)
  {
    switch (localMessage.what)
    {
    case 27:
      this.owner.getContext();
      ActionResult localActionResult = (ActionResult)localMessage.obj;
      // Any other action, and any other message code, is ignored.
      if (localActionResult.action.equals("SetAlarm"))
      {
        AlarmSettingView.handleAlarmResult(this.owner, localActionResult.data);
        break;
      }
      if (localActionResult.action.equals("GetCollectionList"))
      {
        AlarmSettingView.showCollectionList(this.owner, localActionResult.data);
        break;
      }
      if (localActionResult.action.equals("SetAlarmTrack"))
      {
        ToastManager.showToast("铃音设置成功");
        AlarmSettingView.queryAlarm();
      }
      break;
    default:
      break;
    }
  }
}
