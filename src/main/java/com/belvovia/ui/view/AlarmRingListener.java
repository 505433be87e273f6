/*
 * Callback for the ringtone picker dialog; every selection code only writes a debug log line.
 */
package com.belvovia.ui.view;

import com.belvovia.log.Logger;

final class AlarmRingListener implements SelectionCallback
{
  final AlarmSettingView owner;

  AlarmRingListener(AlarmSettingView view)
  {
    this.owner = view;
  }

  public final void onSelected(int paramInt)
  {
    Logger.logDebug("aa", "起床铃音设置完成");
  }
}
