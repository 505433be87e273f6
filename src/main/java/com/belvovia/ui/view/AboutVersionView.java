package com.belvovia.ui.view;

import android.content.Context;

public class AboutVersionView extends TitledPageView
{
  public AboutVersionView(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Layout and title are set before super.init runs, the same order WebPageView uses.
   */
  public void init()
  {
    setContentView(2130903072);
    setTitle("版本声明");
    super.init();
  }
}
