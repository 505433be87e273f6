/*
 * Time-picker callback for the alarm page. On selection code 6 it reads "wake_up_time" from
 * preferences, stores it in the page's alarmTime, sends it to the device and closes the dialog.
 */
package com.belvovia.ui.view;

import com.valbelor.MainActivity;
import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;

final class AlarmTimeListener implements SelectionCallback
{
  final AlarmSettingView owner;

  AlarmTimeListener(AlarmSettingView view)
  {
    this.owner = view;
  }

  public final void onSelected(int paramInt)
  {
    if (paramInt == 6)
    {
      this.owner.alarmTime = AppConfig.prefs.getStringOrEmpty("wake_up_time", true);
      Logger.logDebug("acme", "wake up time---strInfo==" + this.owner.alarmTime);
      AlarmSettingView.sendAlarmTime(this.owner.alarmTime);
      MainActivity.closeDialog();
    }
  }
}
