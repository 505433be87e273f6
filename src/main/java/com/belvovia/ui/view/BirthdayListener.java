/*
 * Birthday-picker callback: on selection code 6 it reads "baby_birthday" from preferences and
 * submits it as the birthday field, with ageText as the view to update.
 */
package com.belvovia.ui.view;

import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;

final class BirthdayListener implements SelectionCallback
{
  final AlterBabyInfoView owner;

  BirthdayListener(AlterBabyInfoView paramAlterBabyInfoView)
  {
    this.owner = paramAlterBabyInfoView;
  }

  public final void onSelected(int paramInt)
  {
    if (paramInt == 6)
    {
      String str = AppConfig.prefs.getStringOrEmpty("baby_birthday", true);
      Logger.logDebug("acme", "AlterbabyInfo---strInfo==" + str);
      this.owner.alterBabyInfo("birthday", str, this.owner.ageText);
    }
  }
}
