/*
 * Maps the picker's code to a sex value and always submits it: 4 sends "2", 5 sends "1" and any
 * other code sends "-1".
 */
package com.belvovia.ui.view;

final class SexListener implements SelectionCallback
{
  final AlterBabyInfoView owner;

  SexListener(AlterBabyInfoView paramAlterBabyInfoView)
  {
    this.owner = paramAlterBabyInfoView;
  }

  public final void onSelected(int paramInt)
  {
    int i = -1;
    if (paramInt == 4)
      i = 2;
    else if (paramInt == 5)
      i = 1;
    this.owner.alterBabyInfo("sex", "" + i, this.owner.sexText);
  }
}
