/*
 * Switches the pager to this listener's tab and shows the matching indicator: index 0 shows the
 * left one, and any other index shows the right. While the select-all radio button is visible the
 * switch is refused with a toast; the edit-mode reset elsewhere hides that button again.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.util.ToastManager;

final class TabClickListener implements View.OnClickListener {
  public TabClickListener(MyAudioView viewIn, int tabIndex) {
  	this.view = viewIn;
	this.tabIndex = 0;
	this.tabIndex = tabIndex;
}

  @Override
  public final void onClick(View view2) {
      if (this.view.radioButton.getVisibility() == View.VISIBLE) {
          ToastManager.showToast("当前不能切换Tab页");
      } else {
          if (this.tabIndex == 0) {
              this.view.indicatorLeft.setVisibility(View.VISIBLE);
              this.view.indicatorRight.setVisibility(View.INVISIBLE);
          } else {
              this.view.indicatorLeft.setVisibility(View.INVISIBLE);
              this.view.indicatorRight.setVisibility(View.VISIBLE);
          }

          this.view.pager.setCurrentItem(this.tabIndex);
      }

  }

  final MyAudioView view;
  private int tabIndex;
}
