/*
 * Runnable whose run calls AppHelper.preRegister and nothing else.
 */
package com.belvovia.ui.view;

import com.belvovia.config.AppHelper;

final class ConfigRefreshRunnable
  implements Runnable
{
  final AlterBabyInfoView owner;

  ConfigRefreshRunnable(AlterBabyInfoView paramAlterBabyInfoView)
  {
    this.owner = paramAlterBabyInfoView;
  }

  public final void run()
  {
    AppHelper.preRegister();
  }
}
