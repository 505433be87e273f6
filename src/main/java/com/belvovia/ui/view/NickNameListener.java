/*
 * Nickname-input callback: on selection code 3 it checks the dialog's text and submits it as
 * nick_name, with nicknameText as the view to update.
 */
package com.belvovia.ui.view;

import com.belvovia.bbting.R;
import com.belvovia.log.Logger;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

final class NickNameListener implements SelectionCallback
{
  final AlterBabyInfoView owner;

  NickNameListener(AlterBabyInfoView paramAlterBabyInfoView)
  {
    this.owner = paramAlterBabyInfoView;
  }

  public final void onSelected(int paramInt)
  {
    if (paramInt == 3)
    {
      String str = PopupDialog.getInputText();
      // Blank input, and input longer than 15 Java chars, is rejected with a toast and no request
      // is sent; 15 chars pass and 16 fail.
      if (StringUtil.isBlank(str))
      {
        ToastManager.showToast(this.owner.getContext().getResources().getString(R.string.baby_nick_name_not_empty));
        return;
      }
      if (str.length() > 15)
      {
        ToastManager.showToast(this.owner.getContext().getResources().getString(R.string.nick_name_limit));
        return;
      }
      Logger.logDebug("aa", "AlterBabyView---strInfo==" + str);
      this.owner.alterBabyInfo("nick_name", str, this.owner.nicknameText);
    }
  }
}
